/*
 * Runs VPN login through the SDK auth manager as one shared object that also owns the progress
 * spinner and the follow-up auth dialogs. Callers bind an Activity with setInstanceVar and fill
 * credentials with setLoginInfo, setDefaultVPNInfo or setLoginInfoFromCache. They then call
 * startVPNInitAndLogin, which registers this object (unless on the config page) and a status
 * listener before starting password login. Extra auth steps use createAuthDialog, whose view comes
 * from createDialogView and whose commit button sends the typed values through commitAdditional.
 * Result callbacks close the spinner: success saves the credentials to SharedPreferences, a bad
 * password opens ServerConfigActivity, and status events update vpnStatusCode for getVPNCode.
 */
package com.pelnetro.bigapp.component.accomponentlogin.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.activity.ServerConfigActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.sangfor.bugreport.logger.Log;
import com.sangfor.ssl.BaseMessage;
import com.sangfor.ssl.ChallengeMessage;
import com.sangfor.ssl.ChangePswMessage;
import com.sangfor.ssl.IConstants;
import com.sangfor.ssl.LoginResultListener;
import com.sangfor.ssl.OnStatusChangedListener;
import com.sangfor.ssl.RandCodeListener;
import com.sangfor.ssl.SFException;
import com.sangfor.ssl.SangforAuthManager;
import com.sangfor.ssl.SmsMessage;
import com.sangfor.ssl.StatusChangedReason;
import com.sangfor.ssl.common.ErrorCode;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * VPN相关操作工具类
 */
public class VPNSetting implements LoginResultListener, RandCodeListener {

    private static final String TAG = "VPNSetting";

    private static final int CERTFILE_REQUESTCODE = 33;
    private static final int DIALOG_CERTFILE_REQUESTCODE = 34;
    private static final int DEFAULT_SMS_COUNTDOWN = 30;

    private Context mContext;
    private Activity mActivity;
    /**
     * Fetched from the SDK by initLoginParms or getSFManager; null until one of them runs.
     */
    private SangforAuthManager mSFManager = null;
    /**
     * Spinner shown while an SDK call is pending; set to null once dismissed so the next create
     * builds a fresh one.
     */
    private ProgressDialog mProgressDialog = null;
    private AlertDialog mDialog = null;

    /**
     * Layer-3 mode is the only value used, since nothing in this class reassigns it.
     */
    private IConstants.VPNMode mVpnMode = IConstants.VPNMode.L3VPN;
    /**
     * Built from mVpnAddress and mVpnPort by the three setters and passed as is to the SDK login;
     * null when that string is not a valid URL.
     */
    private URL mVpnAddressURL = null;
    private String mVpnAddress = "";
    private String mVpnPort = "";
    private String mUserName = "";
    private String mUserPassword = "";
    private String mCertPath = "";
    private String mCertPassword = "";

    /**
     * Reset to 1 at each login start, so the password branch in startVPNInitAndLogin is the one
     * taken.
     */
    private int mAuthMethod = 1;
    private int mSmsRefreshTime = DEFAULT_SMS_COUNTDOWN;

