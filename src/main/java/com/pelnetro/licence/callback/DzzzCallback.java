package com.pelnetro.licence.callback;

/**
 * The host's hook into the licence module: the host implements it and hands it in (DzzzApplication.setCallback,
 * or ResultBus for one screen's result).
 */
public interface DzzzCallback {
    void onSuccess(Object result);

    void onFail(DzzzException exception);
}
