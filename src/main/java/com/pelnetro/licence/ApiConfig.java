package com.pelnetro.licence;

/**
 * Settings of the licence module. The server base URL is the system property zwfw.serviceUrl (this machine by
 * default) with the licence back-end's path "/licence/".
 */
public final class ApiConfig {
    /** Signs a material as soon as the page asks, without asking the user first. */
    public static boolean signInstantly;
    /** The business account of the certificate and sign SDKs that signs materials; set by the host. */
    public static String signBusinessAccount = "";
    public static String signBusinessNo = "";
    public static String signBusinessKey = "";

    private ApiConfig() {
    }

    public static String getBaseUrl() {
        return System.getProperty("zwfw.serviceUrl", "http://localhost:8090") + "/licence/";
    }

    public static final class ColorConfig {
        public static final String THEME_COLOR = "#1E82D2";
        public static String themeColor = THEME_COLOR;

        private ColorConfig() {
        }
    }
}
