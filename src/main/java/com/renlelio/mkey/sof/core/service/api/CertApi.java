package com.renlelio.mkey.sof.core.service.api;

import android.content.Context;

import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;

/**
 * The CA service: registers the device and applications, issues, renews and updates
 * certificates and records the SDK's operations.
 */
public interface CertApi {
    void applyEnterpriseCert(Enterprise ent, String pubKey, String containerName, String keyBitLen, int keyType, String mkeyNo, String applicationName, String certApplyNo, String busiNo,int month,String parameter, NetResultCallBack callBack);

    void applyUserCert(User user, String containerName, int algType, int certType,String mkeyNo, String applicationName, String certApplyNo,String pubKey, String busiNo, int month, String parameter, NetResultCallBack callBack);

    void uploadUserInfo(User user, String containerName, int algType, String mkeyNo, String applicationName, String busiNo, String certApplyNo, int certType, NetResultCallBack callBack);

    void uploadEnterpriseInfo(Enterprise ent, String containerName, int algType, String mkeyNo, String applicationName, String busiNo, String certApplyNo, int certType, NetResultCallBack callBack);

    void extendCert(long certNo, int month, String certApplyNo, String busiNo, String parameter, String mkeyNo, String applicationName, NetResultCallBack callBack);

    void updateCert(long certNo, String pubKey, int month, String certApplyNo, String busiNo, String parameter, String mkeyNo, String applicationName, NetResultCallBack callBack);

    void updateUserInfo(long certNo, String pubKey, String certApplyNo, String busiNo, User user, String parameter,String mkeyNo, String applicationName, NetResultCallBack callBack);

    void updateEnterpriseInfo(long certNo, String pubKey, String certApplyNo, String busiNo, Enterprise ent, String parameter, String mkeyNo,String applicationName, NetResultCallBack callBack);

    void uploadCert(long certNo, String signEncryCert, String envelopCert, String signCertSerialNumber , String envelopCertSerialNumber, int algType, String sysIssCertDN, String userIssCertDN, String validStartTime, String validEndTime, NetResultCallBack back);

    void getSystemTime(NetResultCallBack callBack);

    void recordUserLog(String busiUserName,int operation ,int result,String code,String failReason,String operationTime,String parameter, NetResultCallBack callBack);

    void getPubKeyBlobType(String certApplyNo, String busiNo, int keyType,int algKeyLen, NetResultCallBack callBack);

    void getSmsVerificationCode(String busiNo, String mobileNo, NetResultCallBack callBack);

    void updateCertStatus(String applyNo,String appName,String mkeyNo,long certNo,String certApplyNo,String busiNo,int certStatus, NetResultCallBack callBack);

    void checkApp(String containerName, String appName, String appId, NetResultCallBack callBack);

    void reissueEnterpriseCert(String scsn, String pubKey, String certApplyNo, String busiNo, Enterprise ent, String mkeyNo,String applicationName,String containerName,String parameter, NetResultCallBack callBack);

    void reissueUserCert(String scsn, String pubKey, String certApplyNo, String busiNo, User user, String mkeyNo, String applicationName,String containerName,String parameter, NetResultCallBack callBack);

    void uploadApp(String mkeyNo, String appName, String appId, String pkgName, NetResultCallBack callBack);

    void getCertData(String applicationNo, String mkeyNo, String containerName,String certApplyNo,String busiNo,long certNo, NetResultCallBack callBack);

    NetResultVo syncSignatureRecord(String appName, String appId,String pkgName,String signDate,String signResult);

    void getThirdPartyPubKey(String mkeyNo, String appName, String applyNo, String pin,String serialNumber, NetResultCallBack callBack);

    void checkReissueInfo(String usesrName, String certApplyNo, String busiNo,String mkeyNo, String containerName,String applicationName, NetResultCallBack callBack);

    boolean isNetworkAvailable();

    NetResultVo requestThirdPartyDecrypt(String ImageUpId, String uploadOrgName,String containerName,String T1,String pin,String serialNumber);

    NetResultVo requestThirdPartySignature(String uploadPubKey, String imaageUpId, String applicationName,String containerName,String p1, String thirdPartPubKey, String serialNumber);

    NetResultVo modifyThirdPartyPin(String userName, String oldPin, String newPin,String uploadPubKey,String imageUpId, String applicationName);

