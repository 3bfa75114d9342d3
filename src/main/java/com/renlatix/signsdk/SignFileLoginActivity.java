/*
 * Shows a PIN login dialog that unlocks a signing certificate by typed password or by fingerprint,
 * and returns RESULT_OK only after the password passes a SecSeal check. onCreate sizes the window,
 * reads the more, multi and idCard extras and binds the views, then initLoginMode picks
 * fingerprint or password login; onRestart repeats that choice. Each successful login goes through
 * checkPassword, which verifies either through verifyCertPin (more mode, per-user certificate) or
 * through KTSDK_Device_LoginEx. Screens are switched by toggling the visibility of sibling
 * layouts, and the nested listener classes call back into the activity's fields and methods.
 * Whether fingerprint login is on is kept in AppConfig, per idCard in more mode, while the saved
 * password and fingerprint ids go through LoginPasswordHelper.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlatix.fjcacertsdk.BjcyUtils;
import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.secseal.SecSeal;
import com.renlatix.ui.apputil.LoginPasswordHelper;
import com.renlatix.ui.fingerprint.FingerprintHelper;
import com.renlatix.utils.AppConfig;
import com.renlatix.view.FingerprintVerifyLayout;

/**
 * Needs API 28 because BiometricPrompt and getMainExecutor are used directly; the branches where
 * Utils.isAboveAndrP() is false use FingerprintVerifyLayout instead.
 */
@RequiresApi(Build.VERSION_CODES.P)
public class SignFileLoginActivity extends Activity {

    /**
     * Set from the "more" extra; when true the certificate is looked up per idCard through
     * verifyCertPin, and AppConfig is scoped to idCard.
     */
    private boolean moreMode = false;
    /**
     * Set from the "multi" extra; when true, each successful checkPassword also writes the
     * encrypted password into the MZT_TEMPPWD preferences.
     */
    private boolean multiMode = false;
    /**
     * User identifier from the intent. It is the certificate owner in verifyCertPin and the
     * AppConfig key in more mode, and it is null if the extra is absent.
     */
    private String idCard;

    private Button okButton;
    private Button cancelButton;
    /**
     * Password field of the plain password screen; saveLoginResult reads it when fingerprint login
     * is not being enabled.
     */
    EditText passwordEdit;
    private View fingerprintLoginButton;
    /**
     * Outer container. It is hidden while the system BiometricPrompt is up and shown for the
     * in-layout fingerprint flow.
     */
    LinearLayout loginLayout;
    View inputLayout;
    /**
     * Parent of the three fingerprint sub-screens (login, open-input, open-verify); it and
     * inputLayout are shown one at a time.
     */
    View fingerprintLayout;
    View fingerprintLoginLayout;
    FingerprintVerifyLayout fingerprintLoginVerifyLayout;
    private View cancelFingerprintLoginButton;
    private View inputFingerprintLoginButton;
    View fingerprintOpenInputLayout;
    /**
     * Password typed on the enable-fingerprint screen, read by LoginButtonListener and by
     * saveLoginResult when fingerprintVerified is true.
     */
    EditText fingerprintOpenPasswordEdit;
    private View cancelFingerprintOpenInputButton;
    private View okFingerprintOpenInputButton;
    View fingerprintOpenVerifyLayout;
    FingerprintVerifyLayout fingerprintOpenVerifyView;
    View cancelFingerprintOpenVerifyButton;
    /**
     * Copies of saveLoginResult's two arguments, which choose where the password is read from.
     */
    private boolean fingerprintOpening;
    private boolean fingerprintVerified;

    /**
     * State of the system prompt on API 28+. startFingerprintAuthentication sets it and the cancel
     * listeners null it, so a null cancellationSignal means no prompt is pending.
     */
    private BiometricPrompt biometricPrompt;
    private CancellationSignal cancellationSignal;
    private BiometricPrompt.AuthenticationCallback authenticationCallback;

