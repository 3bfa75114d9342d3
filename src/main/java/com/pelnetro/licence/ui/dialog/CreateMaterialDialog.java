/*
 * Offers two ways to create an entrustment or material in a centered dialog: a scan row and a
 * camera row. With isAuthorized set, onCreate loads SetDialogInfo from the data manager to
 * customize both rows, hides one row according to entrustType, and both clicks lead to
 * StartLicenseAuthonActivity. Without it, the scan row opens ZxingActivity and the camera row
 * opens MaterialChooseActivity. The camera path goes through onRemoteEntrust, which requests
 * storage and camera permissions when they are missing. Each click closes the dialog right after
 * acting.
 */
package com.pelnetro.licence.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.licence.DzzzApplication;
import com.pelnetro.licence.R;
import com.pelnetro.licence.glide.GlideImageView;
import com.pelnetro.licence.ui.license.licenseAuth.StartLicenseAuthonActivity;
import com.pelnetro.licence.ui.license.material.MaterialChooseActivity;
import com.pelnetro.licence.ui.zxing.ZxingActivity;
import com.pelnetro.licence.util.permissionUtil.PermissionCallback;
import com.pelnetro.licence.util.permissionUtil.PermissionManager;

import pub.devrel.easypermissions.AppSettingsDialog;

public class CreateMaterialDialog extends Dialog {
    private LinearLayout scanCreateLayout;
    private LinearLayout cameraCreateLayout;
    private TextView cameraTitleView;
    private TextView cameraInfoView;
    private TextView scanTitleView;
    private TextView scanInfoView;
    private GlideImageView cameraImage;
    private GlideImageView scanImage;

    private boolean isAuthorized;//是否证照授权
    private String entrustType;//委托方式
    /**
     * Stays null unless isAuthorized is set and the data manager returns settings. Every reader
     * falls back to built-in titles when it is null.
     */
    SetDialogInfo dialogInfo = null;
    private Context context;

