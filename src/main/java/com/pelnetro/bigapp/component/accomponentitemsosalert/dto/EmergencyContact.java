package com.pelnetro.bigapp.component.accomponentitemsosalert.dto;

import android.text.TextUtils;

import com.pelnetro.bigapp.component.accomponentitemsosalert.ContactDataManager;

import java.io.Serializable;

/**
 * 紧急联系人: name and phone number, stored by ContactDataManager under its id. Two copies of a contact (one
 * handed between screens, one read back from storage) are the same contact where their ids are.
 */
public class EmergencyContact implements Serializable {
    private String id;
    private String name;
    private String tel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /** @return "联系人" and the contact's place in the stored list ("联系人一" for the first) */
    public String getLabel() {
        return ContactDataManager.getLabel(id);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EmergencyContact && id != null && TextUtils.equals(id, ((EmergencyContact) other).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
