/*
 * Hosts a full-screen signature canvas (LinePathView) with a toolbar of back, save, clear, color
 * and pen-width buttons, each wired in onCreate to a listener built with this activity. The color
 * and width popups are created on first use and kept in fields, and later calls dismiss the
 * existing popup instead. Each call then primes its popup from the canvas: the color popup gets
 * the current pen color and the width popup's seek bar gets the current pen width.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlatix.ui.LinePathView;
import com.renlatix.ui.PaintPopupWindow;

public class SignActivity extends Activity {
	LinearLayout toolbarLayout = null;
	LinePathView signView = null;

	private LinearLayout paintLayout = null;// 颜色工具栏
	private ImageButton backButton = null;// 返回
	private ImageButton okButton = null;// 确定保存
	private ImageButton eraserButton = null;// 清空
	ImageButton paintButton = null;// 颜色选择
	ImageButton kuanButton = null;// 画笔宽度
	String pendingText = "";

	PaintPopupWindow paintPopup = null; // 颜色
	PopupWindow widthPopup = null; // 画笔

	/**
	 * Pen width last read from the canvas in initSecondPopup; it starts at 10.
	 */
	int paintWidth = 10; // 默认画笔宽度

	SeekBar widthSeekBar = null;

	/**
	 * The first call builds the popup and attaches its dismiss and color-change listeners, and a
	 * later call dismisses the existing one. In both cases the old color is then refreshed from
	 * the canvas.
	 */
	final void initPaintPopup() {
		SignActivity activity = this;
		if (activity.paintPopup != null) {
			activity.paintPopup.dismiss();
		} else {
			// 1300 px wide, focusable.
			activity.paintPopup = new PaintPopupWindow(activity, 1300, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			activity.paintPopup.setOnDismissListener(new PopupDismissListener(activity));
			activity.paintPopup.getContentView();
			activity.paintPopup.setChangeColorLister(new PenColorListener(activity));
		}
		// current pen color with full alpha
		int color = activity.signView.getPenColor() | 0xff000000;
		activity.paintPopup.setOldColor(color);
	}

	/**
	 * On the first call, builds the pen-width popup from the renlatix_kuan_popup layout with its
	 * seek bar, value text, cancel and OK buttons, and a later call dismisses it. In both cases
	 * the seek bar is then set from the canvas width.
	 */
	final void initSecondPopup() {
		SignActivity activity = this;
		if (activity.widthPopup != null) {
			activity.widthPopup.dismiss();
		} else {
			View view = activity.getLayoutInflater()
					.inflate(Utils.getDrawableId(activity, "renlatix_kuan_popup", "layout"), null, false);
			// 750 px wide.
			activity.widthPopup = new PopupWindow(view, 750, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			activity.widthPopup.setFocusable(true);
			activity.widthPopup.setOutsideTouchable(true);
			view.setOnTouchListener(new OutsideTouchListener(activity));
			activity.widthSeekBar = (SeekBar) view.findViewById(Utils.getDrawableId(activity,
					"width_seekpar", "id"));
			TextView widthText = (TextView) view.findViewById(Utils.getDrawableId(activity,
					"width_textview", "id"));
			activity.widthSeekBar.setOnSeekBarChangeListener(new PaintWidthSeekListener(activity,
					widthText));
			activity.widthPopup.setOnDismissListener(new SecondPopupDismissListener(activity));
			view.findViewById(Utils.getDrawableId(activity, "widthCancel_btn", "id"))
					.setOnClickListener(new SelectWidthClickListener(activity));
			view.findViewById(Utils.getDrawableId(activity, "widthOK_btn", "id"))
					.setOnClickListener(new SeekWidthConfirmListener(activity));
		}
		int paintWidth = activity.signView.getPaintWidth();
		// Widths of 10 or less clamp to 10, and widths above 20 lose one. A width of 15 stores 15
		// and sets progress 15-1-9 = 5; 25 stores 24 and sets progress 24-1-9 = 14; 10 gives
		// progress 0.
		if (paintWidth - 10 <= 0) {
			paintWidth = 10;
		} else if (paintWidth > 20) {
			paintWidth--;
		}
		activity.paintWidth = paintWidth;
		paintWidth--;
		activity.widthSeekBar.setProgress(paintWidth - 9);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(Utils.getDrawableId(this, "renlatix_sign", "layout"));

		signView = (LinePathView) findViewById(Utils.getDrawableId(this,
				"signview", "id"));
		signView.requestFocus();

		toolbarLayout = (LinearLayout) findViewById(Utils.getDrawableId(this,
				"toolbar_sign", "id"));

		// 返回
		backButton = (ImageButton) findViewById(Utils.getDrawableId(this,
				"back_btn", "id"));
		backButton.setOnClickListener(new ExitClickListener(this));

		// 确定保存
		okButton = (ImageButton) findViewById(Utils.getDrawableId(this,
				"ok_btn", "id"));
		okButton.setOnClickListener(new SaveClickListener(this));

		// 清空
		eraserButton = (ImageButton) findViewById(Utils.getDrawableId(this,
				"eraser_btn", "id"));
		eraserButton.setOnClickListener(new ClearClickListener(this));

		// 颜色工具栏
		paintLayout = (LinearLayout) findViewById(Utils.getDrawableId(this,
				"layout_paint", "id"));
		// The color toolbar appears only when SignFileSDKInstance.isSetColor is 1; any other value
		// removes it from the layout.
		paintLayout.setVisibility((SignFileSDKInstance.isSetColor == 1) ? View.VISIBLE
				: View.GONE);

		// 颜色
		paintButton = (ImageButton) findViewById(Utils.getDrawableId(this,
				"paint_btn", "id"));
		paintButton.setOnClickListener(new ShowPopupClickListener(this));// 颜色选择

		kuanButton = (ImageButton) findViewById(Utils.getDrawableId(this,
				"kuan_btn", "id"));
		kuanButton.setOnClickListener(new ShowSecondPopupClickListener(this));// 画笔宽度
	}
}
