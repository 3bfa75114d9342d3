package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;

/**
 * A repair (a paper licence entered for review) with its latest audit record.
 */
public class RepairEntity {
    @Expose
    public String id;
    @Expose
    public String certificateName;
    @Expose
    public String certificateNumber;
    @Expose
    public String handleUnitName;
    @Expose
    public String applyTime;
    @Expose
    public String licenseFile;
    @Expose
    public AuditRecord auditRecord;

    public static class AuditRecord {
        @Expose
        public String applyTime;
        @Expose
        public String applyStatusCn;
        @Expose
        public String auditMsg;
    }
}
