package com.pelnetro.bigapp.component.accomponentitemsnapshot.params;

import com.pelnetro.common.detail.FileListDTO;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import java.util.List;

/** A snapshot to publish: its text, topic, place and photos, with the local id of its draft. */
public class AppSnapShotParams extends BaseParams {
    private String id;
    private String localId;
    private String details;
    private String topicId;
    private String topicName;
    private int isPublic;
    private int anonymous;
    private String latitude;
    private String longitude;
    private String address;
    private String poiName;
    private String provinceName;
    private String cityName;
    private String districtName;
    private String areaCode;
    private List<FileListDTO> localPicList;
    private List<FileListDTO> fileList;

    public void setId(String id) {
        this.id = id;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public List<FileListDTO> getLocalPicList() {
        return localPicList;
    }

    public void setLocalPicList(List<FileListDTO> localPicList) {
        this.localPicList = localPicList;
    }

    public void setFileList(List<FileListDTO> fileList) {
        this.fileList = fileList;
    }
}
