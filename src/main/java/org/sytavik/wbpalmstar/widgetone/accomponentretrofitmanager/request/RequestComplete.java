package org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request;

/**
 * Called on the main thread once a request of {@link HttpMgr} has an answer (or has failed).
 */
public interface RequestComplete {
    void onRequestComplete(HttpResponse response);
}
