package com.renlelio.mkey.sof.symmetric.impl;

import android.content.Context;

import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.core.session.api.SessionKeyService;
import com.renlelio.mkey.sof.symmetric.SymmetricWithPin;

/** What the symmetric facades share: the session key service and the context. */
public class SymmetricBase implements SymmetricWithPin {
    protected SessionKeyService sessionKeyService;
    protected Context context;

    public SymmetricBase attachContext(Context context) {
        this.context = context;
        sessionKeyService = ServiceLocator.getInstance(context).getSessionKeyService();
        return this;
    }
}
