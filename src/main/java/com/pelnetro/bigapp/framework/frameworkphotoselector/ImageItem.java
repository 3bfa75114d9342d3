package com.pelnetro.bigapp.framework.frameworkphotoselector;

import java.io.Serializable;

/** A picture or video on the device, and whether it is chosen. */
public class ImageItem implements Serializable {
    private String imageId;
    private String imagePath;
    private long size;
    private boolean selected;
    private boolean video;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