    /**
     * Passed to setAuthConnectTimeOut on each initLoginParms call.
     */
    private final int LOGIN_CONNECT_TIME_OUT = 8;
    private static final String[] ALL_PERMISSIONS_NEED = {Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * When true, initLoginParms does not register this object for login results and onLoginFailed
     * skips the bad-password redirect.
     */
    private boolean isVPNConfigPage = false;

    private static VPNSetting instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards, so
     * all fields below persist across activities.
     */
    public static VPNSetting getInstance() {
        if (instance == null) {
            instance = new VPNSetting();
        }

        return instance;
    }

    /**
     * Joins ALL_PERMISSIONS_NEED with commas and no trailing comma; the five entries give four
     * separators, e.g.
     * "android.permission.INTERNET,...,android.permission.WRITE_EXTERNAL_STORAGE".
     */
    public static String getAllNeedPermissionStr() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ALL_PERMISSIONS_NEED.length; i++) {
            sb.append(ALL_PERMISSIONS_NEED[i]);
            if (i != ALL_PERMISSIONS_NEED.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Prepares the SDK manager before each login: fetches it, registers this object as result
     * listener unless on the config page, and sets the connect timeout.
     */
    private void initLoginParms() {
        mSFManager = SangforAuthManager.getInstance();
        try {
            if (!isVPNConfigPage) {
                mSFManager.setLoginResultListener(this);
            }
        } catch (SFException unused) {
            Log.info(TAG, "SFException:%s", unused);
        }
        mSFManager.setAuthConnectTimeOut(LOGIN_CONNECT_TIME_OUT);
    }

    /**
     * Must be called with an Activity before any login or dialog method, since they read both
     * fields; a non-Activity Context makes the cast throw ClassCastException.
     */
    public void setInstanceVar(Context context) {
        mContext = context;
        mActivity = (Activity) context;
    }

    /**
     * VPN初始化与登录
     */
    public void startVPNInitAndLogin() {
        // Returns before any SDK setup or spinner when the bound Activity is closing.
        if (mActivity.isFinishing()) return;
        initLoginParms();
        createWaitingProgressDialog();
        mAuthMethod = 1;
        try {
            // The status listener is attached before the login call so status events raised by
            // this login reach statusChangedListener.
            addStatusChangedListener();
            switch (mAuthMethod) {
                case 0:// 证书认证
                    mSFManager.startCertificateAuthLogin(mActivity.getApplication(),
                            mActivity, mVpnMode, mVpnAddressURL,
                            mCertPath,
                            mCertPassword);
                    break;
                case 1:// 普通认证
                    mSFManager.startPasswordAuthLogin(mActivity.getApplication(),
                            mActivity, mVpnMode, mVpnAddressURL,
                            mUserName, mUserPassword);
                    break;
                default:
                    Toast.makeText(mContext,
                            R.string.str_auth_type_error, Toast.LENGTH_SHORT).show();
                    break;

            }
        } catch (SFException unused) {
            // On an SDK exception the spinner is closed and the exception only logged, with no
            // toast.
            cancelWaitingProgressDialog();
            Log.info(TAG, "SFException:%s", unused);
        }
    }

    /**
     * Clears earlier status listeners first so repeated logins do not stack copies of
     * statusChangedListener and each event toasts once.
     */
    private void addStatusChangedListener() throws SFException {
        mSFManager.clearStatusChangedListener();
        mSFManager.addStatusChangedListener(statusChangedListener);
    }

    /**
     * 生成等待滑动框
     */
    public void createWaitingProgressDialog() {
        // Builds a new spinner only when none is showing, so a login start followed by a dialog
        // commit keeps a single spinner on screen.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setTitle("");
            mProgressDialog.setMessage(mContext.getString(R.string.str_waiting));
            // Not cancelable by the user; it is closed through cancelWaitingProgressDialog.
            mProgressDialog.setCancelable(false);
            // Skips show() on a finishing Activity; the object stays assigned but not showing, so
            // the next create replaces it.
            if(!mActivity.isFinishing()) {
                mProgressDialog.show();
            }
        }
    }

    /**
     * 取消等待滑动框
     */
    public void cancelWaitingProgressDialog() {
        // Dismisses and forgets the spinner only if it is visible; one that was never shown stays
        // assigned until the next create replaces it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 提交认证页面操作逻辑
     */
    public void commitAdditional(int authType, View dialogView) {
        // Shows the spinner first; a mismatched new password closes it again before returning.
        createWaitingProgressDialog();
        try {
            // authType values match those in createDialogView: 1 user and password, 2 SMS code, 6
            // challenge answer, 7 dynamic token, 18 and 20 password change, 22 picture code.
            switch (authType) {
                case 0:
                    EditText et_certPwd = (EditText) dialogView
                            .findViewById(R.id.et_certPwd);
                    break;
                case 1:
                    EditText et_username = (EditText) dialogView
                            .findViewById(R.id.et_username);
                    EditText et_password = (EditText) dialogView
                            .findViewById(R.id.et_password);
                    String username = et_username.getText().toString();
                    String password = et_password.getText().toString();
                    mSFManager.doPasswordAuth(username, password);
                    break;
                case 2:
                    EditText et_verficationCode = (EditText) dialogView
                            .findViewById(R.id.et_verficationCode);
                    String verficationCode = et_verficationCode.getText()
                            .toString();
                    mSFManager.doSMSAuth(verficationCode);
                    break;
                case 6:
                    EditText et_authAnswer = (EditText) dialogView
                            .findViewById(R.id.et_authAnswer);
                    String authAnswer = et_authAnswer.getText().toString();
                    mSFManager.doRadiusAuth(authAnswer);
                    break;
                case 7:
                    EditText et_dynamicToken = (EditText) dialogView
                            .findViewById(R.id.et_dynamicToken);
                    String dynamicToken = et_dynamicToken.getText().toString();
                    mSFManager.doTokenAuth(dynamicToken);
                    break;
                case 18:
                case 20:
                    String newPasswordString;
                    // Type 18 reads only the new password twice; type 20 also reads the old one
                    // and uses the two-argument renewal call.
                    if (authType == 18) {
                        EditText et_newpwd = (EditText) dialogView.findViewById(R.id.et_newpwd);
                        EditText et_renewpwd = (EditText) dialogView.findViewById(R.id.et_renewpwd);
                        newPasswordString = et_newpwd.getText().toString();
                        String renewPasswordString = et_renewpwd.getText().toString();
                        // The two entries must match exactly, case and spaces included; "abc"
                        // against "abc " closes the spinner, shows a toast and returns without
                        // contacting the SDK.
                        if (!newPasswordString.equals(renewPasswordString)) {
                            cancelWaitingProgressDialog();
                            Toast.makeText(mContext, R.string.str_password_not_same, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mSFManager.doRenewPasswordAuth(newPasswordString);
                        break;
                    } else {
                        EditText et_oldpwd = (EditText) dialogView.findViewById(R.id.et_oldpwd);
                        EditText et_newpwd2 = (EditText) dialogView.findViewById(R.id.et_newpwd);
                        EditText et_renewpwd2 = (EditText) dialogView.findViewById(R.id.et_renewpwd);

                        String oldpwd = et_oldpwd.getText().toString();
                        newPasswordString = et_newpwd2.getText().toString();
                        String renewPasswordString = et_renewpwd2.getText().toString();
                        if (!newPasswordString.equals(renewPasswordString)) {
                            cancelWaitingProgressDialog();
                            Toast.makeText(mContext, R.string.str_password_not_same, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mSFManager.doRenewPasswordAuth(oldpwd, newPasswordString);
                        break;
                    }
                case 22:
                    String randCode = ((EditText) dialogView.findViewById(R.id.et_graphCode)).getText().toString();
                    mSFManager.doRandCodeAuth(randCode);
                    break;
            }
        } catch (SFException unused) {
            Log.info(TAG, "SFException:%s", unused);
        }
    }

    /**
     * Replaces any open auth dialog with one for authType: title and layout id come from SFUtils,
     * the body from createDialogView, and Commit hands the filled view to commitAdditional.
     */
    public void createAuthDialog(SangforAuthDialog builder,
                                 final int authType, BaseMessage baseMessage) {
        closeDialog();
        String title = SFUtils.getDialogTitle(authType);
        final int viewId = SFUtils.getAuthDialogViewId(authType);

        final View dialogView = createDialogView(authType, viewId, baseMessage);
        builder.createDialog(title, dialogView);
        builder.setPositiveButton(R.string.str_commit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog is closed before submitting; dialogView stays readable afterwards
                // because the listener holds it.
                closeDialog();
                commitAdditional(authType, dialogView);
            }
        });
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                closeDialog();
            }
        });

        mDialog = builder.create();
    }

    /**
     * Dismisses only a visible dialog; one that is not showing keeps its reference.
     */
    private void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Inflates viewId without a parent, then fills per-type hints from the SDK message (phone
     * number, challenge text, password policy); type 22 instead requests a new picture code, and
     * other types return the plain inflated view.
     */
    public View createDialogView(int authType, int viewId, BaseMessage baseMessage) {
        View dialogView = mActivity.getLayoutInflater().inflate(viewId, null);
        switch (authType) {
            case 2:// 短信认证
                TextView tel = (TextView) dialogView.findViewById(R.id.tv_tel);
                final Button bt_getVerficationCode = (Button) dialogView.findViewById(R.id.bt_getVerficationCode);
                String phoneNumber = "";
                // A message of another class, or null, leaves the number empty, so the "not
                // available" text is shown.
                if (baseMessage instanceof SmsMessage) {
                    SmsMessage smsMessage = (SmsMessage) baseMessage;
                    phoneNumber = smsMessage.getPhoneNum();
                }

                if (TextUtils.isEmpty(phoneNumber)) {
                    tel.setText(R.string.str_not_get_phone_number);
                } else {
                    tel.setText(mContext.getString(R.string.str_phone_number) + phoneNumber);
                }

                // Resending the SMS code runs in an AsyncTask so reacquireSmsCode executes off the
                // UI thread.
                bt_getVerficationCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AsyncTask<Void, Void, SmsMessage> smsMessageAsyncTask = new AsyncTask<Void, Void, SmsMessage>() {
                            @Override
                            protected SmsMessage doInBackground(Void... voids) {
                                SmsMessage smsMessage = mSFManager.reacquireSmsCode();
                                return smsMessage;
                            }

                            @Override
                            protected void onPostExecute(SmsMessage smsMessage) {
                            }
                        };
                        smsMessageAsyncTask.execute();
                    }
                });
                break;
            case 6:// 挑战认证
                TextView reminder = (TextView) dialogView.findViewById(R.id.tv_reminder);
                String hint = "";
                // As with SMS, a missing or mismatched message type falls back to the no-hint
                // text.
                if (baseMessage instanceof ChallengeMessage) {
                    ChallengeMessage challengeMessage = (ChallengeMessage) baseMessage;
                    hint = challengeMessage.getChallengeMsg();
                }

