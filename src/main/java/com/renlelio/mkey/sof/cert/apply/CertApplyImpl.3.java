package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.core.base.module.AppInfoStore;
import com.renlelio.mkey.sof.core.base.module.CertApi;
import com.renlelio.mkey.sof.core.base.module.CertCipher;
import com.renlelio.mkey.sof.core.base.module.CertParser;
import com.renlelio.mkey.sof.core.cert.apply.CertApplyApi;
import com.renlelio.mkey.sof.core.cert.apply.PinManager;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.EncKeyInfo;
import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;
import java.util.UUID;

/**
 *  证书申请
 */
public class CertApplyImpl implements CertApplyApi {

    AppInfoStore containerStore;
    CertCipher keyDevice;
    CertApi certRequester;
    CertParser certParser;
    private PinManager pinManager;
    Context context;
    String appName;
    String containerName;
    String asyName;
    int asyAlg;
    Long appHandle;
    Long containerHandle;
    int algkeyLen;
    ApplyCertResultVo applyCertResult;
    GenCSRResultVo genCsrResult;
    ApplyCertResultVo reApplyCertResult;
    byte[] certData;
    boolean isLocalCheck = false;
    int operationType;
    String deviceId;
    String certApplyNo;
    boolean isDouble;
    String appId;
    String asyAlgName;
    String userId;


    private void applyUserCert(ApplyUserCertCallBack userCallBack) {

        final ApplyCertResultVo userCert = new ApplyCertResultVo();
        //获取应用编号
        String applicationNo = containerStore.getAppInfo(appName).getApplicationNo();
        AppLog.e("---申请个人证书--->>>", "应用编号" + applicationNo);

        certRequester.fetchCert(appId, applicationNo,containerName,new CertFetchCallback(this, userCert, userCallBack));

    }

    /**
     * Sends one certificate request. The request ID is a random UUID with the dashes removed, so
     * it is 32 hex characters and new on every call. Only one callback is wrapped: the enterprise
     * callback wins when both are given, and when both are null no request is sent at all.
     */
    private void applyCertWithPin(String pinType, PinResultVo rv, String signStr, ApplyEnterpriseCertCallBack enterpriseCallBack, ApplyUserCertCallBack userCallBack) {
        // 产生本次申请唯一的ID
        String now = UUID.randomUUID().toString().replace("-", "");
        String setPin = rv.getSetPin();

        AppLog.e("---申请证书--->>>", "---SM2门限--获取PIN-->>******");
        // 进行公钥申请请求
        AppLog.e("---申请证书===========>>>", "组织申请部分公钥请求");
        // The wrapper chosen here decides which result path runs after the request returns. The
        // other callback is passed through as it was received.
        if (enterpriseCallBack != null) {
            applyCert(pinType, setPin, now, signStr, new SetPinEnterpriseCallback(this, pinType, enterpriseCallBack),userCallBack, null);
        } else {
            if (userCallBack != null) {
                applyCert(pinType, setPin, now, signStr, enterpriseCallBack, new ApplyCertCacheCallback(this, pinType, userCallBack), null);
            }
        }

    }

    /**
     * 验证pin
     *
     * @param pin
     */
    private void verifyPin(String pin, SetPinResultCallBack setPinResultCallBack) {
        // An empty PIN is not checked here. The PIN is requested through pinManager, and the
        // result arrives later in SetPinResultHandler.
        if (ParamUtil.isEmpty(pin)) {
            pinManager.requestPin(new SetPinResultHandler(this, setPinResultCallBack));
        } else {
            // 对PIN加密hash
            String setPin = MKeyManager.hashData(pin, (Long) null);
            //验证PIN
            int resultCode = verifyDefaultPin(setPin);
            // The callback always runs, pass or fail, and carries the hashed PIN rather than the
            // one typed in.
            PinResultVo pinResultVo = new PinResultVo();
            pinResultVo.setResultCode(resultCode);
            pinResultVo.setSetPin(setPin);
            if (resultCode == SecureResultConstant.SAR_OK.getResultCode()) {
                // isLocalCheck is only ever set to true here and is never reset, so it stays true
                // for later calls on this object.
                isLocalCheck = true;
            }
            setPinResultCallBack.setPinResultCallBack(context, pinResultVo);

        }

    }

