/*
 * Gives an app one shared entry point for applying for, reading, deleting and changing the PIN of
 * a certificate held through an MKeyWithPin device key. Each request is checked on the calling
 * thread. Slow work then runs either on a new thread (the apply and check-user tasks) or after
 * BjcyUtils.init, and the deletion and PIN change are finished in InitializeCallBack. Each
 * operation stores its context, callback, id card and passwords in instance fields, and
 * InitializeCallBack picks its branch from operType, so only one operation should be in flight at
 * a time: a second call overwrites what the first one's callback reads. Certificate details live
 * in per-user SharedPreferences named "certMessage" plus the id card.
 */
package com.renlatix.fjcacertsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlatix.itf.ApplyCertCallBack;
import com.renlatix.itf.GetMessageCallBack;
import com.renlatix.itf.OperCallBack;
import com.renlatix.utils.AppConfig;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供app端调用的接口类
 */
public class CertMoreSDKInstance {

    /**
     * Certificate PIN: applyCert stores the new PIN here for applyUserCert, and updateCertPwd
     * stores the old PIN here for modifyPIN.
     */
    private String password;

    private String newPassword;

    private String idCard;

    /**
     * Chooses which branch of InitializeCallBack runs; its starting value 0 equals typeInit, so an
     * initialization result that arrives before any deleteCert or updateCertPwd call is handled as
     * part of a certificate application.
     */
    int operType = 0;

    /**
     * InitializeCallBack and ApplyUserCertCallBack pass this to the key, so it must be set before
     * they run; in this class deleteCert and updateCertPwd assign it.
     */
    Context context;

    /**
     * Key handle returned by BjcyUtils.init; a null result means initialization could not start.
     */
    MKeyWithPin mKey;

    private CertOperWithPin certOper;

    private OperCallBack operCallBack;

    /**
     * Raw JSON with name, idCard and mobile, saved by applyCert and parsed again in
     * InitializeCallBack and ApplyUserCertCallBack.
     */
    String userInfoJson;

    private final int typeInit = 0;

    private final int typeDelete = 1;

    private final int typeUpdatePwd = 2;

    /**
     * Volatile so the unlocked null test in getInstance never sees a partly built instance.
     */
    private static volatile CertMoreSDKInstance instance;

    UIHandler uiHandler = new UIHandler(Looper.getMainLooper());

    public static final String sync = "sync";

    String pendingTag;
    ApplyCertCallBack applyCallBack;

    /**
     * The four business values are written into BjcyUtils only when the instance is first created;
     * later calls return the existing instance and ignore their arguments.
     */
    public static CertMoreSDKInstance getInstance(String mBusinessUserName, String mBusinessNO,String mBusinessKey,String mCertApplyNO){
        if (instance == null) {
            synchronized (sync) {
                if (instance == null) {
                    BjcyUtils.mBusinessUserName = mBusinessUserName;
                    BjcyUtils.mBusinessNO = mBusinessNO;
                    BjcyUtils.mBusinessKey = mBusinessKey;
                    BjcyUtils.mCertApplyNO = mCertApplyNO;
                    CertMoreSDKInstance created = new CertMoreSDKInstance();
                    // The handler is attached after construction because CertApplyHandler needs
                    // the finished instance, and before the instance is published.
                    created.uiHandler.setHandler(new CertApplyHandler(created));
                    instance = created;
                }
            }
        }
        return instance;
    }

    /**
     * 申请证书
     * @param o Callback object to return the result
     * @param userInfoJson Apply Cert Request param
     *                     "{
     *                     "name": "",
     *                     "idCard": "",
     *                     "mobile": "",
     *                     }"
     * @param password 证书口令
     *
     *
     */
    public void applyCert(Object o, String userInfoJson, String password, int userOperAction){
        // Both values are stored before validation, so a rejected call still replaces the saved
        // PIN and JSON.
        this.password = password;
        this.userInfoJson = userInfoJson;
        if(CommonUtils.isEmpty(userInfoJson)){
            ((ApplyCertCallBack)o).applyCertCallBack("0001", "参数为空");
            return;
        }
        if(CommonUtils.isEmpty(password)){
            ((ApplyCertCallBack)o).applyCertCallBack("0001", "密码为空");
            return;
        }
        // matches() needs the whole string to fit, e.g. "abc123" and "A1b2C3d4" pass, while
        // "abc12" (five characters) and "abc-123" (a hyphen) fail.
        Pattern p = Pattern.compile("[a-zA-Z0-9]{6,8}");
        if(!p.matcher(password).matches()){
            ((ApplyCertCallBack)o).applyCertCallBack("0001", "请输入6至8位由数字字母组成的口令");
            return;
        }
        // 开始线程
        Thread requestSignCertMessageCallBackThread = new Thread(new CertMoreApplyCertTask(this, userInfoJson, o, userOperAction));
        requestSignCertMessageCallBackThread.start();
    }

