/*
 * Stand-in for Samsung Knox's licence manager. Knox's licence server can't be had, and a stand-in for a licence
 * server always refuses: activation answers, as Knox does, with the licence status broadcast, here always "fail"
 * with error 201 (invalid licence), and the API call data of an admin is never available.
 */
package android.app.enterprise.license;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;

public class EnterpriseLicenseManager {
    private final Context context;

    private EnterpriseLicenseManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static EnterpriseLicenseManager getInstance(Context context) {
        return new EnterpriseLicenseManager(context);
    }

    public void activateLicense(String licenseKey) {
        Intent status = new Intent("edm.intent.action.license.status");
        status.setPackage(context.getPackageName());
        status.putExtra("edm.intent.extra.license.status", "fail");
        status.putExtra("edm.intent.extra.license.errorcode", 201);
        status.putExtra("edm.intent.extra.license.result_type", 800);
        context.sendBroadcast(status);
    }

    public JSONArray getApiCallDataByAdmin(String packageName) {
        throw new SecurityException("no Knox licence is activated for " + packageName);
    }
}
