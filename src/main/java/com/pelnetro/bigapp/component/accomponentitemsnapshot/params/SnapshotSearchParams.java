package com.pelnetro.bigapp.component.accomponentitemsnapshot.params;

/** The filters of a topic's snapshot list: keyword, area and a time range (milliseconds). */
public class SnapshotSearchParams {
    private String topicId;
    private String keyword;
    private String areaCode;
    private String provinceName;
    private String cityName;
    private String districtName;
    private Long startTime;
    private Long endTime;

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
