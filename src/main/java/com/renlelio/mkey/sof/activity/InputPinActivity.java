/*
 * Shows a PIN pad that sits at the bottom of the screen. Its ten digit keys get a shuffled set of
 * labels, up to six digits are shown masked in six boxes, and the result goes to a statically
 * registered CheckPinResultCallBack. onCreate builds the whole view tree in code, then initview
 * sets the listeners and shuffles the labels; each digit press goes through input, which fills the
 * next box and submits through cheakPin at the sixth digit. The confirm key submits any shorter
 * entry that is not empty, while the close icon and the back key report a user-cancel code with
 * the PIN "C". The callback, the result object and the current instance are static, so
 * setOnClickListenerCallBack must be called before the user can submit, and all instances share
 * one PinResultVo.
 */
package com.renlelio.mkey.sof.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelio.mkey.sof.activity.commonactivity.ActivtyManager;
import com.renlelio.mkey.sof.activity.commonactivity.AlarmService;
import com.renlelio.mkey.sof.activity.commonactivity.LayoutUtil;
import com.renlelio.mkey.sof.constant.InnerResultCodeConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InputPinActivity extends Activity{
	/**
	 * Read at each submit or cancel, not captured at creation; if it was never set, those paths
	 * hit a null reference, which only the confirm handler catches.
	 */
	static CheckPinResultCallBack checkPin;
	private Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn_dell, btn_conf;
	private ImageView ivMain, close;
	private TextView tvContentTitle, tv1, tv2, tv3, tv4, tv5, tv6, tvChangePin, tvForgetPin;
	/**
	 * Latest created instance, used by the static closeActivity; onDestroy clears it only while it
	 * still points to the dying instance, so destroying an older screen never wipes a newer one.
	 */
	private static Activity instance;
	private RelativeLayout mainRL, subContentRL, subContentBtnRL, changePinRL, forgetPinRL;
	private LinearLayout contentLL, subContentLL, subKeyboardLL1, subKeyboardLL2, subKeyboardLL3,subKeyboardLL4;
	private RelativeLayout eye_relative;
	/**
	 * Digits entered so far, as strings in entry order; its size tracks flag.
	 */
	List<String> data;
	/**
	 * The six masked boxes in left-to-right order, indexed by flag.
	 */
	List<TextView> listtv;
	/**
	 * Count of digits entered (0 to 6), which is also the index of the next box to fill.
	 */
	int flag = 0;
	/**
	 * One result object shared by every instance and kept between them, so any field a path does
	 * not set keeps the value from an earlier path.
	 */
	static PinResultVo pinResultVo = new PinResultVo();
	private static ActivtyManager activtyManager;
	/**
	 * randomKeys[n] is the label shown on btnN, a permutation of 0 to 9.
	 */
	int[] randomKeys;
	/**
	 * Cleared when Home is pressed and set again on any other key; onPause starts the alarm only
	 * while this is true.
	 */
	private Boolean needAlarm = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Window window = getWindow();
		//去掉Activity上面的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the window's contents out of screenshots and non-secure displays while
		// the PIN is typed.
		window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		activtyManager = ActivtyManager.getInstance();
		activtyManager.pushOneActivity(this);
		instance = this;
		
		// The view tree must exist before initview, which puts the boxes into listtv and sets
		// labels and listeners on the buttons.
		generateContextView();
		initview();
	}
	
	/**
	 * 关闭界面
	 */
	public static void closeActivity() {
		// Does nothing if no instance was ever created, or after the last one was destroyed.
		if(activtyManager != null && instance != null){
			activtyManager.popOneActivity(instance);
		}
	}
	
	/**
	 * 生成内容
	 */
	private void generateContextView() {
		// Full-screen transparent root; the white content panel is pinned to its bottom.
		mainRL = new RelativeLayout(this);
		RelativeLayout.LayoutParams mainRLLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		mainRL.setLayoutParams(mainRLLP);
		mainRL.setBackgroundColor(LayoutUtil.transparentColor);
		
		contentLL = new LinearLayout(this);
		RelativeLayout.LayoutParams contentLP = new RelativeLayout.LayoutParams(
			LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		contentLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		contentLL.setLayoutParams(contentLP);
		contentLL.setBackgroundColor(Color.parseColor("#FFFFFF"));
		contentLL.setOrientation(LinearLayout.VERTICAL);
		
		
		
		
		subContentRL = new RelativeLayout(this);
		LinearLayout.LayoutParams subContentRLLP = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		subContentRL.setLayoutParams(subContentRLLP);
		
		
		
		// Close icon on the left of the title row; initview makes its click report a cancel.
		close = new ImageView(this);
		RelativeLayout.LayoutParams levelLP = new LayoutParams(LayoutUtil.dip2px(this,20),
				LayoutUtil.dip2px(this,20));
		levelLP.addRule(RelativeLayout.CENTER_VERTICAL);
		levelLP.setMargins(LayoutUtil.dip2px(this,15), 0, 0, 0);
		close.setLayoutParams(levelLP);
		BitmapDrawable bitDrawableLevel = LayoutUtil.getBitMapDrawable(this,
				"ico_guanbi");
		close.setBackgroundDrawable(bitDrawableLevel);
		subContentRL.addView(close);
		
		tvContentTitle = new TextView(this);
		RelativeLayout.LayoutParams contentTitleLP = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		contentTitleLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentTitleLP.addRule(RelativeLayout.CENTER_VERTICAL);
		contentTitleLP.setMargins(0, LayoutUtil.dip2px(this,12), 0, LayoutUtil.dip2px(this,12));
		tvContentTitle.setLayoutParams(contentTitleLP);
		tvContentTitle.setText("请输入" + InnerResultCodeConstant.MAKE_TIPS);
		tvContentTitle.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		tvContentTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		subContentRL.addView(tvContentTitle);
		
		contentLL.addView(subContentRL);
		
		// Grey divider, 1dp high, under the title row.
		ivMain = new ImageView(this);
		LinearLayout.LayoutParams ivMainLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutUtil.dip2px(this,1));
		ivMainLP.setMargins(LayoutUtil.dip2px(this,5),0,LayoutUtil.dip2px(this,5),LayoutUtil.dip2px(this,15));
		ivMain.setLayoutParams(ivMainLP);
		ivMain.setBackgroundColor(Color.parseColor("#dddddd"));
		contentLL.addView(ivMain);

		subContentLL = new LinearLayout(this);
		LinearLayout.LayoutParams contentLLLP = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		contentLLLP.setMargins(LayoutUtil.dip2px(this,15), 0, LayoutUtil.dip2px(this,15),0); 
		subContentLL.setLayoutParams(contentLLLP);
		subContentLL.setOrientation(LinearLayout.HORIZONTAL);
		// A weight sum of 6, with six boxes of zero width and weight 1 each, gives each box
		// exactly a sixth of the row.
		subContentLL.setWeightSum(6);
		
		tv1 = new TextView(this);
		// This one params object is shared by all six boxes, so any change to it resizes all of
		// them.
		LinearLayout.LayoutParams caseLP = new LinearLayout.LayoutParams(0,LayoutUtil.dip2px(this,50));
		caseLP.weight=1;
		tv1.setLayoutParams(caseLP);
		tv1.setTextColor(Color.parseColor("#000000"));
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		// The outer boxes get left and right end-cap backgrounds, while tv2 to tv5 share the
		// centre one.
		BitmapDrawable caseBmL = LayoutUtil.getBitMapDrawable(this,
				"pswd_bg_l");
		tv1.setBackgroundDrawable(caseBmL);
		tv1.setSingleLine();
		tv1.setGravity(Gravity.CENTER);
		subContentLL.addView(tv1);
		
		tv2 = new TextView(this);
		tv2.setLayoutParams(caseLP);
		tv2.setTextColor(Color.parseColor("#000000"));
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		BitmapDrawable caseBmC = LayoutUtil.getBitMapDrawable(this,
				"pswd_bg_c");
		tv2.setBackgroundDrawable(caseBmC);
		tv2.setSingleLine();
		tv2.setGravity(Gravity.CENTER);
		subContentLL.addView(tv2);
		
		tv3 = new TextView(this);
		tv3.setLayoutParams(caseLP);
		tv3.setTextColor(Color.parseColor("#000000"));
		tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		tv3.setBackgroundDrawable(caseBmC);
		tv3.setSingleLine();
		tv3.setGravity(Gravity.CENTER);
		subContentLL.addView(tv3);
		
		tv4 = new TextView(this);
		tv4.setLayoutParams(caseLP);
		tv4.setTextColor(Color.parseColor("#000000"));
		tv4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		tv4.setBackgroundDrawable(caseBmC);
		tv4.setSingleLine();
		tv4.setGravity(Gravity.CENTER);
		subContentLL.addView(tv4);
		
		tv5 = new TextView(this);
		tv5.setLayoutParams(caseLP);
		tv5.setTextColor(Color.parseColor("#000000"));
		tv5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		tv5.setBackgroundDrawable(caseBmC);
		tv5.setSingleLine();
		tv5.setGravity(Gravity.CENTER);
		subContentLL.addView(tv5);
		
		tv6 = new TextView(this);
		tv6.setLayoutParams(caseLP);
		tv6.setTextColor(Color.parseColor("#000000"));
		tv6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		BitmapDrawable caseBmR = LayoutUtil.getBitMapDrawable(this,
				"pswd_bg_r");
		tv6.setBackgroundDrawable(caseBmR);
		tv6.setSingleLine();
		tv6.setGravity(Gravity.CENTER);
		subContentLL.addView(tv6);
		
		contentLL.addView(subContentLL);
		
		
		subContentBtnRL = new RelativeLayout(this);
		LinearLayout.LayoutParams subBtnRLLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		subBtnRLLP.setMargins(LayoutUtil.dip2px(this,15), LayoutUtil.dip2px(this,15), 
				LayoutUtil.dip2px(this,15), LayoutUtil.dip2px(this,15)); 
		subContentBtnRL.setLayoutParams(subBtnRLLP);
		changePinRL = new RelativeLayout(this);
		RelativeLayout.LayoutParams changePinRLP = new LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		changePinRLP.addRule(RelativeLayout.CENTER_VERTICAL);
		changePinRLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		changePinRL.setLayoutParams(changePinRLP);
		tvChangePin = new TextView(this);
		RelativeLayout.LayoutParams tvChangePinLP = new LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 
		tvChangePinLP.addRule(RelativeLayout.CENTER_VERTICAL);
		tvChangePin.setLayoutParams(tvChangePinLP);
		tvChangePin.setText("修改密码");
		tvChangePin.setTextColor(Color.parseColor(LayoutUtil.colorselect));
		tvChangePin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tvChangePin.setVisibility(View.VISIBLE);
		changePinRL.addView(tvChangePin);
		subContentBtnRL.addView(changePinRL);
		
		contentLL.addView(subContentBtnRL);
		
		// Keypad layout: three rows of three digit buttons, then a bottom row of confirm, 0 and
		// delete. Button positions are fixed; only their labels change in updateKeyBoard.
		subKeyboardLL1 = new LinearLayout(this);
		LinearLayout.LayoutParams keyboardLLLP1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		keyboardLLLP1.setMargins(LayoutUtil.dip2px(this,3), LayoutUtil.dip2px(this,10), LayoutUtil.dip2px(this,3), 0); 
		subKeyboardLL1.setLayoutParams(keyboardLLLP1);
		subKeyboardLL1.setOrientation(LinearLayout.HORIZONTAL);
		
		btn1 = new Button(this);
		// Shared by every keypad button; the equal weights give each button a third of its row.
		LinearLayout.LayoutParams keyboardLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutUtil.dip2px(this,52));
		keyboardLP.weight=1;
		btn1.setLayoutParams(keyboardLP);
		btn1.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn1.setText("1");
		btn1.setGravity(Gravity.CENTER);
		btn1.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL1.addView(btn1);
		
		btn2 = new Button(this);
		btn2.setLayoutParams(keyboardLP);
		btn2.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn2.setText("2");
		btn2.setGravity(Gravity.CENTER);
		btn2.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL1.addView(btn2);
		
		btn3 = new Button(this);
		btn3.setLayoutParams(keyboardLP);
		btn3.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn3.setText("3");
		btn3.setGravity(Gravity.CENTER);
		btn3.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL1.addView(btn3);
		
		contentLL.addView(subKeyboardLL1);
		
		subKeyboardLL2 = new LinearLayout(this);
		LinearLayout.LayoutParams keyboardLLLP2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		keyboardLLLP2.setMargins(LayoutUtil.dip2px(this,3), 0, LayoutUtil.dip2px(this,3), 0); 
		subKeyboardLL2.setLayoutParams(keyboardLLLP2);
		subKeyboardLL2.setOrientation(LinearLayout.HORIZONTAL);
		
		btn4 = new Button(this);
		btn4.setLayoutParams(keyboardLP);
		btn4.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn4.setText("4");
		btn4.setGravity(Gravity.CENTER);
		btn4.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL2.addView(btn4);
		
		btn5 = new Button(this);
		btn5.setLayoutParams(keyboardLP);
		btn5.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn5.setText("5");
		btn5.setGravity(Gravity.CENTER);
		btn5.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL2.addView(btn5);
		
		btn6 = new Button(this);
		btn6.setLayoutParams(keyboardLP);
		btn6.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn6.setText("6");
		btn6.setGravity(Gravity.CENTER);
		btn6.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL2.addView(btn6);
		
		contentLL.addView(subKeyboardLL2);
		
		subKeyboardLL3 = new LinearLayout(this);
		// Reuses row 2's params object, so rows 2 and 3 always have the same margins.
		subKeyboardLL3.setLayoutParams(keyboardLLLP2);
		subKeyboardLL3.setOrientation(LinearLayout.HORIZONTAL);
		
		btn7 = new Button(this);
		btn7.setLayoutParams(keyboardLP);
		btn7.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn7.setText("7");
		btn7.setGravity(Gravity.CENTER);
		btn7.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL3.addView(btn7);
		
		btn8 = new Button(this);
		btn8.setLayoutParams(keyboardLP);
		btn8.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn8.setText("8");
		btn8.setGravity(Gravity.CENTER);
		btn8.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL3.addView(btn8);
		
		btn9 = new Button(this);
		btn9.setLayoutParams(keyboardLP);
		btn9.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn9.setText("9");
		btn9.setGravity(Gravity.CENTER);
		btn9.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL3.addView(btn9);
		
		contentLL.addView(subKeyboardLL3);
		
		subKeyboardLL4 = new LinearLayout(this);
		LinearLayout.LayoutParams keyboardLLLP4 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		keyboardLLLP4.setMargins(LayoutUtil.dip2px(this,3), 0, LayoutUtil.dip2px(this,3), LayoutUtil.dip2px(this,3)); 
		subKeyboardLL4.setLayoutParams(keyboardLLLP4);
		subKeyboardLL4.setOrientation(LinearLayout.HORIZONTAL);
		
		// The confirm key has only an image and no text; initview makes it submit a partial entry.
		btn_conf = new Button(this);
		btn_conf.setLayoutParams(keyboardLP);
		BitmapDrawable bmdConf = LayoutUtil.getBitMapDrawable(this, "close_kong");
		btn_conf.setBackgroundDrawable(bmdConf);
		btn_conf.setGravity(Gravity.CENTER);
		btn_conf.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL4.addView(btn_conf);
		
		btn0 = new Button(this);
		btn0.setLayoutParams(keyboardLP);
		btn0.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn0.setText("0");
		btn0.setGravity(Gravity.CENTER);
		btn0.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL4.addView(btn0);
		
		// Delete key, also image only.
		btn_dell = new Button(this);
		btn_dell.setLayoutParams(keyboardLP);
		BitmapDrawable bmd = LayoutUtil.getBitMapDrawable(this, "close_pay");
		btn_dell.setBackgroundDrawable(bmd);
		btn_dell.setGravity(Gravity.CENTER);
		btn_dell.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn_dell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL4.addView(btn_dell);
		
		contentLL.addView(subKeyboardLL4);
		
		mainRL.addView(contentLL);
		setContentView(mainRL);
	}
	
	/**
	 * 生成随机数
	 */
	  private int[] getRandomNum() {
			// Builds a permutation of 0 to 9 by rejection sampling: each slot redraws until it
			// gets a digit not already placed.
			Random random = new Random();
			boolean drawing = true;
			// Starts as all zeros, which matters below, because an unfilled slot looks the same as
			// a placed 0.
			int[] result = new int[10];
			int reInt = 0;
			boolean firstCheck = true;
			// Because unfilled slots hold 0, the duplicate scan cannot tell whether 0 has been
			// used; this flag takes the first 0 drawn directly and leaves the slot's default 0 in
			// place.
			boolean firstboolenZero = true;
			for (int i = 0; i < 10; i++) {
				// drawing never changes, so each slot's loop ends only through one of the breaks.
				while (drawing) {
					reInt = random.nextInt(10);
					// Example: slot 0 draws 7 and keeps it; slot 1 draws 0, which is taken here,
					// so result[1] stays 0; every later draw of 0 matches result[1] and is
					// rejected.
					if (reInt == 0 && firstboolenZero) {
						firstboolenZero = false;
						break;
					}
					// Scans all ten slots, filled or not; a nonzero digit can only match a slot
					// that already holds it, while 0 after its first use matches any unfilled
					// slot.
					for (int k = 0; k < 10; k++) {
						if (reInt == result[k]) {
							firstCheck = false;
							break;
						} else {
							firstCheck = true;
						}
					}
					// firstCheck is true only when the scan found no match, so the last comparison
					// was unequal.
					if (firstCheck) {
						result[i] = reInt;
						break;
					}
				}
			}
			
			return result;
		}
	  
	  /**
	   * 更新键盘布局
	   */
	  private void updateKeyBoard() {
			// Shuffles again on each call; initview calls it once, so the labels stay fixed for
			// the life of the screen.
			randomKeys = getRandomNum();
			// btn0 to btn9 get randomKeys[0] to randomKeys[9], in that order.
			btn0.setText(new StringBuilder()
			.append(randomKeys[0]).toString());
			btn1.setText(new StringBuilder()
			.append(randomKeys[1]).toString());
			btn2.setText(new StringBuilder()
			.append(randomKeys[2]).toString());
			btn3.setText(new StringBuilder()
			.append(randomKeys[3]).toString());
			btn4.setText(new StringBuilder()
			.append(randomKeys[4]).toString());
			btn5.setText(new StringBuilder()
			.append(randomKeys[5]).toString());
			btn6.setText(new StringBuilder()
			.append(randomKeys[6]).toString());
			btn7.setText(new StringBuilder()
			.append(randomKeys[7]).toString());
			btn8.setText(new StringBuilder()
			.append(randomKeys[8]).toString());
			btn9.setText(new StringBuilder()
			.append(randomKeys[9]).toString());
		}
	  
	  /**
	   * Must run after generateContextView, because it uses the boxes and buttons created there.
	   */
	  public void initview(){
		  /**
			 * 随机生成数字键盘
			 */
		  data = new ArrayList<String>();
		  // New lists for each instance, so entry state does not carry over between screens, even
		  // though the result object does.
		  listtv = new ArrayList<TextView>();
		  listtv.add(tv1);
		  listtv.add(tv2);
		  listtv.add(tv3);
		  listtv.add(tv4);
		  listtv.add(tv5);
		  listtv.add(tv6);
		  updateKeyBoard();
		  
		  btn0.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// In either branch the digit recorded equals btn0's current label, as for
					// every other key.
					if (randomKeys[0] == 0 && btn0.getText().equals(0)) {
						input("0");
					} else {
						input(btn0.getText().toString());
					}
				}
			});
			btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each digit key records the label it currently shows, not its fixed position,
					// so the PIN entered follows the shuffled labels.
					input(btn1.getText().toString());
				}
			});
			btn2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					input(btn2.getText().toString());
				}
			});                           
			btn3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					input(btn3.getText().toString());
				}
			});
			btn4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					input(btn4.getText().toString());
				}
			});
			btn5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					input(btn5.getText().toString());
				}
			});
			btn6.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					input(btn6.getText().toString());
				}
			});
			btn7.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					input(btn7.getText().toString());
				}
			});
			btn8.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					input(btn8.getText().toString());
				}
			});
			btn9.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					input(btn9.getText().toString());
				}
			});
			
			btn_dell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// With no digits entered, flag stays 0; data.remove(0) then throws on the
						// empty list and the catch swallows it, so the key does nothing.
						if(flag <= 0)
						{
						}
						else
						{
							// Step back first so that flag points at the last digit entered; e.g.
							// after 3 digits, flag goes from 3 to 2, data[2] is removed and tv3 is
							// cleared.
							flag--;
						}
						data.remove(flag);
						listtv.get(flag).setText("");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			btn_conf.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Unlike the auto-submit at the sixth digit, this accepts any length from
						// 1 to 6; e.g. three digits send a three-character PIN.
						if(data.size()>0)
						{
							StringBuilder stringPin = new StringBuilder();
							for (int i = 0; i < data.size(); i++) {
								stringPin.append(data.get(i));
							}
							// Only the PIN and result code are set here; resultDesc keeps whatever
							// an earlier cancel stored in the shared object.
							pinResultVo.setSetPin(String.valueOf(stringPin));
							pinResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
							// The screen stays open after this call; closing it is left to the
							// callback.
							checkPin.checkPinResultCallBack(InputPinActivity.this, pinResultVo);
						}
						else
						{
							// Nothing has been entered: show a warning and do not call back.
							Toast.makeText(InputPinActivity.this, "请填写密码", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pinResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getResultCode());
					pinResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getResultDesc());
					// The literal "C" stands in the PIN field next to the cancel code.
					pinResultVo.setSetPin("C");
					checkPin.checkPinResultCallBack(InputPinActivity.this, pinResultVo);
					// Unlike the back key, this finishes the activity directly instead of going
					// through ActivtyManager.
					InputPinActivity.this.finish();
				}
			});
			
			tvChangePin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppLog.e("------->>", "监听啊。。。"); 
					// Sends an empty PIN without touching the result code or description, so the
					// receiver sees whatever the shared object last held in those fields.
					pinResultVo.setSetPin("");
					checkPin.checkPinResultCallBack(InputPinActivity.this, pinResultVo);
				}
			});
	  }
	  
	  /**
	   * Presses are ignored once six digits are in; the sixth press both fills tv6 and submits.
	   */
	  public void input(String val) {
			if (flag < 6) {
				data.add(val);
				// Only a mask is shown; the digit itself is kept in data.
				listtv.get(flag).setText("●");
				flag++;
				if (6 == flag) {
					cheakPin();
				}
			}
		}
	  
	/**
	 * 统计密码输入
	 */
	  private void cheakPin() {
		// Reached only when flag hits 6, when data normally holds six entries, so this branch
		// guards against the two getting out of step.
		if (data.size() < 6) {
			Toast.makeText(this,"请填写6位手机盾密码", Toast.LENGTH_SHORT).show();
		} else {
			StringBuilder stringPin = new StringBuilder();
			for (int i = 0; i < data.size(); i++) {
				stringPin.append(data.get(i));
			}
			// Joins the digits in entry order; e.g. keys labelled 3, 1, 4, 1, 5, 9 give "314159".
			pinResultVo.setSetPin(String.valueOf(stringPin));
			pinResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
			// After submitting, flag stays at 6, so further digits are ignored until delete frees
			// a box; the same PIN can be submitted again with confirm.
			checkPin.checkPinResultCallBack(InputPinActivity.this, pinResultVo);
		}
	}
	  
	  /**
	   * Stores the receiver in a static field; it applies to every later instance until it is
	   * replaced.
	   */
	  public static void setOnClickListenerCallBack(CheckPinResultCallBack callback) {
			checkPin = callback;
		}
	
	/**
	 * 监听Back键和Home键按下事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held key counts; repeat events fall to the else branch and
		// turn the alarm back on.
		if ( (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
				&& event.getRepeatCount() == 0) {
			if(keyCode == KeyEvent.KEYCODE_BACK){
				pinResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getResultCode());
				pinResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getResultDesc());
				// Same cancel report as the close icon.
				pinResultVo.setSetPin("C");
				checkPin.checkPinResultCallBack(InputPinActivity.this, pinResultVo);
				// needAlarm is left as it was, so while it is still true the onPause that follows
				// starts the alarm.
				closeActivity();
			}else{
				// Pressing Home turns the alarm off for the next onPause.
				needAlarm = false;
			}
		}else{
			needAlarm = true;
		}
		// Every key, Back included, still goes on to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	 @Override
	protected void onPause() {
		// Because the default is true, leaving the screen by any route other than a Home press
		// starts the alarm service with the package name and a tip text.
		if(needAlarm){
			startService(new Intent(this, AlarmService.class).putExtra("packageName", getPackageName()).putExtra("tip", "您离开了输入密码界面"));
		}
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
