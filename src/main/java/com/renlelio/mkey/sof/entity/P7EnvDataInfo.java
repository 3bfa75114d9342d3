package com.renlelio.mkey.sof.entity;

public class P7EnvDataInfo {
    private int asyAlgorithm;
    private int symAlgorithm;
    private byte[] cert;
    private int certLen;
    private byte[] cipherData;
    private int cipherDataLen;
    private byte[] keyCipherData;
    private int keyCipherDataLen;

    public int getAsyAlgorithm() {
        return asyAlgorithm;
    }

    public void setAsyAlgorithm(int asyAlgorithm) {
        this.asyAlgorithm = asyAlgorithm;
    }

    public int getSymAlgorithm() {
        return symAlgorithm;
    }

    public void setSymAlgorithm(int symAlgorithm) {
        this.symAlgorithm = symAlgorithm;
    }

    public byte[] getCert() {
        return cert;
    }

    public void setCert(byte[] cert) {
        this.cert = cert;
    }

    public int getCertLen() {
        return certLen;
    }

    public void setCertLen(int certLen) {
        this.certLen = certLen;
    }

    public byte[] getCipherData() {
        return cipherData;
    }

    public void setCipherData(byte[] cipherData) {
        this.cipherData = cipherData;
    }

    public int getCipherDataLen() {
        return cipherDataLen;
    }

    public void setCipherDataLen(int cipherDataLen) {
        this.cipherDataLen = cipherDataLen;
    }

    public byte[] getKeyCipherData() {
        return keyCipherData;
    }

    public void setKeyCipherData(byte[] keyCipherData) {
        this.keyCipherData = keyCipherData;
    }

    public int getKeyCipherDataLen() {
        return keyCipherDataLen;
    }

    public void setKeyCipherDataLen(int keyCipherDataLen) {
        this.keyCipherDataLen = keyCipherDataLen;
    }
}
