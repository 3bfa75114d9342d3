package com.renlelio.mkey.sof.cert.apply;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.core.cert.apply.CertApplyApi;
import com.renlelio.mkey.sof.core.cert.apply.PinManager;
import com.renlelio.mkey.sof.core.service.impl.AppInfoStore;
import com.renlelio.mkey.sof.core.service.impl.CertApi;
import com.renlelio.mkey.sof.core.service.impl.CertCipher;
import com.renlelio.mkey.sof.core.service.impl.CertParser;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * 证书申请、补办、续期及信息更新流程实现
 */
public class CertApplyImpl implements CertApplyApi {
    /**
     * These fields carry state between a flow and the callback objects, which all receive this
     * instance. Starting a second flow on the same instance reassigns them.
     */
    CertApi certRequester;
    CertCipher keyDevice;
    AppInfoStore containerStore;
    Enterprise enterprise;
    User user;
    GenCSRResultVo genCsrResult;
    /*摘要算法标识*/
    private Long containerParam;
    private String containerPrefix;
    /*应用句柄*/
    Long appHandle;
    /*容器句柄*/
    Long containerHandle;

    String appName, containerName, pin, appId;
    /**
     * -1 means no certificate number has been set yet.
     */
    long certNo = -1L;

    /*-------------reapply-------------*/
    ApplyCertResultVo applyCertResult;
    int operationType;
    private PinManager pinManager;
    String publicKeyData = "";
    CertParser certParser;
    String asyAlgName;

    int asyAlg;
    String asyName;
    /*补办证书用到字段*/
    String certApplyNo;

    byte[] certData2;
    ApplyCertResultVo reApplyCertResult;
    String deviceId, userId;
    boolean isDouble;
    int certType;
    int algkeyLen;

    /**
     * While true, the next CSR or certificate save skips PIN caching and resets this to false, so
     * it affects exactly one completion.
     */
    boolean isLocalCheck = false;


    /*
    * 申请证书：向服务端发起请求，结果在回调中处理
    * */
    private void applyCert(final String registerNo, final String enterPinType,
                           final String userPin, final String certApplyNo,
                           final ApplyEnterpriseCertCallBack enterpriseCertCallBack,
                           final ApplyUserCertCallBack userCertCallBack,
                           final UpdateCertCallBack updateCertCallBack) {
        // The response, including every outcome callback, is handled in ApplyCertCallback.
        certRequester.requestCertInfo(containerName, appName, deviceId, enterPinType, userPin,
                new ApplyCertCallback(this, enterpriseCertCallBack, userCertCallBack,
                        updateCertCallBack, userPin, enterPinType, registerNo, certApplyNo)
        );
    }

