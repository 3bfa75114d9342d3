/*
 * Implements P7Codec with canned answers that ignore every input, for running without the ASN.1
 * library. Every method returns fixed text or freshly built objects, and only extractSignData can
 * return null. No state is kept between calls, so each parse call returns a new info object. The
 * field layout mirrors P7SignatureProcessor: certificate, plain data and signature are Base64
 * strings with matching lengths.
 */
package com.renlelio.mkey.sof.cert.impl;

import android.util.Base64;

import com.renlelio.mkey.sof.cert.service.api.P7Codec;
import com.renlelio.mkey.sof.entity.P7EnvDataInfo;
import com.renlelio.mkey.sof.entity.P7SignDataInfo;
import com.renlelio.mkey.sof.utils.Base64Util;

/**
 * P7证书封装与解析实现
 */
public class StubP7Processor implements P7Codec{
    @Override
    public void finalize() { }

    @Override
    //获取数字签名结果
    public String extractSignData(byte[] p7SignData, int flag) {
        // The flag mapping matches the real processor: 1 is plain data, 2 the signature and 3 the
        // certificate. Here, though, the values are plain text, not Base64. Any other flag returns
        // null.
        if(1==flag){
            return "你好";
        }else if(2==flag){
            return "signature_data";
        }else if(3==flag){
            return "signature_cert";
        }
        return null;
    }

    @Override
    //封装数字信封
    public String createEnvelope(byte[] p7EnvData, int flag, int inDataLen, byte[] encryptKey, int symAlg, int asyKeyPairLen, byte[] data) {
        // Always returns the same string, whatever arguments are passed, and never null.
        return "p7_envelop_data";
    }

    @Override
    //创建附着签名
    public String createAttachedSign(byte[] signatureBlob, Integer signatureBlobLen, byte[] cert, String strUserData, int flag) {
        // NO_WRAP keeps the Base64 on one line. Both create methods return a constant encoded
        // label.
        return Base64.encodeToString("encap_p7_attached_signature_data".getBytes(),Base64.NO_WRAP);
    }

    @Override
    //创建分离签名
    public String createDetachedSign(byte[] signatureBlob, byte[] cert, String strUserData, int flag) {
        return Base64.encodeToString("encap_p7_detached_signature_data".getBytes(),Base64.NO_WRAP);
    }

    @Override
    //解析P1签名
    public byte[] analyzeP1Sign(byte[] p1Sign) {
        // Returns raw bytes rather than Base64, matching the byte[] that the real analyzeP1Sign
        // returns.
        return "signature_bare_value".getBytes();
    }

    @Override
    //解析附着签名
    public P7SignDataInfo parseAttachedSign(byte[] p7SignData) {
        P7SignDataInfo p7SignDataInfo=new P7SignDataInfo();
        p7SignDataInfo.setAlgorithm(65538);
        byte[] cert="cert".getBytes();
        // Each length is taken from the raw byte array, not from the Base64 text. For example,
        // "cert" gives certLen 4.
        p7SignDataInfo.setCert(Base64Util.encodeBase64(cert));
        p7SignDataInfo.setCertLen(cert.length);
        // getBytes uses the platform default charset, UTF-8 on Android, so the two characters
        // become six bytes before Base64 encoding.
        p7SignDataInfo.setPlainData(Base64Util.encodeBase64("你好".getBytes()));
        String bareSign="bare_signature_value";

        byte[] signature=bareSign.getBytes();
        p7SignDataInfo.setSignBlob(Base64Util.encodeBase64(signature));
        p7SignDataInfo.setSignBlobLen(signature.length);
        return p7SignDataInfo;
    }

    @Override
    public P7SignDataInfo parseDetachedSign(byte[] p7SignData) {
        //解析分离签名
        P7SignDataInfo p7SignDataInfo=new P7SignDataInfo();
        p7SignDataInfo.setAlgorithm(65538);
        byte[] cert="cert".getBytes();
        p7SignDataInfo.setCert(Base64Util.encodeBase64(cert));
        p7SignDataInfo.setCertLen(cert.length);

        String bareSign="bare_signature_value";
        byte[] signature=bareSign.getBytes();
        p7SignDataInfo.setSignBlob(Base64Util.encodeBase64(signature));
        p7SignDataInfo.setSignBlobLen(signature.length);
        return p7SignDataInfo;
    }

    @Override
    public String createP1Sign(byte[] p1Key) {
        return Base64.encodeToString("P1_signature_structure".getBytes(), Base64.NO_WRAP);
    }

    @Override
    public P7EnvDataInfo parseEnvelope(byte[] p7EnvData) {
        // The envelope fields are raw bytes, not Base64. Each length is the array's length: the
        // cert label is 11 bytes, cipherData 11 and keyCipherData 15.
        P7EnvDataInfo p7EnvDataInfo=new P7EnvDataInfo();
        p7EnvDataInfo.setAsyAlgorithm(65536);
        p7EnvDataInfo.setSymAlgorithm(4098);
        byte[] cert="certifation".getBytes();
        p7EnvDataInfo.setCert(cert);
        p7EnvDataInfo.setCertLen(cert.length);
        byte[] cipherData="cipher_data".getBytes();
        p7EnvDataInfo.setCipherData(cipherData);
        p7EnvDataInfo.setCipherDataLen(cipherData.length);
        byte[] keyCipherData="key_cipher_data".getBytes();
        p7EnvDataInfo.setKeyCipherData(keyCipherData);
        p7EnvDataInfo.setKeyCipherDataLen(keyCipherData.length);
        return p7EnvDataInfo;
    }
}
