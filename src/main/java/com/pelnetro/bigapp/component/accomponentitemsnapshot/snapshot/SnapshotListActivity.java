/*
 * Shows snapshot lists as one tab per top-level topic, each tab a SnapshotListFragment, with a bar
 * of keyword, publish-date and area filters whose values are pushed into every tab. Topics and the
 * area tree are each read from PageCache first and then fetched over HTTP, and the response is
 * written back under the same URL key. Topic data reaches the UI only through handler message 100,
 * which rebuilds the fragments, adapter and tab titles. The filter fields are shared state:
 * search() reads them for every tab. A reconnect broadcast, registered in onCreate and
 * unregistered in onDestroy, reruns initView to fetch everything again.
 */
package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemappeal.adapter.SearchViewPagerAdapter;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.config.SnapshotConfig;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.AreaTreeDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.ConfigurationRulesDTO;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.SnapShotTopicListDTO;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.params.SnapshotSearchParams;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.windcloudboard.SnapshotWindCloudListActivity;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.utils.AreaUtils;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.view.SnapshotAddressPicker;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.view.SnapshotDatePicker;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.view.SnapshotOptionPicker;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.BaseParamsInits;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.view.picker.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**快照列表
 */
public class SnapshotListActivity extends CommonActivity {
	
	/**
	 * Assigned in bindView; the handler gives the pager a new adapter and rebinds the tab layout
	 * each time the topics are rebuilt.
	 */
	SlidingTabLayout mTabLayout;
	ViewPager mViewPager;
	private SearchViewPagerAdapter mPagerAdapter;
	
	private ImageView publish_snapshot;
	private ImageView my_snapshot;
	private ImageView windCloudBoardView;
	private View layoutSearchBar;
	private EditText editSearch;
	View viewSearchClear;
	private TextView textSelectDate;
	private SnapshotDatePicker timePicker;
	/**
	 * Zero means no date filter. Otherwise it holds the local midnight of the picked day in
	 * milliseconds, and search() uses it as the start of a one-day window.
	 */
	private long startTimeL = 0;
	private TextView textSelectArea;
	private SnapshotAddressPicker addressPicker;
	/**
	 * Filled from cache or network in getAreaData. While it is null, showAreaPicker returns
	 * without opening anything.
	 */
	private AreaTreeDTO areaTreeDTO;

	//构建出来的每一个listfragment列表
	private List<SnapshotListFragment> listFragments;

	//区域code
	private String areeCode = "";
	/**
	 * These names, together with areeCode, are copied unchanged into every tab's search params.
	 * Either picker's footer button resets all four to empty strings.
	 */
	private String provinceName = "";
	private String cityName = "";
	private String districtName = "";
	private SnapshotOptionPicker addressPickerSingle;

