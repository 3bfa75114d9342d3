package com.pelnetro.bigapp.component.accomponentitemmycontact.dto;

/**
 * Posted when a member of the phonebook is checked or unchecked; the object is its MemberInfoDTO.
 */
public class ItemCheckedEvent {
    private boolean checked;
    private Object object;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
