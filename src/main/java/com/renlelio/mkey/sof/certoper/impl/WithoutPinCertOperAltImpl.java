/*
 * Implements the no-PIN certificate operations by forwarding every call to the Alt-suffixed
 * methods of the inherited certOperator. Those methods take a scene value where the other no-PIN
 * implementation passes a billType, and they take no secure account at all. Each method passes the
 * inherited callBack cast to the interface for its operation, so results come back through that
 * callBack rather than a return value, and a callBack of the wrong type fails the cast with
 * ClassCastException. Context setup goes through initContext, which both initBaseContext and
 * setContext call.
 */
package com.renlelio.mkey.sof.certoper.impl;

import android.content.Context;

import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;
import com.renlelio.mkey.sof.entity.Enterprise;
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

/**
 * 无口令证件操作类
 */
public class WithoutPinCertOperAltImpl extends BaseCertOper implements CertOperWithoutPin {

    @Override
    public BaseCertOper initBaseContext(Context context) {
        return initContext(context);
    }

    /**
     * 无口令模式下企业申请证书接口
     * @param applyEnterpriseInfo 申请企业证书的信息
     * @param scene 申请企业证书业务场景参数
     * @param businessID 申请证书业务单号
     */
    @Override
    public void applyEnterpriseCert(Enterprise applyEnterpriseInfo, int scene, String businessID) {
        // scene and businessID are forwarded unchanged, with no check on them here.
        certOperator.applyEnterpriseCertAlt(applyEnterpriseInfo,scene,businessID,(ApplyEnterpriseCertCallBack)callBack);
    }

    /**
     * 无口令模式下自然人申请证书接口
     * @param applyUserInfo  申请自然人证书的信息
     * @param scene 申请自然人证书业务场景参数
     * @param businessID 申请证书业务单号
     */
    @Override
    public void applyUserCert(User applyUserInfo, int scene, String businessID) {
        certOperator.applyUserCertAlt(applyUserInfo,scene,businessID,(ApplyUserCertCallBack) callBack);
    }

    /**
     * 无口令初始化方法
     * @param context 上下文
     */
    public WithoutPinCertOperAltImpl initContext(Context context) {
        super.initBaseContext(context);
        return this;
    }

    @Override
    public void finalize() {
        super.finalize();
    }

    /**
     * 无口令模式下生成企业P10请求
     * @param applyEnterpriseInfo 申请企业签发证书信息
     */
    @Override
    public void genEnterpriseCSR(Enterprise applyEnterpriseInfo) {
        certOperator.genEnterpriseCSRAlt(applyEnterpriseInfo,(GenEnterpriseCSRCallBack)callBack);
    }

    /**
     * 无口令模式下生成自然人P10请求
     * @param applyUserInfo 申请自然人签发证书信息
     */
    @Override
    public void genUserCSR(User applyUserInfo) {
        certOperator.genUserCSRAlt(applyUserInfo,(GenUserCSRCallBack) callBack);
    }

    /**
     * 无口令模式下企业重申请证书方法接口
     * @param applyEnterpriseInfo 申请企业证书的信息
     * @param oldCertEffectiveTime 旧证书有效期
     * @param businessID 申请证书业务单号
     */
    @Override
    public void reApplyEnterpriseCert(Enterprise applyEnterpriseInfo, String oldCertEffectiveTime, String businessID) {
        // Unlike WithoutPinCertOperImpl, the reapply path here carries a business ID and no secure
        // account.
        certOperator.reApplyEnterpriseCertAlt(applyEnterpriseInfo, oldCertEffectiveTime,businessID,(ReApplyEnterpriseCertCallBack) callBack);
    }

    /**
     * 无口令模式下自然人重申请证书接口
     * @param applyUserInfo 申请自然人签发证书信息
     * @param oldCertEffectiveTime 旧证书有效期
     * @param businessID 申请证书业务单号
     */
    @Override
    public void reApplyUserCert(User applyUserInfo, String oldCertEffectiveTime, String businessID) {
        certOperator.reApplyUserCertAlt(applyUserInfo, oldCertEffectiveTime,businessID,(ReApplyUserCertCallBack) callBack);
    }

    @Override
    public CertOperWithoutPin setContext(Context context) {
        return initContext(context);
    }

    /**
     * 无口令更新证书接口
     * @param scene 更新证书的业务场景
     * @param businessID 更新证书的业务单号
     */
    @Override
    public void updateCert(int scene, String businessID) {
        // Takes no secure account, unlike the PIN variant's updateCert; only scene and businessID
        // reach updateCertAlt.
        certOperator.updateCertAlt(scene, businessID,(UpdateCertCallBack) callBack);
    }

    /**
     * 更新企业信息接口
     * @param applyEnterpriseInfo 申请企业签发证书信息
     * @param businessID 更新证书的业务单号
     */
    @Override
    public void updateEntInfo(Enterprise applyEnterpriseInfo, String businessID) {
        certOperator.updateEntInfoAlt(applyEnterpriseInfo, businessID,(UpdateEntInfoCallBack) callBack);
    }

    /**
     * 更新自然人信息接口
     * @param applyUserInfo  申请自然人证书的信息
     * @param businessID  更新证书的业务单号
     */
    @Override
    public void updateUserInfo(User applyUserInfo, String businessID) {
        certOperator.updateUserInfoAlt(applyUserInfo, businessID,(UpdateUserInfoCallBack) callBack);
    }

}
