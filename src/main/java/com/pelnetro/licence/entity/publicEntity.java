/*
 * Holds shared values, from server time and score to signature, certificate and licence payload
 * strings, and lets them travel between Android components as a Parcelable. Gson maps the JSON
 * keys, while the Parcel constructor and writeToParcel copy the fields in one fixed order that
 * must stay the same on both sides. toString yields a small JSON-shaped text of the certificates,
 * materials and licences fields.
 */
package com.pelnetro.licence.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class publicEntity implements Parcelable {
    @Expose
    @SerializedName("serverTime")
    public String serverTime;
    @Expose
    @SerializedName("score")
    public float score;
    @Expose
    @SerializedName("applySystemInfo")
    public String applySystemInfo;
    @Expose
    @SerializedName("serviceName")
    public String serviceName;
    @Expose
    @SerializedName("isSpecialLicense")
    public String isSpecialLicense;
    @Expose
    @SerializedName("src")
    public String src;

    @Expose
    @SerializedName("certificates")
    public String certificates;
    @Expose
    @SerializedName("materials")
    public String materials;
    @Expose
    @SerializedName("licences")
    public String licences;
    @Expose
    @SerializedName("kaiTeSign")
    public String kaiTeSign;
    @Expose
    @SerializedName("kaiTeCertificate")
    public String kaiTeCertificate;
    @Expose
    @SerializedName("isVcCode")
    public String isVcCode;
    @Expose
    @SerializedName("date")
    public String date;

    /**
     * Reads eleven strings and one float in exactly the order writeToParcel wrote them; adding or
     * moving a field here without the same change there shifts every later value.
     */
    protected publicEntity(Parcel in) {
        serverTime = in.readString();
        score = in.readFloat();
        applySystemInfo = in.readString();
        serviceName = in.readString();
        isSpecialLicense = in.readString();
        src = in.readString();
        certificates = in.readString();
        materials = in.readString();
        licences = in.readString();
        kaiTeSign = in.readString();
        kaiTeCertificate = in.readString();
        isVcCode = in.readString();
    }

    @NonNull
    @Override
    public String toString() {
        // The three values are appended unquoted, so the output is valid JSON only when each field
        // already holds JSON text such as an array or object; a null field prints as null.
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"certificates\":").append(certificates).append(",");
        builder.append("\"materials\":").append(materials).append(",");
        builder.append("\"licences\":").append(licences);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Used by Android to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<publicEntity> CREATOR = new Creator<publicEntity>() {
        @Override
        public publicEntity createFromParcel(Parcel in) {
            return new publicEntity(in);
        }

        @Override
        public publicEntity[] newArray(int size) {
            return new publicEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverTime);
        dest.writeFloat(score);
        dest.writeString(applySystemInfo);
        dest.writeString(serviceName);
        dest.writeString(isSpecialLicense);
        dest.writeString(src);
        dest.writeString(certificates);
        dest.writeString(materials);
        dest.writeString(licences);
        dest.writeString(kaiTeSign);
        dest.writeString(kaiTeCertificate);
        dest.writeString(isVcCode);
    }
}
