/*
 * Hosts the print selection screen: a tab strip and pager of document lists whose picks are
 * gathered into one shared list, capped at ten, and submitted to build a QR code. Child fragments
 * call addLicense and removeLicense, which keep the list, the submit button's count and its
 * enabled state in step. Setup is driven through setupTabs or setupTabsWithTitle and showHeadInfo.
 * Each setup call appends fragments, so one call per screen is expected. Back, from either the key
 * or the title bar, asks for confirmation while anything is selected.
 */
package com.pelnetro.licence.ui.license.print;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnetro.licence.ApiConfig;
import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.entity.QRData;
import com.pelnetro.licence.ui.zxing.QRCodeActivity;
import com.pelnetro.licence.util.StringUtil2;
import com.pelnetro.licence.util.ToastUtil;
import com.pelnetro.licence.view.FixSlidingTabLayout;
import com.pelnetro.licence.view.TitleBar;
import com.pelnetro.licence.view.dialog.DialogClickListener;
import com.pelnetro.licence.view.dialog.ZDDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LicensePrintMainActivity extends BaseActivity<LicensePrintMainPresenter> {

    @BindView(R.id.indicator)
    FixSlidingTabLayout mTabPageIndicator;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.index)
    TextView mIndex;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.headView)
    LinearLayout mHeadView;
    @BindView(R.id.close)
    TextView close;
    @BindView(R.id.headTitle)
    TextView headTitle;
    @BindView(R.id.headInfo)
    TextView headInfo;

    /**
     * This launch carries a description and application details; the other starters pass only
     * "data", and startForInfo also sets "isGetInfo" to true.
     */
    public static void start(Context context, String data, String applicationId, String applicationName) {
        Intent intent = new Intent(context, LicensePrintMainActivity.class);
        intent.putExtra("DES", data);
        intent.putExtra("applicationname", applicationName);
        intent.putExtra("applicationId", applicationId);
        context.startActivity(intent);
    }

    public static void start(Context context, String data) {

        Intent intent = new Intent(context, LicensePrintMainActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    public static void startForInfo(Context context, String data) {

        Intent intent = new Intent(context, LicensePrintMainActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("isGetInfo", true);
        context.startActivity(intent);
    }


    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.license_print_activity;
    }

    /**
     * Default tab labels, used as they stand by setupTabsWithTitle and replaced by setupTabs when
     * at least one tab is shown.
     */
    private String[] titles = {"证照", "证明", "委托证照"};
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * The one selection list shared by every tab; fragments reach it through addLicense and
     * removeLicense, and submit reads it.
     */
    private ArrayList<LincenseEntity> selectedLicenses = new ArrayList<>();

    public boolean addLicense(LincenseEntity lincenseEntity) {
        // Refuses an eleventh item: with ten already held, the toast shows and false goes back to
        // the calling fragment's adapter.
        if (selectedLicenses != null && selectedLicenses.size() >= 10) {
            ToastUtil.showToast("最多只能选择10本哦~");
            return false;
        }
        selectedLicenses.add(lincenseEntity);
        // The label shows the new count; for example, a third pick makes it read 提交 (3).
        submit.setText("提交 (" + String.valueOf(selectedLicenses.size()) + ")");

        if (selectedLicenses.size() <= 0) {
            submit.setEnabled(false);
            submit.setBackgroundResource(R.drawable.button_unclick_style);
        } else {
            submit.setEnabled(true);
            submit.setBackgroundResource(R.drawable.login_btn_bg);
        }
        return true;
    }

    public void removeLicense(LincenseEntity lincenseEntity) {
        Iterator it = selectedLicenses.iterator();
        while (it.hasNext()) {
            LincenseEntity selected = (LincenseEntity) it.next();
            // Matches by licenseId, not by object identity, so an equal item from another tab
            // removes it, and every entry with that id is dropped.
            if (lincenseEntity.licenseId.equals(selected.licenseId)) {
                it.remove();
                submit.setText("提交 (" + String.valueOf(selectedLicenses.size()) + ")");
            }
        }
        // Disables the button and switches to the unclickable background once the list is empty,
        // and re-enables it otherwise.
        if (selectedLicenses.size() <= 0) {
            submit.setEnabled(false);
            submit.setBackgroundResource(R.drawable.button_unclick_style);
        } else {
            submit.setEnabled(true);
            submit.setBackgroundResource(R.drawable.login_btn_bg);
        }
    }

    @Override
    public void initData() {
        super.initData();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadView.setVisibility(View.GONE);
                // Hides the header at once, then lets the presenter handle the close.
                presenter.closeHeadView();
            }
        });

    }

    public void showHeadInfo(PrintHeadInfo printHeadInfo) {
        if (printHeadInfo != null) {
            headTitle.setText(printHeadInfo.title);
            headInfo.setText(printHeadInfo.info);
        }
    }

    public void setHeadVisibility(int visibility) {
        mHeadView.setVisibility(visibility);
    }

    public ArrayList<LincenseEntity> getSelectedLicenses() {
        return selectedLicenses;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleBar.setBackOnClickListen(new TitleBar.OnBackClickListener() {
            @Override
            public void backOnClick() {
                if (selectedLicenses.size() > 0) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        });
    }


    public void setupTabs(String title, PrintHeadInfo printHeadInfo) {
        mTitleBar.setTitle(title);

        int tabCount = 0;
        List<String> titles = new ArrayList<>();
        // Tabs are added in a fixed order: licences (type 2), proofs (type 1), then entrusted
        // licences, each left out when its hidden flag is set. For example, with only
        // isHiddenProve set there are two tabs, licences and entrusted.
        if (!printHeadInfo.isHiddenLicense) {
            fragments.add(LicensePrintListFragment.newInstance(2));
            titles.add("证照");
            tabCount++;
        }

        if (!printHeadInfo.isHiddenProve) {
            fragments.add(LicensePrintListFragment.newInstance(1));
            titles.add("证明");
            tabCount++;
        }
        if (!printHeadInfo.isHiddenDelegation) {
            fragments.add(EntrustLicenseListFragment.newInstance());
            titles.add("委托证照");
            tabCount++;
        }
        // With one tab or none, the strip is hidden because there is nothing to switch between.
        if (tabCount <= 1) {
            mTabPageIndicator.setVisibility(View.GONE);
        }
        // Labels are copied into the field only when some tab remains; with none, the default
        // labels stay.
        if (titles.size() > 0) {
            this.titles = new String[titles.size()];
            for (int i = 0; i < titles.size(); i++) {
                this.titles[i] = titles.get(i);
            }
        }
        mTabPageIndicator.setViewPager(mVp, this.titles, getSupportFragmentManager(), fragments);
    }


    public void setupTabsWithTitle(String title) {
        if (!StringUtil2.isEmpty(title)) {
            mTitleBar.setTitle(title);
            // A non-empty title puts licences first, otherwise proofs come first; the label array
            // keeps its default order either way.
            fragments.add(LicensePrintListFragment.newInstance(2));//证照
            fragments.add(LicensePrintListFragment.newInstance(1));//证明
            fragments.add(EntrustLicenseListFragment.newInstance());//委托证照
        } else {
            fragments.add(LicensePrintListFragment.newInstance(1));//证明
            fragments.add(LicensePrintListFragment.newInstance(2));//证照
            fragments.add(EntrustLicenseListFragment.newInstance());//委托证照
        }
        mTabPageIndicator.setViewPager(mVp, titles, getSupportFragmentManager(), fragments);
    }


    @OnClick(R.id.submit)
    public void submit() {
        if (selectedLicenses.size() > 0) {
            StringBuilder idBuilder = new StringBuilder();
            StringBuilder nameBuilder = new StringBuilder();
            for (int i = 0; i < selectedLicenses.size(); i++) {

                // The last item gets no trailing comma, so ids a, b and c join to "a,b,c", and
                // names are joined the same way.
                if (i == selectedLicenses.size() - 1) {
                    idBuilder.append(selectedLicenses.get(i).licenseId);
                    // An empty licenseName falls back to certificateName.
                    nameBuilder.append(StringUtil2.isEmpty(selectedLicenses.get(i).licenseName) ? selectedLicenses.get(i).certificateName : selectedLicenses.get(i).licenseName);
                } else {
                    idBuilder.append(selectedLicenses.get(i).licenseId);
                    idBuilder.append(",");
                    nameBuilder.append(StringUtil2.isEmpty(selectedLicenses.get(i).licenseName) ? selectedLicenses.get(i).certificateName : selectedLicenses.get(i).licenseName);
                    nameBuilder.append(",");
                }
            }
            QRData qrData = new QRData();
            qrData.licenseIds = idBuilder.toString();
            qrData.licenseNames = nameBuilder.toString();

            qrData.applicationName = presenter.getApplicationName();
            qrData.applicationId = presenter.getApplicationId();
            qrData.lincenseEntities = selectedLicenses;
            qrData.titleName = mTitleBar.getTitle();
            qrData.description = presenter.getDescription();

            qrData.isShowDatileBtn = false;
            // The title "多证一码" marks multi-document mode: it hides the QR screen's footer and sets
            // licenseApplica to 1, while any other title gives 2.
            qrData.isShowFoot = !mTitleBar.getTitle().equals("多证一码");
            qrData.licenseApplica = mTitleBar.getTitle().equals("多证一码") ? 1 : 2;

            // Company mode hands the data to the presenter; otherwise the QR screen opens directly
            // with a null user.
            if (presenter.isCompanyMode()) {
                presenter.submitQrData(qrData);
            } else {
                QRCodeActivity.startWithUser(this, qrData, null);
            }
        } else {
            ToastUtil.showMessage("请选择证照，在提交");
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the system's default handling never runs; with a
        // selection, the exit dialog decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectedLicenses.size() > 0) {
                showExitDialog();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    public void showExitDialog() {

        String leftBtn = "继续打印";
        String title = getString(R.string.print_info);
        // The multi-document title swaps in its own prompt and left button text.
        if ("多证一码".equals(mTitleBar.getTitle())) {
            leftBtn = "继续";
            title = getString(R.string.mul_qrcode);
        }

        // The dialog cannot be cancelled by touch or back; only the right button has a listener,
        // and it finishes the screen.
        new ZDDialog.Builder(this)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setContent(title)
                .setContentGravity(Gravity.CENTER)
                .setContentColor("#191919")
                .setLeftText(leftBtn)
                .setLeftTextColor("#191919")
                .setRightText("放弃")
                .setRightTextColor(ApiConfig.ColorConfig.themeColor)
                .setRightClickListener(new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        LicensePrintMainActivity.this.finish();
                    }
                })
                .show();
    }
}
