/*
 * Stand-in for the Umeng share and sign-in SDK, which no registry serves: a plain stand-in of a share/sign-in service.
 * It can reach no platform app, so it answers as the SDK does when the app is absent ("not installed"), and where
 * the app is installed it reports the request as cancelled. Only the members the app calls, written from its callers.
 */
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
