package org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.application;

import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpMgr;

/**
 * Entry point of the request module: one shared {@link HttpMgr}.
 */
public class ModuleMgr {
    private static final HttpMgr HTTP_MGR = new HttpMgr();

    public static HttpMgr getHttpMgr() {
        return HTTP_MGR;
    }
}