    /**
     * 发送短信验证码
     * @param o Callback object to return the result
     * @param userInfoJson Apply Cert Request param
     *                     "{
     *                     "name": "",
     *                     "idCard": "",
     *                     "mobile": "",
     *                     }"
     *
     */
    public void sendMessage(ApplyCertCallBack o, String userInfoJson, int userOperAction){
        if(CommonUtils.isEmpty(userInfoJson)){
            o.sendMessageCallBack("0001", "参数为空");
            return;
        }
        // 开始线程
        Thread requestSignCertMessageCallBackThread = new Thread(new CertMoreCheckUserTask(this, userOperAction, userInfoJson, o));
        requestSignCertMessageCallBackThread.start();
    }

    /**
     * Handles the result of a certificate application, where result code 0 means success. It reads
     * the validity and serial, then the DN, from BjcyUtils, treating a non-null return as an error
     * code; after either failure the key is deleted before the error is reported. All results go
     * to applyCallBack, which must already be set.
     */
    public void ApplyUserCertCallBack(ApplyCertResultVo vo){
        if(vo.getResultCode() == 0){
            // Filled by BjcyUtils: index 0 is read back as the start of validity, 1 as the end and
            // 2 as the serial number.
            String[] validityDateSn = new String[3];
            String errorcode = BjcyUtils.getValidityDateSn(validityDateSn);//取证书有效期和序列号
            if(errorcode != null){
                mKey.setContext(context).deleteKey();
                applyCallBack.applyCertCallBack("0001", "获取证书信息失败");
                return;
            }
            String[] certDnArg = new String[1];
            errorcode = BjcyUtils.getCertDN(certDnArg);//取证书DN
            if(errorcode != null){
                mKey.setContext(context).deleteKey();
                applyCallBack.applyCertCallBack("0001", "获取证书信息失败2");
                return;
            }
            String certBegin = validityDateSn[0];
            String certEnd = validityDateSn[1];
            String certSn = validityDateSn[2];
            String certCurrentDn = certDnArg[0];

            String applicationNo = vo.getApplicationNo();
            String name="";
            String idCard = "";
            String mobile = "";
            // If the stored JSON is malformed or lacks a key, the exception is only logged and the
            // values not yet read stay empty, e.g. a missing "mobile" still yields name and
            // idCard, mobile stays "", and the task below still starts.
            try {
                JSONObject userInfoData = new JSONObject(userInfoJson);
                name = userInfoData.getString("name");
                idCard = userInfoData.getString("idCard");
                mobile = userInfoData.getString("mobile");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //开始线程
            Thread requestInfoCallBackThread = new Thread(new ApplyCertXrTask(CertMoreSDKInstance.this, certSn, certBegin, certEnd, applicationNo, mobile, name, idCard, certCurrentDn));
            requestInfoCallBackThread.start();
        }else {
            applyCallBack.applyCertCallBack("0001", "申请证书失败:"+vo.getResultDesc());
        }
    }

    /** The next initialization result finishes a certificate application. */
    static void initStage(CertMoreSDKInstance sdk) {
        // Makes the next InitializeCallBack take the certificate-application branch.
        sdk.operType = sdk.typeInit;
    }

    /**
     * Branches on operType as set by the method that began the operation; a result code other than
     * SAR_OK is reported with the device's description appended, e.g. "初始化设备失败:" followed by
     * getResultDesc().
     */
    public void InitializeCallBack(ResultVo vo){
        if(operType == typeInit){
            if(vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()){
                try {
                    JSONObject userInfoData = new JSONObject(userInfoJson);
                    String name = userInfoData.getString("name");
                    //获取证书操作类实例
                    certOper = mKey.setContext(context).getCertOperInstance
                            (BjcyUtils.mCertApplyNO, name, "SM2_1", 256, false);
                    // A null operator instance ends the application here, before the existing key
                    // is deleted.
                    if(certOper == null){
                        applyCallBack.applyCertCallBack("0001", "获取证书操作类实例失败");
                        return;
                    }
                    // The existing key is removed after the operator instance is obtained and
                    // before the new certificate is requested.
                    mKey.setContext(context).deleteKey();

                    User user = new User();
                    user.setUserName(name);
                    user.setCardType(ParamConstant.CARD_IDENTITY);
                    user.setCardNo(userInfoData.getString("idCard"));
                    user.setMobile(userInfoData.getString("mobile"));
                    // Uses the PIN that applyCert stored in password.
                    certOper.setContext(context).applyUserCert(user, password, 12, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    applyCallBack.applyCertCallBack("0001", "参数有误");
                }
            }else {
                applyCallBack.applyCertCallBack("0001", "初始化设备失败:"+vo.getResultDesc());
            }
        }else if(operType == typeDelete){
            if(vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()){
                SharedPreferences preferences = context.getSharedPreferences("certMessage" + idCard, Context.MODE_PRIVATE);
                // Preferences and the stored password and fingerprint settings are cleared only
                // when deleteKey returns true; otherwise they stay, and getCertMessage still
                // reports the certificate.
                if(mKey.setContext(context).deleteKey()){
                    preferences.edit().clear().commit();
                    AppConfig.getInstance(context, idCard).setPasswordEncrypted("");
                    AppConfig.getInstance(context, idCard).setFingerprintsIdString("");
                    AppConfig.getInstance(context, idCard).setFingerprintsLoginOpen(false);
                    operCallBack.deleteCertCallBack("0000", "清除成功");
                }else {
                    operCallBack.deleteCertCallBack("0001", "清除失败");
                }
            }else {
                operCallBack.deleteCertCallBack("0001", "初始化设备失败:"+vo.getResultDesc());
            }
        }else if(operType == typeUpdatePwd){
            if(vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()){
                // Changes the PIN from the old value in password to newPassword; a false result is
                // reported as a likely wrong old PIN.
                if(mKey.setContext(context).modifyPIN(password, newPassword)){
                    // After a successful change the stored encrypted password and fingerprint
                    // login are reset, so nothing saved for the old PIN stays active.
                    AppConfig.getInstance(context, idCard).setPasswordEncrypted("");
                    AppConfig.getInstance(context, idCard).setFingerprintsIdString("");
                    AppConfig.getInstance(context, idCard).setFingerprintsLoginOpen(false);

                    operCallBack.updatePwdCallBack("0000", "修改口令成功");
                }else {
                    operCallBack.updatePwdCallBack("0001", "修改口令失败,请确认原密码是否有误");
                }
            }else {
                operCallBack.updatePwdCallBack("0001", "初始化设备失败:"+vo.getResultDesc());
            }
        }
    }

    /**
     * 清除证书
     * @param o
     * @param idCard
     */
    public void deleteCert(Object o, String idCard){
        // o must be both a Context and an OperCallBack, or a ClassCastException is thrown before
        // any callback.
        context = (Context) o;
        SharedPreferences preferences = context.getSharedPreferences("certMessage" + idCard, Context.MODE_PRIVATE);
        operCallBack = (OperCallBack) o;
        if(CommonUtils.isEmpty(idCard)){
            operCallBack.deleteCertCallBack("0001", "idCard为空");
            return;
        }
        // A certificate counts as present only when the "certName" entry is non-empty.
        if(CommonUtils.isEmpty(preferences.getString("certName", null))){
            operCallBack.deleteCertCallBack("0001", "证书不存在");
            return;
        }
        this.idCard = idCard;
        operType = typeDelete;
        // Only starts the operation: the key is deleted in InitializeCallBack's typeDelete branch
        // once initialization succeeds. When init returns null the failure is reported here and
        // nothing further runs.
        mKey = BjcyUtils.init(context, idCard);
        if(mKey == null){
            operCallBack.deleteCertCallBack("0001", "初始化失败");
        }
    }

    /**
     * Follows the same steps as deleteCert but selects typeUpdatePwd and keeps odlPwd in password
     * and newPwd in newPassword for modifyPIN.
     */
    public void updateCertPwd(Object o, String idCard, String odlPwd, String newPwd){
        context = (Context) o;
        SharedPreferences preferences = context.getSharedPreferences("certMessage" + idCard, Context.MODE_PRIVATE);
        operCallBack = (OperCallBack) o;
        if(CommonUtils.isEmpty(idCard)){
            operCallBack.updatePwdCallBack("0001", "idCard为空");
            return;
        }
        if(CommonUtils.isEmpty(preferences.getString("certName", null))){
            operCallBack.updatePwdCallBack("0001", "证书不存在");
            return;
        }
        operType = typeUpdatePwd;
        password = odlPwd;
        newPassword = newPwd;
        this.idCard = idCard;
        mKey = BjcyUtils.init(context, idCard);
        if(mKey == null){
            operCallBack.updatePwdCallBack("0001", "初始化失败");
        }
    }

    /**
     * 获取该用户证书信息
     * @param o
     * @param idCard
     * {
     *   "name": "",
     *   "idCard": "",
     *   "mobile": "",
     *   "bfz": "",
     *   "begin": "",
     *   "end": "",
     *   "type": "SM2"
     * }
     */
    public void getCertMessage(Object o, String idCard){
        // Uses a local Context and callback and writes no fields, so unlike deleteCert it does not
        // disturb a pending operation.
        Context context = (Context) o;
        SharedPreferences preferences = context.getSharedPreferences("certMessage" + idCard, Context.MODE_PRIVATE);
        GetMessageCallBack messageCallBack = (GetMessageCallBack) o;
        if(CommonUtils.isEmpty(idCard)){
            messageCallBack.getCertMessageCallBack("0001", "idCard为空");
            return;
        }
        if(CommonUtils.isEmpty(preferences.getString("certName", null))){
            messageCallBack.getCertMessageCallBack("0001", "证书不存在");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        String name;
        String idcard;
        String mobile;
        String bfz;
        String begin;
        String end;
        try {
            // A non-empty "certEncrypted" entry means each value was stored encrypted and is
            // decrypted through CommonUtils; otherwise the stored strings are returned as they
            // are.
            if(!CommonUtils.isEmpty(preferences.getString("certEncrypted", null))){
                name = CommonUtils.decryptedSPInfo(context,preferences.getString("certName", null));
                idcard = CommonUtils.decryptedSPInfo(context,preferences.getString("certIdCard", null));
                mobile = CommonUtils.decryptedSPInfo(context,preferences.getString("certMobile", null));
                bfz = CommonUtils.decryptedSPInfo(context,preferences.getString("certBfz", null));
                begin = CommonUtils.decryptedSPInfo(context,preferences.getString("certBegin", null));
                end = CommonUtils.decryptedSPInfo(context,preferences.getString("certEnd", null));
            }else {
                name = preferences.getString("certName", null);
                idcard = preferences.getString("certIdCard", null);
                mobile = preferences.getString("certMobile", null);
                bfz = preferences.getString("certBfz", null);
                begin = preferences.getString("certBegin", null);
                end = preferences.getString("certEnd", null);
            }
            jsonObject.put("name", name);
            jsonObject.put("idCard", idcard);
            jsonObject.put("mobile", mobile);
            jsonObject.put("bfz", bfz);
            jsonObject.put("begin", begin);
            jsonObject.put("end", end);
            // The type is always reported as "SM2", whatever is stored.
            jsonObject.put("type", "SM2");
        } catch (JSONException e) {
            e.printStackTrace();
            messageCallBack.getCertMessageCallBack("0002", "转换json数据有误");
            return;
        }
        // On success the message argument carries the JSON text rather than a description, e.g.
        // {"name":...,"type":"SM2"}.
        messageCallBack.getCertMessageCallBack("0000", jsonObject.toString());
    }
}
