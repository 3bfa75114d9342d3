/*
 * Loads key-value settings from the "config" resource bundle once, through a lazily created
 * singleton, and serves them by key. getInstance is synchronized, so concurrent first calls build
 * only one instance, and its constructor fills the static table before returning.
 */
package com.renlelio.mkey.sof.constant;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

public class ConfigManager {
    public static final String VIEW_SWITCH = "view_switch";
    public static final String SDK_VERSION = "sdk_version";
    public static final String PIN_LOCK_LENGTH = "pin_lock_length";
    public static final String PIN_RETRY_TIMES = "pin_retry_times";
    public static final String INTERFACE_URL = "interface_url";
    public static final String SECURE_SWITCH = "secure_switch";
    public static final String NET_OVERTIME = "net_overtime";
    public static final String NET_SWITCH = "net_switch";
    private static ConfigManager singleton;
    public static final String PIN_CACHE_LENGTH = "pin_cache_length";


    private static Hashtable<String, String> confAttris;

    private ConfigManager() {
        initConfig();
    }

    public static synchronized ConfigManager getInstance() {
        if( singleton == null ){
            singleton = new ConfigManager();
        }
        return singleton;
    }

    /**
     * 初始化外部静态参数
     */
    private void initConfig() {

        // 配置资源包基名
        String url = "config";
        Locale currentLocale;
        currentLocale = Locale.ENGLISH;
        // A missing bundle throws MissingResourceException, which is outside the try, so the
        // constructor and getInstance fail and singleton stays null.
        ResourceBundle bundle = ResourceBundle.getBundle(url, currentLocale);

        // The table is replaced before any key is read, so a failure partway through leaves a
        // table holding only the keys copied so far.
        confAttris = new Hashtable<String, String>();
        try {
            Enumeration<String> enumeration = bundle.getKeys();
            String key, value;
            while( enumeration.hasMoreElements() ){
                key = enumeration.nextElement();
                value = bundle.getString(key);
                confAttris.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Hashtable<String, String> getConfAttris(){
        if( confAttris == null ){
            initConfig();
        }
        return confAttris;
    }

    /**
     * 按参数名获取配置参数值
     * @param attrNameDecl 参数名
     */
    public String getValueFormFile(String attrNameDecl){
        if( confAttris == null ){
            initConfig();
        }
        // Returns null for a key absent from the bundle. A null key throws NullPointerException,
        // because Hashtable rejects null keys.
        return confAttris.get(attrNameDecl);
    }
}
