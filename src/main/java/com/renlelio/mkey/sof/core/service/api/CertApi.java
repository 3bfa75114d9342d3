package com.renlelio.mkey.sof.core.service.api;

import android.content.Context;

import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;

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
}
