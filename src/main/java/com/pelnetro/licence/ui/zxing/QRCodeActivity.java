/*
 * Shows a licence or personal QR code that renews itself, along with a footprint count, usage
 * range, detail link, logos and an authorisation dialog. Building the page waits for
 * READ_PHONE_STATE through EasyPermissions and is made one-shot by the shared firstPermissionCheck
 * flag, with qrImageReady also consulted. Most content arrives through public setters and
 * show/hide methods that this class does not call on itself. startCountdown counts down from
 * presenter.getCountdownSeconds and then asks the presenter for a fresh code. textLoding serves as
 * both the status line and a tap-to-retry control.
 */
package com.pelnetro.licence.ui.zxing;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelnetro.licence.ApiConfig;
import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.entity.QRData;
import com.pelnetro.licence.entity.User;
import com.pelnetro.licence.ui.license.HomeTrackActivity;
import com.pelnetro.licence.ui.license.LicenseDetailsActivity;
import com.pelnetro.licence.ui.license.material.MaterialDetailInfoActivity;
import com.pelnetro.licence.ui.license.print.QrcodeLicensePrintListActivity;
import com.pelnetro.licence.util.StringUtil2;
import com.pelnetro.licence.util.ToastUtil;
import com.pelnetro.licence.util.LogUtil;
import com.pelnetro.licence.view.TitleBar;
import com.pelnetro.licence.view.dialog.ZDDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Screen showing a refreshing QR code. The page is built once READ_PHONE_STATE is held: at once
 * when onCreate finds it held, else after it is granted.
 */
