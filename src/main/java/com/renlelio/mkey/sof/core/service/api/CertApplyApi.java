package com.renlelio.mkey.sof.core.service.api;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.EncKeyInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.entity.UserCert;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertStatusCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;

import java.util.List;

/**
 * Generates key pairs and CSRs, applies for, re-applies for, renews and stores the certificates of
 * one container, and reads them back.
 */
public interface CertApplyApi {
    String exportEncryptCert();

    String getCertInfo(int userInfoType);

    String getCertExtInfoByOid(String oid);

    void delayCert(int days, String pin, DelayCertCallBack callBack);

    void updateCert(int days, String pin, UpdateCertCallBack callback);

    void updateCertWithPin(int days, String firstPin, String pin, UpdateCertCallBack callback);

    void updateCertStatus(long certStatus, String pin, UpdateCertStatusCallBack updateCertStatusCallBack);

    void init(Context con);

    void checkWhiteList(Context mcontext, CheckWhiteListCallBack checkWhiteListCallBack);

    void applyEnterpriseCert(Enterprise enterprise, int days, String pin, ApplyEnterpriseCertCallBack callBack);

    void genEnterpriseCsr(Enterprise enterprise, GenEnterpriseCSRCallBack genEnterpriseCSRCallBack);

    void applyEnterpriseCertWithPin(Enterprise enterprise, String firstPin, int days, String pin, ApplyEnterpriseCertCallBack callBack);

    void genEnterpriseCsrWithPin(Enterprise enterprise, String firstPin, GenEnterpriseCSRCallBack genEnterpriseCSRCallBack);

    void updateEnterpriseInfo(Enterprise enterprise, String pin, UpdateEntInfoCallBack updateEntInfoCallBack);

    void reApplyEnterpriseCert(Enterprise en, String pin, String pin2, ReApplyEnterpriseCertCallBack call);

    void updateEnterpriseInfoWithPin(Enterprise enterprise, String pin, String pin2, UpdateEntInfoCallBack updateEntInfoCallBack);

    void reApplyEnterpriseCertWithPin(Enterprise en, String pin, String pin2, String pin3, ReApplyEnterpriseCertCallBack call);

    void applyUserCert(User user, int days, String pin, ApplyUserCertCallBack applyUserCertCallBack);

    void genUserCsr(User user, GenUserCSRCallBack genUserCSRCallBack);

    void applyUserCertWithPin(User user, String pin, int days, String pin2, ApplyUserCertCallBack applyUserCertCallBack);

    void genUserCsrWithPin(User user, String firstPin, GenUserCSRCallBack genUserCSRCallBack);

    void updateUserInfo(User user, String pin, UpdateUserInfoCallBack updateUserInfoCallBack);

    void reApplyUserCert(User user, String pin, String pin2, ReApplyUserCertCallBack reApplyUserCertCallBack);

    void updateUserInfo(User user, String pin, String nonce, UpdateUserInfoCallBack callback);

    void reapplyUserCert(User user, String oldPin, String certPin, String reason, ReApplyUserCertCallBack callback);

    void setAppHandle(Long appHandle);

    void initApp(String appName, String userId, String certApplyNo, Long appHandle);

    void initParams(String appId, String userId, String certApplyNo, String deviceId, String containerPrefix, String appName, Long appHandle, String containerName, Long containerHandle, String asyAlgName, int algkeyLen, boolean isDouble);

    boolean saveCert(String signCertB64, String encCertB64, EncKeyInfo keyInfo, String businessData);

    String exportSignCert();

    void updateCert2(int certType, String appName, UpdateCertCallBack updateCertCallBack);

    void applyEnterpriseCert2(Enterprise enterprise, int certType, String appName, ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack);

    void genEnterpriseCSR(Enterprise enterprise, GenEnterpriseCSRCallBack genEnterpriseCSRCallBack);

    void updateEnterpriseInfo2(Enterprise ent, String appName, UpdateEntInfoCallBack updateEntInfoCallBack);

    void reapplyEnterpriseCert(Enterprise ent, String appName, String certApplyNo, ReApplyEnterpriseCertCallBack reapplyEnterpriseCertCallBack);

    void applyUserCert2(User user, int certType, String appName, ApplyUserCertCallBack applyUserCertCallBack);

    void genUserCSR(User user, GenUserCSRCallBack genUserCSRCallBack);

    void updateUserInfo2(User user, String appName, UpdateUserInfoCallBack updateUserInfoCallBack);

    void reapplyUserCert(User user, String appName, String certApplyNo, ReApplyUserCertCallBack reapplyUserCertCallBack);

    List<UserCert> listUserCerts();

    UserCert getUserCert();

    // The names the SDK's callers use for the calls above.