    void initMkey(String userName, String applyNo, String appName, NetResultCallBack callBack);

    void analyzeSm1Envelope(String signPassword, String encryAlgMode, String encryAlgType, String envelopCertData, NetResultCallBack callBack);

    void checkSmsVerificationCode(String busiNo, String mobileNo, String smsCode, NetResultCallBack callBack);

    void regainCertInfo(String busiNo, String applicationName, String containerName, NetResultCallBack callBack);

    void setContext(Context context);

    // The names the SDK's callers use for the calls above.

    default void verifyApp(String busiNo, String businessUserName, String appToken, NetResultCallBack callBack) {
        checkApp(busiNo, businessUserName, appToken, callBack);
    }

    default void queryAppState(String userName, String applyNo, String appName, NetResultCallBack callBack) {
        initMkey(userName, applyNo, appName, callBack);
    }

    default void uploadDevice(String userName, String applyNo, String appName, NetResultCallBack callBack) {
        initMkey(userName, applyNo, appName, callBack);
    }

    default void uploadKeyDevice(String userName, String applyNo, String appName, NetResultCallBack callBack) {
        initMkey(userName, applyNo, appName, callBack);
    }

    default void queryUserInfo(String mkeyNo, String appName, String appId, String pkgName, NetResultCallBack callBack) {
        uploadApp(mkeyNo, appName, appId, pkgName, callBack);
    }

    default void requestApplyNo(String certApplyNo, String busiNo, int keyType, int algKeyLen, NetResultCallBack callBack) {
        getPubKeyBlobType(certApplyNo, busiNo, keyType, algKeyLen, callBack);
    }

    default void requestCert(String certApplyNo, String busiNo, int keyType, int algKeyLen, NetResultCallBack callBack) {
        getPubKeyBlobType(certApplyNo, busiNo, keyType, algKeyLen, callBack);
    }

    default void requestKey(String certApplyNo, String busiNo, int keyType, int algKeyLen, NetResultCallBack callBack) {
        getPubKeyBlobType(certApplyNo, busiNo, keyType, algKeyLen, callBack);
    }

    default void requestUserCert(User user, String containerName, int algType, int certType, String mkeyNo,
                                 String applicationName, String certApplyNo, String pubKey, String busiNo, int month,
                                 String parameter, NetResultCallBack callBack) {
        applyUserCert(user, containerName, algType, certType, mkeyNo, applicationName, certApplyNo, pubKey, busiNo,
                month, parameter, callBack);
    }

    default void requestEnterpriseCert(Enterprise ent, String pubKey, String containerName, String keyBitLen,
                                       int keyType, String mkeyNo, String applicationName, String certApplyNo,
                                       String busiNo, int month, String parameter, NetResultCallBack callBack) {
        applyEnterpriseCert(ent, pubKey, containerName, keyBitLen, keyType, mkeyNo, applicationName, certApplyNo,
                busiNo, month, parameter, callBack);
    }

    default void reApplyCert(String scsn, String pubKey, String certApplyNo, String busiNo, User user, String mkeyNo,
                             String applicationName, String containerName, String parameter, NetResultCallBack callBack) {
        reissueUserCert(scsn, pubKey, certApplyNo, busiNo, user, mkeyNo, applicationName, containerName, parameter,
                callBack);
    }

    default void reApplyCert(String scsn, String pubKey, String certApplyNo, String busiNo, Enterprise ent,
                             String mkeyNo, String applicationName, String containerName, String parameter,
                             NetResultCallBack callBack) {
        reissueEnterpriseCert(scsn, pubKey, certApplyNo, busiNo, ent, mkeyNo, applicationName, containerName,
                parameter, callBack);
    }

    default void renewCert(long certNo, String pubKey, int month, String certApplyNo, String busiNo, String parameter,
                           String mkeyNo, String applicationName, NetResultCallBack callBack) {
        updateCert(certNo, pubKey, month, certApplyNo, busiNo, parameter, mkeyNo, applicationName, callBack);
    }

    default void delayCert(long certNo, int month, String certApplyNo, String busiNo, String parameter, String mkeyNo,
                           String applicationName, NetResultCallBack callBack) {
        extendCert(certNo, month, certApplyNo, busiNo, parameter, mkeyNo, applicationName, callBack);
    }

