package com.melverio.router;

import android.util.Log;

/**
 * The router: components register their bridge here, callers reach them through {@link #getmClient()}.
 */
public class ACRouter {
    private static final String TAG = "ACRouter";
    private static final ACRouter INSTANCE = new ACRouter();
    private final RouterClient mClient = new RouterClient();

    public static ACRouter getACRouter() {
        return INSTANCE;
    }

    public void regist(ServiceStub<?> stub) {
        String id = stub.initModule();
        ServiceProxyManager.getInstance().add(id, stub.getBridge());
        Log.i(TAG, "registered " + id);
    }

    public RouterClient getmClient() {
        return mClient;
    }
}
