/*
 * Builds and parses P7 signature packages, P7 digital envelopes and P1 signature packages by
 * delegating to a shared ASN1Methods instance. Each method preallocates output byte buffers and
 * passes them, together with Integer length values, to an SKF call. On a zero return it wraps the
 * first "length" bytes, usually as Base64, and on any other return it gives null. Only
 * extractSignData, parseEnvelope and createEnvelope catch exceptions and turn them into null. The
 * other methods let exceptions reach the caller. extractSignData reuses parseAttachedSign and
 * picks one of its fields.
 */
package com.renlelio.mkey.sof.cert.impl;

import android.util.Base64;

import com.renlelio.SecureCredential.CoreComponent.ASN1Methods;
import com.renlelio.mkey.sof.cert.apply.SignatureProcessor;
import com.renlelio.mkey.sof.cert.service.api.P7Codec;
import com.renlelio.mkey.sof.entity.P7EnvDataInfo;
import com.renlelio.mkey.sof.entity.P7SignDataInfo;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;

import java.util.Arrays;

/**
 * P7签名封装与解析实现
 */

public class P7SignatureProcessor implements P7Codec {

    /**
     * One ASN1Methods instance is fetched when the processor is constructed and used by every
     * method.
     */
    ASN1Methods asn1 =ASN1Methods.getInstance();

    @Override
    public void finalize() { }

    @Override
    public String extractSignData(byte[] p7SignData, int flag) {
        // Flag 1 selects the plain data, 2 the signature blob and 3 the certificate, each already
        // Base64 from parseAttachedSign. Any other flag, a non-zero parse result, or an exception
        // such as a null input gives null.
        try {
            P7SignDataInfo p7DetachData= parseAttachedSign(p7SignData);
            if(p7DetachData!=null){
                if(flag==1){
                    return p7DetachData.getPlainData();
                }else if(flag==2){
                    return p7DetachData.getSignBlob();
                }else if(flag==3){
                    return p7DetachData.getCert();
                }
            }
        }catch (Exception e){
        }
        return null;
    }

    @Override
    public P7EnvDataInfo parseEnvelope(byte[] p7EnvData) {
        // Each output buffer is at least the size of the input, so a longer envelope still fits.
        // For example, a 900-byte input gets a 900-byte cipherData buffer and a 900-byte
        // keyCipherData buffer.
        byte[] cipherData = new byte[Math.max(700, p7EnvData.length)];
        byte[] keyCipherData = new byte[Math.max(200, p7EnvData.length)];
        // cert is not passed to the parser. It is stored in the result as allocated, together with
        // certLen.
        byte[] cert = new byte[700];
        Integer cipherDataLen = Integer.valueOf(315);
        Integer symAlgorithm = Integer.valueOf(316);
        Integer keyCipherDataLen = Integer.valueOf(317);
        Integer asyAlgorithm = Integer.valueOf(318);
        Integer certLen = Integer.valueOf(319);
        P7EnvDataInfo p7EnvDataInfo=null;

        try {
            long result = asn1.SKFAnalysisP7EnvelopePkg(p7EnvData, p7EnvData.length, cipherData, cipherDataLen,
                    symAlgorithm, keyCipherData, keyCipherDataLen, asyAlgorithm);
            // A result object is created only on a zero return, so callers get null both for a
            // parser error and for a caught exception.
            if (result == 0) {
                p7EnvDataInfo=new P7EnvDataInfo();
                p7EnvDataInfo.setAsyAlgorithm(asyAlgorithm);

                p7EnvDataInfo.setCert(cert);
                // The full buffers, including the cipher data and the encrypted key, are written
                // to the error log.
                AppLog.error("----解析p7数字信封--->>>", "--cert-->>" + Arrays.toString(cert) + "--certLen-->>" + certLen);
                p7EnvDataInfo.setCertLen(certLen);

                p7EnvDataInfo.setCipherData(cipherData);
                p7EnvDataInfo.setCipherDataLen(cipherDataLen);
                AppLog.error("----解析p7数字信封--->>>", "--cipherData-->>" + Arrays.toString(cipherData) + "--cipherDataLen-->>" + cipherDataLen);

                p7EnvDataInfo.setKeyCipherData(keyCipherData);
                p7EnvDataInfo.setKeyCipherDataLen(keyCipherDataLen);
                AppLog.error("----解析p7数字信封--->>>", "--keyCipherData-->>" + Arrays.toString(keyCipherData) + "--keyCipherDataLen-->>" + keyCipherDataLen);
                p7EnvDataInfo.setSymAlgorithm(symAlgorithm);
            }
        } catch (Exception e) {
            p7EnvDataInfo=null;
        }
        return p7EnvDataInfo;
    }

