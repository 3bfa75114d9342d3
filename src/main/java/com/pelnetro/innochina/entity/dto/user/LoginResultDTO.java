package com.pelnetro.innochina.entity.dto.user;

import java.io.Serializable;

/**
 * The signed-in user, as the sign-in answers it.
 */
public class LoginResultDTO implements Serializable {
    private String userId;
    private String userName;
    private int userType;
    private String phone;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }
}
