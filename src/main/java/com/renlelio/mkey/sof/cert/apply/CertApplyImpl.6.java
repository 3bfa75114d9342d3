package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;
import com.renlelio.mkey.sof.activity.RoundProcessDialog;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.core.cert.apply.CertApplyApi;
import com.renlelio.mkey.sof.core.service.impl.AppInfoStore;
import com.renlelio.mkey.sof.core.service.impl.CertApi;
import com.renlelio.mkey.sof.core.service.impl.CertCipher;
import com.renlelio.mkey.sof.core.service.impl.CertParser;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.CertDN;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the state of one operation at a time. Entry points fill shared fields such as
 * operationType, certNo, containerHandle and applyCertResult, and later steps and task callbacks
 * read them back.
 */
public class CertApplyImpl implements CertApplyApi {

    /**
     * This field is static, so every instance shares one dialog, and dismissDialog closes it
     * without needing an instance.
     */
    private static RoundProcessDialog DIALOG = new RoundProcessDialog();//圆形进度条对话框
    CertApi certRequester;					//网络请求
    Context context;						//上下文
    int operationType;							//操作类型   用于日志
    /**
     * Starts at -1 until updateCert3 loads the number from the stored container record. delayCert3
     * sends whatever value is here.
     */
    long certNo = -1L;                       //证书编号
    GenCSRResultVo genCsrResult; // 生成证书请求结果
    int asyAlg;   //生成密钥对算法类型
    String asyName;      //非对称算法名称
    int certType;                           //申请证书类型
    String appName, deviceId;       //应用名称
    String containerName;           //容器名称
    String asyAlgName;              //非对称算法类型名称
    CertCipher keyDevice;         //引用接口
    String certApplyNo;             //证书申请流水号
    ApplyCertResultVo applyCertResult; //申请证书结果信息
    AppInfoStore containerStore;    //数据库操作实例
    CertParser certParser;    //证书解析
    String userId;                  //用户Id
    Long appHandle;                 //应用句柄
    /**
     * Set only after openContainer succeeds in generateKeyPair. exportContainerData and
     * getCertInfo pass it to the key device unchanged.
     */
    Long containerHandle;           //容器句柄
    int algkeyLen;
    byte[] certData2;
    String appId;                       //app编号

    /**
     * 生成密钥对私有方法
     *
     * @param appName                   应用名称
     * @param containerName             容器名称
     * @param subject                   subject
     * @param genUserCsrCallBack        生成用户csr回调
     * @param genEnterpriseCSRCallBack  生成企业csr回调
     */
    private void generateKeyPair(String appName, String containerName, String subject,
                                 GenUserCSRCallBack genUserCsrCallBack,
                                 GenEnterpriseCSRCallBack genEnterpriseCSRCallBack) {
        AppLog.e("-------进入方法------->", "进入生成公私钥方法");
        AppLog.e("---------algorithm----------->",""+asyAlgName);
        String alg= AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
        AppLog.e("---------alg----------->",alg+".....");
        Long hContainer = 300L;
        AppLog.e("---------alg----------->",appHandle+"....."+this.containerName+"...."+hContainer);
        int resultCode = keyDevice.openContainer(appHandle, this.containerName, hContainer);
        AppLog.e("------------->",resultCode+"....");
        AppLog.e("------------->",hContainer+"....");

        //当返回失败时
        if (resultCode !=  SecureResultConstant.SAR_OK.getResultCode()) {
            genCsrResult.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultCode());
            genCsrResult.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getResultDesc());
            if (genUserCsrCallBack != null) {
                // 返回生成CSR结果
                genUserCsrCallBack.genUserCSRCallBack(genCsrResult);
            } else {
                genEnterpriseCSRCallBack.genEnterpriseCSRCallBack(genCsrResult);
            }

            OperationLog.record(this.appName,this.containerName,userId,operationType,
                    2,String.valueOf(ResultCodeConstant
                            .SAR_CSR_GEN_FAILED.getResultCode()),ResultCodeConstant.SAR_CSR_GEN_FAILED
                    .getResultDesc());

