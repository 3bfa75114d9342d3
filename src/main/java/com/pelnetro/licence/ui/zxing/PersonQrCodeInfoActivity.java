/*
 * Screen that shows a person's ID card number and real name over a watermark image. start launches
 * it with no extras, the layout and injection hooks serve BaseActivity, and showPersonInfo fills
 * the three bound views.
 */
package com.pelnetro.licence.ui.zxing;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.ui.license.publicity.WaterMarkImge;

public class PersonQrCodeInfoActivity extends BaseActivity<PersonQrCodeInfoPresenter> {

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonQrCodeInfoActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.wmImge)
    WaterMarkImge wmImge;

    @BindView(R.id.idCard)
    TextView idCard;

    @BindView(R.id.name)
    TextView name;

    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.proson_qrcode_info_activity;
    }

    /**
     * Fetches the watermark from the presenter on each call, before either text field is set; both
     * strings go to their TextViews as given.
     */
    public void showPersonInfo(String idCardNo, String realName) {
        wmImge.setWM(presenter.getWaterMark());
        idCard.setText(idCardNo);
        name.setText(realName);
    }
}