public class QRCodeActivity extends BaseActivity<QRCodePresenter> implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.recentlyUsedTime)
    public TextView mRecentlyUsedTime;

    @BindView(R.id.track)
    public TextView mTrack;

    @BindView(R.id.footPrintLayout)
    public LinearLayout mFootPrintLayout;

    @BindView(R.id.userRangeLayout)
    public LinearLayout mUseRangeLayout;
    @BindView(R.id.codeLayout)
    LinearLayout mCodeLayout;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.qrImg)
    ImageView mQrImge;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.qrTitle)
    TextView mTitle;
    @BindView(R.id.des)
    TextView mDes;
    @BindView(R.id.textLoding)
    TextView textLoding;
    @BindView(R.id.ctidLayout)
    LinearLayout mCtidLayout;
    @BindView(R.id.more)
    ImageView mMore;
    @BindView(R.id.qrLine)
    View qrLine;
    @BindView(R.id.authDesc)
    TextView mAuthDesc;
    @BindView(R.id.ctidLogo)
    ImageView mCtidLogo;
    @BindView(R.id.qrImageLogo)
    ImageView mQrImageLogo;
    @BindView(R.id.datailLine)
    View mDatailLine;
    @BindView(R.id.datailBtn)
    LinearLayout mDatailBtn;

    /**
     * Replaced on every showAuthorizeDialog call, so it only ever holds the builder of the latest
     * dialog.
     */
    AntAuthorDialog.Builder authorDialogBuilder;
    @BindView(R.id.barImg)
    ImageView barImgView;

    private boolean dataLoaded = false;
    private Bundle savedState;

    private String trackName = "";
    /**
     * Defaults to 1 until setRecentlyUsedCount runs; both footprint click paths pass it to
     * HomeTrackActivity as a string.
     */
    private int recentlyUsedCount = 1;
    /**
     * Empty until setRangeText runs; shown inside the usage-range dialog.
     */
    private String rangeText = "";

    /**
     * Puts only a "name" extra, so no QRData travels with this intent.
     */
    @Deprecated
    public static void startByName(Context context, String name) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Carries the QRData under "qrdata" and the User under "data"; start below sends only the
     * QRData.
     */
    public static void startWithUser(Context context, QRData qrData, User user) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.putExtra("qrdata", qrData);
        intent.putExtra("data", user);
        context.startActivity(intent);
    }

    public static void start(Context context, QRData qrData) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.putExtra("qrdata", qrData);
        context.startActivity(intent);
    }

    private static final int PHONE_PERMISSION_REQUEST_CODE = 1001;
    /**
     * False by default, so the "more" button opens the print list unless setPersonMode(true) has
     * run.
     */
    private boolean personMode;
    /**
     * Reflects only the latest setQrImage call: true for a bitmap, false for null.
     */
    private boolean qrImageReady;


    /**
     * Called from onCreate and again 1 s after every onResume. With the permission already held it
     * builds the page on the first check that finds no QR image yet.
     */
    @AfterPermissionGranted(PHONE_PERMISSION_REQUEST_CODE)
    private void requestPhonePermission() {
        // Without the permission this asks again on every call; the answer comes back through
        // onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(this, phonePermissions)) {
            //do not have permission，request permission
            EasyPermissions.requestPermissions(this, getString(R.string.phone_rationale), PHONE_PERMISSION_REQUEST_CODE, phonePermissions);
        } else {
            // firstPermissionCheck is only ever cleared, so once this branch or
            // onPermissionsGranted has built the page, later resume checks never rebuild it, even
            // while qrImageReady is false.
            if (!qrImageReady && firstPermissionCheck) {
                LogUtil.log("sssssssssssddddddfff1");
                firstPermissionCheck = false;
                initPage();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for presenter.onCreate, which initPage calls once the permission is held.
        savedState = savedInstanceState;
        // With the permission already held, the whole page is built synchronously here; otherwise
        // initPage waits for the grant callback.
        requestPhonePermission();

    }

    /**
     * Called once a visit: from requestPhonePermission or onPermissionsGranted. Views are set up
     * before presenter.onCreate, and a QR code is requested only when a user is present.
     */
    private void initPage() {
        initView();
        presenter.onCreate(savedState);
        // Color.parseColor throws IllegalArgumentException if the theme colour string is not a
        // recognised colour format.
        mCodeLayout.setBackgroundColor(Color.parseColor(ApiConfig.ColorConfig.themeColor));
        if (presenter.getUserInfo().getUser() != null) {
            startGenerating();
        }
        // The footprint listener is bound whether or not a user was found.
        bindFootPrintClick();

    }

    @OnClick(R.id.textLoding)
    public void textLoding() {
        // Retries only while the in-progress message is still shown; after setLoadingText puts any
        // other text here, such as an error, a tap does nothing.
        if (textLoding.getText().toString().equals("正在生成中，请稍后")) {
            // Goes through the permission check again rather than straight to the presenter.
            generateQrCode();
        }
    }

    // 设置认证信息
    public void updateAuthDesc() {
        // The view is hidden when there is no user or the user's authDesc is null or empty.
        User user = presenter.getUserInfo().getUser();
        if (user != null && !TextUtils.isEmpty(user.authDesc)) {
            mAuthDesc.setText(user.authDesc);
            mAuthDesc.setVisibility(View.VISIBLE);
        } else {
            mAuthDesc.setVisibility(View.GONE);
        }
    }

    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qrcode_activity;
    }

    public void setMoreVisible(boolean visible) {
        mMore.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleBarText(String content) {
        mTitleBar.setTitle(content);
    }

    private void bindFootPrintClick() {
        // Reads the track name, licence id, holder id and type from the presenter at tap time; the
        // local trackName shadows the field set by setTrackName.
        mFootPrintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log("sssssssssssssssss足迹");
                // The toast shows on each tap, just before HomeTrackActivity starts.
                ToastUtil.show("足迹");
                String trackName = presenter.getTrackName();
                HomeTrackActivity.start(QRCodeActivity.this, trackName, String.valueOf(recentlyUsedCount), presenter.getTrackLicenseId(), presenter.getTrackHolderId(), presenter.getTrackType());
            }
        });
    }

    @OnClick(R.id.recentlyUsedTime)
    public void recentlyUsedTime() {
        // Same target as the footprint layout click, but without the log line and toast.
        HomeTrackActivity.start(this, presenter.getTrackName(), String.valueOf(recentlyUsedCount), presenter.getTrackLicenseId(), presenter.getTrackHolderId(), presenter.getTrackType());
    }


    public void setTitleText(String title) {
        // A null title leaves the previous text in place.
        if (title != null) {
            mTitle.setText(title);
        }
    }

    public void setDescription(String des) {
        // The non-empty branch only sets the text and leaves visibility alone, so after one empty
        // call the view stays GONE.
        if (des != null && !TextUtils.isEmpty(des)) {
            mDes.setText(des);
        } else {
            mDes.setVisibility(View.GONE);
        }
    }

    /**
     * Each of these two calls leaves exactly one of textLoding and mQrImge visible.
     */
    public void showLoading() {
        textLoding.setVisibility(View.VISIBLE);
        mQrImge.setVisibility(View.GONE);
    }

    public void showQrCode() {
        textLoding.setVisibility(View.GONE);
        mQrImge.setVisibility(View.VISIBLE);
    }

    /**
     * Starts true and is only ever set to false; requestPhonePermission builds the page only while
     * it is true.
     */
    private boolean firstPermissionCheck = true;

    /**
     * Same permission gate as requestPhonePermission, but without the firstPermissionCheck guard.
     * Setting the in-progress text also re-arms the tap-to-retry check in textLoding().
     */
    public void generateQrCode() {
        if (!EasyPermissions.hasPermissions(this, phonePermissions)) {
            //do not have permission，request permission
            EasyPermissions.requestPermissions(this, getString(R.string.phone_rationale), PHONE_PERMISSION_REQUEST_CODE, phonePermissions);
        } else {
            textLoding.setText("正在生成中，请稍后");
            presenter.loadQrCode();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Handler is created on the main thread, so the delayed permission check runs on the
        // UI thread, one second after each resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestPhonePermission();
            }
        }, 1000);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Any text other than the in-progress message turns off tap-to-retry.
     */
    public void setLoadingText(String errorInfo) {
        LogUtil.log("textLoding:" + errorInfo);
        textLoding.setText(errorInfo);
    }

    public void setBarImage(Bitmap barCode) {
        // A null bitmap leaves the bar image as it was, visible or not.
        if (barCode != null) {
            barImgView.setImageBitmap(barCode);
            barImgView.setVisibility(View.VISIBLE);
        }
    }


    public void setQrImage(Bitmap qrImg) {
        // A null bitmap keeps the old image on screen but marks the code as not ready, which
        // matters for requestPhonePermission's check.
        if (qrImg != null) {
            mQrImge.setImageBitmap(qrImg);
            qrImageReady = true;
        } else {
            qrImageReady = false;
        }
    }

    public void startCountdown() {
        // Example: with 3 seconds, interval emits 0,1,2,3 (take 4), which map to 3,2,1,0, so the
        // display reaches 0 before onCompleted reloads. With 0 seconds it shows 0 and reloads at
        // once.
        final long seconds = presenter.getCountdownSeconds();
        // The ticks are generated on an io thread and delivered on the main thread, where onNext
        // and onCompleted touch views and the presenter.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take((int) (seconds + 1))
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long increaseTime) {
                        return seconds - increaseTime;
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mTime.setClickable(false);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // Each finished countdown requests a new code; since onError does nothing,
                        // a countdown that fails requests none.
                        presenter.loadQrCode();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long secondsLeft) {
                        showCountdown(secondsLeft);
                    }
                });

    }

    /**
     * Same as generateQrCode after its permission check, but without the check, so callers must
     * already hold the permission.
     */
    public void startGenerating() {
        textLoding.setText("正在生成中，请稍后");
        presenter.loadQrCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 10, whatever its resultCode, restarts generation.
        if (requestCode == 10) {
            textLoding.setText("正在生成中，请稍后");
            presenter.loadQrCode();
        }
    }


    private void showCountdown(Long secondsLeft) {
        mTime.setText(String.valueOf(secondsLeft));
    }

    public void hideFootPrint() {
        // INVISIBLE rather than GONE keeps their layout space, so the rows around them don't
        // shift.
        mFootPrintLayout.setVisibility(View.INVISIBLE);
        qrLine.setVisibility(View.INVISIBLE);
    }

    public void showRecentlyUsed(int recentlyUsedCount) {
        mFootPrintLayout.setVisibility(View.VISIBLE);
        qrLine.setVisibility(View.VISIBLE);
        // For example, a count of 5 gives "最近使用5次". The parameter shadows the field and is not
        // stored, so the count passed on by the click handlers still comes from
        // setRecentlyUsedCount.
        String recentlyUsedText = "最近使用" + recentlyUsedCount + "次";
        mRecentlyUsedTime.setText(recentlyUsedText);
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the base class runs its own onDestroy.
        presenter.onDestroy();
        super.onDestroy();
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public void setRecentlyUsedCount(int recentlyUsedCount) {
        this.recentlyUsedCount = recentlyUsedCount;
    }

    public void setRangeText(String rangeText) {
        this.rangeText = rangeText;
    }

    @OnClick(R.id.userRangeLayout)
    public void userRange() {
        // The range text is padded with two leading newlines and one trailing newline. The dialog
        // is neither cancellable nor closed by outside touches.
        new ZDDialog.Builder(this)
                .setCancelable(false)
                .setTitle("使用范围")
                .setTitleColor(ApiConfig.ColorConfig.themeColor)
                .setTitleSize(-1)
                .setTitleGravity(Gravity.CENTER)
                .setContentColor(ApiConfig.ColorConfig.themeColor)
                .setContentGravity(Gravity.LEFT)
                .setContent("\n\n" + rangeText + "\n")
                .setButtonColor(-1)
                .setButtonText("我知道了")
                .setCanceledOnTouchOutside(false)
                .show();
    }

    @OnClick(R.id.more)
    public void more() {
        // personMode picks the target: the person info screen with no extras, or else the print
        // list for the presenter's licence id and type.
        if (personMode) {
            PersonQrCodeInfoActivity.start(this);
        } else {
            QrcodeLicensePrintListActivity.start(this, presenter.getPrintLicenseId(), presenter.getPrintLicenseType());
        }
    }

    /**
     * 是否是个人防伪标识码
     */
    public void setPersonMode(boolean personMode) {
        this.personMode = personMode;
    }


    public void setUseRangeVisible(boolean visible) {
        mUseRangeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDetailButton(boolean show, String licenseId, boolean inspect, boolean approval, boolean material) {
        // A false show or an empty licenseId hides both the divider and the button and attaches no
        // listener.
        if (!show || StringUtil2.isEmpty(licenseId)) {
            mDatailLine.setVisibility(View.GONE);
            mDatailBtn.setVisibility(View.GONE);
            return;
        }
        mDatailLine.setVisibility(View.VISIBLE);
        mDatailBtn.setVisibility(View.GONE);
        // The listener captures licenseId and material: material opens MaterialDetailInfoActivity,
        // otherwise LicenseDetailsActivity is started with "1" and false.
        mDatailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(licenseId)) {
                    if (material) {
                        MaterialDetailInfoActivity.start(QRCodeActivity.this, licenseId, false);
                    } else {
                        LicenseDetailsActivity.start(QRCodeActivity.this, licenseId, "1", false);
                    }
                }
            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied and then the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * As an instance field initialiser it is set during construction, before onCreate first uses
     * it.
     */
    String[] phonePermissions = new String[]{Manifest.permission.READ_PHONE_STATE};

    /**
     * Builds the page after the grant; the check that follows the grant then builds nothing more.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtil.log("sssssssssssddddddfff2");
        firstPermissionCheck = false;
        initPage();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog appears only for a permanent denial while the permission is still
        // missing. A plain denial leaves the page unbuilt, and the next resume check asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms) && !EasyPermissions.hasPermissions(this, phonePermissions)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("必须权限")
                    .setRationale("没有手机权限，此应用程序可能无法正常工作。打开应用设置界面以修改应用权限")
                    .build()
                    .show();
        }
    }

    public void setCtidLogoVisible(boolean visible) {
        mCtidLogo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示二维码logo
     */
    public void showQrLogo(String qrImageLogoUrl) {
        if (!TextUtils.isEmpty(qrImageLogoUrl) && null != mQrImageLogo) {
            mQrImageLogo.setVisibility(View.VISIBLE);
            // Glide loads the URL asynchronously into the view, tied to this activity's lifecycle.
            Glide.with(this).load(qrImageLogoUrl).into(mQrImageLogo);
        } else {
            mQrImageLogo.setVisibility(View.GONE);
        }
    }

    public void hideDescAndCtid() {
        mDes.setVisibility(View.GONE);
        // Hides both the description and the CTID row together; showCtid brings back only the CTID
        // row.
        mCtidLayout.setVisibility(View.GONE);
    }

    public void showCtid() {
        mCtidLayout.setVisibility(View.VISIBLE);
    }

    public void showAuthorizeDialog() {
        // A new builder on each call. The negative action dismisses and finishes the activity, so
        // declining leaves the screen.
        authorDialogBuilder = new AntAuthorDialog.Builder(this);
        authorDialogBuilder.setMessage("首次使用VC证照码，需要将证照信息授权给蚂蚁授权宝，通过区块链进行安全控制。");
        authorDialogBuilder.setPositiveText("授权");
        authorDialogBuilder.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        authorDialogBuilder.setPositiveButton("同意授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // agreeAuthorize is called before the dialog is dismissed.
                presenter.agreeAuthorize();
                dialog.dismiss();
            }
        });

        Dialog dialog = authorDialogBuilder.build();
        // Neither back nor an outside touch closes it, so the user must pick one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
