/*
 * Holds the image URLs, titles and descriptions that CreateMaterialDialog shows in its two option
 * rows. Gson maps each field from the JSON key of the same name, and @Expose keeps the fields
 * included when Gson is configured to require that mark.
 */
package com.pelnetro.licence.ui.dialog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 个性化设置信息
 */
public class SetDialogInfo implements Serializable {

    @Expose
    @SerializedName("cameraImgUrl")
    public String cameraImgUrl;
    @Expose
    @SerializedName("cameraTitle")
    public String cameraTitle;
    @Expose
    @SerializedName("cameraInfo")
    public String cameraInfo;
    @Expose
    @SerializedName("remoteImgUrl")
    public String remoteImgUrl;
    @Expose
    @SerializedName("remoteTitle")
    public String remoteTitle;
    @Expose
    @SerializedName("remoteInfo")
    public String remoteInfo;

    /**
     * Stores all six values as given. A null or empty image URL later makes the dialog use its
     * bundled drawable.
     */
    public SetDialogInfo(String cameraImgUrl, String cameraTitle, String cameraInfo, String remoteImgUrl, String remoteTitle, String remoteInfo) {
        this.cameraImgUrl = cameraImgUrl;
        this.cameraTitle = cameraTitle;
        this.cameraInfo = cameraInfo;
        this.remoteImgUrl = remoteImgUrl;
        this.remoteTitle = remoteTitle;
        this.remoteInfo = remoteInfo;
    }
}