                if (TextUtils.isEmpty(hint)) {
                    reminder.setText(R.string.str_no_hint);
                } else {
                    reminder.setText(mContext.getString(R.string.str_hint) + hint);
                }
                break;
            case 18:
            case 20:// 修改密码
                TextView tv_policy = (TextView) dialogView.findViewById(R.id.tv_policy);
                String policy = "";
                if (baseMessage instanceof ChangePswMessage) {
                    ChangePswMessage changePswMessage = (ChangePswMessage) baseMessage;
                    policy = changePswMessage.getPolicyMsg();
                }

                if (TextUtils.isEmpty(policy)) {
                    tv_policy.setText(R.string.str_no_policy);
                } else {
                    // The policy text goes on its own line below the heading.
                    tv_policy.setText(mContext.getString(R.string.str_policy_hint) + "\n"
                            + policy);
                }
                break;
            case 22:// 图形校验码
                try {
                    // This object is registered as picture-code listener before the request, so
                    // the callback for that request reaches onShowRandCode.
                    mSFManager.setRandCodeListener(this);
                } catch (SFException e) {
                    Log.info(TAG, "SFException:%s", e);
                }
                mSFManager.reacquireRandCode();
                break;
        }

        return dialogView;
    }

    @Override
    public void onLoginFailed(ErrorCode errorCode, String errorMsg) {
        cancelWaitingProgressDialog();
        closeDialog();
        boolean VpnSettled = (boolean) SharedPreferencesUtil.get(mContext, "VpnSettled", false);

        if (errorCode == ErrorCode.SF_ERROR_PASSWOR_INVALID && !isVPNConfigPage) {
            if(VpnSettled) {
                ToastUtils.show(mActivity, "用户名或密码错误");
            }
            // With a VPN URL configured the three-flag overload is called with true, true, false;
            // otherwise the two-argument form receives false.
            if(!TextUtils.isEmpty(CommonConfig.getVpnUrl())) {
                ServerConfigActivity.startAction(mActivity, !TextUtils.isEmpty(CommonConfig.getVpnUrl()), true, false);
            } else {
                ServerConfigActivity.startAction(mActivity, !TextUtils.isEmpty(CommonConfig.getVpnUrl()));
            }
        }
        else if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(mContext,
                    mContext.getString(R.string.str_login_failed) + errorMsg);
        } else {
            ToastUtils.show(mContext, R.string.str_login_failed);
        }
    }

    @Override
    public void onLoginProcess(int errorCode, BaseMessage baseMessage) {
        cancelWaitingProgressDialog();
        ToastUtils.show(mContext, R.string.str_login_failed_many_times);
    }

    @Override
    public void onLoginSuccess() {
        cancelWaitingProgressDialog();
        saveLoginInfo();
    }

    /**
     * 保存登录信息
     */
    public void saveLoginInfo() {
        SharedPreferencesUtil.save(mContext, "VpnSettled", true);
        SharedPreferencesUtil.save(mContext, "VpnAddress", mVpnAddress);
        SharedPreferencesUtil.save(mContext, "VpnPort", mVpnPort);
        SharedPreferencesUtil.save(mContext, "UserName", mUserName);
        SharedPreferencesUtil.save(mContext, "UserPassword", mUserPassword);
    }

    /**
     * Call before startVPNInitAndLogin; the flag is read when a login starts and again when it
     * fails.
     */
    public void setVPNConfigPage(boolean VPNConfigPage) {
        isVPNConfigPage = VPNConfigPage;
    }

    public void setLoginInfo(String address, String port, String name, String pwd) {
        mVpnAddress = address;
        mVpnPort = port;
        mUserName = name;
        mUserPassword = pwd;

        try {
            mVpnAddressURL = new URL(mVpnAddress + ":" + mVpnPort);
        } catch (MalformedURLException unused) {
            mVpnAddressURL = null;
            unused.printStackTrace();
        }
    }

    /**
     * Reads back the keys written by saveLoginInfo, keeping the current field values as defaults
     * for missing keys; needs mContext from setInstanceVar.
     */
    public void setLoginInfoFromCache() {
        mVpnAddress = (String) SharedPreferencesUtil.get(mContext, "VpnAddress", mVpnAddress);
        mVpnPort = (String) SharedPreferencesUtil.get(mContext, "VpnPort", mVpnPort);
        mUserName = (String) SharedPreferencesUtil.get(mContext, "UserName", mUserName);
        mUserPassword = (String) SharedPreferencesUtil.get(mContext, "UserPassword", mUserPassword);
        try {
            mVpnAddressURL = new URL(mVpnAddress + ":" + mVpnPort);
        } catch (MalformedURLException unused) {
            mVpnAddressURL = null;
            unused.printStackTrace();
        }
    }

    public void setDefaultVPNInfo(String address, String name, String pwd) {
        int pos = address.lastIndexOf(":");
        mVpnAddress = address.substring(0, pos);
        mVpnPort = address.substring(pos + 1, address.length());
        mUserName = name;
        mUserPassword = pwd;

        try {
            mVpnAddressURL = new URL(mVpnAddress + ":" + mVpnPort);
        } catch (MalformedURLException unused) {
            mVpnAddressURL = null;
            unused.printStackTrace();
        }
    }

    /**
     * Fetches the SDK manager on demand for callers that need it before any login has run.
     */
    public SangforAuthManager getSFManager() {
        if (mSFManager == null) {
            mSFManager = SangforAuthManager.getInstance();
        }
        return mSFManager;
    }

    /**
     * Starts offline and changes only in statusChangedListener.
     */
    private int vpnStatusCode = VPN_STATUS_OFFLINE;
    public static final int VPN_STATUS_ONLINE = 1;
    public static final int VPN_STATUS_OFFLINE = 2;
    public static final int VPN_STATUS_RECONNECT = 3;

    public int getVPNCode() {
        return vpnStatusCode;
    }

    /**
     * Maps each SDK status to a text and a code; any other status keeps the previous code and
     * shows a toast with empty text.
     */
    OnStatusChangedListener statusChangedListener = new OnStatusChangedListener() {
        @Override
        public void onStatusCallback(IConstants.VPNStatus status, StatusChangedReason statusChangedReason) {
            String statusStr = "";
            switch (status) {
                case VPNONLINE:// vpn上线
                    statusStr = mContext.getString(R.string.str_vpn_online);
                    vpnStatusCode = VPN_STATUS_ONLINE;
                    break;
                case VPNOFFLINE:// vpn下线
                    statusStr = mContext.getString(R.string.str_vpn_offline);
                    vpnStatusCode = VPN_STATUS_OFFLINE;
                    break;
                case VPNRECONNECTED:// vpn重连成功
                    statusStr = mContext.getString(R.string.str_vpn_reconnected);
                    vpnStatusCode = VPN_STATUS_RECONNECT;
                    break;
                default:
                    break;
            }
            Toast.makeText(mContext, statusStr, Toast.LENGTH_SHORT).show();
        }
    };

    public String getmVpnAddress() {
        return mVpnAddress;
    }

    public String getmVpnPort() {
        return mVpnPort;
    }

    @Override
    public void onShowRandCode(Drawable drawable) {
    }
}