            return;
        }
        // Recorded only after a successful open, so later exports use a container that was
        // actually opened.
        containerHandle = hContainer;
        // Threshold keys are generated through a network request rather than locally. The
        // ThresholdKeyGenTask receives the callbacks and continues the CSR flow, so this method
        // returns right after.
        if("THRESHOLD".equals(alg)) {//门限
        	AppLog.e("-----生成CSR-生成公钥----->","3");
        	asyAlg=3;
        	// A random UUID with its hyphens removed goes from 36 characters to 32 hex characters.
        	// For example, "123e4567-e89b-12d3-a456-426614174000" becomes
        	// "123e4567e89b12d3a456426614174000".
        	String uuid = UUID.randomUUID().toString();
            uuid = uuid.replaceAll("-","");
        	certRequester.requestThresholdKeyPair(this.containerName,this.appName,deviceId, containerName,uuid,
        			new ThresholdKeyGenTask(CertApplyImpl.this,hContainer, containerName, appName,subject,
        					uuid, genUserCsrCallBack, genEnterpriseCSRCallBack));
        	return;
        }
        
        // 调用密钥对产生任务进行密钥对的产生
        KeyPairGenTask keyPairGenTask = new KeyPairGenTask(CertApplyImpl.this,
                "GEN_CSR",alg, containerName, subject, appName,"");
        keyPairGenTask.setCsrCallBacks(genEnterpriseCSRCallBack, genUserCsrCallBack);
        keyPairGenTask.execute();
    }

    /**
     * 调用接口导出 数据
     *
     * @param isSignCert 是否签名证书
     */
    private byte[] exportContainerData(boolean isSignCert) {
    	 byte[] retData = new byte[2000];
         Integer retDataLen = 201;
         AppLog.e("--containerHandle-->>", "容器句柄："+ containerHandle);
         int resultCode = keyDevice.exportCertificate(containerHandle, isSignCert, retData, retDataLen);
         if (resultCode !=  SecureResultConstant.SAR_OK.getResultCode()) {
             return null;
         }
         return retData;
    }

    /**
     * 证书延期
     *
     * @param certType     证书类型
     * @param pwd          密码
     * @param delayCertCallBack 证书延期回调
     */
    private void delayCert3(int certType, String pwd, final DelayCertCallBack delayCertCallBack) {
    	certRequester.delayCert(certNo, certType,certApplyNo,appId,pwd,deviceId,appName,new DelayCertNetCallback(CertApplyImpl.this,delayCertCallBack));
    }

    /**
     * 证书更新
     *
     * @param certType             证书类型
     * @param pwd                  密码
     * @param updateCertCallBack   更新证书回调
     */
    private void updateCert3(int certType, String pwd,final UpdateCertCallBack updateCertCallBack) {
        applyCertResult = new ApplyCertResultVo();
        asyName= AlgorithmConstants.getAsyNameByAsyAlgName(asyAlgName);
        if (!NetworkUtils.isNetworkAvailable(context)) {
        	applyCertResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultCode());
        	applyCertResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getResultDesc());
        	// 返回更新证书结果
            updateCertCallBack.updateCertCallBack(applyCertResult);
            return;
        }
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("month", certType);
        paramMap.put("pin", pwd);
        ResultVo resultVo = ParamUtil.checkParams(paramMap);
        if (resultVo.getResultCode() ==  ResultCodeConstant.SAR_OK.getResultCode()) {
            this.certType = certType;
            AppLog.e("----数据库参数1----->>", "appName:" + appName);
            AppLog.e("----数据库参数2----->>", "containerName:" + containerName);

            if (containerStore.hasCert(
                    appName,
                    containerName)) {
            	ContainerInfo containerInfo = containerStore.getContainerInfo(appName,
                        containerName);
                certNo = containerInfo.getCertNo();
                int certServFlag = containerInfo.getIsDouble();
                // 证书变更标识
                int certChange = containerInfo.getCertChangeFlag();
                AppLog.e("------certChange------>", "证书变更标识" + certChange);
                AppLog.e("------isDouble------>", "单双证书标识"+ certServFlag);
                // The update goes ahead only when the container's change flag is SUCESS or
                // UPDATE_CERT. A pending delay, or any other unfinished change, is refused with
                // its own result code.
                if (certChange == ParamConstant.SUCESS
                        || certChange == ParamConstant.UPDATE_CERT) {
                    verifyPinAndUpdate(certType, null, null, certNo, pwd,
                            certChange, updateCertCallBack);

                } else if (certChange == ParamConstant.DELAY_CERT) {
                    applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getResultCode());
                    applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getResultDesc());
                    // 返回更新证书结果
                    updateCertCallBack.updateCertCallBack(applyCertResult);
                    OperationLog.record(appName, containerName, userId, operationType, 2,String.valueOf(ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN
                            .getResultCode()), ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN
                            .getResultDesc());

                } else {
                    applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getResultCode());
                    applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getResultDesc());
                    // 返回更新证书结果
                    updateCertCallBack.updateCertCallBack(applyCertResult);
                    OperationLog.record(appName, containerName, userId, operationType, 2,
                            String.valueOf(ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getResultCode()),
                            ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getResultDesc());

                }

            } else {
                applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
                applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
                // 返回更新证书结果
                updateCertCallBack.updateCertCallBack(applyCertResult);
                OperationLog.record(appName, containerName, userId, operationType, 2,
                        String.valueOf(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()),
                        ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
            }

        } else {
            // Validation failures are reported to the callback but are not written to the
            // operation log, unlike the other refusals in this method.
            applyCertResult.setResultCode(resultVo.getResultCode());
            applyCertResult.setResultDesc(resultVo.getResultDesc());
            // 返回更新证书结果
            updateCertCallBack.updateCertCallBack(applyCertResult);
        }
    }

    /**
     * 关闭圆形进度条对话框
     * @param context 上下文
     */
    public static void dismissDialog(Context context) {
        DIALOG.dissmissProcessDialog(context);
    }

    

    /**
     * 申请企业证书，使用口令申请
     *
     * @param enterprise 企业信息
     * @param pinType    口令类型
     * @param pin        口令值
     * @param callBack   申请企业证书回调
     */
    private void applyEnterpriseCert2(Enterprise enterprise, String pinType, String pin, ApplyEnterpriseCertCallBack callBack) {
        // 如果是无PIN免保护申请
        if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType)) {
            checkContainerAndApply(enterprise, null, ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, pin, callBack, null);
        }
        // 如果是无PIN保护申请
        else if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
            checkContainerAndApply(enterprise, null, ParamConstant.PIN_TYPE_WITHOUT_CACHE, pin, callBack, null);
        }
        // 口令类型为空时不申请
        else if (ParamUtil.isEmpty(pinType)) {
            return;
        }
        else {
            checkContainerAndApply(enterprise, null, pinType, pin, callBack, null);
        }
    }

    /**
     * 申请用户证书，使用口令申请
     *
     * @param user     用户信息
     * @param pinType  口令类型
     * @param pin      口令值
     * @param callBack 申请个人证书回调
     */
    private void applyUserCert2(User user, String pinType, String pin, ApplyUserCertCallBack callBack) {
        // 如果是无PIN免保护申请
        if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType)) {
            checkContainerAndApply(null, user, ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, pin, null,
                    callBack);
        }
        // 如果是无PIN保护申请
        else if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
            checkContainerAndApply(null, user, ParamConstant.PIN_TYPE_WITHOUT_CACHE, pin, null,
                    callBack);
            // 口令类型为空时不申请
        } else if (ParamUtil.isEmpty(pinType)) {
            return;
        }

        else {
            checkContainerAndApply(null, user, pinType, pin, null, callBack);
        }
    }

    /**
     * 检查企业用户相关参数
     *
     * @param enterprise           企业对象
     * @param certType             证书类型
     * @return 参数是否合法
     */
    private boolean checkEnterpriseParams(Enterprise enterprise, int certType, String pin,
                                          ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("ent", enterprise);
        paramMap.put("month", certType);
        paramMap.put("pin", pin);
        paramMap.put("applyEnterpriseCertCallBack", applyEnterpriseCertCallBack);
        ResultVo rv = ParamUtil.checkParams(paramMap);
        AppLog.e("---申请企业证书--参数检验->>",
                "---code:" + rv.getResultCode() + "---desc:" + rv.getResultDesc());
        if (ResultCodeConstant.SAR_OK.getResultCode() != rv.getResultCode()) {
            applyCertResult = new ApplyCertResultVo();
            applyCertResult.setResultCode(rv.getResultCode());
            applyCertResult.setResultDesc(rv.getResultDesc());
            // 返回申请企业证书结果
            applyEnterpriseCertCallBack.applyEnterpriseCertCallBack(applyCertResult);
            return false;
        }
        return true;
    }

    /**
     * 检查个人用户相关参数
     *
     * @param user          用户对象
     * @param certType      证书类型
     * @param pin           密码
     * @param applyUserCertCallBack 个人证书回调
     * @return 参数是否合法
     */
    private boolean checkUserParams(User user, int certType, String pin,
                                    ApplyUserCertCallBack applyUserCertCallBack) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("user", user);
        paramMap.put("month", certType);
        paramMap.put("pin", pin);
        paramMap.put("applyUserCertCallBack", applyUserCertCallBack);
        ResultVo rv = ParamUtil.checkParams(paramMap);
        AppLog.e("--------参数校验结果------>>","..."+applyUserCertCallBack);
        AppLog.e("--------参数校验结果------>>",rv.getResultDesc());
        if (ResultCodeConstant.SAR_OK.getResultCode() != rv.getResultCode()) {
            applyCertResult = new ApplyCertResultVo();
            applyCertResult.setResultCode(rv.getResultCode());
            applyCertResult.setResultDesc(rv.getResultDesc());
            // 返回申请用户证书结果
            applyUserCertCallBack.applyUserCertCallBack(applyCertResult);
            return false;
        }

        return true;
    }

    /**
     * 设置保存证书失败的结果对象
     */
    private void setSaveFailedResult() {
        ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getResultCode();
        ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getResultDesc();
        OperationLog.record(appName, containerName, userId, operationType, 2,
                String.valueOf(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode()),ProcessCode.resultDesc);
    }
    private void setCertNotExistResult() {
        ProcessCode.resultCode = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode();
        ProcessCode.resultDesc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc();
        OperationLog.record(appName, containerName, userId, operationType, 2,
                String.valueOf(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()),ProcessCode.resultDesc);
    }

    @Override
    public String exportEncryptCert() {

        // Set first so that every log entry written by exportEncCert carries the export type.
        operationType = OperationConstant.EXPORT_ENCRYPT_CERT;

        return exportEncCert(false);
    }

    @Override
    public String getCertInfo(int userInfoType) {
        operationType = OperationConstant.GET_CERT_BASE_INFO;
        //运行参数校
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userInfoType", userInfoType);
        ResultVo resultVo = ParamUtil.checkParams(paramMap);
        AppLog.e("------获取证书基本信息--------->",""+resultVo.getResultCode());
        if (resultVo.getResultCode() ==  ResultCodeConstant.SAR_OK.getResultCode()) {
            //有无证书
            boolean result = containerStore.hasCert(appName, containerName);
            AppLog.e("判断容器、证书生成标识", "返回的结果"+ result);
            if (result) {
                //证书的内容
                byte[] certBus = new byte[2048];
                Integer certBusLen = 210;
                //导出证书
                AppLog.e("----获取证书基本信息--->>>", "---容器句柄--->>>" + containerHandle);
                // Depends on containerHandle having been set by an earlier successful
                // openContainer.
                int exportcertresultCode = keyDevice.exportCertificate(containerHandle, true, certBus, certBusLen);
                AppLog.e("----获取证书基本信息--->>>", "----导出证书--->>>"+exportcertresultCode);
                AppLog.e("----获取证书扩展信息--->>>", "----证书base64-->>>"+ Base64Util.encode(certBus, certBusLen));
                //解析
                if (exportcertresultCode == 0) {
                    // The parser gets only the first certBusLen bytes of the 2048-byte buffer, not
                    // the whole buffer.
                    byte[] certData = new byte[certBusLen];
                    System.arraycopy(certBus, 0, certData, 0, certBusLen);
                    //解析证书
                    CertInfo certInfo = certParser.parse(certData);
                    if (certInfo == null) {

                        ProcessCode.resultCode(ResultCodeConstant.SAR_CERT_INFO_GET_FAILED.getResultCode());
                        ProcessCode.resultDesc(ResultCodeConstant.SAR_CERT_INFO_GET_FAILED.getResultDesc());
                        OperationLog.record(appName, containerName, userId, operationType, 2,
                                Integer.toString(ResultCodeConstant.SAR_CERT_INFO_GET_FAILED.getResultCode(), 16),
                                ResultCodeConstant.SAR_CERT_INFO_GET_FAILED.getResultDesc());

                        return null;
                    }
                    AppLog.e("----获取证书基本信息--->>>", "----解析证书--->>>"+ certInfo.getSerial());
                    // Success is set and logged once parsing works, before the requested field is
                    // chosen.
                    ProcessCode.resultCode(ResultCodeConstant.SAR_OK.getResultCode());
                    ProcessCode.resultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                    OperationLog.record(appName, containerName, userId, operationType, 1,
                            Integer.toString(ResultCodeConstant.SAR_OK.getResultCode(), 16),
                            ResultCodeConstant.SAR_OK.getResultDesc());
                    CertDN issuer = certInfo.getIssuer();
                    CertDN sub = certInfo.getSubject();
                    switch (userInfoType) {

                        case 1: {    // 证书版本信息
                            return certInfo.getVersion();
                        }
                        case 2: {    // 证书使用者
                            return certInfo.getSubjectCN();
                        }
                        case 3: {    // 证书序列号
                            return certInfo.getSerial();
                        }
                        case 4: {    // 颁发者CN
                            // When the issuer or subject DN is missing, these cases return an
                            // empty string rather than null.
                            return issuer == null ? "" : certInfo.getIssuer().getCN();
                        }
                        case 5: {    // 颁发者单位名称
                            return issuer == null ? "" : certInfo.getIssuer().getOrg();
                        }
                        case 6: {    // 颁发者部门名称
                            return issuer == null ? "" : certInfo.getIssuer().getOU();
                        }
                        case 7: {    // 颁发者所在省份
                            return issuer == null ? "" : certInfo.getIssuer().getS();
                        }
                        case 8: {    // issuer.common_name
                            return issuer == null ? "" : certInfo.getIssuer().getCommonName();
                        }
                        case 9: {    // 颁发者所在城市
                            return issuer == null ? "" : certInfo.getIssuer().getL();
                        }
                        case 10: {   // 颁发者电子邮箱
                            return issuer == null ? "" : certInfo.getIssuer().getEmail();
                        }
                        case 11: {   // 证书有效期起始日期
                            return certInfo.getStartDate();
                        }
                        case 12: {   // 证书有效期截止日期
                            return certInfo.getEndDate();
                        }
                        case 13: {   // 使用者CN
                            return sub == null ? "" : sub.getCN();
                        }
                        case 14: {   // 使用者单位名称
                            return sub == null ? "" : sub.getOrg();
                        }
                        case 15: {   // 使用者部门信息
                            return sub == null ? "" : sub.getOU();
                        }
                        case 16: {   // 使用者所在省份
                            return sub == null ? "" : sub.getS();
                        }
                        case 18: {   // 使用者所在城市
                            return sub == null ? "" : sub.getL();
                        }
                        case 19: {   // 使用者电子邮箱
                            return sub == null ? "" : sub.getEmail();
                        }
                        // A type with no case here leaves the switch and returns null, while
                        // ProcessCode still holds the SAR_OK set above.
                        default:
                            break;
                    }
                } else {
                    ProcessCode.resultCode(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultCode());
                    ProcessCode.resultDesc(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultDesc());
                    OperationLog.record(appName, containerName, userId, operationType, 2,
                            Integer.toString(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultCode(), 16),
                            ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getResultDesc());
                    return null;
                }

            } else {
                // When there is no certificate the method returns null, and SAR_CERT_NOT_EXIST is
                // left in ProcessCode.
                ProcessCode.resultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
                ProcessCode.resultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
                OperationLog.record(appName, containerName, userId, operationType, 2,
                        Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode(), 16),
                        ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
            }

        } else {
            //失败
            ProcessCode.resultCode(resultVo.getResultCode());
            // A parameter failure is not logged; only ProcessCode carries the validation result.
            ProcessCode.resultDesc(resultVo.getResultDesc());
        }
        return null;
    }
}