    default void requestUpdateCertInfo(long certNo, String pubKey, String certApplyNo, String busiNo, User user,
                                       String parameter, String mkeyNo, String applicationName,
                                       NetResultCallBack callBack) {
        updateUserInfo(certNo, pubKey, certApplyNo, busiNo, user, parameter, mkeyNo, applicationName, callBack);
    }

    default void requestUpdateCertInfo(long certNo, String pubKey, String certApplyNo, String busiNo, Enterprise ent,
                                       String parameter, String mkeyNo, String applicationName,
                                       NetResultCallBack callBack) {
        updateEnterpriseInfo(certNo, pubKey, certApplyNo, busiNo, ent, parameter, mkeyNo, applicationName, callBack);
    }

    default void fetchCert(String busiNo, String applicationName, String containerName, NetResultCallBack callBack) {
        regainCertInfo(busiNo, applicationName, containerName, callBack);
    }

    default void requestCertInfo(String mkeyNo, String appName, String applyNo, String pin, String serialNumber,
                                 NetResultCallBack callBack) {
        getThirdPartyPubKey(mkeyNo, appName, applyNo, pin, serialNumber, callBack);
    }

    default void requestCertInfo(String applicationNo, String mkeyNo, String containerName, String certApplyNo,
                                 String busiNo, long certNo, NetResultCallBack callBack) {
        getCertData(applicationNo, mkeyNo, containerName, certApplyNo, busiNo, certNo, callBack);
    }

    default void requestWhiteListCode(String busiNo, String mobileNo, NetResultCallBack callBack) {
        getSmsVerificationCode(busiNo, mobileNo, callBack);
    }

    default void verifyWhiteListCode(String busiNo, String mobileNo, String smsCode, NetResultCallBack callBack) {
        checkSmsVerificationCode(busiNo, mobileNo, smsCode, callBack);
    }

    default void uploadEncKey(String signPassword, String encryAlgMode, String encryAlgType, String envelopCertData,
                              NetResultCallBack callBack) {
        analyzeSm1Envelope(signPassword, encryAlgMode, encryAlgType, envelopCertData, callBack);
    }

    default NetResultVo requestDecrypt(String imageUpId, String uploadOrgName, String containerName, String t1,
                                       String pin, String serialNumber) {
        return requestThirdPartyDecrypt(imageUpId, uploadOrgName, containerName, t1, pin, serialNumber);
    }

    default NetResultVo thresholdSign(String uploadPubKey, String imageUpId, String applicationName,
                                      String containerName, String p1, String thirdPartPubKey, String serialNumber) {
        return requestThirdPartySignature(uploadPubKey, imageUpId, applicationName, containerName, p1,
                thirdPartPubKey, serialNumber);
    }

    default NetResultVo sendPinRequest(String userName, String oldPin, String newPin, String uploadPubKey,
                                       String imageUpId, String applicationName) {
        return modifyThirdPartyPin(userName, oldPin, newPin, uploadPubKey, imageUpId, applicationName);
    }

    default NetResultVo sign(String appName, String appId, String pkgName, String signDate, String signResult) {
        return syncSignatureRecord(appName, appId, pkgName, signDate, signResult);
    }

    default void requestUserKey(User user, String containerName, int algType, String mkeyNo, String applicationName, String busiNo, String certApplyNo, int certType, NetResultCallBack callBack) {
        uploadUserInfo(user, containerName, algType, mkeyNo, applicationName, busiNo, certApplyNo, certType, callBack);
    }

    default void requestEnterpriseKey(Enterprise ent, String containerName, int algType, String mkeyNo, String applicationName, String busiNo, String certApplyNo, int certType, NetResultCallBack callBack) {
        uploadEnterpriseInfo(ent, containerName, algType, mkeyNo, applicationName, busiNo, certApplyNo, certType, callBack);
    }

    default void requestThresholdKeyPair(String mkeyNo, String appName, String applyNo, String pin, String serialNumber, NetResultCallBack callBack) {
        getThirdPartyPubKey(mkeyNo, appName, applyNo, pin, serialNumber, callBack);
    }

    default NetResultVo thresholdDecrypt(String imageUpId, String uploadOrgName, String containerName, String t1, String pin, String serialNumber) {
        return requestThirdPartyDecrypt(imageUpId, uploadOrgName, containerName, t1, pin, serialNumber);
    }
}
