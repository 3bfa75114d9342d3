package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;

/**
 * Behaves the same as CsrPinNoCacheCallback but is a separate type. pinResult reaches
 * genCsrAfterPin unchecked.
 */
class CsrPinCacheCallback implements CheckPinResultCallBack {

	private final boolean useCache;
	/** 应用名称 */
	private final String appName;

	private final String containerName;

	private final GenUserCSRCallBack userCallBack;
	private final GenEnterpriseCSRCallBack enterpriseCallBack;
	final /*synthetic*/ CertApplyImpl owner;

	CsrPinCacheCallback(final CertApplyImpl certApplyImpl, final boolean useCache,
			final String appName, final String containerName,
			final GenUserCSRCallBack userCallBack,
			final GenEnterpriseCSRCallBack enterpriseCallBack) {
		super();
		this.owner = certApplyImpl;
		this.useCache = useCache;
		this.appName = appName;
		this.containerName = containerName;
		this.userCallBack = userCallBack;
		this.enterpriseCallBack = enterpriseCallBack;
	}

	@Override
	public void checkPinResultCallBack(Context context, final PinResultVo pinResult) {
		// The Context argument is unused. A failed check is passed on rather than handled here.
		this.owner.genCsrAfterPin(useCache, appName, containerName,
				pinResult, this.userCallBack, this.enterpriseCallBack);
	}
}
