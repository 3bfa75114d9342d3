package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLogger;

/**
 * 描述:申请证书之前请求CSR
 */
class CreateContainerCallback implements NetResultCallBack {

	/**
	 * When userCallBack is null, enterpriseCallBack must be non-null, because failures are then
	 * reported to it unconditionally.
	 */
	private final GenUserCSRCallBack userCallBack;
	private final GenEnterpriseCSRCallBack enterpriseCallBack;
	/** 应用名称 */
	private final String appName;
	private final String containerName;
	private final AppInfo appInfo;
	final /*synthetic*/ CertApplyImpl owner;

	CreateContainerCallback(final CertApplyImpl certApplyImpl, final AppInfo appInfo,
			final String appName, final String containerName,
			final GenUserCSRCallBack userCSRCallBack,
			final GenEnterpriseCSRCallBack enterpriseCSRCallBack) {
		this.owner = certApplyImpl;
		this.appInfo = appInfo;
		this.appName = appName;
		this.containerName = containerName;
		this.userCallBack = userCSRCallBack;
		this.enterpriseCallBack = enterpriseCSRCallBack;
	}

	@Override
	public void getFailureResult(NetResultVo netResultVo) {
		ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
		if (resultVo == null) {
			resultVo = new ResultVo();
			resultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
		}
		// The owner's shared genCsrResult is overwritten in place, and that same object is what
		// the caller receives.
		this.owner.genCsrResult.setResultCode(resultVo.getResultCode());
		this.owner.genCsrResult.setResultDesc(resultVo.getResultDesc());
		if (userCallBack != null) {
			userCallBack.genUserCSRCallBack(owner.genCsrResult);
		} else {
			enterpriseCallBack.genEnterpriseCSRCallBack(owner.genCsrResult);
		}
		// The log uses the owner's names and userId rather than this callback's appName and
		// containerName, and runs only after the caller has been notified.
		OperationLogger.logResult(owner.appName, owner.containerName, owner.userId, owner.operationType, 2, resultVo.getResultCode() + "", resultVo.getResultDesc());
	}



	@Override
	public void getSuccessResult(NetResultVo netResultVo) {

		String prdMsg = netResultVo.getApplicationNo();
		// The application number is saved under the owner's appName before CSR generation starts.
		this.owner.containerStore.saveApplyNo(this.owner.appName, 1, prdMsg);
		/** 生成CSR */
		this.owner.generateCsrWithPin(appInfo, false, this.appName, this.containerName,
				this.userCallBack, this.enterpriseCallBack);
	}

}
