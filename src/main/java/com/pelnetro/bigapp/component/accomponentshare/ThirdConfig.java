package com.pelnetro.bigapp.component.accomponentshare;

/**
 * The WeChat mini-program settings that the app configuration's "wxmini" entry hands the component.
 */
public class ThirdConfig {
    private static String wxminiUserName = "";
    private static String wxminiLoginPath = "";
    private static String wxminiAuthPersonalPath = "";
    private static String wxminiAuthFacePath = "";
    private static int wxminiProgramType;

    public static String getWxminiUserName() {
        return wxminiUserName;
    }

    public static void setWxminiUserName(String userName) {
        wxminiUserName = userName;
    }

    public static String getWxminiLoginPath() {
        return wxminiLoginPath;
    }

    public static void setWxminiLoginPath(String loginPath) {
        wxminiLoginPath = loginPath;
    }

    public static String getWxminiAuthPersonalPath() {
        return wxminiAuthPersonalPath;
    }

    public static void setWxminiAuthPersonalPath(String authPersonalPath) {
        wxminiAuthPersonalPath = authPersonalPath;
    }

    public static String getWxminiAuthFacePath() {
        return wxminiAuthFacePath;
    }

    public static void setWxminiAuthFacePath(String authFacePath) {
        wxminiAuthFacePath = authFacePath;
    }

    public static int getWxminiProgramType() {
        return wxminiProgramType;
    }

    public static void setWxminiProgramType(int programType) {
        wxminiProgramType = programType;
    }
}
