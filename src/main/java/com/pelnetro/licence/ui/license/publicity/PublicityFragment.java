/*
 * Lets the user search published licences by licence type and company name, and keeps up to three
 * past company names as tappable rows. The user picks a type through SelectPublicTypeActivity.
 * closeView() stores it from a "publicity_type" event. The text watcher and closeView() both call
 * updateSearchButton(), so search is enabled only while a type is held and the trimmed name is
 * non-empty. serch() passes the type code, the name and the data source id to the presenter.
 * History rows are rebuilt from presenter.getHistory() on each resume. Deleting a row writes the
 * shortened list back through the presenter's config data.
 */
package com.pelnetro.licence.ui.license.publicity;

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
import com.pelnetro.licence.base.BaseFragment;
import com.pelnetro.licence.entity.EventEntity;
import com.pelnetro.licence.entity.PublicType;
import com.pelnetro.licence.entity.SetEventBus;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SetEventBus
public class PublicityFragment extends BaseFragment<PublicityFragmentPresenter> {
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
     * This stays null until a non-inspection "publicity_type" event arrives. canSearch() tests it,
     * and serch() reads its fields.
     */
    private PublicType publicType;

    public static PublicityFragment newInstance() {
        return new PublicityFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.publicity_fragment;
    }

    @Override
    protected void initListener() {
        // Re-checks the button on every change, so clearing the box or leaving only spaces
        // disables search again.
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
        // Reruns on each resume. Rows are reset here and shown again for the current entries.
        showHistory();
    }

    //显示历史记录
    public void showHistory() {
        // All three rows are hidden first, so a shorter list does not leave a stale row visible.
        // For example, a two-entry list leaves row 3 hidden.
        companyLayout1.setVisibility(View.GONE);
        companyLayout2.setVisibility(View.GONE);
        companyLayout3.setVisibility(View.GONE);
        // historyLog is only ever made visible in this method; hiding it when the list empties is
        // left to the delete handler.
        if (presenter.getHistory().size() > 0) {
            historyLog.setVisibility(View.VISIBLE);
        }
        // Only the first three entries get a row. With five entries, indexes 3 and 4 match no
        // branch and are not shown.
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
        // The name is read once at bind time and captured, so both click handlers keep acting on
        // this name even after the list shifts.
        final String name = presenter.getHistory().get(index);
        nameTv.setText(name);
        layout.setVisibility(View.VISIBLE);
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filling the box fires the text watcher, which re-runs updateSearchButton().
                companyEdi.setText(name);
            }
        });

        delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = presenter.getHistory();
                // 按名称删除，之前的删除会使下标失效
                list.remove(name);
                // The shortened list is handed to setPublictyData. The other rows are not rebound,
                // so they keep their text until the next showHistory().
                presenter.getConfigData().setPublictyData(list);
                layout.setVisibility(View.GONE);
                // Reads the history again after the removal and hides the whole block once no
                // entries remain.
                if (presenter.getHistory().size() <= 0)
                    historyLog.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void injectComponent() {
        getFragmentComponent().inject(this);
    }

    @OnClick({R.id.linceName, R.id.more})
    public void linceName() {
        // Opens the type picker with "0" and false. The chosen type is picked up later in
        // closeView() from an event, not from an activity result.
        SelectPublicTypeActivity.start(getHostActivity(), "0",false);
    }

    @OnClick(R.id.serch)
    public void serch() {
            // publicType is read without a null check; this relies on the button staying disabled
            // until canSearch() is true. The name is trimmed the same way canSearch() trims it.
            presenter.loadPublicityLicenses(publicType.licenseTypeCode, companyEdi.getText().toString().trim(),publicType.datasourceId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeView(EventEntity<PublicType> event) {
        if (event.code.equals("publicity_type")) {
            // Types flagged isInspection are ignored, so only a publicity type replaces
            // publicType.
            if (!event.data.isInspection) {
                publicType = event.data;
                linceName.setText(publicType.licenseName);
                // The scope is placed inside a fixed sentence. If scope were null, the text "null"
                // would appear.
                infoMsg.setText("仅限于" + publicType.scope + "颁发。");
                infoLayout.setVisibility(View.VISIBLE);
                // A name may already be typed, so choosing a type can enable search at once.
                updateSearchButton();
            }
        }
    }


    /**
     * 已选择证照类型且公司名称输入框不为空时才能查询
     */
    public boolean canSearch() {
        // A box that holds only spaces trims to empty and fails this check.
        return publicType != null && !TextUtils.isEmpty(companyEdi.getText().toString().trim());
    }

    private void updateSearchButton() {
        if (canSearch()) {
            // Enabled state and background are always changed together, so the button's look
            // matches whether clicks work.
            serch.setEnabled(true);
            serch.setBackgroundResource(R.drawable.button_style);
        } else {
            serch.setEnabled(false);
            serch.setBackgroundResource(R.drawable.button_unclick_style);
        }
    }
}
