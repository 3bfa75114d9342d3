package session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pelnetro.licence.ApiConfig;
import com.pelnetro.licence.DzzzApplication;
import com.pelnetro.licence.entity.User;
import com.renlatix.fjcacertsdk.CertSDKInstance;
import com.renlatix.signinterface.ResultCallBack;
import com.renlatix.signsdk.SignFileSDKInstance;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The licence module's signing session over the certificate SDK (CertSDKInstance: the signer's certificate,
 * applied for on the mobile key) and the sign SDK (SignFileSDKInstance: signing a material). The screen that
 * signs (init or addListener) gets the SDKs' callbacks and hands the mobile key's results back here.
 */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private static final int APPLY_CERT = 801;
    private Activity listener;
    /** The screens that registered and are not destroyed yet, the latest last. */
    private final List<Activity> listeners = new ArrayList<>();
    private Application watched;
    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity a, Bundle b) { }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        @Override public void onActivityDestroyed(Activity a) {
            listeners.remove(a);
            if (a == listener) {
                listener = listeners.isEmpty() ? null : listeners.get(listeners.size() - 1);
            }
        }
    };

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        addListener(activity);
    }

    public void addListener(Activity activity) {
        listener = activity;
        listeners.remove(activity);
        listeners.add(activity);
        if (activity.getApplication() != watched) {
            watched = activity.getApplication();
            watched.registerActivityLifecycleCallbacks(lifecycle);
        }
    }

    private static String applyNo() {
        User user = DzzzApplication.getInstance().getCacheUtil().getUser();
        return user != null ? user.userId : "";
    }

    private static CertSDKInstance cert() {
        return CertSDKInstance.getInstance(ApiConfig.signBusinessAccount, ApiConfig.signBusinessNo,
                ApiConfig.signBusinessKey, applyNo());
    }

    /** Asks for the certificate on this device: the listener's getCertMessageCallBack answers. */
    public void start() {
        cert().getCertMessage(listener);
    }

    /** Applies for the signer's certificate (ktUserJson: name, idCard, mobile, ...): applyCertCallBack answers. */
    public void applyCert(String ktUserJson, String password) {
        cert().applyCert(listener, ktUserJson, password, APPLY_CERT);
    }

    public void onInitialize(ResultVo resultVo) {
        cert().InitializeCallBack(resultVo);
    }

    public void onApplyUserCert(ApplyCertResultVo resultVo) {
        cert().ApplyUserCertCallBack(resultVo);
    }

    /** Signs the material (Base64) at the given points (page, x, y) with the hand-written image. */
    public void sign(String openFileBase64, String fileFormat, String handWriteImageBase64, float[][] signPoints,
                     String password, ResultCallBack callback) {
        SignFileSDKInstance sdk = SignFileSDKInstance.getInstance(ApiConfig.signBusinessAccount,
                ApiConfig.signBusinessNo, ApiConfig.signBusinessKey, applyNo());
        sdk.setCertPwd(password);
        File out = new File(listener.getFilesDir(), "signed." + fileFormat);
        sdk.signFile(listener, openFileBase64, fileFormat, handWriteImageBase64, signPoints, out.getPath(), callback);
    }
}
