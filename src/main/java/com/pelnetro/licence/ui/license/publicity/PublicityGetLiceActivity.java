/*
 * Runs the same publicity search flow as PublicityFragment, but as a stand-alone activity. Its
 * views and click handlers are wired by PublicityGetLiceActivity_ViewBinding. A licence type
 * arrives from the picker as a "publicity_type" event and is stored in closeView(). Search is
 * enabled only while both a type and a non-blank company name are present; the text watcher
 * re-checks this on each edit, and closeView() re-checks it after a type is chosen. Up to three
 * past names from presenter.getHistory() are shown as rows on each resume. A row can be tapped to
 * refill the box or deleted through the presenter's config data.
 */
package com.pelnetro.licence.ui.license.publicity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.entity.EventEntity;
import com.pelnetro.licence.entity.PublicType;
import com.pelnetro.licence.entity.SetEventBus;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SetEventBus
public class PublicityGetLiceActivity extends BaseActivity<PublicityGetLicePresenter>  {
    @BindView(R.id.companyEdi)
    EditText companyEdi;
    @BindView(R.id.serch)
    TextView serch;
    @BindView(R.id.linceName)
    TextView linceName;
    @BindView(R.id.infoMsg)
    TextView infoMsg;
    @BindView(R.id.infoLayout)
    LinearLayout infoLayout;
    @BindView(R.id.historyLog)
    LinearLayout historyLog;
    @BindView(R.id.companyLayout1)
    RelativeLayout companyLayout1;
    @BindView(R.id.companyName1)
    TextView companyName1;
    @BindView(R.id.delImg1)
    ImageView delImg1;
    @BindView(R.id.companyLayout2)
    RelativeLayout companyLayout2;
    @BindView(R.id.companyName2)
    TextView companyName2;
    @BindView(R.id.delImg2)
    ImageView delImg2;
    @BindView(R.id.companyLayout3)
    RelativeLayout companyLayout3;
    @BindView(R.id.companyName3)
    TextView companyName3;
    @BindView(R.id.delImg3)
    ImageView delImg3;
    /**
     * This stays null until a non-inspection type event arrives. canSearch() guards on it, and
     * serch() reads its code and data source id.
     */
    private PublicType publicType;

    public static void start(Context context) {
        Intent intent = new Intent(context, PublicityGetLiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.publicity_getlice_activity;
    }

    @Override
    public void initView() {
        // Attached once in initView(). Every keystroke, including a deletion, re-runs
        // updateSearchButton().
        companyEdi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSearchButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so entries stored while this screen was away are shown. Rows
        // beyond the list size are hidden here.
        showHistory();
    }

    //显示历史记录
    public void showHistory() {
        // All rows start hidden, so after one entry is removed elsewhere the third row does not
        // keep showing old text.
        companyLayout1.setVisibility(View.GONE);
        companyLayout2.setVisibility(View.GONE);
        companyLayout3.setVisibility(View.GONE);
        // This method can show historyLog but never hides it. Hiding it is done in the delete
        // handler when the last entry goes.
        if (presenter.getHistory().size() > 0) {
            historyLog.setVisibility(View.VISIBLE);
        }
        // Rows exist only for indexes 0 to 2. A fourth entry or more has no row and stays unshown.
        for (int i = 0; i < presenter.getHistory().size(); i++) {
            if (i == 0) {
                bindHistoryItem(companyLayout1, companyName1, i, delImg1);
            } else if (i == 1) {
                bindHistoryItem(companyLayout2, companyName2, i, delImg2);
            } else if (i == 2) {
                bindHistoryItem(companyLayout3, companyName3, i, delImg3);
            }
        }
    }

    //绑定历史记录点击事件
    public void bindHistoryItem(final RelativeLayout layout,
                                TextView nameTv, final int index, ImageView delImg) {
        // Captured as a final value, so tapping or deleting later uses this exact name rather than
        // whatever now sits at index.
        final String name = presenter.getHistory().get(index);
        nameTv.setText(name);
        layout.setVisibility(View.VISIBLE);
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text triggers the watcher, so the search button state follows.
                companyEdi.setText(name);
            }
        });

        delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = presenter.getHistory();
                // 按名称删除，之前的删除会使下标失效
                list.remove(name);
                // Passes the shortened list to setPublictyData. Remaining rows are left as they
                // are rather than shifted up.
                presenter.getConfigData().setPublictyData(list);
                layout.setVisibility(View.GONE);
                // Checked after the removal: a list that drops to zero entries hides the whole
                // history block.
                if (presenter.getHistory().size() <= 0)
                    historyLog.setVisibility(View.GONE);
            }
        });
    }


    @OnClick({R.id.linceName, R.id.more})
    public void linceName() {
        // Passes this activity as the context, along with "0" and false. The selection comes back
        // through closeView() rather than an activity result.
        SelectPublicTypeActivity.start(this, "0",false);
    }

    @OnClick(R.id.serch)
    public void serch() {
            // Dereferences publicType directly, so it depends on the button being disabled while
            // canSearch() is false. Trimming here matches the trimmed check.
            presenter.
                    loadPublicityLicenses(
                            publicType.licenseTypeCode,
                            companyEdi.getText().toString().trim(),
                            publicType.datasourceId);
    }



    /**
     * Delivered on the main thread, since the body changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeView(EventEntity<PublicType> event) {
        if (event.code.equals("publicity_type")) {
            // Only a type without isInspection is taken. Others leave the current selection
            // untouched.
            if (!event.data.isInspection) {
                publicType = event.data;
                linceName.setText(publicType.licenseName);
                // Wraps the type's scope in a fixed sentence. A null scope would be printed as
                // "null".
                infoMsg.setText("仅限于" + publicType.scope + "颁发。");
                infoLayout.setVisibility(View.VISIBLE);
                // A name typed before choosing a type makes search available as soon as the type
                // is set.
                updateSearchButton();
            }
        }
    }


    /**
     * 已选择证照类型且公司名称输入框不为空时才能查询
     */
    public boolean canSearch() {
        // For input "  " the trimmed text is empty, so this returns false even when a type is
        // held.
        return publicType != null && !TextUtils.isEmpty(companyEdi.getText().toString().trim());
    }

    private void updateSearchButton() {
        // Enabled flag and drawable are switched as a pair, so a greyed button is never clickable
        // and the reverse holds too.
        if (canSearch()) {
            serch.setEnabled(true);
            serch.setBackgroundResource(R.drawable.button_style);
        } else {
            serch.setEnabled(false);
            serch.setBackgroundResource(R.drawable.button_unclick_style);
        }
    }
}
