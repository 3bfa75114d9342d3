/*
 * Shows one tab of selectable licences in a pull-to-refresh list. newInstance stores the tab type
 * and a check flag in the arguments. The adapter reports each tick or untick to notifyLicenseAdded
 * or notifyLicenseRemoved. These map the presenter's licence type to a licenseMap key and forward
 * it to the host's LicenseSelectionCallback. Tapping a row opens LicenseDetailsActivity.
 */
package com.pelnetro.licence.ui.license;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseRefreshPullRecyclerFragment;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.common.pulllistview.WrapContentLinearLayoutManager;

import adapters.LicenseSelectListener;
import recycler.BaseRecyclerAdapter;

/**
 * 证照列表数据
 */
public class SelectLisenceListFragment extends BaseRefreshPullRecyclerFragment<LicenseListPresenter> {

  private LicenseListAdapter adapter;

  private LicenseSelectionCallback listener;

  /**
   * Arguments are stored under "Type" and "check", and the condition parameter goes under "check".
   */
  public static SelectLisenceListFragment newInstance(String type,boolean condition) {
    SelectLisenceListFragment fragment = new SelectLisenceListFragment();
    Bundle bundle = new Bundle();
    bundle.putString("Type",type);
    bundle.putBoolean("check",condition);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The listener is set only when the host implements LicenseSelectionCallback. Otherwise it
    // stays null and selections are not reported.
    if (getHostActivity() instanceof LicenseSelectionCallback) {
      listener = (LicenseSelectionCallback) getHostActivity();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.select_lisence_list_fragment;
  }

  @Override
  protected void injectComponent() {
    getFragmentComponent().inject(this);
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    return new WrapContentLinearLayoutManager(getContext());
  }

  @Override
  protected BaseRecyclerAdapter createAdapter() {
    if (adapter == null) {
      adapter = new LicenseListAdapter(new LicenseSelectListener() {
        @Override
        public void onLicenseAdded(LincenseEntity entity) {
          notifyLicenseAdded(entity);
        }

        @Override
        public void onLicenseRemoved(LincenseEntity entity) {
          notifyLicenseRemoved(entity);
        }
      });
      adapter.setOnItemClickListener(this::openDetail);
    }
    return adapter;
  }

  /**
   * 证照点击事件
   */
  private void openDetail(BaseRecyclerAdapter parent, View view, int position) {
    // Passes the tapped row's licenseId and stateKey, with null as the last argument.
    LicenseDetailsActivity.start(getHostActivity(), adapter.getData().get(position).licenseId,adapter.getData().get(position).stateKey,null);
  }

  /**
   * type is one of "lisence", "material" or "agency", the keys of the host's licenseMap.
   */
  public interface LicenseSelectionCallback {
    void onLicenseAdded(String type,LincenseEntity entity);

    void onLicenseRemoved(String type,LincenseEntity entity);
  }

  /**
   * 通知添加数据
   */
  public void notifyLicenseAdded(LincenseEntity entity) {
    if (entity != null && listener != null) {
      // "1" maps to "lisence" and "2" to "material". Any other non-null value, not only "3", maps
      // to "agency". A null type drops the event.
      String type = presenter.getLicenseType();
      if (type!=null){
        String mapType;
        if(type.equals("1")){
          mapType = "lisence";
        }else  if(type.equals("2")){
          mapType = "material";
        }else {
          mapType = "agency";
        }
        listener.onLicenseAdded(mapType,entity);
      }
    }
  }

  /**
   * 通知移除数据
   */
  public void notifyLicenseRemoved(LincenseEntity entity) {
    // Uses the same mapping as notifyLicenseAdded, so an entity is removed from the list it was
    // added to.
    if (entity != null && listener != null) {
      String type = presenter.getLicenseType();
      if (type!=null){
        String mapType;
        if(type.equals("1")){
          mapType = "lisence";
        }else  if(type.equals("2")){
          mapType = "material";
        }else {
          mapType = "agency";
        }
        listener.onLicenseRemoved(mapType,entity);
      }
    }
  }
}
