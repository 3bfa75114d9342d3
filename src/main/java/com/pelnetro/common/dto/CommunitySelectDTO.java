package com.pelnetro.common.dto;

/** The community that the user chose, as kept under StaticApplication.KEY_AREA_SELECT. */
public class CommunitySelectDTO {
    private String address;
    private String distance;
    private String id;
    private String lag;
    private String lng;
    private String name;
    private String areaCode;
    private String villageCode;
    private String villageNum;

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public String getLag() {
        return lag;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getVillageCode() {
        return villageCode;
    }

    public String getVillageNum() {
        return villageNum;
    }
}