    /** The key manager hands over the container it chose: its names in the manager's order. */
    default void register(String mKeyId, String businessNo, String businessUserName, String certApplyNo, String userCN,
                          String appName, Long appHandle, String containerName, Long containerHandle,
                          String algorithm, int keyLen, boolean genCsr) {
        initParams(businessNo, businessUserName, certApplyNo, mKeyId, userCN, appName, appHandle, containerName,
                containerHandle, algorithm, keyLen, genCsr);
    }

    default void registerApp(String appName, String businessNo, String businessUserName, Long appHandle) {
        initApp(appName, businessUserName, businessNo, appHandle);
    }

    default UserCert getCurrentCert() {
        return getUserCert();
    }

    default String exportCert() {
        return exportSignCert();
    }

    default String exportUserCert() {
        return exportSignCert();
    }

    default String getCertInfoByOid(String oid) {
        return getCertExtInfoByOid(oid);
    }

    default void applyUserCert(User user, String pin, int billType, String businessId, ApplyUserCertCallBack callBack) {
        applyUserCertWithPin(user, pin, billType, businessId, callBack);
    }

    default void applyEnterpriseCert(Enterprise enterprise, String pin, int billType, String businessId, ApplyEnterpriseCertCallBack callBack) {
        applyEnterpriseCertWithPin(enterprise, pin, billType, businessId, callBack);
    }

    default void genUserCSR(User user, String pin, GenUserCSRCallBack callBack) {
        genUserCsrWithPin(user, pin, callBack);
    }

    default void genEnterpriseCSR(Enterprise enterprise, String pin, GenEnterpriseCSRCallBack callBack) {
        genEnterpriseCsrWithPin(enterprise, pin, callBack);
    }

    default void reApplyEnterpriseCert(Enterprise enterprise, String pin, String oldCertEffectiveTime, String businessId, ReApplyEnterpriseCertCallBack callBack) {
        reApplyEnterpriseCertWithPin(enterprise, pin, oldCertEffectiveTime, businessId, callBack);
    }

    default void reApplyUserCert(User user, String pin, String oldCertEffectiveTime, String businessId, ReApplyUserCertCallBack callBack) {
        reapplyUserCert(user, pin, oldCertEffectiveTime, businessId, callBack);
    }

    default void updateCert(int billType, String pin, String businessId, UpdateCertCallBack callBack) {
        updateCertWithPin(billType, pin, businessId, callBack);
    }

    default void updateEntInfo(Enterprise enterprise, String businessId, UpdateEntInfoCallBack callBack) {
        updateEnterpriseInfo(enterprise, businessId, callBack);
    }

    default void updateEntInfo(Enterprise enterprise, String pin, String businessId, UpdateEntInfoCallBack callBack) {
        updateEnterpriseInfoWithPin(enterprise, pin, businessId, callBack);
    }

    default void applyUserCertAlt(User user, int billType, String businessId, ApplyUserCertCallBack callBack) {
        applyUserCert2(user, billType, businessId, callBack);
    }

    default void applyEnterpriseCertAlt(Enterprise enterprise, int billType, String businessId, ApplyEnterpriseCertCallBack callBack) {
        applyEnterpriseCert2(enterprise, billType, businessId, callBack);
    }

    default void genUserCSRAlt(User user, GenUserCSRCallBack callBack) {
        genUserCsr(user, callBack);
    }

    default void genEnterpriseCSRAlt(Enterprise enterprise, GenEnterpriseCSRCallBack callBack) {
        genEnterpriseCsr(enterprise, callBack);
    }

    default void reApplyUserCertAlt(User user, String oldCertEffectiveTime, String businessId, ReApplyUserCertCallBack callBack) {
        reapplyUserCert(user, oldCertEffectiveTime, businessId, callBack);
    }

    default void reApplyEnterpriseCertAlt(Enterprise enterprise, String oldCertEffectiveTime, String businessId, ReApplyEnterpriseCertCallBack callBack) {
        reapplyEnterpriseCert(enterprise, oldCertEffectiveTime, businessId, callBack);
    }

    default void updateCertAlt(int billType, String businessId, UpdateCertCallBack callBack) {
        updateCert2(billType, businessId, callBack);
    }

    default void updateUserInfoAlt(User user, String businessId, UpdateUserInfoCallBack callBack) {
        updateUserInfo2(user, businessId, callBack);
    }

    default void updateEntInfoAlt(Enterprise enterprise, String businessId, UpdateEntInfoCallBack callBack) {
        updateEnterpriseInfo2(enterprise, businessId, callBack);
    }

    /** The CA service has no call that reads a certificate's status, so this changes nothing and says it is not supported. */
    default void getCertStatus(String pin, UpdateCertStatusCallBack callBack) {
        ResultVo resultVo = new ResultVo();
        resultVo.setResultCode(ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode());
        resultVo.setResultDesc(ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc());
        callBack.updateCertStatusCallBack(resultVo);
    }
}
