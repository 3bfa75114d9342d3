package com.renlelio.mkey.sof.entity;

public class SecureBlockCipherParam {
    private byte[] iv;
    private int ivLen;
    private int paddingType;
    private int feedBitLen;

    public byte[] getIv() {
        return iv;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public int getIvLen() {
        return ivLen;
    }

    public void setIvLen(int ivLen) {
        this.ivLen = ivLen;
    }

    public int getPaddingType() {
        return paddingType;
    }

    public void setPaddingType(int paddingType) {
        this.paddingType = paddingType;
    }

    public int getFeedBitLen() {
        return feedBitLen;
    }

    public void setFeedBitLen(int feedBitLen) {
        this.feedBitLen = feedBitLen;
    }
}
