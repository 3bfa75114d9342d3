package com.pelnetro.bigapp.component.accomponentitemsosalert.dto;

import java.io.Serializable;

/**
 * 伪装语音: a recorded voice that the SOS screen plays, the server's (with an id) or one just recorded (its file
 * path as URL, no id yet).
 */
public class PretendVoiceDTO implements Serializable {
    private String id;
    private String name;
    private String fileUrl;
    private boolean defaultVoice;
    /** 1 where this is the voice the user has chosen. */
    private int select;
    private boolean delete;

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

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isDefaultVoice() {
        return defaultVoice;
    }

    public void setDefaultVoice(boolean defaultVoice) {
        this.defaultVoice = defaultVoice;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
