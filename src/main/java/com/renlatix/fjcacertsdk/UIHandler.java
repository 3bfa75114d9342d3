package com.renlatix.fjcacertsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hands the SDK tasks' results to the SDK instance's message handler on the given looper. */
public class UIHandler extends Handler {
    private IHandler handler;

    public UIHandler(Looper looper) {
        super(looper);
    }

    public void setHandler(IHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }

    public interface IHandler {
        void handleMessage(Message msg);
    }
}
