/* Stand-in for Tencent X5's value callback: the answer a page waits for. */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
