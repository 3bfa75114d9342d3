/*
 * Request body of a user's name, ID card, mobile number, request date, signature and certificate,
 * filled only through the constructor and serialized by Gson under the listed keys.
 */
package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KtUser {
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("idCard")
    public String idCard;
    @Expose
    @SerializedName("mobile")
    public String mobile;
    @Expose
    @SerializedName("reqDate")
    public String reqDate;
    @Expose
    @SerializedName("cert")
    public String cert;
    @Expose
    @SerializedName("sign")
    public String sign;

    /**
     * The parameter order puts sign before cert, unlike the field order, so callers must pass them
     * in this order.
     */
    public KtUser(String name, String idCard, String mobile, String reqDate, String sign, String cert) {
        this.name = name;
        this.idCard = idCard;
        this.mobile = mobile;
        this.reqDate = reqDate;
        this.sign = sign;
        this.cert = cert;
    }
}