    public CreateMaterialDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    /**
     * Leaves entrustType null, so both rows stay visible.
     */
    public CreateMaterialDialog(@NonNull Context context, boolean isAuthorized) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.isAuthorized = isAuthorized;
    }

    public CreateMaterialDialog(@NonNull Context context, boolean isAuthorized,String entrustType) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.isAuthorized = isAuthorized;
        this.entrustType = entrustType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_create_material);

        // The views must be bound before the listeners and the authorized branch below, since both
        // use these fields.
        bindViews();
        bindClickListeners();
        centerWindow();
        if (isAuthorized){
            dialogInfo = DzzzApplication.getAppComponent().getDataManager().getSetDialogInfo();
            // "1" hides the camera (remote) row and "2" hides the scan (face-to-face) row; any
            // other value, including null, keeps both.
            if ("1".equals(entrustType)){
                cameraCreateLayout.setVisibility(View.GONE);
            }else if ("2".equals(entrustType)){
                scanCreateLayout.setVisibility(View.GONE);
            }
            // Without settings, the rows get bundled images and the fixed texts for face-to-face
            // entrustment (scan row) and remote entrustment (camera row).
            if (dialogInfo == null){
                scanImage.setImageResource(R.drawable.mdmwt);
                scanTitleView.setText("面对面委托");
                scanInfoView.setText("对方扫描你的委托码获取委托证照");

                cameraImage.setImageResource(R.drawable.ycwt);
                cameraTitleView.setText("远程委托");
                cameraInfoView.setText("远程将证照委托给对方");
            }else {
                // The scan row takes the camera* fields and the camera row takes the remote*
                // fields. An empty URL falls back to the bundled drawable, while titles and info
                // texts are set as given, null included.
                if (TextUtils.isEmpty(dialogInfo.cameraImgUrl)){
                    scanImage.setImageResource(R.drawable.mdmwt);
                }else {
                    scanImage.load(dialogInfo.cameraImgUrl);
                }
                scanTitleView.setText(dialogInfo.cameraTitle);
                scanInfoView.setText(dialogInfo.cameraInfo);

                if (TextUtils.isEmpty(dialogInfo.remoteImgUrl)){
                    cameraImage.setImageResource(R.drawable.ycwt);
                }else {
                    cameraImage.load(dialogInfo.remoteImgUrl);
                }
                cameraTitleView.setText(dialogInfo.remoteTitle);
                cameraInfoView.setText(dialogInfo.remoteInfo);
            }

        }

    }

    private void centerWindow() {
        getWindow().setGravity(Gravity.CENTER);
    }

    private void bindClickListeners() {
        scanCreateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //扫码
                if (isAuthorized){
                    // Uses the configured camera title when settings exist, or "面对面委托" otherwise.
                    StartLicenseAuthonActivity.start(context,dialogInfo==null?"面对面委托":dialogInfo.cameraTitle);
                }else {
                    ZxingActivity.start(context);
                }

                dismiss();
            }
        });

        cameraCreateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //远程委托
                onRemoteEntrust();
                // The dialog closes even while a permission request started by onRemoteEntrust is
                // still pending. Its callbacks use only the stored context, flag and settings.
                dismiss();
            }
        });
    }

    private void onRemoteEntrust() {
        // When PermissionManager reports the permissions as held, the target screen starts at
        // once, the same choice that onGranted makes later.
        if (PermissionManager.hasPermissions(context)) {//授予权限
            if (isAuthorized){
                // Passes "YC" along with the remote title, falling back to "远程委托" when no settings
                // were loaded.
                StartLicenseAuthonActivity.start(context,"YC",dialogInfo==null?"远程委托":dialogInfo.remoteTitle);
            }else {
                MaterialChooseActivity.start(context);
            }
        } else {
            // Casts the context to Activity, so this branch needs the dialog to have been created
            // with an Activity.
            PermissionManager.getInstance().requestPermissions((Activity) context, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
            }, new PermissionCallback() {
                @Override
                public void onGranted(String... permission) {
                    if (isAuthorized){
                        StartLicenseAuthonActivity.start(context,"YC",dialogInfo==null?"远程委托":dialogInfo.remoteTitle);
                    }else {
                        MaterialChooseActivity.start(context);
                    }

                }

                @Override
                public void onDenied(String... permission) {
                    //拒绝应用权限后
                    new AppSettingsDialog.Builder((Activity) context)
                            .setTitle("必须权限")
                            .setRationale("没有相机权限，此应用程序可能无法正常工作。打开应用设置界面以修改应用权限")
                            .build().show();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRationale(String... permissions) {
                    //拒绝或首次拒绝之后
                    AlertDialog.Builder mbuilder = new AlertDialog.Builder(context);
                    mbuilder.setMessage("需要相机权限");
                    mbuilder.setPositiveButton("确定", (d, i) -> {
                        // Confirming re-enters onRemoteEntrust, which checks the permissions again
                        // and may request them once more.
                        onRemoteEntrust();
                    });
                    mbuilder.setNegativeButton("取消", (d, i) -> d.dismiss());
                    mbuilder.show();
                }
            });
        }
    }

    private void bindViews() {
        scanCreateLayout = (LinearLayout) findViewById(R.id.scanCreateLayout);
        cameraCreateLayout = (LinearLayout) findViewById(R.id.cameraCreateLayout);
        cameraImage = (GlideImageView)findViewById(R.id.cameraImg);
        scanImage = (GlideImageView)findViewById(R.id.scarImg);
        cameraTitleView = (TextView)findViewById(R.id.cameraTv);
        cameraInfoView = (TextView)findViewById(R.id.cameraInfo);
        scanTitleView = (TextView)findViewById(R.id.saoTv);
        scanInfoView = (TextView)findViewById(R.id.saoInfo);
    }

}
