/*
 * Carries the header title and text shown on the print screen, plus three flags that drop the
 * licence, proof and entrusted tabs in setupTabs. It is Serializable and maps to JSON through Gson
 * using the same key names.
 */
package com.pelnetro.licence.ui.license.print;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrintHeadInfo implements Serializable {
    @Expose
    @SerializedName("isHiddenLicense")
    public boolean isHiddenLicense;

    @Expose
    @SerializedName("isHiddenProve")
    public boolean isHiddenProve;

    @Expose
    @SerializedName("isHiddenDelegation")
    public boolean isHiddenDelegation = false;

    public PrintHeadInfo(String title, String info, boolean isHiddenLicense, boolean isHiddenProve, boolean isHiddenDelegation) {
        this.title = title;
        this.info = info;
        this.isHiddenLicense = isHiddenLicense;
        this.isHiddenProve = isHiddenProve;
        this.isHiddenDelegation = isHiddenDelegation;
    }

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("info")
    public String info;
}
