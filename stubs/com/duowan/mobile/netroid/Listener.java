/*
 * Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid), which no registry serves: the listener of a
 * request, with only the callbacks the app's download (com.pelnetro.common.http.Netroid) calls.
 */
package com.duowan.mobile.netroid;

public abstract class Listener<T> {

    public void onFinish() {
    }

    public abstract void onSuccess(T response);

    public void onError(NetroidError error) {
    }

    public void onProgressChange(long fileSize, long downloadedSize) {
    }

    public void onCancel() {
    }
}
