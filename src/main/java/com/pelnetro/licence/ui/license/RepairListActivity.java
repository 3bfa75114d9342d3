/*
 * Hosts the supplementary licence record list on BaseRefreshPullRecyclerActivity. It supplies the
 * layout, a WrapContentLinearLayoutManager and a RepairListAdapter. A row tap opens
 * RepairLicenseInquireActivity with that row's id.
 */
package com.pelnetro.licence.ui.license;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseRefreshPullRecyclerActivity;
import com.pelnetro.common.pulllistview.WrapContentLinearLayoutManager;

import adapters.RepairListAdapter;
import recycler.BaseRecyclerAdapter;

/**
 * -----补录证照列表------
 */
public class RepairListActivity extends BaseRefreshPullRecyclerActivity<RepairListPresenter> {

    private RepairListAdapter adapter;

  /**
   * Starts the list with no extras, since the screen reads no arguments.
   */
  public static void launch(Context context){
      Intent intent = new Intent(context,RepairListActivity.class);
      context.startActivity(intent);
  }

  @Override
  protected void injectComponent(){
    getActivityComponent().inject(this);
  }
  @Override
  protected int getLayoutId(){
    return R.layout.repair_list_activity;
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager(){
    return new WrapContentLinearLayoutManager(this);
  }
  @Override
  protected BaseRecyclerAdapter createAdapter(){
    // The adapter is built once and cached, so repeated calls return the same instance with a
    // single click listener attached.
    if(adapter==null){
      this.adapter = new RepairListAdapter();
      this.adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseRecyclerAdapter parent, View view, int position){
          // Each row's data is a RepairEntity, and its id is what the detail screen receives
          // as "id".
          RepairLicenseInquireActivity.start(RepairListActivity.this, adapter.getData().get(position).id);
        }
      });
    }
    return this.adapter;
  }
}
