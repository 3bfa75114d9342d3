package com.renlelio.mkey.sof.pkcs.impl;

import android.content.Context;

import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.core.service.api.P7DataService;
import com.renlelio.mkey.sof.pkcs.PKCS7WithPin;

/** What the PKCS#7 facades share: the envelope service and the context. */
public class Pkcs7WithPinImpl implements PKCS7WithPin {
    protected P7DataService p7DataService;
    protected Context context;

    public Pkcs7WithPinImpl attachContext(Context context) {
        this.context = context;
        p7DataService = ServiceLocator.getInstance(context).getP7DataService();
        return this;
    }
}
