package com.renlatix.fjcacertsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hands the SDK tasks' results to the SDK instance's message handler on the given looper. */
class UIHandler extends Handler {
    private IHandler handler;

    UIHandler(Looper looper) {
        super(looper);
    }

    void setHandler(IHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }

    interface IHandler {
        void handleMessage(Message msg);
    }
}
