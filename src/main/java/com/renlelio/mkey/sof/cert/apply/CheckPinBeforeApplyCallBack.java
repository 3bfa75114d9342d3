/*
 * Continues a certificate application once a PIN check has finished. A failed check copies the PIN
 * result's code and text into the owner's shared applyCertResult and reports it. After a passing
 * check with no PIN to set, it creates a key-device container, saves a matching local record,
 * opens the container and moves on to applyCertWithPin. When a PIN must be set, it calls
 * applyUserCertWithKey with an ApplyUserCertAfterPinCallBack that routes the outcome. The device,
 * handles, names and result object are all read from or written to the CertApplyImpl owner.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;

class CheckPinBeforeApplyCallBack implements CheckPinResultCallBack {

	/**
	 * When both callbacks are non-null, every report goes to this one and the user callback is
	 * skipped.
	 */
	private final ApplyEnterpriseCertCallBack enterpriseCallBack;
	private final ApplyUserCertCallBack userCallBack;
	private final String pinType;
	/**
	 * Chooses the branch taken after the check: false creates and opens a container here, true
	 * passes the PIN to set to applyUserCertWithKey.
	 */
	private final boolean needSetPin;
	private final String certApplyNo;
	final /*synthetic*/ CertApplyImpl owner;

	CheckPinBeforeApplyCallBack(final CertApplyImpl certApplyImpl,
			final ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack,
			final ApplyUserCertCallBack applyUserCertCallBack, final String pinType,
			final boolean needSetPin, final String certApplyNo) {
		this.owner = certApplyImpl;
		this.enterpriseCallBack = applyEnterpriseCertCallBack;
		this.userCallBack = applyUserCertCallBack;
		this.pinType = pinType;
		this.needSetPin = needSetPin;
		this.certApplyNo = certApplyNo;
	}

	@Override
	public void checkPinResultCallBack(Context context, final PinResultVo pinResult) {
		// Any code other than SAR_OK is passed on with the PIN result's own code and description,
		// which overwrite the owner's shared result object.
		if (pinResult.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
			this.owner.applyCertResult.setResultCode(pinResult.getResultCode());
			this.owner.applyCertResult.setResultDesc(pinResult.getResultDesc());
			if (enterpriseCallBack != null) {
				enterpriseCallBack.applyEnterpriseCertCallBack(this.owner.applyCertResult);
				return;
			}
			if (userCallBack != null) {
				userCallBack.applyUserCertCallBack(this.owner.applyCertResult);
				return;
			}
		}

		/**校验PIN后显示加载对话框*/
		if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType) || ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
			// Only the two PIN_TYPE_WITHOUT_* types show the dialog.
			// SetPinEnterpriseCallback dismisses it for exactly the same two types, so
			// keep both checks in step.
			this.owner.showProcessDialog(this.owner.context);
		}
   
		if (!needSetPin) {
			// The device's return value is compared with SecureResultConstant.SAR_OK. A failure is
			// reported as SAR_CERT_APPLY_FAILED rather than as the device's own code.
			if (this.owner.keyDevice.createContainer(this.owner.appHandle, this.owner.containerName,
					this.owner.containerHandle) != SecureResultConstant.SAR_OK.getResultCode()) {
				this.owner.applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
				this.owner.applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
				if (enterpriseCallBack != null) {
					enterpriseCallBack.applyEnterpriseCertCallBack(this.owner.applyCertResult);
					return;
				}
				if (userCallBack != null) {
					userCallBack.applyUserCertCallBack(this.owner.applyCertResult);
					return;
				}
			}
			final ContainerInfo containerInfo = new ContainerInfo();
			containerInfo.setAppName(this.owner.appName);
			containerInfo.setContainerName(this.owner.containerName);
			containerInfo.setIsDouble(this.owner.certMode);
			containerInfo.setAlgkeyLen(this.owner.algkeyLen);
			// The local record starts with no certificate present or imported and carries the
			// owner's apply number.
			containerInfo.setIsCertExist(0);
			containerInfo.setIsCertImport(0);
			containerInfo.setCertApplyNo(this.owner.certApplyNo);
			/** 创建本地容器 */
			this.owner.containerStore.saveContainer(containerInfo);
			final Long containerHandleOut = 0xFCL;
			// Opens the container that was just created. A failure here is reported the same way
			// as a failed creation.
			if (this.owner.keyDevice.openContainer(this.owner.appHandle, this.owner.containerName,
					containerHandleOut) != SecureResultConstant.SAR_OK.getResultCode()) {
				this.owner.applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
				this.owner.applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
				if (enterpriseCallBack != null) {
					enterpriseCallBack.applyEnterpriseCertCallBack(this.owner.applyCertResult);
					return;
				}
				if (userCallBack != null) {
					userCallBack.applyUserCertCallBack(this.owner.applyCertResult);
					return;
				}
			}
			// The owner's containerHandle is replaced first, so the applyCertWithPin call that
			// follows sees the updated handle on the shared owner state.
			this.owner.containerHandle = containerHandleOut;
			this.owner.applyCertWithPin(pinType, pinResult, this.certApplyNo, enterpriseCallBack,
					userCallBack);
			return;
		}
		// The PIN to set is taken from the check result. The wrapper callback retries through
		// applyCertWithPin when the certificate is reported missing and otherwise forwards the
		// result to the caller's callback.
		this.owner.applyUserCertWithKey(pinResult.getSetPin(), this.pinType, new ApplyUserCertAfterPinCallBack(this, this.pinType, pinResult,
				this.certApplyNo, this.enterpriseCallBack, this.userCallBack));

	}

}
