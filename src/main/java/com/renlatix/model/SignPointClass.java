package com.renlatix.model;

/** A signature placed on a page: its page, centre, corners (in view points) and its seal key. */
public class SignPointClass {
    private int page;
    private int xPoint;
    private int yPoint;
    private int xUpperLeftPoint;
    private int yUpperLeftPoint;
    private int xLowerRightPoint;
    private int yLowerRightPoint;
    private int xLowerLeftPoint;
    private int yLowerLeftPoint;
    private int xUpperRightPoint;
    private int yUpperRightPoint;
    private String keyString;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getxPoint() {
        return xPoint;
    }

    public void setxPoint(int xPoint) {
        this.xPoint = xPoint;
    }

    public int getyPoint() {
        return yPoint;
    }

    public void setyPoint(int yPoint) {
        this.yPoint = yPoint;
    }

    public int getxUpperLeftPoint() {
        return xUpperLeftPoint;
    }

    public void setxUpperLeftPoint(int xUpperLeftPoint) {
        this.xUpperLeftPoint = xUpperLeftPoint;
    }

    public int getyUpperLeftPoint() {
        return yUpperLeftPoint;
    }

    public void setyUpperLeftPoint(int yUpperLeftPoint) {
        this.yUpperLeftPoint = yUpperLeftPoint;
    }

    public int getxLowerRightPoint() {
        return xLowerRightPoint;
    }

    public void setxLowerRightPoint(int xLowerRightPoint) {
        this.xLowerRightPoint = xLowerRightPoint;
    }

    public int getyLowerRightPoint() {
        return yLowerRightPoint;
    }

    public void setyLowerRightPoint(int yLowerRightPoint) {
        this.yLowerRightPoint = yLowerRightPoint;
    }

    public void setxLowerLeftPoint(int xLowerLeftPoint) {
        this.xLowerLeftPoint = xLowerLeftPoint;
    }

    public void setyLowerLeftPoint(int yLowerLeftPoint) {
        this.yLowerLeftPoint = yLowerLeftPoint;
    }

    public void setxUpperRightPoint(int xUpperRightPoint) {
        this.xUpperRightPoint = xUpperRightPoint;
    }

    public void setyUpperRightPoint(int yUpperRightPoint) {
        this.yUpperRightPoint = yUpperRightPoint;
    }

    public String getKeyString() {
        return keyString;
    }

    public void setKeyString(String keyString) {
        this.keyString = keyString;
    }
}
