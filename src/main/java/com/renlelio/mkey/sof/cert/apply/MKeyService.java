package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.asymmetric.AsymmetricWithPin;
import com.renlelio.mkey.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.pkcs.PKCS7WithPin;
import com.renlelio.mkey.sof.pkcs.PKCS7WithoutPin;
import com.renlelio.mkey.sof.signature.SignatureWithPin;
import com.renlelio.mkey.sof.signature.SignatureWithoutPin;
import com.renlelio.mkey.sof.symmetric.SymmetricWithPin;
import com.renlelio.mkey.sof.symmetric.SymmetricWithoutPin;

public interface MKeyService {
    void initialize(String businessUserName, String businessNo, String appToken, InitializeCallBack callback);

    void setAppHandle(Long appHandle);

    void setContext(Context context);

    CertOperWithoutPin getCertOperWithoutPin(String certApplyNO,String userCN,String algorithm, int keyLen, boolean bGenCSR);

    CertOperWithoutPin getCertOperWithoutPinB(String certApplyNO, String userCN, String algorithm, int algKeyLen, boolean bGenCSR);

    SignatureWithoutPin getSignatureWithoutPinB(String certApplyNO, String userCN, String algorithm,String keyAlg);

    SignatureWithoutPin getSignatureWithoutPin(String certApplyNO, String userCN, String algorithm,String keyAlg);

    CertOperWithPin getCertOperWithPin(String certApplyNO, String userCN,String algName,int algKeyLen,boolean bGenCSR);

    SignatureWithPin getSignatureWithPin(String certApplyNO, String userCN, String algorithm,String keyAlg);

    String getSdkVersion();

    AsymmetricWithPin getAsymmetricWithPin(String certApplyNO, String userCN, String algorithm);

    AsymmetricWithoutPin getAsymmetricWithoutPin(String certApplyNO, String userCN, String algorithm);

    AsymmetricWithoutPin getAsymmetricWithoutPinB(String certApplyNO, String userCN, String algorithm);

    boolean deleteKey();

    SymmetricWithoutPin getSymmetricWithoutPinE(String certApplyNO, String userCN, String algorithm,String keyAlg);

    PKCS7WithoutPin getPkcs7WithoutPin(String certApplyNO, String userCN, String algorithm);

    PKCS7WithoutPin getPkcs7WithoutPinE(String certApplyNO, String userCN, String algorithm);

    SymmetricWithoutPin getSymmetricWithoutPin(String certApplyNO, String userCN, String algorithm,String keyAlg);

    PKCS7WithPin getPkcs7WithPin(String certApplyNO, String userCN, String algorithm);

    SymmetricWithPin getSymmetricWithPin(String certApplyNO, String userCN, String algorithm,String keyAlg);

    ResultVo getLastResult();

    boolean changePin(String oldPin, String newPin);
}