    /**
     * Checks password against the certificate stored for userName and returns an error message, or
     * a string that callers treat as success when empty. It reads the serial from the
     * certMessage+userName preferences, points SecSeal at the app data directory, package name,
     * device id and an alias of mBusinessUserName#userName, then opens the device. It then
     * searches certificates for one whose field, read by the given OID, equals userName, and only
     * a matching certificate has its PIN checked.
     */
    private String verifyCertPin(String userName, String password) {
        String result;
        String deviceId =  CommonUtils.getId(this);
        String path = "/data/data/" + getPackageName();
        String pkgId = getPackageName();

        SharedPreferences sharedPreferences = getSharedPreferences("certMessage"+userName, Context.MODE_PRIVATE);
        String certSN = sharedPreferences.getString("certNo",null);
        // With no serial saved for this user there is no stored certificate, so the method returns
        // before touching the device.
        if(certSN ==null){
            return "证书不存在";
        }

        String alias = BjcyUtils.mBusinessUserName+"#"+userName;
        SecSeal.setMKEnv(path, pkgId, deviceId, certSN, alias);

        // A non-empty string from OpenEx is an error and is passed back unchanged.
        result = SecSeal.KTSDK_Device_OpenEx(SignFileContents.bjcyCertValue);
        if (!TextUtils.isEmpty(result)) {
            return result;
        } else {
            int certNum = SecSeal.KTSDK_Device_GetCertNo();
            // A negative count is the failure case; the device is closed before returning.
            if (certNum < 0) {
                SecSeal.KTSDK_Device_Close();
                return "获取证书个数失败";
            } else
            {
                boolean isMatch = false;
                // Certificates are indexed from 1, so a count of 3 tries indices 1, 2 and 3. An
                // index that cannot be selected or read is skipped rather than ending the search.
                for (int i = 1; i <= certNum; i++) {
                    String isSucSetCurrent  = SecSeal.KTSDK_Device_SetCurrentCert(i);
                    if (!TextUtils.isEmpty(isSucSetCurrent))
                    {
                        continue;
                    }
                    // Single-element arrays serve as out-parameters filled by the SecSeal calls.
                    byte[][] certByte = new byte[1][];
                    String isSucReadCert = SecSeal.KTSDK_Device_ReadCert(certByte);
                    if (!TextUtils.isEmpty(isSucReadCert))
                    {
                        continue;
                    }
                    String []monitorInfo = new String[1];
                    String err = SecSeal.GetCertInfoByOid(certByte[0],"1 2 156 10260 4 1 1",monitorInfo);

                    // A match needs a successful lookup and the field equal to userName; the first
                    // match ends the loop.
                    if ((TextUtils.isEmpty(err))&&(userName.equals(monitorInfo[0])))
                    {
                        isMatch = true;
                        break;
                    }
                }

                // With a match the PIN result is returned directly; without one the device is
                // closed and a not-found message is returned.
                if (isMatch)
                {
                    result = SecSeal.KTSDK_Device_VerifyPin(password);
                    return result;
                }
                else {
                    SecSeal.KTSDK_Device_Close();
                    return "找不到该用户对应的证书";
                }
            }
        }
    }

    /**
     * Publishes moreMode and idCard into LoginPasswordHelper's static fields before any helper
     * call uses them, then picks a screen: chooseLoginMode when the device reports fingerprint
     * support, otherwise the password screen.
     */
    private void initLoginMode() {
        LoginPasswordHelper.isMore = moreMode;
        LoginPasswordHelper.idCard = idCard;

        if (new FingerprintHelper(getApplicationContext()).isDeviceSupport()) {
            chooseLoginMode();
        } else {
            showPasswordLogin();
        }
    }

