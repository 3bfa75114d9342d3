/*
 * Shows seal verification results in a dialog-style window. onCreate reads the source type, the
 * row count and the online result text from the launching Intent, and sets the title icon and text
 * from them. It passes the type and count to a SealVerifyAdapter, which fills the list. The row
 * image size comes from the display width in pixels through setHeight. The back key or a touch
 * outside the decor view closes the window.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.renlatix.fjcacertsdk.utils.LogUtils;

public class SealVerifyActivity extends Activity {

	public static final String SECSEAL_COUNT = "Seal_Count";
	public static final String SECSEAL_TAG = "SecSeal";
	private com.renlatix.signsdk.SealVerifyAdapter adapter = null;
	private ListView resultList;

	/**
	 * Stretches the window to the display width. ViewGroup.LayoutParams.WRAP_CONTENT is negative,
	 * so for any positive display height the comparison is false and the height stays
	 * WRAP_CONTENT.
	 */
	private void fitWindowToDisplay() {
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = display.getWidth();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT > display
				.getHeight() ? display.getHeight()
				: ViewGroup.LayoutParams.WRAP_CONTENT;

		getWindow().setAttributes(params);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Applies the size again after rotation, because the display width changes.
		fitWindowToDisplay();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.printLog_Error("\n SealVerifyActivity \n");
		if (savedInstanceState != null) {
			finish();
		}

		setContentView(Utils.getDrawableId(this, "renlatix_sealverify", "layout"));

		Window window = getWindow();

		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		p.y = -150;
		// fitWindowToDisplay runs later in onCreate and replaces this width with the full display
		// width.
		p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(p); // 设置生效

		Intent intent = getIntent();
		int sourceType = intent.getIntExtra(SECSEAL_TAG, 0);
		int count = intent.getIntExtra(SECSEAL_COUNT, 0);

		String str =  intent.getStringExtra("result");
		TextView title = (TextView) findViewById(Utils.getDrawableId(this,
				"title", "id"));

		Drawable drawable;
		// Only these two result strings pick the success icon, and any other text gets the error
		// icon. A missing "result" extra leaves str null, and this call then throws.
		if(str.equals("验证通过") || str.equals("---")){
			drawable = getResources()
					.getDrawable(Utils.getDrawableId(this, "renlatix_right", "drawable"));
		}else {
			drawable = getResources()
					.getDrawable(Utils.getDrawableId(this, "renlatix_error", "drawable"));
		}

		// setCompoundDrawables uses the drawable's own bounds, so they are set here to 30 dp
		// square, converted with Utils.dip2px.
		int width = Utils.dip2px(this, 30);
		drawable.setBounds(0, 0, width, width);
		title.setCompoundDrawables(drawable, null, null, null);
		title.setText("  在线状态: " + str);
		// A value of 2 in SignFileSDKInstance hides the status title, and any other value shows
		// it.
		if(SignFileSDKInstance.isShowVerifyStatusBarInfo == 2) {
			title.setVisibility(View.GONE);
		}else {
			title.setVisibility(View.VISIBLE);
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		resultList = (ListView) findViewById(Utils.getDrawableId(this, "verify_list",
				"id"));
		adapter = new SealVerifyAdapter(this, sourceType, count);

		// setHeight runs before the list receives the adapter, so the first rows drawn already use
		// the chosen image size.
		adapter.setHeight(dm.widthPixels);
		fitWindowToDisplay();
		resultList.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect r = new Rect();

		Window win = getWindow();
		WindowManager.LayoutParams wp = win.getAttributes();
		Window window = getWindow();
		r.set(0, 0, win.getDecorView().getWidth(), win.getDecorView().getHeight());
		// a touch outside the dialog area closes it
		if (!r.contains((int) event.getX(), (int) event.getY())) {
			finish();
		}
		return false;
	}
}
