package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;

/**
 * After a PIN is set, hands the result to genCsrAfterPin together with the cache flag, names and
 * CSR callbacks captured when this object was built.
 */
class CsrPinCheckCallback implements SetPinResultCallBack {

	private final boolean useCache;
	private final GenUserCSRCallBack userCallBack;
	private final GenEnterpriseCSRCallBack enterpriseCallBack;
	/** 应用名称 */
	private final String appName;
	private final String containerName;
	final /*synthetic*/ CertApplyImpl owner;

	CsrPinCheckCallback(final CertApplyImpl certApplyImpl, final boolean useCache,
			final String appName, final String containerName,
			final GenUserCSRCallBack userCSRCallBack,
			final GenEnterpriseCSRCallBack enterpriseCSRCallBack) {
		super();
		this.owner = certApplyImpl;
		this.useCache = useCache;
		this.appName = appName;
		this.containerName = containerName;
		this.userCallBack = userCSRCallBack;
		this.enterpriseCallBack = enterpriseCSRCallBack;
	}

	@Override
	public void setPinResultCallBack(Context context, final PinResultVo pinResult) {
		// The Context argument is unused. No result code is checked here, so pinResult is passed
		// on whatever its outcome.
		this.owner.genCsrAfterPin(useCache, appName,
				containerName, pinResult, this.userCallBack, this.enterpriseCallBack);
	}
}
