package com.pelnetro.bigapp.component.accomponentitemsosalert.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.List;

/**
 * 求助参数: the SOS (its id once the server has it), where the user is, the emergency contacts' phones, and the
 * file that goes with it (a video, or a recorded voice with its name).
 */
public class TripSosAddParams extends BaseParams {
    private String id;
    private String address;
    private String latitudeStr;
    private String longitudeStr;
    private List<String> phones;
    private String fileId;
    private String name;
    /** Video by default; a recorded pretend voice is not. */
    private boolean video = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitudeStr(String latitudeStr) {
        this.latitudeStr = latitudeStr;
    }

    public void setLongitudeStr(String longitudeStr) {
        this.longitudeStr = longitudeStr;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
