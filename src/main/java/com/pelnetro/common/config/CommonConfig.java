package com.pelnetro.common.config;

/**
 * Server addresses and app type. The server base URL is a setting: the system property {@code zwfw.serviceUrl},
 * by default the server on this machine.
 */
public class CommonConfig {

    /** "3" is the enterprise edition of the app; any other value the citizen edition. */
    public static String appType = System.getProperty("zwfw.appType", "1");

    /** The sign-in type that the app's web pages are told (getBaseParams' authType). */
    public static final String H5_T_CONFIG_VALUE = "CITY";

    public static String getServiceUrl() {
        return System.getProperty("zwfw.serviceUrl", "http://localhost:8090");
    }

    public static String getUrl(String path) {
        return getServiceUrl() + path;
    }

    /** Web pages of the app live under /h5/ of the server; a full URL is kept as it is. */
    public static String getH5Url(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return getServiceUrl() + "/h5/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String getAppType() {
        return appType;
    }

    /** The VPN gateway; empty where the app reaches its server directly. */
    public static String getVpnUrl() {
        return System.getProperty("zwfw.vpnUrl", "");
    }
}