    @Override
    public String createEnvelope(byte[] cert, int certLen, int asyAlgIdentifier, byte[] inData, int symAlg, int inDataLen, byte[] encryptKey) {

        // cert and certLen carry the encrypted content (the packer's first part), so the room
        // grows with it.
        byte[] p7EnvData = new byte[2000 + certLen];
        Integer p7EnvDataLen = Integer.valueOf(247);
        String p7Envelope=null;

        try {
            // encryptKey.length is read here, so a null key throws. The catch below then turns it
            // into a null return.
            long result = asn1.SKFCreateP7EnvelopePkg(cert, certLen, asyAlgIdentifier, inData, symAlg,
                    inDataLen, encryptKey, encryptKey.length, p7EnvData, p7EnvDataLen);

            if (result == 0) {
                AppLog.error("---封装p7数字信封--->>>", "---数字信封数据长度--->>>" + p7EnvDataLen);
                // Only the first p7EnvDataLen bytes of the 2000 + certLen buffer are encoded. For
                // example, certLen 500 gives a 2500-byte buffer, of which only that prefix is
                // returned.
                p7Envelope= Base64Util.encodeBase64(p7EnvData,p7EnvDataLen);
            }
        } catch (Exception e) {
            p7Envelope=null;
        }
        return p7Envelope;
    }

    /**
     * There is no try block here. A null buffer, certificate, text or length throws to the
     * caller instead of returning null. Only a zero result produces a string.
     */
    @Override
    public String createAttachedSign(byte[] signatureBlob, Integer signatureBlobLen, byte[] cert, String strUserData, int alg) {

        // 新建P7附着签名时，需要用户证书
        // The package holds the text too: room for it at up to three bytes a character.
        byte[] signData = new byte[2048 + strUserData.length() * 3];
        Integer siginDataLen = Integer.valueOf(258);
        String signAttach=null;

        // Only the first signatureBlobLen bytes of the blob are logged. The logging runs before
        // the packaging call.
        AppLog.error("-------eccSignatureBlob---->",Base64.encodeToString(signatureBlob, 0, signatureBlobLen, Base64.DEFAULT)+"....");
        AppLog.error("-------eccSignatureBlobLen---->",signatureBlobLen+"....");
        AppLog.error("-------inputData---->",strUserData+"....");
        AppLog.error("-------cert---->",Base64.encodeToString(cert, 0, cert.length, Base64.DEFAULT)+"....");
        AppLog.error("-------cert.length---->",cert.length+"....");
        AppLog.error("-------algorithm---->",alg+"....");

        long result = asn1.SKFCreateP7AttachedSignPkg(signatureBlob, signatureBlobLen, strUserData, cert, cert.length, alg,
                signData, siginDataLen);
        if (result == 0) {
            signAttach=Base64Util.encodeBase64(signData,siginDataLen);
        }
        return signAttach;
    }

    @Override
    public String createDetachedSign(byte[] signatureBlob, byte[] cert, String strUserData, int alg) {

        // 新建P7分离签名时，需要用户证书
        byte[] signData = new byte[2048];
        Integer siginDataLen = Integer.valueOf(268);
        String signDetach=null;

        AppLog.error("-------eccSignatureBlob---->",Base64.encodeToString(signatureBlob, 0, signatureBlob.length, Base64.DEFAULT)+"....");
        AppLog.error("-------eccSignatureBlobLen---->",signatureBlob.length+"....");
        AppLog.error("-------inputData---->",strUserData+"....");
        AppLog.error("-------cert---->",Base64.encodeToString(cert, 0, cert.length, Base64.DEFAULT)+"....");
        AppLog.error("-------cert.length---->",cert.length+"....");
        AppLog.error("-------algorithm---->",alg+"....");

        // 转换为封装接口使用的算法标识
        if(alg==131328){
            alg=401;
        }
        // The output buffer here is a fixed 2048 bytes, unlike the attached form, which grows with
        // the text.
        int result = asn1.SKFCreateP7DetachedSignPkg(signatureBlob, signatureBlob.length, strUserData, cert, cert.length, alg,
                signData, siginDataLen);

        AppLog.error("-------封装结果---->",result+"....");
        if (result == 0) {
            signDetach=Base64Util.encodeBase64(signData,siginDataLen);
        }
        return signDetach;
    }

