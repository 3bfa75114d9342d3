/*
 * Builds request maps for a certificate-management backend and posts them through NetworkUtils
 * with a token, one endpoint constant per posting method. Each method fills a HashMap in the same
 * way: optional strings are left out when ParamUtil reports them empty, primitives are always
 * sent, and a few strings such as parameter fall back to an empty string so their key is always
 * present. User and Enterprise entities pass through encryptSensitiveFields before they are put,
 * which replaces their identifying fields with AesCipherUtil output. Most calls report through a
 * NetResultCallBack, while four return a NetResultVo directly from postSynWithToken. All of them
 * share the single context field, which setContext can swap.
 */
package com.renlelio.mkey.sof.cert.impl;

import android.content.Context;

import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.core.service.api.CertApi;
import com.renlelio.mkey.sof.utils.AesCipherUtil;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.SystemInfo;
import com.renlelio.mkey.sof.utils.network.ConstantOfITFURL;

import java.util.HashMap;
import java.util.Map;

/**
 * 证书管理网络请求
 */
public class CertApiClient implements CertApi {


    /**
     * Shared by every request: it is passed to NetworkUtils on each post, read for the package
     * name in checkApp and read for device data in initMkey. It is not final because setContext
     * replaces it.
     */
    private Context context;

    /**
     * Only stores the context; no request is made until one of the CertApi methods is called.
     */
    public CertApiClient(Context context){
        this.context = context;
    }

