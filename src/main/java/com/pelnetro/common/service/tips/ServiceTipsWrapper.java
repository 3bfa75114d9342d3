package com.pelnetro.common.service.tips;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The reminders (red points) of services, by component instance and service id. The service-access component that
 * hands them out is not in this tree, so the store starts empty and services show no reminder.
 */
public class ServiceTipsWrapper {
    private static ServiceTipsWrapper instance;
    private final Map<String, RedPointComponentDTO> redPoints = new HashMap<>();

    public static synchronized ServiceTipsWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceTipsWrapper();
        }
        return instance;
    }

    /** @return the reminder of the service in this instance, or null */
    public synchronized RedPointComponentDTO getRedPoint(String instanceId, String serviceId) {
        return redPoints.get(instanceId + "/" + serviceId);
    }
}
