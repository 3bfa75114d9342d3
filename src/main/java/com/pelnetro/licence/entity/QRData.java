package com.pelnetro.licence.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a QR code page shows the code for: the licences (ids and names, comma-joined), the application that asks,
 * the page's title and description, and how the page looks (detail button, footer, person or company, material).
 */
public class QRData implements Serializable {
    public String licenseIds;
    public String licenseNames;
    public String applicationId;
    public String applicationName;
    public ArrayList<LincenseEntity> lincenseEntities;
    public String titleName;
    public String description;
    public boolean isShowDatileBtn;
    public boolean isShowFoot;
    public boolean isMaterial;
    public int licenseApplica;
    public String mCompanyType;
}