    @Override
    public P7SignDataInfo parseAttachedSign(byte[] p7SignData) {

        byte[] signData = new byte[700];
        // The content buffer grows with the input, while the signature and certificate buffers are
        // fixed at 700 and 2000 bytes. For example, a 1000-byte package gets a 1000-byte content
        // buffer.
        byte[] contentData = new byte[Math.max(700, p7SignData.length)];
        byte[] certData = new byte[2000];
        Integer signDataLen = Integer.valueOf(311);
        Integer contentDataLen = Integer.valueOf(312);
        Integer certDataLen = Integer.valueOf(313);
        Integer signAlg = Integer.valueOf(314);
        P7SignDataInfo p7DetachDataInfo=null;

        long result = asn1.SKFAnalysisP7AttachedSignPkg(p7SignData, p7SignData.length, signData, signDataLen, contentData,
                contentDataLen, certData, certDataLen);

        if (result == 0) {
            p7DetachDataInfo=new P7SignDataInfo();
            // signAlg is not passed to the parser, so the value stored here is the one set above.
            p7DetachDataInfo.setAlgorithm(signAlg);
            p7DetachDataInfo.setCert(Base64Util.encodeBase64(certData,certDataLen));
            p7DetachDataInfo.setCertLen(certDataLen);
            p7DetachDataInfo.setPlainData(Base64Util.encodeBase64(contentData,contentDataLen));
            p7DetachDataInfo.setSignBlob(Base64Util.encodeBase64(signData,signDataLen));
            p7DetachDataInfo.setSignBlobLen(signDataLen);
        }
        return p7DetachDataInfo;
    }

    @Override
    public P7SignDataInfo parseDetachedSign(byte[] p7SignData) {

        byte[] signData = new byte[700];
        byte[] certData = new byte[2000];
        Integer signDataLen = Integer.valueOf(263);
        Integer certDataLen = Integer.valueOf(261);
        Integer signAlg = Integer.valueOf(267);
        P7SignDataInfo p7DetachDataInfo=null;

        // There is no content buffer for the detached form, so plainData stays unset in the
        // returned info.
        long result = asn1.SKFAnalysisP7DetachedSignPkg(p7SignData, p7SignData.length, signData, signDataLen,
                certData, certDataLen);

        if (result == 0) {
            p7DetachDataInfo=new P7SignDataInfo();
            p7DetachDataInfo.setAlgorithm(signAlg);
            p7DetachDataInfo.setCert(Base64Util.encodeBase64(certData,certDataLen));
            p7DetachDataInfo.setCertLen(certDataLen);
            p7DetachDataInfo.setSignBlob(Base64Util.encodeBase64(signData,signDataLen));
            p7DetachDataInfo.setSignBlobLen(signDataLen);
        }
        return p7DetachDataInfo;
    }

    @Override
    public String createP1Sign(byte[] p1Key) {
        byte[] p1SignData = new byte[2048];
        Integer p1SignLen = Integer.valueOf(254);
        String p1Sign=null;
        // A null p1Key throws from p1Key.length, and nothing catches it. A non-zero result gives
        // null.
        long result = asn1.SKFCreateP1SignPkg(p1Key, p1Key.length, p1SignData, p1SignLen);

        if (result == 0) {
            p1Sign=Base64Util.encodeBase64(p1SignData,p1SignLen);
        }
        return p1Sign;
    }

    /**
     * Returns the p1KeyLen bytes the parser wrote on a zero result and null otherwise.
     */
    @Override
    public byte[] analyzeP1Sign(byte[] p1Sign) {
        byte[] p1Key = new byte[2048];
        Integer p1KeyLen = Integer.valueOf(271);

        long result = asn1.SKFAnalysisP1SignPkg(p1Sign, p1Sign.length, p1Key, p1KeyLen);
        // The copy runs before the result check, so it happens even when parsing fails; the
        // ternary then discards it.
        p1Key = SignatureProcessor.copyBytes(p1Key,p1KeyLen);
        return result==0?p1Key:null;
    }
}
