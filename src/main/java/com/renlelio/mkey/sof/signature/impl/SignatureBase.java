package com.renlelio.mkey.sof.signature.impl;

import android.content.Context;

import com.renlelio.mkey.sof.core.business.sign.SignService;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.signature.SignatureWithPin;

/**
 * What the signature facades share: the signing service and the context, which is also the
 * SignDataCallBack that gets the signatures.
 */
public class SignatureBase implements SignatureWithPin {
    protected SignService signService;
    protected Context context;

    public SignatureBase attachContext(Context context) {
        this.context = context;
        signService = ServiceLocator.getInstance(context).getSignService();
        signService.setContext(context);
        return this;
    }
}
