/*
 * Shows, full screen, the signature images stored for the current Global.idCard as ViewPager
 * pages, with one dot per image. loadSignImages builds the per-user directory and creates or
 * deletes the generated image 0.png depending on SignFileSDKInstance.isPic. It then lists and
 * sorts the files and adds one empty page per file, so pageViews and signImageFiles stay
 * index-aligned. With no images it opens SignActivity with request code 0; on its return with
 * result code 0, refreshIndicators rebuilds everything and the pager jumps to the last page.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.ui.DialogMes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SignViewActivity extends Activity {

	/**
	 * Index whose dot refreshIndicators draws green.
	 */
	int currentPage = 0;
	ImageView[] pageIndicators;
	List<View> pageViews;

	private ViewPager viewPager;
	private PagerAdapter pagerAdapter = null;
	/**
	 * Ends with a separator so names can be appended directly, for example
	 * SignImages/<idCard>/0.png under the files dir.
	 */
	String signImageDir;
	/**
	 * Sorted by Utils.getFileSort; index i matches pageViews and pageIndicators.
	 */
	File signImageFiles[];
	private LinearLayout tipsLayout = null;
	private ImageButton backButton = null;
	private ImageButton okButton = null;
	private ImageButton addButton = null;
	private ImageButton delButton = null;
	CheckBox defaultCheckBox = null;

	DialogMes dialog;

	/**
	 * 更新签章图片配置
	 */
	static void editSignImageConfig() {
		// Static pass-through to Global.editSignImageConif.
		Global.editSignImageConif();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// no status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Resources are looked up by name and type through CommonUtils.getDrawableId, not through
		// R constants.
		setContentView(CommonUtils.getDrawableId(this, "renlatix_signview", "layout"));

		backButton = (ImageButton) findViewById(CommonUtils.getDrawableId(this, "back_btn", "id"));
		backButton.setOnClickListener(new SignViewCancelListener(this));

		okButton = (ImageButton) findViewById(CommonUtils.getDrawableId(this, "ok_btn", "id"));
		okButton.setOnClickListener(new SignViewConfirmListener(this));

		addButton = (ImageButton) findViewById(CommonUtils.getDrawableId(this, "add_btn", "id"));
		addButton.setOnClickListener(new SignViewAddListener(this));

		delButton = (ImageButton) findViewById(CommonUtils.getDrawableId(this, "del_btn", "id"));
		delButton.setOnClickListener(new SignViewDeleteListener(this));

		defaultCheckBox = (CheckBox) findViewById(CommonUtils.getDrawableId(this, "check_default", "id"));
		defaultCheckBox.setOnClickListener(new DefaultSignCheckListener(this));

		// Must run before the dot loop and the adapter, which both take their size from
		// signImageFiles.
		loadSignImages();

		viewPager = (ViewPager) findViewById(CommonUtils.getDrawableId(this, "viewpager", "id"));

		// 加载tipsLayout，使用于viewpager的pages数目较多。
		tipsLayout = (LinearLayout) findViewById(CommonUtils.getDrawableId(this, "tipsBox", "id"));

		pageIndicators = new ImageView[signImageFiles.length];

		for (int i = 0; i < pageIndicators.length; i++) {

			ImageView imageView = new ImageView(this);
			// Each dot is 10×10 px with 5 px side margins.
			ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(
					10, 10);
			imageView.setLayoutParams(imageParams);
			pageIndicators[i] = imageView;

			// On create the first dot is green. The default box is ticked only if Global.bDefalut
			// is set and the first file's path equals Global.DefaultSignPicPath.
			if (i == 0) {
				pageIndicators[i]
						.setBackgroundResource(CommonUtils.getDrawableId(this, "renlatix_page_green", "drawable"));
				if (Global.bDefalut
						&& Global.DefaultSignPicPath.equals(signImageFiles[i]
								.getAbsolutePath())) {
					defaultCheckBox.setChecked(true);
				}
			} else {
				pageIndicators[i]
						.setBackgroundResource(CommonUtils.getDrawableId(this, "renlatix_page_grey", "drawable"));
			}

			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			linearLayoutParams.leftMargin = 5;
			linearLayoutParams.rightMargin = 5;
			tipsLayout.addView(imageView, linearLayoutParams);
		}

		// With no images the default box is disabled, and SignActivity opens with request code 0,
		// which onActivityResult handles.
		if (signImageFiles.length == 0) {
			defaultCheckBox.setEnabled(false);

			/**
			 * 当签章图片不存在时进入签章添加页
			 */
			Intent intent = new Intent();
			intent.setClass(SignViewActivity.this, SignActivity.class);
			startActivityForResult(intent, 0);
		}

		// Created after loadSignImages, so the adapter starts with the full page list.
		pagerAdapter = new SignPagerAdapter(this);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new SignPageChangeListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so the screen is left only through its buttons.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadSignImages() {

		// One directory per Global.idCard, so users' images stay apart.
		signImageDir = getApplicationContext().getFilesDir()
				.getAbsolutePath() + File.separator + "SignImages" + File.separator + Global.idCard + File.separator;
		File signImageDirFile = new File(signImageDir);

		// Created on first use so that listFiles below reads an existing directory.
		if (!signImageDirFile.exists()) {
			signImageDirFile.mkdirs();
		}

		// isPic 1 draws a 250×250 seal from Global.name only when 0.png is missing; isPic 2
		// deletes it when present.
		if (SignFileSDKInstance.isPic == 1) {
			File file = new File(signImageDir + "0" + ".png");
			if (!file.exists()){
				Utils.saveNameBitmapToPic(SignViewActivity.this, Utils.drawPersonSeal(250, 250, Global.name), Global.idCard);
			}
		} else if(SignFileSDKInstance.isPic == 2){
			File file = new File(signImageDir + "0" + ".png");
			if (file.exists()){
				Utils.delNameBitmapToPic(SignViewActivity.this,Global.idCard);
			}
		}

		pageViews = new ArrayList<View>();

		// listFiles gives no guaranteed order, so the array is re-sorted to keep page order
		// stable.
		signImageFiles = signImageDirFile.listFiles();
		signImageFiles = Utils.getFileSort(signImageFiles);

		// Each page is an empty centered layout.
		for (int i = 0; i < signImageFiles.length; i++) {
			LinearLayout pageLayout = createPageLayout();
			pageViews.add(pageLayout);
		}
	}

	private LinearLayout createPageLayout() {

		LinearLayout pageLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		pageLayout.setLayoutParams(layoutParams);
		pageLayout.setGravity(Gravity.CENTER);

		return pageLayout;
	}

	/**
	 * 刷新滑动的点
	 */
	final void refreshIndicators() {
		// 清除上次的pageview层
		pageViews.clear();
		// 清除滑动点的层
		tipsLayout.removeAllViews();

		// pageViews and the dots are cleared before reloading because loadSignImages appends to
		// pageViews; otherwise pages would be duplicated.
		loadSignImages();

		pageIndicators = new ImageView[signImageFiles.length];

		for (int i = 0; i < pageIndicators.length; i++) {

			ImageView imageView = new ImageView(this);
			ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(
					10, 10);
			imageView.setLayoutParams(imageParams);
			pageIndicators[i] = imageView;

			// Uses currentPage, not 0. If the file count drops to currentPage or below (say
			// currentPage 3 with 2 files), no dot is green.
			if (i == currentPage) {
				pageIndicators[i]
						.setBackgroundResource(CommonUtils.getDrawableId(this, "renlatix_page_green", "drawable"));

				if (Global.bDefalut
						&& Global.DefaultSignPicPath.equals(signImageFiles[i]
								.getAbsolutePath())) {
					defaultCheckBox.setChecked(true);
				}
			} else {
				pageIndicators[i]
						.setBackgroundResource(CommonUtils.getDrawableId(this, "renlatix_page_grey", "drawable"));
			}

			// 加入到滑动点的布局
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			linearLayoutParams.leftMargin = 5;
			linearLayoutParams.rightMargin = 5;
			tipsLayout.addView(imageView, linearLayoutParams);
		}

		// The default box is enabled only while at least one page exists.
		if (pageViews.size() == 0) {
			defaultCheckBox.setEnabled(false);
		} else {
			defaultCheckBox.setEnabled(true);
		}

		// 设置数据变更
		pagerAdapter.notifyDataSetChanged();
	}

	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// With three images after the reload, getCount() − 1 = 2 selects the last one.
			if (resultCode == 0) {
				
				refreshIndicators();

				viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
			}
			break;
		default:
			break;
		}
	}
}
