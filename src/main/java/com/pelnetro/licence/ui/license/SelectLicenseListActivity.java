/*
 * Lets the user pick licences across up to three tabs and returns the picks as JSON. Each tab is a
 * SelectLisenceListFragment that reports ticks and unticks through LicenseSelectionCallback. The
 * activity collects these in licenseMap under "lisence", "material" and "agency". The Done button
 * is enabled only while some list is non-empty. Pressing it serializes licenseMap with the
 * presenter's Gson, passes the string to the DzzzCallback registered in ResultBus under
 * "select_license", and finishes. That registration is removed when this screen is destroyed.
 */
package com.pelnetro.licence.ui.license;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.base.ResultBus;
import com.pelnetro.licence.callback.DzzzCallback;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.sdk.config.LincenseTabConfig;
import com.pelnetro.licence.util.LogUtil;
import com.pelnetro.licence.view.FixSlidingTabLayout;
import com.pelnetro.licence.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SelectLicenseListActivity extends BaseActivity<SelectLicenseListPresenter>
  implements SelectLisenceListFragment.LicenseSelectionCallback {

  @BindView(R.id.titleBar)
  TitleBar mTitleBar;
  @BindView(R.id.mTabPageIndicator)
  FixSlidingTabLayout mTabPageIndicator;
  @BindView(R.id.mVp)
  ViewPager mVp;

  /**
   * Sized for the three possible tabs, with tabIndex as the next free slot. When fewer tabs are
   * enabled, the trailing slots stay null.
   */
  private String tabTitles[] = new String[3];
  private ArrayList<Fragment> fragments = new ArrayList<>();

  /**
   * Filled in initView before any selection callback can arrive. The callbacks ignore a type that
   * has no list here.
   */
  private HashMap<String,ArrayList<LincenseEntity>> licenseMap = new HashMap<>();
  private int tabIndex;

  public static void launch(Context context) {
    Intent intent = new Intent(context, SelectLicenseListActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void injectComponent() {
    getActivityComponent().inject(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.select_lisence_list_activity;
  }

  @Override
  public void initView() {
    super.initView();
    // These keys must match the mapType names that SelectLisenceListFragment sends.
    licenseMap.put("lisence",new ArrayList<LincenseEntity>());
    licenseMap.put("material",new ArrayList<LincenseEntity>());
    licenseMap.put("agency",new ArrayList<LincenseEntity>());

    //右键按钮点击事件
    mTitleBar.setRightText("完成");
    // Starts disabled, and only updateRightButton enables it.
    mTitleBar.setRightBtnClickable(false);
    mTitleBar.setRightBtnOnClickListen(this::submitSelection);
  }

  /**
   * 点击完成按钮
   */
  private void submitSelection() {
    //数据回传并关闭界面
    if (presenter.getGson() != null) {
      // With no callback registered, the JSON is dropped but the screen still closes.
      DzzzCallback callback = ResultBus.getInstance().get("select_license");
      if (callback != null) {
        // Yields an object keyed by the three names, for example
        // {"lisence":[...],"material":[],"agency":[]}. Key order follows HashMap iteration.
        callback.onSuccess(presenter.getGson().toJson(licenseMap));
      }
    }else {
      LogUtil.log("gson 为空:"+licenseMap.size());
    }
    finish();
  }


  @Override
  public void initData() {
    super.initData();
    // Each enabled flag appends a fragment and its title in the fixed order licence, certificate,
    // agency, so title i labels fragments[i]. Example: licence off and the other two on gives
    // ["证明","代理证照",null]. The agency branch does not advance tabIndex because nothing follows it.
    LincenseTabConfig lincenseTabConfig = presenter.getConfig().getSelectLisenseTabConfig();
    if (lincenseTabConfig != null) {
      if (lincenseTabConfig.licenseEnable) {
        fragments.add(SelectLisenceListFragment.newInstance("1",true));
        tabTitles[tabIndex] = "证照";
        tabIndex ++;
      }

      if (lincenseTabConfig.certificateEnable) {
        fragments.add(SelectLisenceListFragment.newInstance("2",true));
        tabTitles[tabIndex] = "证明";
        tabIndex ++;
      }

      if (lincenseTabConfig.agencyEnable) {
        fragments.add(SelectLisenceListFragment.newInstance("3",true));
        tabTitles[tabIndex] = "代理证照";
      }

    }else{
      // Without a config, all three tabs are shown and the title array is replaced whole.
      tabTitles = new String[]{"证照","证明","代理证照"};
      fragments.add(SelectLisenceListFragment.newInstance("1",true));
      fragments.add(SelectLisenceListFragment.newInstance("2",true));
      fragments.add(SelectLisenceListFragment.newInstance("3",true));
    }
    mTabPageIndicator.setViewPager(mVp, tabTitles, getSupportFragmentManager(), fragments);
  }

  @Override
  public void onLicenseAdded(String type,LincenseEntity entity) {
    // A null entity, or a type with no list in licenseMap, is ignored and leaves the button state
    // as it was.
    if (entity != null && licenseMap.get(type) != null) {
      licenseMap.get(type).add(entity);
      updateRightButton();
    }
  }

  @Override
  public void onLicenseRemoved(String type,LincenseEntity entity) {
    if (entity != null && licenseMap.get(type) != null) {
      // Removes the first element equal to entity. If none matches, the list is unchanged but the
      // button state is still recomputed.
      licenseMap.get(type).remove(entity);
      updateRightButton();
    }
  }

  /**
   * hasSelection becomes true as soon as any of the three lists has an item, and that value enables
   * the button.
   */
  private void updateRightButton() {
    boolean hasSelection = false;

    Iterator<Map.Entry<String, ArrayList<LincenseEntity>>> it = licenseMap.entrySet().iterator();
    while (it.hasNext()){
      if (it.next().getValue().size() > 0) {
        hasSelection = true;
        break;
      }else {
        continue;
      }
    }
    // With all three lists empty, hasSelection stays false and Done is disabled again.
    mTitleBar.setRightBtnClickable(hasSelection);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters the callback even when Done was never pressed, so leaving by back returns
    // nothing.
    ResultBus.getInstance().remove("select_license");
  }
}
