/*
 * Gson model of QR and bar code data: the QR content, the bar code, the bar code service and a
 * list of services.
 */
package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QrCodeEntity {
    @Expose
    @SerializedName("qrCodeContent")
    public String qrCodeContent;
    @Expose
    @SerializedName("barCode")
    public String barCode;
    @Expose
    @SerializedName("barCodeService")
    public String barCodeService;
    @Expose
    @SerializedName("serviceList")
    public List<LincenseEntity> serviceList;
}
