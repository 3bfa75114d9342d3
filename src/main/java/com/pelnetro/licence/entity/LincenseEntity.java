package com.pelnetro.licence.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A licence (or proof) of a holder: its number, issuing department, validity and state (stateKey "1" valid,
 * "0" in process, "2" expired, "3" cancelled); isCheck and isCheckEntity mark it picked on the print and select
 * screens.
 */
public class LincenseEntity implements Parcelable, Serializable {
    @Expose
    public String licenseId;
    @Expose
    public String licenseName;
    @Expose
    public String licenseNumber;
    @Expose
    public String certificateName;
    @Expose
    public String catalogId;
    @Expose
    public String dept;
    @Expose
    public String holder;
    @Expose
    public String holderCode;
    @Expose
    public String issueDate;
    @Expose
    public String validTimeBegin;
    @Expose
    public String validTimeEnd;
    @Expose
    public String stateKey;
    public boolean isCheck;
    public boolean isCheckEntity;

    public LincenseEntity() {
    }

    protected LincenseEntity(Parcel in) {
        licenseId = in.readString();
        licenseName = in.readString();
        licenseNumber = in.readString();
        certificateName = in.readString();
        catalogId = in.readString();
        dept = in.readString();
        holder = in.readString();
        holderCode = in.readString();
        issueDate = in.readString();
        validTimeBegin = in.readString();
        validTimeEnd = in.readString();
        stateKey = in.readString();
        isCheck = in.readByte() != 0;
        isCheckEntity = in.readByte() != 0;
    }

    public boolean isCheckEntity() {
        return isCheckEntity;
    }

    public void setCheckEntity(boolean checkEntity) {
        isCheckEntity = checkEntity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(licenseId);
        dest.writeString(licenseName);
        dest.writeString(licenseNumber);
        dest.writeString(certificateName);
        dest.writeString(catalogId);
        dest.writeString(dept);
        dest.writeString(holder);
        dest.writeString(holderCode);
        dest.writeString(issueDate);
        dest.writeString(validTimeBegin);
        dest.writeString(validTimeEnd);
        dest.writeString(stateKey);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeByte((byte) (isCheckEntity ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LincenseEntity> CREATOR = new Creator<LincenseEntity>() {
        @Override
        public LincenseEntity createFromParcel(Parcel in) {
            return new LincenseEntity(in);
        }

        @Override
        public LincenseEntity[] newArray(int size) {
            return new LincenseEntity[size];
        }
    };
}