    /**
     * Toasts errStr and hides the soft keyboard. For messages holding the four-character
     * remaining-attempts marker, the count is the text after the marker up to but not including
     * the last character, so "…还可尝试0次" gives "0". A zero count shows a reapply message and, when
     * SignFileSDKInstance.isCallBack is set, ends with result code 112. Exceptions are swallowed,
     * so a malformed message does not crash the dialog.
     */
    private void showLoginError(Context context, String errStr) {
        try {
            if (!TextUtils.isEmpty(errStr)) {
                if (errStr.contains("还可尝试")) {
                    String temp = errStr.substring(errStr.indexOf("还可尝试") + 4, errStr.length() - 1);
                    if ("0".equals(temp)) {
                        Toast.makeText(context, "证书密码错误多次，请重新申请证书", Toast.LENGTH_SHORT).show();
                        if (SignFileSDKInstance.isCallBack) {
                            setResult(112);
                            finish();
                        }
                    } else {
                        Toast.makeText(context, errStr, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, errStr, Toast.LENGTH_SHORT).show();
                }
            } else {
                // An empty or null message still produces a toast.
                Toast.makeText(context, errStr, Toast.LENGTH_SHORT).show();
            }
            // The decor view's token is used, so the keyboard is hidden even when no view has
            // focus.
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            if (null != inputManager) {
                inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception e) {
            // 避免报错闪退 兼容处理
        }
    }

    /**
     * 指纹验证通过后登录：未验证口令且未保存密码时进入密码登录
     *
     * @param fingerErrorPWD 是否使用指纹开启界面输入的口令
     */
    private void loginWithFingerprint(boolean fingerErrorPWD) {
        // On the ordinary fingerprint path a saved password must exist to be reused, and without
        // one the user types it instead. When fingerErrorPWD is true, the password typed on the
        // open-input screen is used, so nothing needs to be saved.
        if (!fingerErrorPWD && !LoginPasswordHelper.hasPasswordSaved(getApplicationContext())) {
            showPasswordLogin();
            return;
        }
        // openFingerAfterLogin is true here, so a passing check leaves fingerprint login enabled.
        saveLoginResult(true, fingerErrorPWD);
    }


    /**
     * 系统指纹弹窗的取消按钮
     */
    private class CancelFingerprintListener implements DialogInterface.OnClickListener{
        private final SignFileLoginActivity context;

        CancelFingerprintListener(SignFileLoginActivity context) {
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancels the pending system prompt and drops both references, so the other listeners
            // see no active prompt. The password screen is forced only while the fingerprint
            // layout is visible.
            context.cancellationSignal.cancel();
            context.cancellationSignal = null;
            context.biometricPrompt = null;
            if (context.fingerprintLayout.getVisibility() == View.VISIBLE) {
                context.showPasswordLogin();
            }
        }
    }

    /**
     * 系统指纹验证被取消
     */
    private class CancelSignalListener implements CancellationSignal.OnCancelListener{
        private final SignFileLoginActivity context;

        CancelSignalListener(SignFileLoginActivity context) {
            this.context = context;
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * 系统指纹验证结果回调
     */
    private class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
        private final SignFileLoginActivity context;
        /**
         * True when the prompt was started from the enable-fingerprint screen after the password
         * passed, false for an ordinary fingerprint login; it is handed to loginWithFingerprint on
         * success.
         */
        private final Boolean openFingerAfterLogin;

        BiometricAuthCallback(SignFileLoginActivity context, Boolean openFingerAfterLogin) {
            this.context = context;
            this.openFingerAfterLogin = openFingerAfterLogin;
        }

        @Override
        public void onAuthenticationError(final int errorCode, final CharSequence errString) {
            // runOnUiThread keeps toasts and view changes on the UI thread whatever executor
            // delivers the callback.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cancellation by the user or by the CancellationSignal stays silent; other
                    // errors, such as lockout, are toasted.
                    if (errorCode != BiometricPrompt.BIOMETRIC_ERROR_CANCELED && errorCode != BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
                        context.showLoginError(context, errString.toString());
                    }
                }
            });
        }


        @Override
        public void onAuthenticationHelp(final int helpCode, final CharSequence helpString) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sensor hints, such as a finger moved too fast, are shown as toasts.
                    context.showLoginError(context, helpString.toString());
                }
            });
        }

        @Override
        public void onAuthenticationSucceeded(final BiometricPrompt.AuthenticationResult result) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success continues as a normal or enabling login, depending on
                    // openFingerAfterLogin.
                    context.loginWithFingerprint(openFingerAfterLogin);
                }
            });
        }

        @Override
        public void onAuthenticationFailed() {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.showLoginError(context, "指纹识别失败");
                }
            });
        }
    }

    /**
     * 指纹开启口令输入界面的取消按钮
     */
    private class CancelFingerprintOpenInputListener implements View.OnClickListener{
        private final SignFileLoginActivity context;

        CancelFingerprintOpenInputListener(SignFileLoginActivity context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            context.showPasswordLogin();
        }
    }

    /**
     * 指纹开启口令输入界面的确定按钮
     */
    private class LoginButtonListener implements View.OnClickListener{
        private final SignFileLoginActivity context;

        LoginButtonListener(SignFileLoginActivity context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Trimmed, so surrounding spaces never reach the PIN check.
            String password = context.fingerprintOpenPasswordEdit.getText().toString().trim();
            // The password is checked before any fingerprint is requested, so a wrong one fails
            // early, and checkPassword toasts the error. On API 28+ the system prompt opens with
            // open=true; otherwise the in-layout verifier is used.
            if (context.checkPassword(password)) {
                if (Utils.isAboveAndrP()) {
                    context.startFingerprintAuthentication(true);
                } else {
                    context.showFingerprintOpenVerify();
                }
            }
        }

    }

    /**
     * 密码登录界面的确定按钮
     */
    private class LoginButtonClickListener implements View.OnClickListener{
        private final SignFileLoginActivity context;

        LoginButtonClickListener(SignFileLoginActivity context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Plain password login: on success, fingerprint login is turned off and its saved ids
            // are cleared.
            context.saveLoginResult(false, false);
        }
    }

    /**
     * 密码登录界面的指纹登录按钮
     */
    private class LoginClickListener implements View.OnClickListener{
        private final SignFileLoginActivity context;

        LoginClickListener(SignFileLoginActivity context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // false means fingerprint login starts directly if already enabled; otherwise the user
            // is asked for the password first.
            context.showFingerprintOpenInput(false);
        }
    }

    /**
     * 登录提示的点击事件
     */
    private class LoginTipClickListener implements View.OnClickListener{
        private final SignFileLoginActivity context;

        LoginTipClickListener(SignFileLoginActivity context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Tapping the tip row repeats its text as a toast.
            Toast.makeText(context, SignFileSDKInstance.loginDialogTip, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 密码登录界面的取消按钮
     */
    private class CancelLoginListener implements View.OnClickListener{
        private final SignFileLoginActivity context;

        CancelLoginListener(SignFileLoginActivity context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Cancelling returns RESULT_CANCELED to the caller.
            context.setResult(RESULT_CANCELED);
            context.finish();

        }
    }

    /**
     * 指纹登录界面的取消按钮
     */
    private class CancelFingerprintLoginListener implements View.OnClickListener{
        private final SignFileLoginActivity context;

        CancelFingerprintLoginListener(SignFileLoginActivity context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Switches to the password screen, then cancels any pending system prompt. The signal
            // is null-checked because the in-layout flow never creates one.
            context.showPasswordLogin();
            if (Utils.isAboveAndrP()) {
                if (null != context.cancellationSignal) {
                    context.cancellationSignal.cancel();
                    context.cancellationSignal = null;
                    context.biometricPrompt = null;
                }
            }

        }
    }

    /**
     * 指纹登录界面的输入口令按钮
     */
    private class InputFingerprintLoginListener implements View.OnClickListener{
        private final SignFileLoginActivity context;

        InputFingerprintLoginListener(SignFileLoginActivity context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if (Utils.isAboveAndrP()) {
                if (null != context.cancellationSignal) {
                    context.cancellationSignal.cancel();
                    context.cancellationSignal = null;
                    context.biometricPrompt = null;
                }
            }
            // Only swaps the layouts without calling showPasswordLogin, so the password field
            // keeps its text and earlier listeners stay bound.
            context.inputLayout.setVisibility(View.VISIBLE);
            context.fingerprintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 指纹开启验证界面的取消按钮
     */
    private class CancelFingerprintOpenVerifyListener implements View.OnClickListener{
        private final SignFileLoginActivity context;

        CancelFingerprintOpenVerifyListener(SignFileLoginActivity context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            context.showPasswordLogin();
        }
    }

    /**
     * 指纹登录验证回调
     */
    private class FingerprintSignCallback extends FingerprintVerifyLayout.FingerprintVerifyCallback{
        private final SignFileLoginActivity context;

        FingerprintSignCallback(SignFileLoginActivity context) {
            this.context = context;
        }

        @Override
        public void onVerifySuccess() {
            // false means the saved password is reused.
            context.loginWithFingerprint(false);
        }

        @Override
        public void onVerifyError(String error) {
            context.showLoginError(context, error);
        }

        @Override
        public void onVerifyFailed() {
            context.showLoginError(context, "指纹识别失败");
        }
    }

    /**
     * 开启指纹登录时的指纹验证回调
     */
    private class FingerprintOpenVerifyCallback extends FingerprintVerifyLayout.FingerprintVerifyCallback{
        private final SignFileLoginActivity context;

        FingerprintOpenVerifyCallback(SignFileLoginActivity context) {
            this.context = context;
        }

        @Override
        public void onVerifySuccess() {
            // true means the password typed on the open-input screen is used, which also enables
            // fingerprint login.
            context.loginWithFingerprint(true);
        }

        @Override
        public void onVerifyError(String error) {
            context.showLoginError(context, error);
        }

        @Override
        public void onVerifyFailed() {
            context.showLoginError(context, "指纹识别失败");
        }
    }

    /**
     * 展示指纹输入密码框
     *
     * @param isVerifyPwd 是否已要求验证口令
     */
    private void showFingerprintOpenInput(boolean isVerifyPwd) {
        // AppConfig is per idCard in more mode and global otherwise; every method that reads the
        // fingerprint flag makes the same choice.
        AppConfig config = moreMode?AppConfig.getInstance(getApplicationContext(), idCard):AppConfig.getInstance(getApplicationContext());
        // If fingerprint login is already on and no re-check is demanded, go straight to
        // fingerprint login; otherwise ask for the password before enabling it.
        if (config.isFingerprintsLoginOpen() && !isVerifyPwd) {
            showFingerprintLogin();
        } else {
            fingerprintLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            fingerprintLoginLayout.setVisibility(View.GONE);
            fingerprintOpenInputLayout.setVisibility(View.VISIBLE);
            fingerprintOpenVerifyLayout.setVisibility(View.GONE);

            if (!isVerifyPwd) {
                // 未开启指纹登录 需要验证密码
                showLoginError(getApplicationContext(), "开启指纹登录需验证口令");
            }

            // Cleared each time, so text from a previous attempt is not resubmitted.
            fingerprintOpenPasswordEdit.setText("");

            cancelFingerprintOpenInputButton.setOnClickListener(new CancelFingerprintOpenInputListener(this));
            okFingerprintOpenInputButton.setOnClickListener(new LoginButtonListener(this));
            // Both in-layout verifiers are stopped while the password is being typed.
            fingerprintLoginVerifyLayout.stopVerifying();
            fingerprintOpenVerifyView.stopVerifying();
        }
    }

    /**
     * 处理登录结果
     *
     * @param openFingerAfterLogin 是否开启指纹登录
     * @param fingerErrorPWD       指纹登录开启后登陆失败，是否验证输入口令
     */
    private void saveLoginResult(boolean openFingerAfterLogin, boolean fingerErrorPWD) {
        // The flags select the password source: (false, any) reads the password field, (true,
        // true) reads the open-input field, and (true, false) reads the password
        // LoginPasswordHelper saved. loginWithFingerprint reaches (true, false) only when a
        // password is saved.
        this.fingerprintOpening = openFingerAfterLogin;
        this.fingerprintVerified = fingerErrorPWD;

        String password = null;
        if (!fingerprintOpening) {
            // 密码登录
            password = passwordEdit.getText().toString().trim();
        } else if (fingerprintOpening && fingerprintVerified) {
            // 开启指纹登录 指纹登录失败后输入口令
            password = fingerprintOpenPasswordEdit.getText().toString().trim();
        } else if (fingerprintOpening && !fingerprintVerified) {
            // 开启指纹登录 指纹登录
            password = LoginPasswordHelper.getLoginPassword(getApplicationContext());
        }

        // 验证密码
        if (checkPassword(password)) {
            // On success the password is saved and the fingerprint flag is set to openFingerLogin,
            // so a plain password login turns fingerprint login off. Enabling also records the
            // enrolled fingerprint ids when the device supports it, and showFingerprintLogin
            // compares them when Utils.isAboveP() is false; disabling clears them.
            boolean openFingerLogin = fingerprintOpening;
            LoginPasswordHelper.saveLoginPassword(getApplicationContext(), password);
            AppConfig config = moreMode?AppConfig.getInstance(getApplicationContext(), idCard):AppConfig.getInstance(getApplicationContext());
            config.setFingerprintsLoginOpen(openFingerLogin);
            if (openFingerLogin) {
                if (fingerprintLoginVerifyLayout.isDeviceSupport()) {
                    // 获取录入的指纹id
                    LoginPasswordHelper.saveFingerprintsId(getApplicationContext(), fingerprintLoginVerifyLayout.getEnrolledFingerprintsId(getApplicationContext()));
                }
            } else {
                LoginPasswordHelper.clearFingerprintsId(getApplicationContext());
            }
            // RESULT_OK is set only after a passing check; a failing check leaves the dialog open
            // with the error toasted.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 校验密码
     *
     * @param password 待校验的口令
     */
    private boolean checkPassword(String password) {
        // Returns true when the SecSeal call gives an empty string; any other string is the error,
        // toasted through showLoginError. More mode checks the per-user certificate, while other
        // modes call LoginEx against SignFileContents.bjcyCertValue.
        String errorStr;
        if(moreMode){
            errorStr = verifyCertPin(idCard,password);
        }else {
            errorStr = SecSeal.KTSDK_Device_LoginEx(SignFileContents.bjcyCertValue, password);
        }
        Boolean flag = TextUtils.isEmpty(errorStr);
        if (!flag) {
            showLoginError(getApplicationContext(), errorStr);
            return flag;
        }
        // In multi mode the verified password and a fixed state marker are stored encrypted, and
        // commit writes them synchronously. This runs on every passing check, including the early
        // check on the enable-fingerprint screen.
        if (multiMode) {
            String encrypt_s = CommonUtils.encryptSPInfo(this, password);
            String ENS = CommonUtils.encryptSPInfo(this, "encrypt_pwd");
            SharedPreferences sp = getSharedPreferences("MZT_TEMPPWD", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("MZTPwd", encrypt_s);
            editor.putString("MZTPwdState", ENS);
            editor.commit();
        }
        return flag;
    }




    /**
     * 选择登录模式
     */
    private void chooseLoginMode() {
        // showFingerprintLogin reads the flag again and can still fall back to the password
        // screen.
        AppConfig config = moreMode?AppConfig.getInstance(getApplicationContext(), idCard):AppConfig.getInstance(getApplicationContext());
        if (config.isFingerprintsLoginOpen()) {
            // 已经开启指纹登录，进入指纹登录
            showFingerprintLogin();
        } else {
            // 未开启指纹登录，进入密码登录
            showPasswordLogin();
        }
    }





    /**
     * 展示指纹登录
     */
    private void showFingerprintLogin() {
        // The keyboard is hidden first, because this can be reached from the password screen.
        hideKeyboard();
        AppConfig config = moreMode?AppConfig.getInstance(getApplicationContext(), idCard):AppConfig.getInstance(getApplicationContext());
        if (!config.isFingerprintsLoginOpen()) {
            // 未开启指纹登录，进入密码登录
            showPasswordLogin();
            return;
        }
        // The open-verify verifier is stopped and the login verifier reset before availability is
        // checked, so only the login verifier can be started below.
        fingerprintOpenVerifyView.stopVerifying();
        fingerprintLoginVerifyLayout.reset();
        // When fingerprints cannot be used the user gets the password screen; the enrol hint
        // appears only when none are enrolled.
        boolean canVerifyFingerprint = fingerprintLoginVerifyLayout.canVerifyFingerprint();
        if (!canVerifyFingerprint) {
            if (!fingerprintLoginVerifyLayout.hasEnrolledFingerprints()) {
                // 未录入指纹
                showLoginError(this, "录入指纹后可开启指纹登录");
            }
            // 不能使用指纹，进入密码登录
            showPasswordLogin();
            return;
        }
        // When Utils.isAboveP() is false, the currently enrolled ids are compared with those saved
        // at enable time. With no saved set the user falls back to the password; on any change
        // fingerprint login is disabled and the password is required again before it can be
        // re-enabled.
        if (!Utils.isAboveP()) {
            if (!LoginPasswordHelper.hasFingerprintsIdSaved(getApplicationContext())) {
                // 未保存指纹id，进入密码登录
                showPasswordLogin();
                return;
            } else {
                int[] fingerprintsId = fingerprintLoginVerifyLayout.getEnrolledFingerprintsId(getApplicationContext());
                boolean hasChanged = LoginPasswordHelper.hasFingerprintsChanged(getApplicationContext(), fingerprintsId);
                if (hasChanged) {
                    // 已经保存了指纹id，且已经发生了改变，关闭指纹登录，并进入口令验证页面
                    showLoginError(this, "您设备中的指纹发生改变，请重新验证密码");
                    (moreMode ? AppConfig.getInstance(getApplicationContext(), idCard) : AppConfig.getInstance(getApplicationContext())).setFingerprintsLoginOpen(false);
                    showFingerprintOpenInput(true);
                    return;
                }
            }
        }
        // Both buttons are bound before either branch runs.
        cancelFingerprintLoginButton.setOnClickListener(new CancelFingerprintLoginListener(this));
        inputFingerprintLoginButton.setOnClickListener(new InputFingerprintLoginListener(this));
        // On API 28+ the dialog content is hidden and the system prompt takes over; otherwise the
        // in-layout verifier starts with only the fingerprint login sub-screen visible.
        if (Utils.isAboveAndrP()) {
            loginLayout.setVisibility(View.GONE);
            startFingerprintAuthentication(false);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            fingerprintLoginVerifyLayout.startVerifying(new FingerprintSignCallback(this));
            fingerprintLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            fingerprintLoginLayout.setVisibility(View.VISIBLE);
            fingerprintOpenInputLayout.setVisibility(View.GONE);
            fingerprintOpenVerifyLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Android P支持调用系统指纹验证 启动具有指纹验证功能的弹窗进行指纹验证
     *
     * @param open 是否是开启指纹登录
     */
    private void startFingerprintAuthentication(Boolean open) {
        // Builds a new prompt on each call and replaces the stored signal and callback. The
        // negative button and all callbacks run on the main executor, and open is forwarded
        // through BiometricAuthCallback to loginWithFingerprint.
        biometricPrompt = new BiometricPrompt.Builder(this)
                .setTitle("指纹验证")
                .setNegativeButton("取消", getMainExecutor(), new CancelFingerprintListener(this))
                .build();
        cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new CancelSignalListener(this));
        authenticationCallback = new BiometricAuthCallback(this, open);
        biometricPrompt.authenticate(cancellationSignal, getMainExecutor(), authenticationCallback);
    }


    /**
     * 展示密码登录
     */
    final void showPasswordLogin() {
        // Resets the password screen: clears the field, rebinds its three buttons and stops both
        // in-layout verifiers. The fingerprint button is offered only when the device supports
        // fingerprints, and many fallbacks call this method repeatedly.
        inputLayout.setVisibility(View.VISIBLE);
        fingerprintLayout.setVisibility(View.GONE);
        fingerprintLoginButton.setVisibility(fingerprintLoginVerifyLayout.isDeviceSupport() ? View.VISIBLE : View.GONE);

        passwordEdit.setText("");
        okButton.setOnClickListener(new LoginButtonClickListener(this));
        cancelButton.setOnClickListener(new CancelLoginListener(this));
        fingerprintLoginButton.setOnClickListener(new LoginClickListener(this));

        fingerprintLoginVerifyLayout.stopVerifying();
        fingerprintOpenVerifyView.stopVerifying();
    }

    /**
     * 展示开启指纹登录时的指纹验证
     */
    private void showFingerprintOpenVerify() {
        // Enabling path used when Utils.isAboveAndrP() is false: only the open-verify sub-screen
        // is shown, and its verifier's success calls loginWithFingerprint(true). It falls back to
        // the password screen when fingerprints cannot be used.
        hideKeyboard();
        fingerprintLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
        fingerprintLoginLayout.setVisibility(View.GONE);
        fingerprintOpenVerifyLayout.setVisibility(View.VISIBLE);
        fingerprintOpenInputLayout.setVisibility(View.GONE);
        fingerprintLoginVerifyLayout.stopVerifying();
        fingerprintOpenVerifyView.reset();
        if (!fingerprintOpenVerifyView.canVerifyFingerprint()) {
            if (!fingerprintOpenVerifyView.hasEnrolledFingerprints()) {
                // 未录入指纹
                showLoginError(this, "录入指纹后可开启指纹登录");
            }
            showPasswordLogin();
            return;
        }
        cancelFingerprintOpenVerifyButton.setOnClickListener(new CancelFingerprintOpenVerifyListener(this));
        fingerprintOpenVerifyView.startVerifying(new FingerprintOpenVerifyCallback(this));
    }

    /**
     * 隐藏键盘
     */
    final void hideKeyboard() {
        // Acts only when a view has focus and that view has a window token.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name at runtime through Utils.getDrawableId.
        setContentView(Utils.getDrawableId(this,"renlatix_cert_login", "layout"));
        Window w = getWindow();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        // Dialog-style window: moved up by 150 pixels, 70% of the display width, height wrapping
        // content; for example, a 1080-pixel-wide display gives a 756-pixel window.
        p.y = -150;
        p.width = (int) (d.getWidth() * 0.7);
        p.height=WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(p);
        // These extras must be read before initLoginMode, which depends on moreMode and idCard.
        moreMode = getIntent().getBooleanExtra("more", false);
        multiMode = getIntent().getBooleanExtra("multi",false);
        idCard = getIntent().getStringExtra("idCard");

        loginLayout = findViewById(Utils.getDrawableId(this,"layout_login", "id"));
        inputLayout = findViewById(Utils.getDrawableId(this,"layout_input", "id"));
        okButton = (Button) findViewById(Utils.getDrawableId(this,"OK_btn", "id"));
        cancelButton = (Button) findViewById(Utils.getDrawableId(this,"cancel_btn", "id"));
        passwordEdit = (EditText) findViewById(Utils.getDrawableId(this,"password", "id"));

        fingerprintLoginButton = findViewById(Utils.getDrawableId(this,"btn_fingerprint_login", "id"));
        fingerprintLayout = findViewById(Utils.getDrawableId(this,"layout_fingerprint", "id"));
        fingerprintLoginLayout = findViewById(Utils.getDrawableId(this,"layout_fingerprint_login", "id"));
        fingerprintLoginVerifyLayout = findViewById(Utils.getDrawableId(this,"fingerprint_verify_layout_login", "id"));
        cancelFingerprintLoginButton = findViewById(Utils.getDrawableId(this,"btn_cancel_fingerprint_login", "id"));
        inputFingerprintLoginButton = findViewById(Utils.getDrawableId(this,"btn_input_fingerprint_login", "id"));

        fingerprintOpenInputLayout = findViewById(Utils.getDrawableId(this,"layout_fingerprint_open_input", "id"));
        fingerprintOpenPasswordEdit = (EditText) findViewById(Utils.getDrawableId(this,"et_password_fingerprint_open_input", "id"));
        cancelFingerprintOpenInputButton = findViewById(Utils.getDrawableId(this,"btn_cancel_fingerprint_open_input", "id"));
        okFingerprintOpenInputButton = findViewById(Utils.getDrawableId(this,"btn_ok_fingerprint_open_input", "id"));
        fingerprintOpenVerifyLayout = findViewById(Utils.getDrawableId(this,"layout_fingerprint_open_verify", "id"));
        fingerprintOpenVerifyView = findViewById(Utils.getDrawableId(this,"fingerprint_verify_layout_open_verify", "id"));
        cancelFingerprintOpenVerifyButton = findViewById(Utils.getDrawableId(this,"btn_cancel_fingerprint_open_verify", "id"));

        LinearLayout layout_tip = (LinearLayout)findViewById(Utils.getDrawableId(this,"layout_tip", "id"));
        // The tip row is shown only when SignFileSDKInstance.loginDialogTip is non-empty, and
        // tapping it toasts the same text.
        if(SignFileSDKInstance.loginDialogTip.isEmpty()){
            layout_tip.setVisibility(View.GONE);
        }else{
            layout_tip.setVisibility(View.VISIBLE);
            TextView tv_tip = (TextView)findViewById(Utils.getDrawableId(this,"tv_tip", "id"));
            tv_tip.setText(SignFileSDKInstance.loginDialogTip);
            layout_tip.setOnClickListener(new LoginTipClickListener(this));
        }

        // Mode selection runs last, after every view field is bound, because it shows and hides
        // those views.
        initLoginMode();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reads the fingerprint flag and device support again when the activity restarts after
        // being stopped.
        initLoginMode();
    }

}
