/*
 * Holds publicity page settings that Gson reads and writes. It has an image URL, a title and an
 * info text for the publicity part and for the inspection part, plus an isShowType string. Every
 * field is marked @Expose with an explicit JSON key, and the class is Serializable so it can be
 * stored or passed whole.
 */
package com.pelnetro.licence.ui.license.publicity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SetPublicityConfig implements Serializable {

    /**
     * isShowType is a String, not a boolean, so it holds whatever text the source sends.
     */
    @Expose
    @SerializedName("isShowType")
    public String isShowType;
    @Expose
    @SerializedName("publicityImgUrl")
    public String publicityImgUrl;
    @SerializedName("publicityTitle")
    @Expose
    public String publicityTitle;
    @SerializedName("publicityInfo")
    @Expose
    public String publicityInfo;
    @SerializedName("inspecImgUrl")
    @Expose
    public String inspecImgUrl;
    /**
     * The JSON key "remoteTitle" differs from the field name; mapping depends on this annotation,
     * not on the field name.
     */
    @SerializedName("remoteTitle")
    @Expose
    public String inspecTitle;
    @SerializedName("inspecInfo")
    @Expose
    public String inspecInfo;
    /**
     * Arguments are assigned in the same order as the fields; any of them may be null.
     */
    public SetPublicityConfig(String isShowType, String publicityImgUrl, String publicityTitle, String publicityInfo, String inspecImgUrl, String inspecTitle, String inspecInfo) {
        this.isShowType = isShowType;
        this.publicityImgUrl = publicityImgUrl;
        this.publicityTitle = publicityTitle;
        this.publicityInfo = publicityInfo;
        this.inspecImgUrl = inspecImgUrl;
        this.inspecTitle = inspecTitle;
        this.inspecInfo = inspecInfo;
    }
}
