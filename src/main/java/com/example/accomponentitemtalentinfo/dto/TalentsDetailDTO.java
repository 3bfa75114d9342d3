package com.example.accomponentitemtalentinfo.dto;

import java.io.Serializable;

/**
 * The talent certificate of the signed-in user, as the server gives it (the "...Str" fields are the values as
 * shown; the batches are numbers).
 */
public class TalentsDetailDTO implements Serializable {
    private String photoUrl;
    private String name;
    private String genderStr;
    private String talentsCode;
    private String cardTypeStr;
    private String cardId;
    private String address;
    private String phone;
    private String email;
    private String certificationTimeStr;
    private String effctiveTimeStr;
    private String nationality;
    private String nativePlace;
    private String birthDayStr;
    private String workUnit;
    private String workPost;
    private String professionalField;
    private String professionalTitle;
    private String professionalQualification;
    private String highestEducation;
    private String importTalentsStr;
    private String contractTimeStr;
    private Integer publicBatche;
    private Integer comfirmBatche;
    private String cognizanceLevelStr;
    private String applyCoginizanceLevel;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getName() {
        return name;
    }

    public String getGenderStr() {
        return genderStr;
    }

    public String getTalentsCode() {
        return talentsCode;
    }

    public String getCardTypeStr() {
        return cardTypeStr;
    }

    public String getCardId() {
        return cardId;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getCertificationTimeStr() {
        return certificationTimeStr;
    }

    public String getEffctiveTimeStr() {
        return effctiveTimeStr;
    }

    public String getNationality() {
        return nationality;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public String getBirthDayStr() {
        return birthDayStr;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public String getWorkPost() {
        return workPost;
    }

    public String getProfessionalField() {
        return professionalField;
    }

    public String getProfessionalTitle() {
        return professionalTitle;
    }

    public String getProfessionalQualification() {
        return professionalQualification;
    }

    public String getHighestEducation() {
        return highestEducation;
    }

    public String getImportTalentsStr() {
        return importTalentsStr;
    }

    public String getContractTimeStr() {
        return contractTimeStr;
    }

    public Integer getPublicBatche() {
        return publicBatche;
    }

    public Integer getComfirmBatche() {
        return comfirmBatche;
    }

    public String getCognizanceLevelStr() {
        return cognizanceLevelStr;
    }

    public String getApplyCoginizanceLevel() {
        return applyCoginizanceLevel;
    }
}