    /*******************
     *补办证书重新申请
     ******************/
    private void reapplyCert(final String type, final String certApplyNo, final String pin
            , String asyAlgName, final ReApplyUserCertCallBack reApplyUserCertCallBack,
                             final ReApplyEnterpriseCertCallBack reApplyEnterpriseCertCallBack) {
        AppLog.error("进入补办流程", "容器已经存在");
        // The same fixed value is later stored as containerHandle and handed to the key callback.
        final Long phContainer = 0x00D7L;//215
        int result = keyDevice.openContainer(appHandle, containerName, phContainer);
        // A nonzero result means the open failed. Only one callback is notified, the user one
        // taking precedence.
        if (result != 0) {
            reApplyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
            reApplyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
            if (reApplyUserCertCallBack != null) {
                reApplyUserCertCallBack.reApplyUserCertCallBack(reApplyCertResult);
            } else if (reApplyEnterpriseCertCallBack != null) {
                reApplyEnterpriseCertCallBack.reApplyEnterpriseCertCallBack(reApplyCertResult);
            }
            OperationLog.record(appName, containerName, userId, operationType, 2,
                    ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode() + "",
                    ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
            return;
        }
        // containerHandle is set only after the open succeeds.
        containerHandle = phContainer;
        // Reads the field asyName as already set; updateCertInfo derives it first. An unknown name
        // leaves asyAlg at its previous value.
        if ("RSA".equals(asyName)) {
            asyAlg = 1;
        } else if ("SM2".equals(asyName)) {
            asyAlg = 2;
        } else if ("THRESHOLD".equals(asyName)) {
            asyAlg = 3;
        }
        /*获取新容器名称成功,创建新的密钥*/
        certRequester.requestKey(this.certApplyNo, appId, asyAlg, algkeyLen,
                new ReApplyKeyCallback(this, pin, phContainer, reApplyUserCertCallBack,
                        reApplyEnterpriseCertCallBack, type, certApplyNo, asyAlgName));

    }

    /*
    * 生成CSR(PKCS#10)
    * @param      appName       应用名称
    * @param      containerName 容器名称
    * @param      pinType       PIN类型
    * @param      userPin       用户PIN
    * @param      keyBlob       公钥结构
    * @param      keyLength     公钥结构长度
    */
    private void generateCsr(final String appName, final String containerName, final String pinType,
                             final String userPin, final byte[] keyBlob,
                             final Integer keyLength, GenUserCSRCallBack userCallBack,
                             GenEnterpriseCSRCallBack enterpriseCallBack) {
        // Both values come from the field asyAlgName, not from a parameter.
        String alg = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
        int algCode = AlgorithmConstants.getAsyAlgByAsyAlgName(asyAlgName);
        // THRESHOLD keys override the looked-up algorithm code with a fixed constant.
        if ("THRESHOLD".equals(alg)) {
            algCode = 0x00020100;
        }
        // Uses the field containerHandle. A null or empty CSR is treated as failure.
        String csr = certParser.genCsr(containerHandle, containerName, 2, keyBlob, keyLength, appName, algCode, 0x00000000);
        // Unlike the reapply paths, both callbacks are called if both are non-null.
        if (ParamUtil.isEmpty(csr)) {
            genCsrResult.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode());
            genCsrResult.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());
            /*如果生成CSR失败，则调用对应的方法*/
            if (userCallBack != null) {
                userCallBack.genUserCSRCallBack(genCsrResult);
            }
            if (enterpriseCallBack != null) {
                enterpriseCallBack.genEnterpriseCSRCallBack(genCsrResult);
            }
            OperationLog.record(this.appName, this.containerName, userId, operationType, 2,
                    ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode() + "",
                    ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());
        } else {
            /*若生成CSR成功, 获取数据库中该应用的applicationNo ,创建返回实体类*/
            String applicationNo = containerStore.getAppInfo(this.appName).getApplicationNo();
            AppLog.error("------获取数据库中的应用编号---->>", "应用编号".concat(String.valueOf(applicationNo)));
            genCsrResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            genCsrResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            genCsrResult.setCsr(csr);
            genCsrResult.setApplicationNo(applicationNo);
            // For THRESHOLD, the container record is updated with -1 values and the user PIN
            // before any callback runs.
            if ("THRESHOLD".equals(alg)) {
                containerStore.updateContainer(this.appName, this.containerName, -1L, -1, userPin);
            }
            if (userCallBack != null) {
                AppLog.error("---------->", "生成用户csr回调");
                // user must be non-null whenever userCallBack is given, because toString is called
                // on it.
                AppLog.error("---genKeyPair--->>", "user:" + user.toString());
                userCallBack.genUserCSRCallBack(genCsrResult);
            }
            if (enterpriseCallBack != null) {
                enterpriseCallBack.genEnterpriseCSRCallBack(genCsrResult);
            }
            //非首次，同时需要缓存，则更新PIN缓存时间
            if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
                // The PIN is cached only on a non-first setup. The first setup just clears the
                // flag.
                if (!isLocalCheck) {
                    containerStore.cachePin(this.appName, containerName);
                } else {
                    //若是首次，将首次标识设置为未首次
                    isLocalCheck = false;
                }
            }
            // Success is logged only after the callbacks return.
            OperationLog.record(this.appName, this.containerName, userId, operationType, 1,
                    ResultCodeConstant.SAR_OK.getResultCode() + "", "成功");
        }
    }


    /*发送补办请求*/
    private void requestEnterpriseReapply(final String info, final String keyvalue,
                                          final String certApplyNo, final String containerName,
                                          final byte[] keyValue, final Integer keyLen, String asyAlgName,
                                          final ReApplyEnterpriseCertCallBack reApplyEnterpriseCertCallBack) {
        // The parameter containerName is the new container, and this.containerName is the current
        // one. The request uses the field certApplyNo, while the parameter certApplyNo goes to the
        // callback.
        certRequester.reApplyCert(info, containerName, this.certApplyNo, appId, enterprise, deviceId,
                appName, this.containerName, asyAlgName, new ReApplyEnterpriseCertNetCallback(this,
                        keyValue, keyLen, containerName, certApplyNo, keyvalue, reApplyEnterpriseCertCallBack));
    }

    /*发送补办请求*/

    private void requestUserReapply(final String info, final String keyvalue,
                                    final String certApplyNo, final String containerName,
                                    final byte[] keyValue, final Integer keyLen, String asyAlgName,
                                    final ReApplyUserCertCallBack reApplyUserCertCallBack) {
        // Same argument split as the enterprise request, with user in place of enterprise.
        certRequester.reApplyCert(info, containerName, this.certApplyNo, appId, user, deviceId,
                appName, this.containerName, asyAlgName, new ReApplyUserCertNetCallback(this,
                        keyValue, keyLen, containerName, certApplyNo, keyvalue,
                        reApplyUserCertCallBack));
    }


    /*保存证书*/
    private void saveImportedCert(final String pin, final String userPinType, final String cert,
                                  final byte[] samCert, byte[] clientCert,
                                  final ApplyUserCertCallBack applyUserCertCallBack) {
        AppLog.error("--------保存证书----->>", "标识".concat(String.valueOf(cert)));
        boolean flag = importCert(cert, samCert, clientCert);
        AppLog.error("--导入证书-->>", "结果：".concat(String.valueOf(flag)));
        AppLog.error("--导入证书-->>", "结果：".concat(String.valueOf(userPinType)));
        //非首次，同时需要缓存，则更新PIN缓存时间
        if (!isLocalCheck) {
            // Caching requires a successful import, the no-cache PIN type and a non-empty pin.
            if (flag && ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(userPinType)) {
                if (!ParamUtil.isEmpty(pin)) {
                    AppLog.error("----------保存证书流程--------->>", "进入缓存pin流程");
                    containerStore.cachePin(appName, pin);
                }
            }
        } else {
            // The flag is reset whether or not the import succeeded.
            AppLog.error("----------保存证书流程--------->>", "首次设置PIN，不缓存");
            //若是首次，将首次标识设置为未首次
            isLocalCheck = false;
        }
        ApplyCertResultVo certResult;
        if (flag) {
            OperationLog.record(appName, containerName, userId, operationType, 1,
                    NetResultConstant.NET_SUCCESS.getResultCode(), "成功");
            Base64Util.encodeBase64(samCert);
            AppLog.error("-----加密证书值---->>", "加密证书".concat(String.valueOf(clientCert)));
            AppLog.error("-----加密证书值---->>", "加密证书".concat(String.valueOf(
                    (clientCert != null && clientCert.length > 0) ? Base64Util.encodeBase64(clientCert) : null)));
            // A new result object is created for each save, unlike the reapply path, which reuses
            // a field.
            certResult = new ApplyCertResultVo();
            certResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            certResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
        } else {
            certResult = new ApplyCertResultVo();
            certResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
            certResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
        }
        // applyUserCertCallBack must be non-null. It is called exactly once, with either SAR_OK or
        // SAR_UNKNOWN_ERR.
        applyUserCertCallBack.applyUserCertCallBack(certResult);
    }

    /*
    * 补办前校验容器是否存在
    * isContainerExists : 标识容器是否存在
    *
    * */
    private void reapplyCheckContainer(String type, String certApplyNo, boolean isContainerExists,
                                       String userPin, String asyAlgName,
                                       ReApplyUserCertCallBack reApplyUserCertCallBack,
                                       ReApplyEnterpriseCertCallBack reApplyEnterpriseCertCallBack) {

        // A fresh result object is created for each check. reapplyCert reports through this same
        // object.
        reApplyCertResult = new ApplyCertResultVo();
        AppLog.error("----isContainerExists------>>", "结果：".concat(String.valueOf(isContainerExists)));
        /*判断容器是否存在*/
        if (!isContainerExists) {
            /*若不存在，创建容器*/
            String info = this.certApplyNo + containerPrefix + this.asyAlgName;
            // The local containerName shadows the field, so the field keeps the old name. The new
            // name is a hash of the fields certApplyNo, containerPrefix and asyAlgName, using
            // containerParam. The record and the log below use the new name.
            final String containerName = ApplyUserCertTask.hashData(info, containerParam);
            // Any nonzero return means creation failed.
            int hContainer = keyDevice.createContainer(appHandle, containerName, containerHandle);
            if (hContainer != 0x00000000) {
                reApplyCertResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                reApplyCertResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                if (reApplyUserCertCallBack != null) {
                    reApplyUserCertCallBack.reApplyUserCertCallBack(reApplyCertResult);
                } else if (reApplyEnterpriseCertCallBack != null) {
                    reApplyEnterpriseCertCallBack.reApplyEnterpriseCertCallBack(reApplyCertResult);
                }
                OperationLog.record(appName, containerName, userId, operationType, 2,
                        ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode() + "",
                        ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                return;
            } else { /*创建容器成功*/
                AppLog.error("进入补办流程", "容器创建成功");
                final ContainerInfo newContainerInfo = new ContainerInfo();
                newContainerInfo.setAppName(appName);
                newContainerInfo.setContainerName(containerName);
                newContainerInfo.setAlgkeyLen(algkeyLen);
                newContainerInfo.setIsDouble(isDouble ? 1 : 0);
                newContainerInfo.setIsCertExist(0);
                newContainerInfo.setCertApplyNo(this.certApplyNo);
                // A return of -1 from addContainer is treated as failure. The new record starts
                // with no certificate and the field certApplyNo.
                int flag = containerStore.addContainer(newContainerInfo);
                if (flag == -1) {
                    reApplyCertResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
                    reApplyCertResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                    if (reApplyUserCertCallBack != null) {
                        reApplyUserCertCallBack.reApplyUserCertCallBack(reApplyCertResult);
                    } else if (reApplyEnterpriseCertCallBack != null) {
                        reApplyEnterpriseCertCallBack.reApplyEnterpriseCertCallBack(reApplyCertResult);
                    }
                    OperationLog.record(appName, containerName, userId, operationType, 2,
                            ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode() + "",
                            ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
                    return;
                }
                // Receives the parameter certApplyNo, whereas the container name hash used the
                // field.
                reapplyCert(type, certApplyNo, userPin,
                        asyAlgName, reApplyUserCertCallBack, reApplyEnterpriseCertCallBack);
            }

        } else {
            // An existing container skips creation, and the reapply continues in
            // ReApplyContainerCallback.
            applyUserCertWithKey(userPin, certApplyNo, new ReApplyContainerCallback(this,
                    type, certApplyNo, userPin, asyAlgName,
                    reApplyUserCertCallBack, reApplyEnterpriseCertCallBack));
        }
    }

    /*
    * 证书续期
    *  @param      dn                  证书dn
    *  @param      newPin              新设置的PIN码
    *  @param      pubKeyBlob          公钥结构体
    *  @param      pubKeyBlobLen       公钥结构体长度
    *  @param      updateCertCallBack  回调
    * */
    private void extendCert(String dn, String newPin, byte[] pubKeyBlob, int pubKeyBlobLen, final UpdateCertCallBack updateCertCallBack) {
        AppLog.error("-------publicKey-------->", publicKeyData + "...");
        // Sends the fields certNo (-1 until set) and publicKeyData ("" until set). pubKeyBlob goes
        // only to the callback.
        certRequester.renewCert(certNo, publicKeyData, certType, certApplyNo, appId, "extend", deviceId, appName,
                new UpdateCertKeyCallback(this, pubKeyBlob, pubKeyBlobLen, dn,
                        newPin, updateCertCallBack));
    }



    /*
    *证书更新，查询证书信息的Reaplyno
    *
    * */
    private void queryReapply(boolean isUpdateUserInfo, String newPin, int methodType,
                              String dn, ReApplyUserCertCallBack reApplyUserCertCallBack) {
        certRequester.requestCertInfo(containerName, appName, deviceId, newPin, dn,
                new ReApplyCertKeyCallback(this, reApplyUserCertCallBack, dn,
                        newPin, isUpdateUserInfo, methodType)
        );
    }

    /*
     *证书更新，导出证书获取公钥，再按PIN类型处理
     *
     * */
    private void exportAndUpdateInfo(boolean isUpdateUserInfo, String certApplyNo, long reapplytime,
                                     int methodType, UpdateUserInfoCallBack updateUserInfoCallBack,
                                     UpdateEntInfoCallBack updateEntInfoCallBack) {
        byte[] serialByte = new byte[2000];
        Integer certLengths = 0xDD;
        int flag = keyDevice.exportCertificate(containerHandle, true, serialByte, certLengths);
        // The export result code is logged in hex.
        AppLog.error("----更新证书用户信息--->>>", "---导出证书结果码--->>>" + Integer.toString(flag, 0x10) + "--证书长度-->>" + certLengths);
        if (flag == 0) {
            byte[] certBytes = new byte[certLengths];
            // arraycopy throws IndexOutOfBoundsException if certLengths exceeds the 2000-byte
            // buffer.
            System.arraycopy(serialByte, 0, certBytes, 0, certLengths);
            CertInfo certInfo = certParser.parseCert(certBytes);

            if (certInfo != null) {
                String c1 = certInfo.getPublicKey();
                // The value passed in as certApplyNo picks the PIN path. The no-cache constant
                // prompts for input, the cache constant reads the cached PIN, and any other value
                // is checked directly as a PIN.
                if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(certApplyNo)) {
                    pinManager.requestPinInput(new CheckPinCallback(this, updateEntInfoCallBack, isUpdateUserInfo, certApplyNo,
                            reapplytime, c1, methodType, updateUserInfoCallBack));
                } else if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(certApplyNo)) {
                    pinManager.requestCachedPin(new UpdateCertPinCallback2(this, updateEntInfoCallBack, isUpdateUserInfo, certApplyNo,
                            reapplytime, c1, methodType, updateUserInfoCallBack));
                } else {
                    PinResultVo pinResult = pinManager.checkPin(certApplyNo, 0);
                    // The field pin is overwritten before the result code is checked. updateCert
                    // later reads this field, not a parameter.
                    pin = pinResult.getSetPin();
                    int returnCode = pinResult.getResultCode();
                    if (returnCode == ResultCodeConstant.SAR_OK.getResultCode()) {
                        checkPinAndUpdate(isUpdateUserInfo, certApplyNo, reapplytime, c1, methodType, updateUserInfoCallBack, updateEntInfoCallBack);
                    } else {
                        applyCertResult.setResultCode(returnCode);
                        applyCertResult.setResultDesc(pinResult.getResultDesc());
                        // Only the callback matching isUpdateUserInfo is called, so the other may
                        // be null. applyCertResult must already be set, because this method never
                        // creates it.
                        if (isUpdateUserInfo) {
                            updateUserInfoCallBack.updateUserInfoCallBack(applyCertResult);
                        } else {
                            updateEntInfoCallBack.updateEntInfoCallBack(applyCertResult);
                        }
                        OperationLog.record(appName, containerName, userId, operationType, 2,
                                returnCode + "", pinResult.getResultDesc());
                    }
                }
            } else {
                if (isUpdateUserInfo) {
                    applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode());
                    applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc());
                    updateUserInfoCallBack.updateUserInfoCallBack(applyCertResult);
                    // The failure code is logged in hex here, whereas the PIN failure path logs it
                    // in decimal.
                    OperationLog.record(appName, containerName, userId, operationType, 2,
                            Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode(), 0x10),
                            ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc());
                } else {
                    applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode());
                    applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc());
                    updateEntInfoCallBack.updateEntInfoCallBack(applyCertResult);
                    OperationLog.record(appName, containerName, userId, operationType, 2,
                            Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode(), 0x10),
                            ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc());
                }

            }
        } else {
            if (isUpdateUserInfo) {
                applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode());
                applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc());
                updateUserInfoCallBack.updateUserInfoCallBack(applyCertResult);
                OperationLog.record(appName, containerName, userId, operationType, 2,
                        Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode(), 0x10),
                        ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc());
            } else {
                applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode());
                applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc());
                updateEntInfoCallBack.updateEntInfoCallBack(applyCertResult);
                OperationLog.record(appName, containerName, userId, operationType, 2,
                        Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode(), 0x10),
                        ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc());
            }
        }

    }

    /*校验PIN码*/
    private void checkPinAndUpdate(boolean isUpdateUserInfo, String certApplyNo, long reapplytime, String c1, int methodType,
                                   UpdateUserInfoCallBack updateUserInfoCallBack, UpdateEntInfoCallBack updateEntInfoCallBack) {
        // If methodType equals ParamConstant.SUCESS, only the info is updated with a new key.
        // Otherwise a full certificate update runs using the field pin.
        if (methodType == ParamConstant.SUCESS) {
            updateCertInfo(isUpdateUserInfo, certApplyNo, reapplytime, c1, updateUserInfoCallBack, updateEntInfoCallBack);
        } else {

            updateCert(pin, certApplyNo, new CertApplyResultHandler(this, isUpdateUserInfo, certApplyNo,
                    reapplytime, c1, updateUserInfoCallBack, updateEntInfoCallBack));
        }
    }

    private void updateCertInfo(boolean isUpdateUserInfo, String certApplyNo, long reapplytime, String c1, UpdateUserInfoCallBack updateUserInfoCallBack, UpdateEntInfoCallBack updateEntInfoCallBack) {
        // Overwrites the field asyName from the field asyAlgName.
        asyName = AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
        if ("RSA".equals(asyName)) {
            asyAlg = 1;
        } else if ("SM2".equals(asyName)) {
            asyAlg = 2;
        } else if ("THRESHOLD".equals(asyName)
                ) {
            asyAlg = 3;
        }
        // The key request uses the field certApplyNo, while the parameter certApplyNo goes to the
        // callback.
        certRequester.requestKey(this.certApplyNo, appId, asyAlg, algkeyLen,
                new UpdateCertInfoNetCallback(this, isUpdateUserInfo, c1,
                        updateUserInfoCallBack, updateEntInfoCallBack, reapplytime, certApplyNo));
    }
}
