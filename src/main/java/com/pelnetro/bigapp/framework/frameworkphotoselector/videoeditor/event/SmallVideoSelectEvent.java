package com.pelnetro.bigapp.framework.frameworkphotoselector.videoeditor.event;

/** A video was chosen in the preview: its address and its thumbnail's. */
public class SmallVideoSelectEvent {
    private final String url;
    private final String thumbUrl;

    public SmallVideoSelectEvent(String url, String thumbUrl) {
        this.url = url;
        this.thumbUrl = thumbUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
