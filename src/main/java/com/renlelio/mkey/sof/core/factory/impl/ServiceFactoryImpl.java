package com.renlelio.mkey.sof.core.factory.impl;

import com.renlelio.mkey.sof.core.factory.ServiceFactory;

/** The key manager's way to the one service provider. */
public class ServiceFactoryImpl {

    public static ServiceFactory getInstance() {
        return ServiceLocator.getInstance();
    }
}