	/**
	 * The caller must be an Activity because the intent is started from it directly.
	 */
	public static void startAction(Activity context) {
		Intent intent = new Intent(context,
				SnapshotListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bindView must run before initView, because initView's rules callback changes
		// windCloudBoardView and the handler uses mViewPager and mTabLayout.
		setContentView(R.layout.activity_snapshot_list);
		bindView();
		showLoadingView();
		setCenterTitle(R.string.activity_snapshot_list);
		initView();

		// Each reconnect broadcast calls initView again, which re-requests the topics, the rule
		// configuration and the area data.
		IntentFilter intentFilter = new IntentFilter("com.pelnetro.bigapp.net.reconnect");
		registerReceiver(netReceiver, intentFilter);
	}

	public void bindView(){
		mTabLayout = (SlidingTabLayout)findViewById(R.id.m_tablayout);
		mViewPager=(ViewPager)findViewById(R.id.m_viewpager);
		publish_snapshot = (ImageView) findViewById(R.id.publish_snapshot);
		my_snapshot = (ImageView) findViewById(R.id.my_snapshot);
		publish_snapshot.setOnClickListener(new onClick());
		my_snapshot.setOnClickListener(new onClick());
		windCloudBoardView = (ImageView) findViewById(R.id.my_windcloudboard);
		windCloudBoardView.setOnClickListener(new onClick());

		layoutSearchBar = findViewById(R.id.layout_search_bar);
		// The whole bar is shown when at least one of the three config flags is "1". The flags are
		// compared by calling equals on them, so none may be null.
		if(SnapshotConfig.searchBox.equals("1") || SnapshotConfig.area.equals("1") || SnapshotConfig.publishDate.equals("1")){
			layoutSearchBar.setVisibility(View.VISIBLE);
		}else{
			layoutSearchBar.setVisibility(View.GONE);
		}

		//搜索框
		View llBar = layoutSearchBar.findViewById(R.id.ll_bar);
		if(SnapshotConfig.searchBox.equals("1")){
			llBar.setVisibility(View.VISIBLE);
		}else{
			llBar.setVisibility(View.GONE);
		}

		textSelectDate = (TextView) layoutSearchBar.findViewById(R.id.text_select_date);
		View layoutSelectDate = layoutSearchBar.findViewById(R.id.layout_select_date);
		if(SnapshotConfig.publishDate.equals("1")){
			layoutSelectDate.setVisibility(View.VISIBLE);
		}else{
			layoutSelectDate.setVisibility(View.GONE);
		}
		//选择发布时间
		layoutSelectDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePicker();
			}
		});

		textSelectArea = (TextView) layoutSearchBar.findViewById(R.id.text_select_area);
		//选择区域
		View layoutSelectArea = layoutSearchBar.findViewById(R.id.layout_select_area);
		// The divider between the date and area selectors is shown only when both selectors are
		// enabled.
		if(SnapshotConfig.area.equals("1")){
			layoutSelectArea.setVisibility(View.VISIBLE);
			if(SnapshotConfig.publishDate.equals("1")){
				findViewById(R.id.view_area_line).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.view_area_line).setVisibility(View.GONE);
			}
		}else{
			layoutSelectArea.setVisibility(View.GONE);
			findViewById(R.id.view_area_line).setVisibility(View.GONE);
		}

		layoutSelectArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAreaPicker(areaTreeDTO);
			}
		});

		//日期和区域都不显示时隐藏整行
		if(SnapshotConfig.area.equals("1") || SnapshotConfig.publishDate.equals("1")){
			((View)layoutSelectArea.getParent()).setVisibility(View.VISIBLE);
		}else{
			((View)layoutSelectArea.getParent()).setVisibility(View.GONE);
		}

		//搜索
		editSearch = (EditText) findViewById(R.id.home_banner_search_tv);
		// Hidden at start; the text watcher shows it whenever the field holds text.
		viewSearchClear = findViewById(R.id.home_banner_search_clear);
		viewSearchClear.setVisibility(View.GONE);
		viewSearchClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editSearch.setText("");
			}
		});

		// A search runs after every edit, so each keystroke re-queries every tab. Clearing the
		// field with the clear button also fires this watcher and so searches with an empty
		// keyword.
		editSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					viewSearchClear.setVisibility(View.GONE);
				} else {
					viewSearchClear.setVisibility(View.VISIBLE);
				}
				search();
			}
		});
	}
	
	/**
	 * One class handles the three header icons and tells them apart by view id.
	 */
	public class onClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.publish_snapshot){
				// Tabs are built from snapShotTopicListDTOS in order, so the pager index selects
				// the matching topic. If the index is out of range or the list is null, an empty
				// string is passed instead.
				int currentItem = mViewPager.getCurrentItem();
				if(snapShotTopicListDTOS != null && currentItem < snapShotTopicListDTOS.size()){
					SnapshotPublishActivity.startAction(mCommonActivity, snapShotTopicListDTOS.get(currentItem));
				}else{
					SnapshotPublishActivity.startAction(mCommonActivity, "");
				}
			}else if(v.getId() == R.id.my_snapshot){
				MySnapshotListActivity.startAction(mCommonActivity);
			}else if(v.getId() == R.id.my_windcloudboard){
				SnapshotWindCloudListActivity.startAction(mCommonActivity);
			}
		}
	}
	
	/**
	 * Position i matches fragment i in listFragments. The list is replaced only by a non-empty
	 * parsed list.
	 */
	private List<SnapShotTopicListDTO> snapShotTopicListDTOS;
	
	private void initView(){
		// The same URL serves as the request address and as the PageCache key.
		final String serviceUrl = CommonConfig.getUrl("/tongplatform/business/snapshot/v1/snapshot-topic/list-top-level-topic");
		String content = PageCache.get(getApplicationContext()).getString(serviceUrl);
		if (content != null) {// 加载
			List<SnapShotTopicListDTO> cachedTopics = GsonUtil.jsonToBean(content,
					new TypeToken<List<SnapShotTopicListDTO>>() {
					}.getType());
			// An empty list keeps the topics the current tabs were built from.
			if(cachedTopics != null && cachedTopics.size() > 0){
				snapShotTopicListDTOS = cachedTopics;
			}
			// Sent even when the cache parsed to nothing; the handler then rebuilds only if an
			// earlier non-empty list is still held.
			mHandler.sendEmptyMessage(100);
		}

		AppHttpUtils.getJson(mCommonContext, serviceUrl, new AppHttpResultHandler<Object>() {

			@Override
			public void onSuccess(Object result, JsonObject resultObject) {
				hideLoadingView();
				final String responseString = result.toString();

				//数据是否有更新
				PageCache pageCache = PageCache.get(getApplicationContext());
				// An unchanged response returns early with no rebuild, so the tabs built from the
				// cached copy stay in place.
				if (pageCache.equals(responseString, pageCache.getString(serviceUrl))) {
					return;
				}else{
					pageCache.saveString(serviceUrl, responseString);
					//通知UI更新
					List<SnapShotTopicListDTO> topics = GsonUtil.jsonToBean(responseString,
							new TypeToken<List<SnapShotTopicListDTO>>() {
							}.getType());
					// An empty list keeps the topics the current tabs were built from.
					if(topics != null && topics.size() > 0){
						snapShotTopicListDTOS = topics;
					}
					mHandler.sendEmptyMessage(100);
				}

			}

			@Override
			public boolean onSysFail(JsonObject resultObject) {
				hideLoadingView();
				return super.onSysFail(resultObject);
			}

			@Override
			public boolean onFail(JsonObject resultObject) {
				hideLoadingView();
				return super.onFail(resultObject);
			}

		});
		
		//规则配置 设置右上角的图标
		SnapshotConfig.getConfigurationRulesDTO(this, new AppHttpResultHandler<ConfigurationRulesDTO>() {

			@Override
			public void onSuccess(ConfigurationRulesDTO rules, JsonObject resultObject) {
				super.onSuccess(rules, resultObject);
				// A non-empty rule name replaces the title set in onCreate.
				if(!StringUtil.isEmpty(rules.getName())){
					setCenterTitle(rules.getName());
				}
				
				// The billboard icon is shown only when openBillboard is exactly 1. A null value
				// hides it.
				if( rules.getOpenBillboard() != null && rules.getOpenBillboard().intValue() == 1){
					windCloudBoardView.setVisibility(View.VISIBLE);
				}else{
					windCloudBoardView.setVisibility(View.GONE);
				}
				
			}
		});
		
		//加载区域列表
		getAreaData();
	}

	/**
	 * 显示时间选择器
	 */
	private void showTimePicker() {
		// Created once and reused, so the default selection is the day on which the picker was
		// first opened.
		if (timePicker == null) {
			timePicker = new SnapshotDatePicker(mCommonActivity, DatePicker.YEAR_MONTH_DAY);
			Calendar calendar = new GregorianCalendar();
			Date date = new Date(System.currentTimeMillis());
			calendar.setTime(date);
			// Calendar.MONTH counts from zero, so 1 is added to give the picker a 1-based month.
			timePicker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
			timePicker.setTitleText("");
			timePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
				@Override
				public void onDatePicked(String year, String month, String day) {
					textSelectDate.setText(year + "-" + month + "-" + day);
					startTimeL = getDayStartTime(year, month, day);

					search();
				}
			});
			timePicker.setOnFooterClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					timePicker.dismiss();
					// The footer button clears the date filter. With startTimeL at 0, search()
					// sets no time range.
					textSelectDate.setText("");
					startTimeL = 0;
					search();
				}
			});
		}
		timePicker.show();
	}

	/**
	 * 加载区域数据
	 *
	 */
	private void getAreaData(){
		// The site area code is put into the path, and the formatted URL also serves as the cache
		// key.
		final String apiUrl = String.format(CommonConfig.getUrl("/tongplatform/common/generalconfig/v1/area-configs/%1$s/listAllSon"), BaseParamsInits.getSiteAreaCode());

		//先加载缓存
		String content = PageCache.get(getApplicationContext()).getString(apiUrl);
		if (content != null) {// 加载缓存
			// A cache entry that fails to parse is ignored, leaving areaTreeDTO as it was. The
			// network request below still runs.
			try{
				areaTreeDTO = GsonUtil.jsonToBean(content,AreaTreeDTO.class);
				onAreaDataSuccess();
			}catch (Exception e){

			}
		}

		AppHttpUtils.getJson(this, apiUrl, new AppHttpResultHandler<Object>() {

			@Override
			public void onSuccess(Object result, JsonObject resultObject) {
				super.onSuccess(result, resultObject);
				// The UI is updated from the fresh tree before the raw response is written to the
				// cache.
				areaTreeDTO = GsonUtil.jsonToBean(result.toString(),AreaTreeDTO.class);
				onAreaDataSuccess();
				//保存
				PageCache.get(getApplicationContext()).saveString(apiUrl,result.toString() );
			}

			// On failure the selector is hidden only if no tree was loaded. A tree already read
			// from cache keeps it visible.
			@Override
			public boolean onFail(JsonObject resultObject) {
				//隐藏区域选择
				onAreaDataSuccess();

				return super.onFail(resultObject);
			}

			@Override
			public boolean onSysFail(JsonObject resultObject) {
				//隐藏区域选择
				onAreaDataSuccess();

				return super.onSysFail(resultObject);
			}
		});
	}

	/**
	 * 数据加载成功
	 */
	private void onAreaDataSuccess(){

		// This only ever hides the area selector and its divider; nothing in it shows them again
		// later.
		if(areaTreeDTO==null){
			findViewById(R.id.layout_select_area).setVisibility(View.GONE);
			findViewById(R.id.view_area_line).setVisibility(View.GONE);
		}else if (AreaUtils.isCounty(areaTreeDTO)) {
			//如果是区县级,就需要隐藏区域
			findViewById(R.id.layout_select_area).setVisibility(View.GONE);
			findViewById(R.id.view_area_line).setVisibility(View.GONE);
		}else if(areaTreeDTO.getChildren()==null || areaTreeDTO.getChildren().size() == 0){
			//没有下级区域,就需要隐藏区域
			findViewById(R.id.layout_select_area).setVisibility(View.GONE);
			findViewById(R.id.view_area_line).setVisibility(View.GONE);
		}

	}

	/**
	 * 显示区域选择
	 *
	 */
	private void showAreaPicker(final AreaTreeDTO areaTreeDTO){

		// Builds a three-level picker with the province column hidden when the root is a province.
		// Otherwise it builds a single list of the root's children. Each picker is built once and
		// keeps the tree it was built from.
		if(areaTreeDTO==null){
			return;
		}

		if (AreaUtils.isProvince(areaTreeDTO)) {

			if (addressPicker == null) {
				final ArrayList provinces = AreaUtils.getAreaData(areaTreeDTO);
				int selectedTextColor =  getResources().getColor(R.color.textDark);
				int unselectedTextColor =  getResources().getColor(R.color.textLightGrey);
				addressPicker = new SnapshotAddressPicker(this, provinces){
					@Override
					public void onSubmit() {
						try{

							super.onSubmit();
						}catch (Exception e){

						}
					}
				};
				addressPicker.setHideProvince(true);
				addressPicker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
					@Override
					public void onAddressPicked(AddressPicker.Province province, AddressPicker.City city, AddressPicker.County county) {
						provinceName = province.getAreaName();
						province.getAreaId();

						cityName = city.getAreaName();
						city.getAreaId();

						districtName = county.getAreaName();
						county.getAreaId();

						textSelectArea.setText(districtName);
						// The county id becomes the area code, and the district name is what the
						// bar displays.
						areeCode = county.getAreaId();
						search();
					}
				});
				addressPicker.setOnFooterClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addressPicker.dismiss();
						provinceName = "";
						cityName = "";
						districtName = "";
						areeCode = "";
						textSelectArea.setText("");
						search();
					}
				});
				addressPicker.setTextColor(selectedTextColor, unselectedTextColor);
				addressPicker.setLineColor(getResources().getColor(R.color.backgroundGrey));
				addressPicker.setTitleText(" ");
			}

			addressPicker.show();


		}else{

			if (addressPickerSingle == null) {
				final ArrayList<String> provinces = AreaUtils.getAreaDataStr(areaTreeDTO);
				// When there are no options, nothing is shown and addressPickerSingle stays null,
				// so the next tap tries to build it again.
				if (provinces == null || provinces.size() == 0) {
					return;
				}
				addressPickerSingle = new SnapshotOptionPicker(this,provinces);
				addressPickerSingle.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					/**
					 * 选项选中的结果回调
					 *
					 * @param index 选项所在的位置
					 * @param item  选项对应的文本
					 */
					@Override
					public void onOptionPicked(int index, String item) {
						// The picked index is used directly as an index into the root's children.
						// The root's own name is stored as the city.
						AreaTreeDTO pickedArea = areaTreeDTO.getChildren().get(index);

						cityName = areaTreeDTO.getConfig().getName();
						districtName = item;
						textSelectArea.setText(item);
						areeCode = pickedArea.getConfig().getRegionInfoId();
						search();

					}
				});
				addressPickerSingle.setOnFooterClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addressPickerSingle.dismiss();
						provinceName = "";
						cityName = "";
						districtName = "";
						areeCode = "";
						textSelectArea.setText("");
						search();
					}
				});
			}
			addressPickerSingle.show();


		}


	}

	/**
	 * 搜索
	 */
	private void search(){
		// Does nothing before the first tab build. The handler calls it right after a build when
		// any filter is set.
		if(listFragments==null || listFragments.size() ==0){
			return;
		}
		int size = listFragments.size();
		for (int i = 0; i < size; i++) {
			try{
				SnapshotListFragment snapshotListFragment = listFragments.get(i);
				// Topic i is paired with fragment i. An exception for one tab is caught inside the
				// loop, so the remaining tabs still get their search.
				SnapShotTopicListDTO snapShotTopicListDTO = snapShotTopicListDTOS.get(i);
				SnapshotSearchParams snapshotSearchParams = new SnapshotSearchParams();
				snapshotSearchParams.setTopicId(snapShotTopicListDTO.getId());
				// An empty field is sent as "" rather than its Editable text.
				if(TextUtils.isEmpty(editSearch.getText())){
					snapshotSearchParams.setKeyword("");
				}else{
					snapshotSearchParams.setKeyword(editSearch.getText().toString());
				}
				snapshotSearchParams.setAreaCode(areeCode);
				snapshotSearchParams.setProvinceName(provinceName);
				snapshotSearchParams.setCityName(cityName);
				snapshotSearchParams.setDistrictName(districtName);
				if (startTimeL>0) {
					snapshotSearchParams.setStartTime(startTimeL);
					// 1000*60*60*24 = 86,400,000 ms, which fits in an int. The end is therefore
					// the next midnight, except on a day where a clock shift changes its length.
					snapshotSearchParams.setEndTime(startTimeL+(1000*60*60*24));
				}
				// The params are set first and then the fragment reloads, without the loading
				// animation.
				snapshotListFragment.search(snapshotSearchParams);
				//刷新，但是不显示菊花
				snapshotListFragment.reloadWithOutAnim();
			}catch (Exception e){

			}
		}
	}

	/**
	 * 获取指定日期的开始时间
	 *
	 * @param year  如2016,2017
	 * @param month 如7,不是如07
	 * @param date  如7 不是如07
	 */
	private long getDayStartTime(String year, String month, String date) {
		// Builds midnight local time for the given day. For example, month "7" is set as Calendar
		// index 6, and HOUR 0 with AM gives 00:00:00.000. A non-numeric string makes
		// Integer.valueOf throw NumberFormatException.
		Calendar todayStart = new GregorianCalendar();
		todayStart.set(Calendar.YEAR, Integer.valueOf(year));
		todayStart.set(Calendar.MONTH, Integer.valueOf(month) - 1);
		todayStart.set(Calendar.DAY_OF_MONTH, Integer.valueOf(date));
		todayStart.set(Calendar.HOUR, 0);
		todayStart.set(Calendar.AM_PM, Calendar.AM);
		todayStart.set(Calendar.MINUTE, 0);
		todayStart.set(Calendar.SECOND, 0);
		todayStart.set(Calendar.MILLISECOND, 0);
		return todayStart.getTimeInMillis();
	}
	
	/**
	 * The handler is created with the activity and so is bound to the main thread's looper. That
	 * is why message 100 can rebuild the views even when it is sent from a network callback.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 100){
				if(snapShotTopicListDTOS!=null && snapShotTopicListDTOS.size()>0){
					hideLoadingView();
					// Each rebuild creates new fragments and a new adapter. Fragment i gets the id
					// of topic i when it is created.
					listFragments = new ArrayList<>();
					List<String> titles = new ArrayList<>();
					for(SnapShotTopicListDTO topic : snapShotTopicListDTOS){
						titles.add(topic.getName());
						listFragments.add(SnapshotListFragment.createNew(topic.getId()));
					}
					mPagerAdapter = new SearchViewPagerAdapter(listFragments,titles, getSupportFragmentManager());
					// The offscreen limit equals the number of tabs, so every page stays alive.
					mViewPager.setOffscreenPageLimit(titles.size());
					mViewPager.setAdapter(mPagerAdapter);
					mTabLayout.setViewPager(mViewPager, titles.toArray(new String[titles.size()]));
					// New tabs get the filters still shown in the search bar.
					if(!TextUtils.isEmpty(editSearch.getText()) || startTimeL > 0 || !TextUtils.isEmpty(areeCode)){
						search();
					}
				}
			}
		};
	};

	//接受网络链接恢复广播
	private BroadcastReceiver netReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the data is refetched. Existing date and area pickers and the current filter
			// values are kept.
			initView();
		}
	};

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		super.onDestroy();
		//取消注册
		unregisterReceiver(netReceiver);
	}

}
