package com.pelnetro.bigapp.component.accomponentitemauthpersonal.api;

import com.pelnetro.innochina.entity.params.user.auth.UserAuthenticationParams;

/**
 * The certification that the user submits: the photos' ids, the card's fields and the card's dates (times in
 * milliseconds, -1 for 永久). userAuthenticationId names the stored certification that an update changes.
 */
public class AppUserAuthParams extends UserAuthenticationParams {
    private String userAuthenticationId;
    private String realName;
    private String cardId;
    private String nation;
    private long cardStartYmd;
    private long cardValidYmd;

    public void setUserAuthenticationId(String userAuthenticationId) {
        this.userAuthenticationId = userAuthenticationId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setCardStartYmd(long cardStartYmd) {
        this.cardStartYmd = cardStartYmd;
    }

    public void setCardValidYmd(long cardValidYmd) {
        this.cardValidYmd = cardValidYmd;
    }
}
