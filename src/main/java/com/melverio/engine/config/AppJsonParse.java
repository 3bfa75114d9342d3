/*
 * Finds one widget's app.json on external storage, reads it whole as text and maps it onto an
 * AppConfig with Gson. The path is fixed in the constructor, and getAppConfig reads the file again
 * on each call.
 */
package com.melverio.engine.config;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class AppJsonParse {

    private Context context;
    private String widgetPath;
    private String appId;

    public static final String PROT = "file:///";
    public static final String WGT_ROOT = "ac/runner/wgt/";
    public static final String APP_JSON_SUFFIX = "/app.json";

    public AppJsonParse(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        // For appId "demo" this gives <external storage>/ac/runner/wgt/demo/app.json. Only the
        // join before the widget root uses the platform separator; the rest is "/".
        widgetPath = Environment.getExternalStorageDirectory()+File.separator+WGT_ROOT+appId+APP_JSON_SUFFIX;
    }

    private String getAppRoot() {
        return widgetPath;
    }

    public AppConfig getAppConfig() {
        // IO failures are only logged, so a missing file passes an empty or partial string to Gson
        // instead of throwing.
        String appConfigStr = load();
        // 解析json串
        AppConfig appConfig = new Gson().fromJson(appConfigStr, AppConfig.class);

        return appConfig;
    }

    private String load() {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;

        try {
            File f = new File(getAppRoot());
            FileInputStream fin = new FileInputStream(f);
            br = new BufferedReader(new InputStreamReader(fin));
            String line = null;
            while ((line = br.readLine()) != null) {
                // readLine strips line ends and none are added back, which JSON tolerates between
                // tokens.
                sb.append(line);
            }
        } catch (IOException io) {
            io.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        }

        return sb.toString();
    }


}
