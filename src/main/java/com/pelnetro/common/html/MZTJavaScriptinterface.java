package com.pelnetro.common.html;

/** The page's interface of its own name; the page calls only what every interface holds. */
public class MZTJavaScriptinterface extends JavaScriptinterface {

    public MZTJavaScriptinterface(H5ActivityCommon activity) {
        super(activity);
    }
}