    /*申请机构证书*/
    @Override
    public void applyEnterpriseCert(Enterprise ent, String pubKey, String containerName, String keyBitLen, int keyType,
                                    String mkeyNo, String applicationName, String certApplyNo, String busiNo,int month,String parameter, NetResultCallBack callBack) {

        // keyBitLen is sent as given under algType and keyType under certType, with no conversion
        // here, unlike getPubKeyBlobType, which maps key lengths to codes. ent is encrypted in
        // place before it is put, so after this call the caller's Enterprise holds ciphertext in
        // its identifying fields. If encryption throws, the enterprise key is present but maps to
        // null.
        Map<String, Object> data = new HashMap<>();
        if(ent != null) data.put("enterprise",  encryptSensitiveFields(ent));
        if(!ParamUtil.isEmpty(pubKey))data.put("publicKey", pubKey);
        if(!ParamUtil.isEmpty(containerName))data.put("containerName", containerName);
        data.put("algType", keyBitLen);
        data.put("certType", keyType);
        if(!ParamUtil.isEmpty(mkeyNo))data.put("mkeyNo", mkeyNo);
        if(!ParamUtil.isEmpty(applicationName))data.put("applicationName", applicationName);
        if(!ParamUtil.isEmpty(certApplyNo)) data.put("certApplyNo", certApplyNo);
        if(!ParamUtil.isEmpty(busiNo)) data.put("busiNo", busiNo);
        data.put("month", month);
        // parameter is sent even when empty: a null or empty value becomes "", so the server
        // always receives the key. The same fallback appears in the other apply, update, extend
        // and reissue methods.
        if(ParamUtil.isEmpty(parameter)) parameter="";
        data.put("parameter", parameter);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.APPLY_ENT_CERT, data, callBack);

    }

    /*申请个人证书*/
    @Override
    public void applyUserCert(User user, String containerName,  int algType, int certType,String mkeyNo,
                              String applicationName, String certApplyNo,String pubKey, String busiNo, int month,
                              String parameter, NetResultCallBack callBack) {

        // Same shape as the organization request, but algType and certType are ints and the
        // encrypted User goes under the user key. A null user leaves the key out entirely, whereas
        // an encryption failure keeps the key with a null value.
        Map<String, Object> data = new HashMap<>();
        if(user != null)data.put("user",encryptSensitiveFields(user));
        if(!ParamUtil.isEmpty(containerName))data.put("containerName", containerName);
        data.put("algType", algType);
        data.put("certType", certType);
        if(!ParamUtil.isEmpty(mkeyNo))data.put("mkeyNo", mkeyNo);
        if(!ParamUtil.isEmpty(applicationName))data.put("applicationName", applicationName);
        if(!ParamUtil.isEmpty(certApplyNo)) data.put("certApplyNo", certApplyNo);
        if(!ParamUtil.isEmpty(pubKey)) data.put("publicKey", pubKey);
        if(!ParamUtil.isEmpty(busiNo)) data.put("busiNo", busiNo);
        data.put("month", month);
        if(ParamUtil.isEmpty(parameter)) parameter="";
        data.put("parameter", parameter);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.APPLY_USER_CERT, data, callBack);

    }

    /**
     * Sends user details ahead of certificate work. certType is always sent, and unlike the apply
     * methods there is no month or parameter field.
     */
    @Override
    public void uploadUserInfo(User user, String containerName, int algType, String mkeyNo, String applicationName,
                               String busiNo, String certApplyNo, int certType, NetResultCallBack callBack) {

        Map<String, Object> data = new HashMap<>();
        if(user != null)data.put("user",encryptSensitiveFields(user));
        if(!ParamUtil.isEmpty(containerName))data.put("containerName", containerName);
        data.put("algType", algType);
        if(!ParamUtil.isEmpty(mkeyNo))data.put("mkeyNo", mkeyNo);
        if(!ParamUtil.isEmpty(applicationName))data.put("applicationName", applicationName);
        if(!ParamUtil.isEmpty(busiNo)) data.put("busiNo", busiNo);
        if(!ParamUtil.isEmpty(certApplyNo)) data.put("certApplyNo", certApplyNo);
        data.put("certType", certType);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.UPLOAD_USER_INFO, data, callBack);

    }

    /**
     * Organization counterpart of uploadUserInfo, with the same keys except that enterprise takes
     * the place of user.
     */
    @Override
    public void uploadEnterpriseInfo(Enterprise ent, String containerName, int algType, String mkeyNo, String applicationName,
                                     String busiNo, String certApplyNo, int certType, NetResultCallBack callBack) {

        Map<String, Object> data = new HashMap<>();
        if(ent != null) data.put("enterprise",  encryptSensitiveFields(ent));
        if(!ParamUtil.isEmpty(containerName))data.put("containerName", containerName);
        data.put("algType", algType);
        if(!ParamUtil.isEmpty(mkeyNo))data.put("mkeyNo", mkeyNo);
        if(!ParamUtil.isEmpty(applicationName))data.put("applicationName", applicationName);
        if(!ParamUtil.isEmpty(busiNo)) data.put("busiNo", busiNo);
        if(!ParamUtil.isEmpty(certApplyNo)) data.put("certApplyNo", certApplyNo);
        data.put("certType", certType);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.UPLOAD_ENT_INFO, data, callBack);

    }

    /**
     * Renewal request keyed by the numeric certNo, which is always sent even when it is zero.
     * month is likewise sent as given, with no range check.
     */
    @Override
    public void extendCert(long certNo, int month, String certApplyNo, String busiNo, String parameter, String mkeyNo,
                           String applicationName, NetResultCallBack callBack) {

        Map<String, Object> data = new HashMap<>();
        data.put("certNo", certNo);
        data.put("month", month);
        if(!ParamUtil.isEmpty(certApplyNo)) data.put("certApplyNo", certApplyNo);
        if(!ParamUtil.isEmpty(busiNo)) data.put("busiNo", busiNo);
        // The default is assigned here but put further down. Since a HashMap has no meaningful
        // order, only the final value of parameter matters.
        if(ParamUtil.isEmpty(parameter)) parameter="";
        if(!ParamUtil.isEmpty(mkeyNo))data.put("mkeyNo", mkeyNo);
        if(!ParamUtil.isEmpty(applicationName))data.put("applicationName", applicationName);
        data.put("parameter", parameter);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.EXTEND_CERT, data, callBack);
    }

    @Override
    public void updateCert(long certNo, String pubKey, int month, String certApplyNo, String busiNo, String parameter,
                           String mkeyNo, String applicationName, NetResultCallBack callBack) {

        Map<String, Object> data = new HashMap<>();
        data.put("certNo", certNo);
        // String concatenation turns a null pubKey into the text null..., so this log line never
        // throws when the key is absent.
        AppLog.e("-------publicKey-------->", pubKey + "...");
        if(!ParamUtil.isEmpty(pubKey)) data.put("publicKey", pubKey);
        data.put("month", month);
        if(!ParamUtil.isEmpty(certApplyNo)) data.put("certApplyNo", certApplyNo);
        if(!ParamUtil.isEmpty(busiNo)) data.put("busiNo", busiNo);
        if(ParamUtil.isEmpty(parameter)) parameter="";
        if(!ParamUtil.isEmpty(mkeyNo))data.put("mkeyNo", mkeyNo);
        if(!ParamUtil.isEmpty(applicationName))data.put("applicationName", applicationName);
        data.put("parameter", parameter);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.UPDATE_CERT, data, callBack);
    }

    /**
     * Combines a key update with new user data. The User is encrypted in place, as in
     * applyUserCert.
     */
    @Override
    public void updateUserInfo(long certNo, String pubKey, String certApplyNo, String busiNo, User user, String parameter,String mkeyNo,
                                                String applicationName, NetResultCallBack callBack){

        Map<String, Object> data = new HashMap<>();
        data.put("certNo", certNo);
        if(!ParamUtil.isEmpty(pubKey)) data.put("publicKey", pubKey);
        if(!ParamUtil.isEmpty(certApplyNo)) data.put("certApplyNo", certApplyNo);
        if(!ParamUtil.isEmpty(busiNo)) data.put("busiNo", busiNo);
        if(user != null)data.put("user",encryptSensitiveFields(user));
        if(ParamUtil.isEmpty(parameter)) parameter="";
        if(!ParamUtil.isEmpty(mkeyNo))data.put("mkeyNo", mkeyNo);
        if(!ParamUtil.isEmpty(applicationName))data.put("applicationName", applicationName);
        data.put("parameter", parameter);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.UPDATE_USER_INFO, data, callBack);
    }


    /**
     * Organization counterpart of updateUserInfo, with the encrypted Enterprise under the
     * enterprise key.
     */
    @Override
    public void updateEnterpriseInfo(long certNo, String pubKey, String certApplyNo, String busiNo, Enterprise ent, String parameter,
                                     String mkeyNo,String applicationName, NetResultCallBack callBack) {

        Map<String, Object> data = new HashMap<>();
        data.put("certNo", certNo);
        if(!ParamUtil.isEmpty(pubKey)) data.put("publicKey", pubKey);
        if(!ParamUtil.isEmpty(certApplyNo)) data.put("certApplyNo", certApplyNo);
        if(!ParamUtil.isEmpty(busiNo)) data.put("busiNo", busiNo);
        if(ent != null) data.put("enterprise",  encryptSensitiveFields(ent));
        if(ParamUtil.isEmpty(parameter)) parameter="";
        if(!ParamUtil.isEmpty(mkeyNo))data.put("mkeyNo", mkeyNo);
        if(!ParamUtil.isEmpty(applicationName))data.put("applicationName", applicationName);
        data.put("parameter", parameter);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.UPDATE_ENT_INFO, data, callBack);

    }


    /*上传证书*/
    @Override
    public void uploadCert(long certNo, String signEncryCert, String envelopCert, String signCertSerialNumber
            , String envelopCertSerialNumber, int algType, String sysIssCertDN, String userIssCertDN, String validStartTime, String validEndTime, NetResultCallBack back) {

        // Uploads issued certificates for certNo. The signing certificate and its serial
        // (signCert, scsn) are omitted when empty, while the envelope certificate and its serial
        // (encCert, ecsn) default to "" and are always present, so a signing-only upload still
        // carries both envelope keys. sysIssCertDN is sent as issuerDN and userIssCertDN as
        // subjectDN.
        Map<String, Object> data = new HashMap<>();
        data.put("certNo", certNo);
        if(!ParamUtil.isEmpty(signEncryCert))data.put("signCert", signEncryCert);
        if(ParamUtil.isEmpty(envelopCert)) envelopCert="";
        data.put("encCert", envelopCert);
        if(!ParamUtil.isEmpty(signCertSerialNumber))data.put("scsn", signCertSerialNumber);
        if(ParamUtil.isEmpty(envelopCertSerialNumber)) envelopCertSerialNumber="";
        data.put("ecsn", envelopCertSerialNumber);
        data.put("algType", algType);
        if(!ParamUtil.isEmpty(sysIssCertDN)) data.put("issuerDN", sysIssCertDN);
        if(!ParamUtil.isEmpty(userIssCertDN)) data.put("subjectDN", userIssCertDN);
        if(!ParamUtil.isEmpty(validStartTime)) data.put("startDate", validStartTime);
        if(!ParamUtil.isEmpty(validEndTime)) data.put("endDate", validEndTime);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.UPLOAD_CERT, data, back);

    }


    /**
     * Posts with a null data map; the time arrives only through the callback.
     */
    @Override
    public void getSystemTime( NetResultCallBack callBack) {

        NetworkUtils.postWithToken(context, ConstantOfITFURL.GET_SYSTEM_TIME, null, callBack);

    }

    /**
     * failReason and parameter fall back to "" when empty, but operationTime only when it is null,
     * so an empty operationTime string passes through unchanged. code and busiUserName are dropped
     * when empty, and operation and result are always sent.
     */
    @Override
    public void recordUserLog(String busiUserName,int operation ,int result,String code,String failReason,String operationTime,String parameter,
                              NetResultCallBack callBack){
        Map<String, Object> data = new HashMap<>();
        if(!ParamUtil.isEmpty(busiUserName)) data.put("busiUserName", busiUserName);
        data.put("operation", operation);
        data.put("result", result);
        if(!ParamUtil.isEmpty(code)) data.put("code", code);
        if(ParamUtil.isEmpty(failReason)) failReason="";
        data.put("failReason", failReason);
        if(ParamUtil.isEmpty(parameter)) parameter="";
        if(operationTime==null) operationTime="";
        data.put("operationTime", operationTime);
        data.put("parameter", parameter);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.RECORD_USER_LOG, data, callBack);
    }

    @Override
    public void getPubKeyBlobType(String certApplyNo, String busiNo, int keyType,int algKeyLen, NetResultCallBack callBack) {

        Map<String, Object> data = new HashMap<>();
        if(!ParamUtil.isEmpty(certApplyNo)) data.put("certApplyNo", certApplyNo);
        if(!ParamUtil.isEmpty(busiNo)) data.put("busiNo", busiNo);
        data.put("algType", keyType);
        // 密钥长度转换为服务端编码：256->1，1024->2，2048->3，其他->0
        int keyLenCode = 0;
        // For example, 2048 yields 3, while 512 or 4096 fall through to 0. An unsupported length
        // is therefore still sent as the value 0 rather than being left out.
        if(algKeyLen == 256) keyLenCode = 1;
        else if(algKeyLen == 1024) keyLenCode = 2;
        else if(algKeyLen == 2048) keyLenCode = 3;
        data.put("algKeyLen", keyLenCode);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.GET_PUB_KEY_BLOB_TYPE, data, callBack);

    }

    /**
     * Each value is sent only when it is non-empty and within its length cap: up to 16 characters
     * for busiNo and up to 11 for mobileNo. A longer value is dropped rather than cut, so a
     * 13-character mobile number leaves the mobile key out while the request is still posted.
     */
    @Override
    public void getSmsVerificationCode(String busiNo, String mobileNo, NetResultCallBack callBack) {
        Map<String, Object> data = new HashMap<>();
        if(!ParamUtil.isEmpty(busiNo) && busiNo.length() <= 16) data.put("busiNo", busiNo);
        if(!ParamUtil.isEmpty(mobileNo) && mobileNo.length() <= 11) data.put("mobile", mobileNo);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.GET_SMS_VERIFICATION_CODE, data, callBack);
    }

    /**
     * The applyNo argument is sent under containerName and appName under applicationName. certNo
     * and certStatus are primitives and always sent.
     */
    @Override
    public void updateCertStatus(String applyNo,String appName,String mkeyNo,long certNo,String certApplyNo,String busiNo,int certStatus, NetResultCallBack callBack) {
        Map<String, Object> data = new HashMap<>();
        if(!ParamUtil.isEmpty(applyNo)) data.put("containerName", applyNo);
        if (!ParamUtil.isEmpty(appName)) data.put("applicationName", appName);
        if(!ParamUtil.isEmpty(mkeyNo))data.put("mkeyNo", mkeyNo);
        data.put("certNo", certNo);
        if(!ParamUtil.isEmpty(certApplyNo)) data.put("certApplyNo", certApplyNo);
        if(!ParamUtil.isEmpty(busiNo)) data.put("busiNo", busiNo);
        data.put("certStatus", certStatus);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.UPDATE_CERT_STATUS, data, callBack);
    }

    /**
     * containerName is sent as busiNo, appName as businessUserName and appId as appToken. The
     * package name is always read from the current context and os is the constant 1, so those two
     * keys are on every call.
     */
    @Override
    public void checkApp(String containerName, String appName, String appId, NetResultCallBack callBack) {
        Map<String, Object> data = new HashMap<>();
        if(!ParamUtil.isEmpty(containerName)) data.put("busiNo", containerName);
        if (!ParamUtil.isEmpty(appName)) data.put("businessUserName", appName);
        if (!ParamUtil.isEmpty(appId)) data.put("appToken", appId);
        String pkgName = context.getPackageName();
        data.put("uniqueValue", pkgName);
        data.put("os", 1);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.CHECK_APP, data, callBack);
    }

    /**
     * scsn is put with no empty check, so a null scsn is stored as a null value rather than left
     * out. The other fields follow the usual optional pattern, plus the encrypted Enterprise.
     */
    @Override
    public void reissueEnterpriseCert(String scsn, String pubKey, String certApplyNo, String busiNo, Enterprise ent,
                                      String mkeyNo,String applicationName,String containerName,String parameter, NetResultCallBack callBack) {
        Map<String, Object> data = new HashMap<>();
        data.put("scsn", scsn);
        if(!ParamUtil.isEmpty(pubKey)) data.put("publicKey", pubKey);
        if(!ParamUtil.isEmpty(certApplyNo)) data.put("certApplyNo", certApplyNo);
        if(!ParamUtil.isEmpty(busiNo)) data.put("busiNo", busiNo);
        if(ent != null) data.put("enterprise",  encryptSensitiveFields(ent));
        if(!ParamUtil.isEmpty(mkeyNo))data.put("mkeyNo", mkeyNo);
        if(!ParamUtil.isEmpty(applicationName))data.put("applicationName", applicationName);
        if(!ParamUtil.isEmpty(containerName))data.put("containerName", containerName);
        if(ParamUtil.isEmpty(parameter)) parameter="";
        data.put("parameter", parameter);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.REISSUE_ENT_CERT, data, callBack);
    }

    /**
     * Personal counterpart of reissueEnterpriseCert, with the same unconditional scsn and the
     * encrypted User under the user key.
     */
    @Override
    public void reissueUserCert(String scsn, String pubKey, String certApplyNo, String busiNo, User user, String mkeyNo,
                                String applicationName,String containerName,String parameter, NetResultCallBack callBack) {

        Map<String, Object> data = new HashMap<>();
        data.put("scsn", scsn);
        if(!ParamUtil.isEmpty(pubKey)) data.put("publicKey", pubKey);
        if(!ParamUtil.isEmpty(certApplyNo)) data.put("certApplyNo", certApplyNo);
        if(!ParamUtil.isEmpty(busiNo)) data.put("busiNo", busiNo);
        if(user != null) data.put("user",  encryptSensitiveFields(user));
        if(!ParamUtil.isEmpty(mkeyNo)) data.put("mkeyNo", mkeyNo);
        if(!ParamUtil.isEmpty(applicationName)) data.put("applicationName", applicationName);
        if(!ParamUtil.isEmpty(containerName))data.put("containerName", containerName);
        if(ParamUtil.isEmpty(parameter)) parameter="";
        data.put("parameter", parameter);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.REISSUE_USER_CERT, data, callBack);

    }

    /**
     * Arguments go to differently named keys: mkeyNo is sent as busiUserName, appName as busiNo,
     * appId as mkeyNo and pkgName as applicationName. Callers must keep this mapping in mind when
     * passing values.
     */
    @Override
    public void uploadApp(String mkeyNo, String appName, String appId, String pkgName, NetResultCallBack callBack) {
        Map<String, Object> data = new HashMap<>();
        if (!ParamUtil.isEmpty(mkeyNo)) data.put("busiUserName", mkeyNo);
        if (!ParamUtil.isEmpty(appName)) data.put("busiNo", appName);
        if (!ParamUtil.isEmpty(appId)) data.put("mkeyNo", appId);
        if (!ParamUtil.isEmpty(pkgName)) data.put("applicationName", pkgName);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.UPLOAD_APP, data, callBack);
    }

    /**
     * applicationNo is sent under applicationName. certNo is always present, and the other strings
     * are optional.
     */
    @Override
    public void getCertData(String applicationNo, String mkeyNo, String containerName,String certApplyNo,String busiNo,long certNo,
                            NetResultCallBack callBack) {
        Map<String, Object> data = new HashMap<>();
        if (!ParamUtil.isEmpty(applicationNo)) data.put("applicationName", applicationNo);
        if (!ParamUtil.isEmpty(mkeyNo)) data.put("mkeyNo", mkeyNo);
        if (!ParamUtil.isEmpty(containerName)) data.put("containerName", containerName);
        if (!ParamUtil.isEmpty(certApplyNo)) data.put("certApplyNo", certApplyNo);
        if (!ParamUtil.isEmpty(busiNo)) data.put("busiNo", busiNo);
        data.put("certNo", certNo);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.GET_CERT_DATA, data, callBack);
    }

    /**
     * Synchronous: postSynWithToken returns the server result, which is handed back with no
     * callback. Each field has a length cap and is dropped when it is longer, so a 5000-character
     * signDate is omitted while the request still goes out. appName is sent as busiNo, appId as
     * applicationNo, pkgName as containerName, signDate as signData and signResult as
     * busiUserName.
     */
    @Override
    public NetResultVo syncSignatureRecord(String appName, String appId,String pkgName,String signDate,String signResult) {
        Map<String, Object> data = new HashMap<>();
        if(!ParamUtil.isEmpty(appName) && appName.length()<=16) data.put("busiNo", appName);
        if (!ParamUtil.isEmpty(appId) && appId.length()<=19) data.put("applicationNo", appId);
        if (!ParamUtil.isEmpty(pkgName) && pkgName.length()<=44) data.put("containerName", pkgName);
        if (!ParamUtil.isEmpty(signDate) && signDate.length()<=4096) data.put("signData", signDate);
        if (!ParamUtil.isEmpty(signResult) && signResult.length()<=50) data.put("busiUserName", signResult);
        NetResultVo resultVo = NetworkUtils.postSynWithToken(context, ConstantOfITFURL.SIGNATURE_RECORD_SYNC, data);
        return resultVo;
    }

    /**
     * mkeyNo is sent as containerName, appName as applicationName and applyNo as mkeyNo, capped at
     * 44, 44 and 32 characters. pin allows up to 100 characters and serialNumber up to 32, and any
     * value over its cap is silently left out.
     */
    @Override
    public void getThirdPartyPubKey(String mkeyNo, String appName, String applyNo, String pin,String serialNumber, NetResultCallBack
            callBack) {
        Map<String, Object> data = new HashMap<>();
        if(!ParamUtil.isEmpty(mkeyNo) && mkeyNo.length()<=44) data.put("containerName",mkeyNo);
        if (!ParamUtil.isEmpty(appName)&& appName.length()<=44) data.put("applicationName", appName);
        if(!ParamUtil.isEmpty(applyNo)&& applyNo.length()<=32) data.put("mkeyNo", applyNo);
        if(!ParamUtil.isEmpty(pin)&& pin.length()<=100) data.put("pin", pin);
        if(!ParamUtil.isEmpty(serialNumber)&& serialNumber.length()<=32) data.put("serialNumber", serialNumber);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.GEN_THRE_PART_PUB_KEY, data, callBack);
    }

    /**
     * usesrName is sent as busiUserName; every other key matches its argument name.
     */
    @Override
    public void checkReissueInfo(String usesrName, String certApplyNo, String busiNo,String mkeyNo, String
            containerName,String applicationName, NetResultCallBack callBack) {
        Map<String, Object> data = new HashMap<>();
        if(!ParamUtil.isEmpty(usesrName)) data.put("busiUserName", usesrName);
        if (!ParamUtil.isEmpty(certApplyNo)) data.put("certApplyNo", certApplyNo);
        if(!ParamUtil.isEmpty(busiNo)) data.put("busiNo", busiNo);
        if(!ParamUtil.isEmpty(mkeyNo))data.put("mkeyNo", mkeyNo);
        if(!ParamUtil.isEmpty(containerName))data.put("containerName", containerName);
        if(!ParamUtil.isEmpty(applicationName))data.put("applicationName", applicationName);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.CHECK_REISSUE_INFO, data, callBack);
    }

    /**
     * Delegates to NetworkUtils with whatever context is current.
     */
    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * Synchronous, like syncSignatureRecord. ImageUpId, uploadOrgName and containerName go out as
     * containerName, applicationName and mkeyNo, capped at 44, 44 and 32 characters. T1 and pin
     * each allow up to 100 characters.
     */
    @Override
    public NetResultVo requestThirdPartyDecrypt(String ImageUpId, String uploadOrgName,String containerName,String T1,String pin,String
                                                serialNumber) {
        Map<String, Object> data = new HashMap<>();
        if(!ParamUtil.isEmpty(ImageUpId)&& ImageUpId.length()<=44) data.put("containerName",ImageUpId);
        if (!ParamUtil.isEmpty(uploadOrgName)&& uploadOrgName.length()<=44) data.put("applicationName", uploadOrgName);
        if(!ParamUtil.isEmpty(containerName)&& containerName.length()<=32) data.put("mkeyNo", containerName);
        if(!ParamUtil.isEmpty(T1)&& T1.length()<=100) data.put("T1", T1);
        if(!ParamUtil.isEmpty(pin)&& pin.length()<=100) data.put("pin", pin);
        if(!ParamUtil.isEmpty(serialNumber)&& serialNumber.length()<=32) data.put("serialNumber", serialNumber);
        NetResultVo resultVo = NetworkUtils.postSynWithToken(context, ConstantOfITFURL.GEN_THRE_PART_DECRYPT, data);
        return resultVo;
    }

    /**
     * Synchronous. containerName is sent as partSignValue and is the only field here without a
     * length cap. p1 is sent as abstractValue and thirdPartPubKey as pin, each up to 100
     * characters.
     */
    @Override
    public NetResultVo requestThirdPartySignature(String uploadPubKey, String imaageUpId, String
            applicationName,String containerName,String p1, String thirdPartPubKey, String serialNumber) {
        Map<String, Object> data = new HashMap<>();
        if(!ParamUtil.isEmpty(uploadPubKey)&& uploadPubKey.length()<=44) data.put("containerName",uploadPubKey);
        if (!ParamUtil.isEmpty(imaageUpId)&& imaageUpId.length()<=44) data.put("applicationName", imaageUpId);
        if(!ParamUtil.isEmpty(applicationName)&& applicationName.length()<=32) data.put("mkeyNo", applicationName);
        if(!ParamUtil.isEmpty(containerName)) data.put("partSignValue", containerName);
        if(!ParamUtil.isEmpty(p1)&& p1.length()<=100) data.put("abstractValue", p1);
        if(!ParamUtil.isEmpty(thirdPartPubKey)&& thirdPartPubKey.length()<=100) data.put("pin", thirdPartPubKey);
        if(!ParamUtil.isEmpty(serialNumber)&& serialNumber.length()<=32) data.put("serialNumber", serialNumber);
        NetResultVo resultVo =  NetworkUtils.postSynWithToken(context, ConstantOfITFURL.GEN_THRE_PART_SIGNATURE, data);
        return resultVo;
    }

    /**
     * Synchronous PIN change in which keys follow argument position rather than name. userName is
     * sent as containerName, oldPin as applicationName, newPin as mkeyNo, uploadPubKey as newPin,
     * imageUpId as oldPin and applicationName as serialNumber. Their caps are 44, 44, 32, 100, 100
     * and 100 characters.
     */
    @Override
    public NetResultVo modifyThirdPartyPin(String userName, String oldPin, String newPin,String uploadPubKey,String
            imageUpId, String applicationName) {
        Map<String, Object> data = new HashMap<>();
        if(!ParamUtil.isEmpty(userName)&& userName.length()<=44) data.put("containerName",userName);
        if (!ParamUtil.isEmpty(oldPin)&& oldPin.length()<=44) data.put("applicationName", oldPin);
        if(!ParamUtil.isEmpty(newPin)&& newPin.length()<=32) data.put("mkeyNo", newPin);
        if(!ParamUtil.isEmpty(uploadPubKey)&& uploadPubKey.length()<=100) data.put("newPin", uploadPubKey);
        if(!ParamUtil.isEmpty(imageUpId)&& imageUpId.length()<=100) data.put("oldPin", imageUpId);
        if(!ParamUtil.isEmpty(applicationName)&& applicationName.length()<=100) data.put("serialNumber", applicationName);
         NetResultVo resultVo = NetworkUtils.postSynWithToken(context, ConstantOfITFURL.MODIFY_THRE_PIN, data);
        return resultVo;
    }

    /**
     * Encrypts identifying fields of a User or an Enterprise by calling setters on the passed
     * object itself, so the caller's instance changes and that same object is returned.
     * obj.getClass() runs first, so obj must be non-null, and every caller checks for null before
     * calling. The class test is exact, so a subclass of User or Enterprise, or any other type, is
     * returned untouched.
     */
    private Object encryptSensitiveFields(Object obj) {

        AesCipherUtil cipherUtil = AesCipherUtil.getInstance();
        if(obj.getClass() == User.class) {//加密个人信息

            User user = (User) obj;
            if(user != null) {
                String userName = user.getUserName();
                String cardNo = user.getCardNo();
                String mobile = user.getMobile();
                // All three fields are read before any setter runs, and empty ones stay as they
                // are. If an encrypt call throws, null is returned and fields already replaced
                // stay encrypted: a failure on mobile leaves userName and cardNo as ciphertext.
                try {
                    if (!ParamUtil.isEmpty(userName)) user.setUserName(cipherUtil.encrypt(userName));
                    if (!ParamUtil.isEmpty(cardNo)) user.setCardNo(cipherUtil.encrypt(cardNo));
                    if (!ParamUtil.isEmpty(mobile)) user.setMobile(cipherUtil.encrypt(mobile));
                } catch (Exception e) {
                    return null;
                }
                return user;
            } else return user;

        } else if(obj.getClass() == Enterprise.class) {//加密机构信息

            Enterprise enterprise = (Enterprise) obj;
            if(enterprise != null) {
                String creditCode = enterprise.getEntCreditCode();
                String regNo = enterprise.getEntRegNo();
                String orgCode = enterprise.getEntOrgCode();
                String TINNo = enterprise.getEntTINNo();
                // Same pattern for the four organization fields. A failure partway returns null,
                // with the earlier fields already replaced on the object.
                try {
                    if (!ParamUtil.isEmpty(creditCode))
                        enterprise.setEntCreditCode(cipherUtil.encrypt(creditCode));
                    if (!ParamUtil.isEmpty(regNo)) enterprise.setEntRegNo(cipherUtil.encrypt(regNo));
                    if (!ParamUtil.isEmpty(orgCode)) enterprise.setEntOrgCode(cipherUtil.encrypt(orgCode));
                    if (!ParamUtil.isEmpty(TINNo)) enterprise.setEntTINNo(cipherUtil.encrypt(TINNo));
                } catch (Exception e) {
                    return null;
                }
                return enterprise;
            } else return enterprise;
        } else return obj;
    }

    /**
     * userName is sent as busiNo and applyNo as mkeyNo. Both, like appName, are left out when
     * empty.
     */
    @Override
    public void initMkey(String userName, String applyNo, String appName, NetResultCallBack callBack) {
        Map<String, Object> data = new HashMap<>();
        if (!ParamUtil.isEmpty(userName)) data.put("busiNo", userName);
        if (!ParamUtil.isEmpty(applyNo)) data.put("mkeyNo", applyNo);
        if (!ParamUtil.isEmpty(appName)) data.put("applicationName", appName);

        // Device data is best effort. All four getters run before any put, so an exception from
        // any of them leaves all five device keys out, including the fixed os value, and the
        // request still posts with the identity fields alone. os here is the text Android, whereas
        // checkApp sends 1.
        try {
            SystemInfo systemInfo = new SystemInfo(context);
            String model = systemInfo.getModel();
            String androidVersion = systemInfo.getAndroidVersion();
            String manufacturer = systemInfo.getManufacturer(); //手机厂商
            String imei = systemInfo.getImei();//手机串号

            data.put("imei", imei);
            data.put("maker", manufacturer);
            data.put("os", "Android");
            data.put("osVersion", androidVersion);
            data.put("model", model);
        }catch(Exception e){
            e.printStackTrace();
        }
        NetworkUtils.postWithToken(context, ConstantOfITFURL.INIT_MKEY, data, callBack);
    }

    /**
     * signPassword is sent as symKey and encryAlgType as publicKey. algModel is put with no empty
     * check, so a null mode is stored as a null value.
     */
    @Override
    public void analyzeSm1Envelope(String signPassword, String encryAlgMode, String encryAlgType, String envelopCertData, NetResultCallBack callBack) {
        Map<String, Object> data = new HashMap<>();
        if(!ParamUtil.isEmpty(signPassword)) data.put("symKey", signPassword);
        data.put("algModel", encryAlgMode);
        if(!ParamUtil.isEmpty(encryAlgType)) data.put("publicKey", encryAlgType);
        if(!ParamUtil.isEmpty(envelopCertData)) data.put("sm1DigitalEnvelope", envelopCertData);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.ANALYZE_SM1_ENV, data, callBack);
    }

    /**
     * Uses the same caps as getSmsVerificationCode, plus up to 6 characters for smsCode. A
     * 7-character code is left out and the request is posted without it.
     */
    @Override
    public void checkSmsVerificationCode(String busiNo, String mobileNo, String smsCode, NetResultCallBack
            callBack){
        Map<String, Object> data = new HashMap<>();
        if(!ParamUtil.isEmpty(busiNo) && busiNo.length() <= 16) data.put("busiNo", busiNo);
        if(!ParamUtil.isEmpty(mobileNo) && mobileNo.length() <= 11) data.put("mobile", mobileNo);
        if(!ParamUtil.isEmpty(smsCode) && smsCode.length() <= 6) data.put("smsVeriCode", smsCode);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.CHECK_SMS_VERIFICATION_CODE, data, callBack);
    }

    /**
     * applicationName is sent under applicationNo with a 44-character cap, and busiNo keeps its
     * 16-character cap.
     */
    @Override
    public void regainCertInfo(String busiNo, String applicationName, String
            containerName, NetResultCallBack callBack) {
        Map<String, Object> data = new HashMap<>();
        if(!ParamUtil.isEmpty(busiNo) && busiNo.length() <= 16) data.put("busiNo", busiNo);
        if(!ParamUtil.isEmpty(applicationName) && applicationName.length() <= 44) data.put("applicationNo", applicationName);
        if(!ParamUtil.isEmpty(containerName) && containerName.length() <= 44) data.put("containerName", containerName);
        NetworkUtils.postWithToken(context, ConstantOfITFURL.REGAIN_CERT_INFO, data, callBack);
    }

    /**
     * Replaces the context for all later requests from this instance. Posts already made received
     * the earlier reference and are not affected.
     */
    @Override
    public void setContext(Context context) {
        this.context = context;
    }

}
