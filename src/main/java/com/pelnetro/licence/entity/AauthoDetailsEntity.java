package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;

/**
 * The details of an authorisation of the holder's licences: to whom, when, why, how, at which level, from which
 * source, by which operator and with what result.
 */
public class AauthoDetailsEntity {
    @Expose
    public String licenseName;
    @Expose
    public String authorizedRelevanceTargetName;
    @Expose
    public String authorizedRelevanceTargetId;
    @Expose
    public String authorizedTime;
    @Expose
    public String authorizedCause;
    @Expose
    public String authorizedWayForNew;
    @Expose
    public String authorizedWayForNewValue;
    @Expose
    public String authorizedLevelForNew;
    @Expose
    public String authorizedSourceName;
    @Expose
    public String operatorName;
    @Expose
    public String operatorIdCard;
    @Expose
    public String authorizedResultCodeForNew;
}
