package com.pelnetro.innochina.entity.dto.user.auth;

/**
 * 用户认证详情: the signed-in user's stored certification.
 */
public class UserAuthDetailDTO {
    private String authId;
    private String realName;
    private String cardId;
    private String cardStartStr;
    private String cardValidStr;
    private String cardFrontPic;
    private String cardFrontPicUrl;
    private String cardBackPic;
    private String cardBackPicUrl;

    public String getAuthId() {
        return authId;
    }

    public String getRealName() {
        return realName;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardStartStr() {
        return cardStartStr;
    }

    public String getCardValidStr() {
        return cardValidStr;
    }

    public String getCardFrontPic() {
        return cardFrontPic;
    }

    public String getCardFrontPicUrl() {
        return cardFrontPicUrl;
    }

    public String getCardBackPic() {
        return cardBackPic;
    }

    public String getCardBackPicUrl() {
        return cardBackPicUrl;
    }
}
