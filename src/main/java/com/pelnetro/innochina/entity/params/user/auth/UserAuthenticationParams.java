package com.pelnetro.innochina.entity.params.user.auth;

/**
 * 用户认证参数: the uploaded photos of the identity card (the server's file ids).
 */
public class UserAuthenticationParams {
    private String cardFrontPic;
    private String cardBackPic;

    public String getCardFrontPic() {
        return cardFrontPic;
    }

    public void setCardFrontPic(String cardFrontPic) {
        this.cardFrontPic = cardFrontPic;
    }

    public String getCardBackPic() {
        return cardBackPic;
    }

    public void setCardBackPic(String cardBackPic) {
        this.cardBackPic = cardBackPic;
    }
}
