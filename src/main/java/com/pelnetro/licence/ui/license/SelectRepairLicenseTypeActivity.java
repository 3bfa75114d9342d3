/*
 * Lets the user pick a licence catalog entry and returns it to the caller. Typing in the search
 * box reloads the catalog through the presenter. Checking a radio button shows that area's entries
 * from presenter.getCatalogByArea(), keyed by the button id as a string. Public methods let other
 * objects switch between list and empty views, show or hide the radio group, and set the title.
 * Tapping an entry returns its name and catalogId with result code 2 and closes the screen.
 */
package com.pelnetro.licence.ui.license;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.entity.GrantUnitEntity;
import com.pelnetro.licence.util.InputMethodUtil;
import com.pelnetro.licence.util.LogUtil;
import com.pelnetro.licence.view.TitleBar;

import java.util.List;

import adapters.GrantUnitAdapter;
import recycler.BaseRecyclerAdapter;

/**
 * :选择补录列表界面
 */
public class SelectRepairLicenseTypeActivity extends BaseActivity<RepairLicenseTypePresenter> {

  @BindView(R.id.search)
  EditText mSearch;
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.titleBar)
  TitleBar mTitleBar;
  @BindView(R.id.radGroup)
  RadioGroup radGroup;
  @BindView(R.id.radScro)
  ScrollView radScro;
  @BindView(R.id.linceEmpty)
  LinearLayout linceEmpty;
  @BindView(R.id.emptyTv)
  TextView emptyTv;
  @BindView(R.id.coseImg)
  ImageView coseImg;


  private GrantUnitAdapter adapter;
  /**
   * requestCode is also stored as the "Type" extra, so the opened screen can see which request
   * started it. id and areaCode go in their own extras.
   */
  public static void start(Activity activity,int requestCode,String id,String areaCode){
    Intent intent = new Intent(activity,SelectRepairLicenseTypeActivity.class);
    intent.putExtra("Type",requestCode);
    intent.putExtra("id",id);
    intent.putExtra("areaCode",areaCode);
    activity.startActivityForResult(intent,requestCode);
  }


  @Override
  protected void injectComponent(){
    getActivityComponent().inject(this);
  }


  @Override
  protected int getLayoutId(){
    return R.layout.selectre_pairlicense_type_activity;
  }


  @OnTextChanged(value = R.id.search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  public void textChanged() {
    if (!mSearch.getText().toString().trim().isEmpty()) {
      coseImg.setVisibility(View.VISIBLE);
    }else {
      coseImg.setVisibility(View.GONE);
    }
    presenter.loadCatalog(mSearch.getText().toString().trim(),"","1");
  }


  @Override
  public void initView(){
    super.initView();
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(getAdapter());
    radGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId){
        LogUtil.log("checkedId:"+checkedId);
        // getCatalogByArea must hold a list for each radio button id, because the result is used
        // without a null check.
        List<GrantUnitEntity> list = presenter.getCatalogByArea().get(checkedId+"");
        if (list.size() <= 0) {
          showEmpty();
        }else {
          showList();
        }
        // The adapter is given the list in both branches, so an empty list also replaces the shown
        // data.
        getAdapter().setData(list);
        InputMethodUtil.hideSoftInput(radGroup);
      }
    });
    coseImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view){
        mSearch.setText("");
        // Clearing the text runs textChanged, which also hides the icon; hiding it here again
        // keeps it hidden.
        coseImg.setVisibility(View.GONE);
      }
    });
  }

  public void showList(){
    linceEmpty.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.VISIBLE);
  }

  public void showEmpty() {
    mRecyclerView.setVisibility(View.GONE);
    linceEmpty.setVisibility(View.VISIBLE);
  }

  public void hideRadioGroup() {
    this.radScro.setVisibility(View.GONE);
  }

  public void showRadioGroup() {
    this.radScro.setVisibility(View.VISIBLE);
  }


  public void showTitle(String title) {
    mTitleBar.setTitle(title);
  }

  public void clearRadioButtons() {
    radGroup.removeAllViews();
  }

  public void addRadioButton(RadioButton button) {
    radGroup.addView(button);
  }

  /**
   * Creates the adapter lazily once. initView and the radio listener both use this getter, so they
   * share one instance.
   */
  public GrantUnitAdapter getAdapter(){
    if(adapter==null){
      adapter = new GrantUnitAdapter();
      this.adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseRecyclerAdapter parent, View view, int position){
          // Ignores taps while the data is empty. The result code is the fixed value 2, not
          // RESULT_OK, so callers must check for 2 and read the "name" and "id" extras.
          if ((adapter.getData() != null) && (adapter.getData().size()>0)){
            Intent intent = new Intent();
            intent.putExtra("name", adapter.getData().get(position).licenseName);
            intent.putExtra("id", adapter.getData().get(position).catalogId);
            setResult(2,intent);
            finish();
          }
        }
      });
    }
    return adapter;
  }

}
