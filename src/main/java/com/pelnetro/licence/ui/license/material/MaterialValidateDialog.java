/*
 * Centered dialog showing a material validation result: a title styled for success or failure, a
 * signature image, the signer's name and ID card, the sign time and time info. Views are looked up
 * in onCreate, which Dialog runs on the first show(). The setters therefore only work after show()
 * has been called. Tapping the OK area dismisses the dialog.
 */
package com.pelnetro.licence.ui.license.material;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.licence.R;
import com.pelnetro.licence.glide.GlideImageView;

public class MaterialValidateDialog extends Dialog {

    private Context context;
    private TextView titleText;
    private GlideImageView signImg;
    private TextView userNameText;
    private TextView userIdCardText;
    private TextView signTimeText;
    private TextView timeInfoText;
    private LinearLayout okBtnLayout;

    public MaterialValidateDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    /**
     * Each setter ignores null or empty input, leaving whatever the layout or an earlier call put
     * there.
     */
    public void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * Picks the title background drawable: the success style for true, the failure style for
     * false.
     */
    public void setTitleStyle(boolean success) {
        if (success) {
            titleText.setBackgroundResource(R.drawable.dialog_material_validate_title_success_style);
        } else {
            titleText.setBackgroundResource(R.drawable.dialog_material_validate_title_fail_style);
        }
    }

    /**
     * GlideImageView loads the image from the URL; an empty url keeps the current image.
     */
    public void setSignImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            signImg.load(url);
        }
    }

    public void setUserName(String name) {
        if (!TextUtils.isEmpty(name)) {
            userNameText.setText(name);
        }
    }

    public void setUserIdCard(String idCard) {
        if (!TextUtils.isEmpty(idCard)) {
            userIdCardText.setText(idCard);
        }
    }

    public void setSignTime(String signTime) {
        if (!TextUtils.isEmpty(signTime)) {
            signTimeText.setText(signTime);
        }
    }

    public void setTimeInfo(String timeInfo) {
        if (!TextUtils.isEmpty(timeInfo)) {
            timeInfoText.setText(timeInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound only after setContentView, and bindListeners needs
        // okBtnLayout to be bound already.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_material_validate);
        bindViews();
        bindListeners();
        setupWindow();
    }

    private void bindViews() {
        titleText = findViewById(R.id.title);
        signImg = findViewById(R.id.signImg);
        userNameText = findViewById(R.id.userName);
        userIdCardText = findViewById(R.id.userIDCard);
        signTimeText = findViewById(R.id.singerTime);
        timeInfoText = findViewById(R.id.timeInfo);
        okBtnLayout = findViewById(R.id.okBtnLayout);
    }

    private void setupWindow() {
        // Centers the dialog and applies the BottomDialog animation style to its window.
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation_beta);
    }

    private void bindListeners() {
        okBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
