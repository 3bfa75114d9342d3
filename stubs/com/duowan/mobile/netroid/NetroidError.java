/*
 * Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid), which no registry serves: a failed request.
 */
package com.duowan.mobile.netroid;

public class NetroidError extends Exception {

    public NetroidError(Throwable cause) {
        super(cause);
    }
}
