package org.sytavik.wbpalmstar.widgetone.pushlibrary.mqtt;

import java.io.Serializable;

/**
 * One push message as the push channel delivers it.
 */
public class PushDataInfo implements Serializable {
    private String pushDataString;

    public PushDataInfo(String pushDataString) {
        this.pushDataString = pushDataString;
    }

    public String getPushDataString() {
        return pushDataString;
    }
}