    /**
     * 申请证书：检查容器后分流
     *
     * @param pin
     * @param pinType
     * @param enterpriseCallBack
     * @param userCallBack
     */
    private void dispatchApplyCert(String pin, String pinType, ApplyEnterpriseCertCallBack enterpriseCallBack, ApplyUserCertCallBack userCallBack) {
        // No stored container means a new application path. A stored container with a certificate
        // ends the request as SAR_CERT_EXIST. A stored container without a certificate goes on
        // with the PIN.
        ContainerInfo cInfo = containerStore.getContainerInfo(appName, containerName);
        if (cInfo == null) {
            AppInfo appInfo = containerStore.getAppInfo(appName);
            if (appInfo.getAppIsUpload() == 0) {
                //判断是否上传软密码设备
                if (containerStore.getDeviceInfo().getIsUpload() == 0) {
                    AppLog.e("*************申请门限证书********", "********上传软密码设备******");
                    // The device must be uploaded before applying. ApplyNetCallback carries all
                    // arguments so the apply can resume after the upload, and the return stops
                    // this call from also applying straight away.
                    certRequester.uploadDevice(appId, deviceId, appName, new ApplyNetCallback(this, appInfo, pin, pinType,
                            enterpriseCallBack, userCallBack));
                    return;
                }
                applyCertWithCallbacks(appInfo, pin, pinType,
                        enterpriseCallBack, userCallBack);
            } else {
                applyCertWithPinAndCallbacks(appInfo, false, pin, pinType,
                        userCallBack, enterpriseCallBack);
            }
        } else {
            if (cInfo.getIsCertExist() == 1) {
                // The shared applyCertResult field is filled in and handed out, so it must be set
                // up before this method runs.
                applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_EXIST.getResultCode());
                applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_EXIST.getResultDesc());
                if (enterpriseCallBack != null) {
                    enterpriseCallBack.applyEnterpriseCertCallBack(applyCertResult);
                } else if (userCallBack != null) {
                    userCallBack.applyUserCertCallBack(applyCertResult);
                }

                // Status 2 is the value every failure path in this class writes to the operation
                // log.
                OperationLog.saveLog(appName, containerName, userId, operationType, 2, ResultCodeConstant.SAR_CERT_EXIST.getResultCode() + "", ResultCodeConstant.SAR_CERT_EXIST.getResultDesc());

                return;
            }
            applyCertWithPinAndCallbacks(null, true, pin, pinType,
                    userCallBack, enterpriseCallBack);
        }
    }

    /**
     * 组织个人
     *
     * @param pin
     * @param pinType
     * @param userCallBack
     */
    private void applyUserCertWithKey(String pin, String pinType, ApplyUserCertCallBack userCallBack) {

        final ApplyCertResultVo userCert = new ApplyCertResultVo();
        //获取应用编号
        String applicationNo = containerStore.getAppInfo(appName).getApplicationNo();
        AppLog.e("---申请个人证书--->>>", "应用编号" + applicationNo);

        certRequester.fetchCert(appId, applicationNo,containerName,
                new CertSignCallback(this, userCert, userCallBack, pin, pinType));


    }

    /**
     * 生成CSR
     *
     * @param pin
     * @param pinType
     * @param userCallBack
     * @param enterpriseCallBack
     */
    private void generateCsr(String pin, String pinType, GenUserCSRCallBack userCallBack, GenEnterpriseCSRCallBack enterpriseCallBack) {
        ContainerInfo cInfo = containerStore.getContainerInfo(appName, containerName);
        AppLog.e("----appName---->", appName + "...0");
        // A stored row whose container name is empty counts as no container. Unlike
        // dispatchApplyCert, an existing certificate is not checked before the CSR is generated.
        if (cInfo == null || ParamUtil.isEmpty(cInfo.getContainerName())) {//容器不存在
            AppLog.e("----appName---->", appName + "...1");
            AppInfo appInfo = containerStore.getAppInfo(appName);
            if (appInfo.getAppIsUpload() == 0) {
                //判断是否上传软密码设备
                if (containerStore.getDeviceInfo().getIsUpload() == 0) {
                    AppLog.e("*************生成CSR********", "********上传软密码设备******");
                    // The CSR flow resumes in GenCsrNetCallback once the device upload answers.
                    // The return keeps it from running twice.
                    certRequester.uploadDevice(appId, deviceId, appName, new GenCsrNetCallback(this, appInfo, pin, pinType, userCallBack, enterpriseCallBack));
                    return;
                }

                generateCsrForApp(appInfo, pin, pinType, userCallBack, enterpriseCallBack);
            } else {
                generateCsrWithPin(appInfo, false, pin, pinType, userCallBack, enterpriseCallBack);
            }
        } else {//容器已经存在
            generateCsrWithPin(null, true, pin, pinType, userCallBack, enterpriseCallBack);
        }
    }

    /**
     * @param pin
     * @param pinType
     * @param caCallBack
     */
    private void updateCert(String pin, String pinType, UpdateCertCallBack caCallBack) {

        AppLog.e("---------asyName---1----->", "算法标识" + asyName);
        AppLog.e("---------containerHandle---2----->", "容器句柄：" + containerHandle);
        AppLog.e("---------pin---3----->", "pin：******");
        //若为门限
        if (asyName.equals("THRESHOLD")) {
            asyAlg = 3;
            String sessionId = UUID.randomUUID().toString().replace("-", "");
            applyCert(pinType, pin, sessionId, "", null, null, new ReApplyCertSuccessCallback(this, caCallBack, pin, pinType));
        } else {
            //软密码
            KeyPairGenTask task = new KeyPairGenTask(this, "UPDATE_CERT", asyName, pin, pinType, "", "");
            // The callback must be set before execute, because the task reports through it.
            task.setUpdateCallBack(caCallBack);
            task.execute();
        }

    }

    /**
     * The containerName parameter hides the field of the same name. The log below uses the field,
     * while the reapply uses the parameter.
     */
    private void reapplyAfterPin(String containerName, String pinType, Boolean isDouble, PinResultVo rv, String signStr, ReApplyUserCertCallBack userCallBack, ReApplyEnterpriseCertCallBack entCallBack) {

        // A failed PIN result goes to the user callback first and the enterprise callback second.
        // The apply paths use the opposite order.
        if (rv.getResultCode() != SecureResultConstant.SAR_OK.getResultCode()) {
            // PIN验证错误，直接返回
            reApplyCertResult = new ApplyCertResultVo();
            reApplyCertResult.setResultCode(rv.getResultCode());
            reApplyCertResult.setResultDesc(rv.getResultDesc());
            if (userCallBack != null) {
                userCallBack.reApplyUserCertCallBack(reApplyCertResult);
            } else if (entCallBack != null) {
                entCallBack.reApplyEnterpriseCertCallBack(reApplyCertResult);
            }
            OperationLog.saveLog(appName, this.containerName, userId, operationType, 2, rv.getResultCode() + "", rv.getResultDesc());
            return;
        }
        String setPin = rv.getSetPin();

        // For the two no-cache PIN types, a progress dialog is shown and the caller's callback is
        // wrapped. Any other PIN type goes straight on with the callbacks it was given.
        if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType) || ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
            showProcessDialog(context);
            if (userCallBack != null) {
                reapplyCheckContainer(containerName, pinType, isDouble, setPin, signStr, new ReApplyUserPinCallback(this, userCallBack), entCallBack);
            } else if (entCallBack != null) {
                reapplyCheckContainer(containerName, pinType, isDouble, setPin, signStr, userCallBack, new ReApplyEnterprisePinCallback(this, entCallBack));
            }
        } else {
            // 进行重申请公钥的请求
            reapplyCheckContainer(containerName, pinType, isDouble, setPin, signStr, userCallBack, entCallBack);
        }
    }

    /**
     * 打开容器，生成密钥对并且申请证书
     *
     * @param pin
     * @param pinType
     * @param now
     * @param entCallBack
     * @param userCallBack
     */
    private void generateKeyPairAndApply(String pin, String pinType, String now, ApplyEnterpriseCertCallBack entCallBack, ApplyUserCertCallBack userCallBack) {
        //获取容器句柄
        Long tmpHandle = 215l;
        // containerHandle changes only when the open succeeds. On failure the earlier handle is
        // left in place and no key pair task starts.
        int createRet = keyDevice.openContainer(appHandle, containerName, tmpHandle);
        if (createRet != 0) {
            //容器创建失败
            applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            // With no enterprise callback, the user callback receives the failure.
            if (entCallBack == null) {
                userCallBack.applyUserCertCallBack(applyCertResult);
            } else {
                entCallBack.applyEnterpriseCertCallBack(applyCertResult);
            }
            OperationLog.saveLog(appName, containerName, userId, operationType, 2, ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode() + "", ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            return;
        }
        containerHandle = tmpHandle;
        AppLog.e("-------------------------------->", "进入生成密钥对流程");
        //异步生成密钥对
        KeyPairGenTask task = new KeyPairGenTask(this, "APPLY_CERT", this.asyName, pin,
                pinType, "", now);
        // Callbacks must be attached before execute. Key generation and the following apply run in
        // the task and report through them.
        task.setApplyCallBacks(entCallBack, userCallBack);
        task.execute();
    }

    /**
     * 创建容器、保存到数据库后生成密钥对
     *
     * @param pin
     * @param pinType
     * @param signStr
     * @param userCallBack
     * @param enterpriseCallBack
     */
    private void createContainerAndCsr(String pin, String pinType, String signStr,
                                       GenUserCSRCallBack userCallBack, GenEnterpriseCSRCallBack enterpriseCallBack) {

        // The container row is saved with isCertExist 0 before the key pair is made. That way a
        // later generateCsr finds the container and takes the existing-container path.
        int createRet = keyDevice.createContainer(appHandle, containerName, containerHandle);
        if (createRet == 0) {
            //入库
            ContainerInfo cInfo = new ContainerInfo();
            cInfo.setAppName(appName);
            cInfo.setContainerName(containerName);
            cInfo.setIsDouble(isDouble ? 1 : 0);
            cInfo.setIsCertExist(0);
            cInfo.setCertApplyNo(certApplyNo);
            containerStore.saveContainerInfo(cInfo);
            generateKeyPair(pin, pinType, signStr, userCallBack, enterpriseCallBack);
        } else {
            //容器创建失败
            genCsrResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
            genCsrResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
            // The user callback is preferred. The enterprise callback is used only when the user
            // callback is null.
            if (userCallBack != null) {
                userCallBack.genUserCSRCallBack(genCsrResult);
            } else {
                enterpriseCallBack.genEnterpriseCSRCallBack(genCsrResult);
            }
            OperationLog.saveLog(appName, containerName, userId, operationType, 2, ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
        }
    }

    /**
     * 导入证书
     *
     * @param pin
     * @param pinType
     * @param signCert
     * @param encCert
     * @param encKeyInfo
     * @param userCallBack
     */
    private void importEncCertChain(String pin, String pinType, String signCert, String encCert,
                                    EncKeyInfo encKeyInfo, ApplyUserCertCallBack userCallBack) {
        String encKey = encKeyInfo.getEncKey();
        String encKeyType = encKeyInfo.getEncKeyType();
        encKeyInfo.getPfxCertPin();
        final ApplyCertResultVo userCert = new ApplyCertResultVo();
        AppLog.e("----------------pin-------------------->", "---------<<******");
        AppLog.e("----------------pinType-------------------->", "---------<<" + pinType);
        AppLog.e("----------------signCert-------------------->", "---------<<" + signCert);
        AppLog.e("----------------encCert-------------------->", "---------<<" + encCert);
        AppLog.e("----------------encKey-------------------->", "---------<<" + encKey);
        AppLog.e("----------------encKeyType-------------------->", "---------<<" + encKeyType);
        // 解析证书
        try {
            AppLog.e("************sm2门限算法申请证书************", "*********************************");
            AppLog.e("************sm2门限算法返回签名证书************>", "---------<<" + signCert);
            // The certificates are parsed here only for logging. Even so, a bad Base64 or
            // certificate aborts the whole import with SAR_UNKNOWN_ERR before any key is stored.
            AppLog.e("************sm2门限算法返回签名公钥************>", "---------<<" + certParser.parseCert(Base64Util.decodeBase64(signCert)).getPublicKey());
            AppLog.e("************sm2门限算法返回加密证书************>", "---------<<" + encCert);
            // The encryption certificate is optional at this point, so it is parsed only when
            // present.
            if (encCert != null) {
                AppLog.e("************sm2门限算法返回加密公钥************>", "---------<<" + certParser.parseCert(Base64Util.decodeBase64(encCert)).getPublicKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
            userCert.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
            userCert.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
            userCallBack.applyUserCertCallBack(userCert);
            return;
        }
        AppLog.e("----------------isDouble-------------------->", "---------<<" + isDouble);
        AppLog.e("----------------alg-------------------->", "---------<<" + asyName);
        // symAlg stays 0 when no symmetric algorithm name is given.
        int symAlg = 0;

        AppLog.e("----------------symAlg-----1--------------->", "---------<<" + encKeyInfo.getSymAlg());
        if (!ParamUtil.isEmpty(encKeyInfo.getSymAlg())) {
            symAlg = AlgorithmConstants.getSymmAlgBySymmAlgName(encKeyInfo.getSymAlg());
            AppLog.e("----------------symAlg-----2--------------->", "---------<<" + symAlg);

        }
        // In single-certificate mode only the signing certificate is decoded and saved. encKey and
        // encCert are not touched.
        if (!isDouble) {
            //单证书直接保存
            AppLog.e("-------->>", "导入单证书");
            byte[] signCertByte = null;
            try {
                signCertByte = Base64Util.decodeBase64(signCert);
            } catch (Exception e) {
                AppLog.e("---内部保存证书--->>", "秘钥保护结构体解base64出错");
                userCert.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                userCert.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                userCallBack.applyUserCertCallBack(userCert);
                return;
            }
            saveImportedCert(pin, pinType, "signleCert", signCertByte, null, userCallBack);
        } else {
            AppLog.e("-------->>", "导入双证书");

            byte[] encPairByte = null;
            byte[] encCertByte = null;
            byte[] signCertByte = null;
            // All three values are decoded before anything is imported. A decode error therefore
            // leaves the container unchanged.
            try {
                encPairByte = Base64Util.decodeBase64(encKey);
                encCertByte = Base64Util.decodeBase64(encCert);
                signCertByte = Base64Util.decodeBase64(signCert);
            } catch (Exception e) {
                AppLog.e("---内部保存证书--->>", "秘钥保护结构体解base64出错");
                userCert.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                userCert.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                userCallBack.applyUserCertCallBack(userCert);
                return;
            }
            // 首先保存加密密钥对
            int result = -1;
            // The encryption key pair is imported before the certificates are saved. With ENC_P7,
            // the encryption certificate bytes and symAlg go along with the key.
            if ("ENC_P7".equals(encKeyType)) {
                //P7保存
                try {
                    AppLog.e("---申请证书--->>>", "内部保存证书子流程，非对称算法：" + AlgorithmConstants.getAsyAlgByAsyAlgName(asyAlgName)
                            + "---对称算法" + symAlg + "---PIN:******--containerHandle:" + containerHandle);
                    result = keyDevice.importEnvelopedKeyPair(containerHandle, pin, encCertByte, encCertByte.length,
                            encPairByte, encPairByte.length, symAlg);
                    AppLog.e("---申请证书--->>>", "内部保存证书子流程，导入加密密钥结果：" + result);

                } catch (Exception e) {
                    userCert.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                    userCert.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                    userCallBack.applyUserCertCallBack(userCert);
                    return;

                }
            } else if ("ENC_GM".equals(encKeyType)) {
                //GM保存
                if (!asyName.equals("RSA")) {
                    AppLog.e("---申请证书--->>>", "内部保存证书子流程，导入加密密钥，容器句柄+PIN：" + containerHandle + "---******");
                    result = keyDevice.importEncKeyPair(containerHandle, pin, encPairByte, encPairByte.length);
                    AppLog.e("---申请证书--->>>", "内部保存证书子流程，导入加密密钥结果：" + result);

                }

            }
            // The certificates are saved only when the key import returns 0.
            if (result == 0) {
                saveImportedCert(pin, pinType, "doubleCert", signCertByte, encCertByte, userCallBack);
                AppLog.e("---申请证书--->>>", "内部保存证书子流程，保存证书结果：" + result);

            } else {
                // On failure, setSaveFailedResult runs before the caller is told.
                setSaveFailedResult();
                userCert.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                userCert.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                userCallBack.applyUserCertCallBack(userCert);
            }
        }
    }

}
