/*
 * Shows a full-screen dialog that collects a new six-digit PIN twice through an on-screen keypad
 * with shuffled digits, then reports the outcome to a statically registered SetPinResultCallBack.
 * generateContextView builds the views in code, cancelKeyBord stops the system keyboard from
 * opening, and updateKeyBoard gives the ten digit buttons a random permutation of 0 to 9. Touching
 * a field makes it the keypad target through inputFlag and flag. Keypad presses go through input
 * into the lists data or dataTwo, which mirror the two fields. The confirm, close and back paths
 * each fill a static PinResultVo, call the callback and pop the activity from ActivtyManager.
 */
package com.renlelio.mkey.sof.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelio.mkey.sof.activity.commonactivity.ActivtyManager;
import com.renlelio.mkey.sof.activity.commonactivity.AlarmService;
import com.renlelio.mkey.sof.activity.commonactivity.LayoutUtil;
import com.renlelio.mkey.sof.constant.InnerResultCodeConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SetPinDialogActivity extends BaseActivty{

    private TextView tvSetPinTitle;

    private ImageView closeImg;
    private RelativeLayout keybordRlative;
    private RelativeLayout mainRL;
    private LinearLayout contentLL;
    private RelativeLayout subContentRL;
    private Button confirme;
    EditText firstPass;
    EditText secondPass;
    RelativeLayout keyboardRL;
    private LinearLayout keyboardLL,subKeyboardLL1,subKeyboardLL2,subKeyboardLL3,subKeyboardLL4;
    /**
     * btn0 to btn9 keep fixed grid positions: rows 1-2-3, 4-5-6 and 7-8-9, with 0 in the middle of
     * the bottom row. The digit each button shows and enters is randomKeys at its own index.
     * btn_conf hides the keypad and btn_dell deletes the last digit.
     */
    private Button btn0,btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btn_dell,submit_bun,btn_conf,btn10;
    /**
     * Permutation of 0 to 9 from getRandomNum. Index k is both the label and the value of button
     * btnk, and they match because updateKeyBoard and the click handlers read the same array.
     */
    int[] randomKeys;
    ActivtyManager activtyManager;
    private String mark;
    /**
     * Number of digits already entered in the field chosen by inputFlag. The touch listeners reset
     * it to that field's list size and input raises it to at most 6. The delete handler decrements
     * it and then uses it as the index to remove.
     */
    int flag=0;
    int inputFlag = 1; // 代表是第几个输入密码框
    private TextView tvKeyboard;// 安全键盘
    /**
     * Static, so one listener serves every instance of this activity. The close, confirm and back
     * handlers call it directly, so it must be set with setOnClickListenerCallBack before the
     * dialog is used.
     */
    static SetPinResultCallBack onClickListener;
    /**
     * A first Home press clears it, and any key other than a first Back or Home press sets it
     * again. onPause reads it to decide whether to start AlarmService.
     */
    private Boolean needAlarm = true;
    /**
     * Static result object shared across instances. The close icon replaces it with a fresh
     * object, while confirm and back overwrite the fields of whatever object is current.
     */
    static PinResultVo pinResultVo = new PinResultVo();

    /**
     * Builds the whole layout in code and installs it with setContentView. It makes a centered
     * card holding the title, the close icon, two masked six-digit fields and a confirm button,
     * plus a keypad panel pinned to the bottom. The keypad starts GONE and appears only when a
     * field is touched. It must run before onCreate attaches listeners, because the view fields it
     * assigns are null until then.
     */
    private void generateContextView(){
        mainRL = new RelativeLayout(this);
        RelativeLayout.LayoutParams mainRLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        mainRL.setLayoutParams(mainRLParams);

        contentLL = new LinearLayout(this);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(LayoutUtil.dip2px(this, 30),0,LayoutUtil.dip2px(this, 30),0);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLL.setLayoutParams(contentParams);
        GradientDrawable mdrawable = LayoutUtil.getDialogShape(this, "");
        contentLL.setBackgroundDrawable(mdrawable);
        contentLL.setOrientation(LinearLayout.VERTICAL);

        subContentRL = new RelativeLayout(this);
        LinearLayout.LayoutParams subContentParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        subContentParams.setMargins(LayoutUtil.dip2px(this, 20),LayoutUtil.dip2px(this, 10),LayoutUtil.dip2px(this, 20),LayoutUtil.dip2px(this, 10));
        subContentRL.setLayoutParams(subContentParams);
        subContentRL.setGravity(Gravity.CENTER_HORIZONTAL);

        tvSetPinTitle = new TextView(this);
        RelativeLayout.LayoutParams tvSetPinTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvSetPinTitle.setLayoutParams(tvSetPinTitleParams);
        tvSetPinTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvSetPinTitle.setText("设置" + InnerResultCodeConstant.MAKE_TIPS);
        tvSetPinTitle.setTextColor(Color.parseColor("#000000"));
        tvSetPinTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        subContentRL.addView(tvSetPinTitle);

        closeImg = new ImageView(this);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutUtil.dip2px(this, 15),LayoutUtil.dip2px(this, 15));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeImg.setLayoutParams(closeParams);
        BitmapDrawable bitMapD = LayoutUtil.getBitMapDrawable(this, "ico_guanbi");
        closeImg.setBackgroundDrawable(bitMapD);
        subContentRL.addView(closeImg);
        contentLL.addView(subContentRL);

        firstPass = new EditText(this);
        firstPass.setHint("请输入6位数字");
        firstPass.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        firstPass.setHintTextColor(Color.parseColor("#959BB4"));
        firstPass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        firstPass.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        //设置EditTest的paddingLeft属性
        firstPass.setPadding(10, 0, 0, 0);
        // LengthFilter caps the field at six characters. For keypad presses, input's flag<6 check
        // enforces the same limit.
        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        firstPass.setFilters(filters);

        GradientDrawable editMdrawable = LayoutUtil.getEditShape(this);
        firstPass.setBackgroundDrawable(editMdrawable);
        LinearLayout.LayoutParams firstPassParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,LayoutUtil.dip2px(this, 50));
        firstPassParams.setMargins(LayoutUtil.dip2px(this, 20),LayoutUtil.dip2px(this, 16),LayoutUtil.dip2px(this, 20),LayoutUtil.dip2px(this, 6));
        firstPass.setLayoutParams(firstPassParams);
        firstPass.setFocusable(true);
        contentLL.addView(firstPass);
        // Called after setInputType because on API 10 and below it replaces the input type with
        // TYPE_NULL. On later versions the numeric password type stays and only the soft keyboard
        // is suppressed.
        cancelKeyBord(firstPass);

        secondPass = new EditText(this);
        secondPass.setHint("请输入6位数字");
        secondPass.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        secondPass.setHintTextColor(Color.parseColor("#959BB4"));
        secondPass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        secondPass.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);

        secondPass.setPadding(10, 0, 0, 0);//设置EditTest的paddingLeft属性
        InputFilter[] filters2 = {new InputFilter.LengthFilter(6)};
        secondPass.setFilters(filters2);
        // Both fields share this background drawable and, on the next line, one LayoutParams
        // instance, so changing either object affects both fields.
        secondPass.setBackgroundDrawable(editMdrawable);
        secondPass.setLayoutParams(firstPassParams);
        secondPass.setFocusable(true);
        contentLL.addView(secondPass);
        cancelKeyBord(secondPass);

        confirme = new Button(this);
        confirme.setText("确认");
        confirme.setTextColor(Color.parseColor("#ffffff"));
        confirme.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        Drawable btn_conbg = LayoutUtil.getButtonSelectorShape(this, "");
        confirme.setBackgroundDrawable(btn_conbg);
        LinearLayout.LayoutParams confirmeParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,LayoutUtil.dip2px(this, 50));
        confirmeParams.setMargins(LayoutUtil.dip2px(this, 20),LayoutUtil.dip2px(this, 20),LayoutUtil.dip2px(this, 20),LayoutUtil.dip2px(this, 10));
        confirme.setLayoutParams(confirmeParams);
        contentLL.addView(confirme);
        mainRL.addView(contentLL);

        // 自定义键盘
        keyboardRL = new RelativeLayout(this);
        LinearLayout.LayoutParams keyboardRLParams = new  LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        keyboardRL.setLayoutParams(keyboardRLParams);
        // Hidden until a field is touched; btn_conf hides it again.
        keyboardRL.setVisibility(View.GONE);

        keyboardLL = new LinearLayout(this);
        RelativeLayout.LayoutParams keyboardLLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        keyboardLLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        keyboardLL.setLayoutParams(keyboardLLParams);
        keyboardLL.setOrientation(LinearLayout.VERTICAL);

        tvKeyboard = new TextView(this);
        tvKeyboard.setText("安全键盘");
        tvKeyboard.setBackgroundColor(Color.parseColor("#ffffff"));
        LinearLayout.LayoutParams tvKeyboardparams = new  LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvKeyboardparams.setMargins(LayoutUtil.dip2px(this, 3),0,LayoutUtil.dip2px(this, 3),0);
        tvKeyboard.setLayoutParams(tvKeyboardparams);
        tvKeyboard.setGravity(Gravity.CENTER);
        tvKeyboard.setPadding(0,LayoutUtil.dip2px(this, 4),0,LayoutUtil.dip2px(this, 4));
        keyboardLL.addView(tvKeyboard);

        subKeyboardLL1 = new LinearLayout(this);
        LinearLayout.LayoutParams subKeyboardLL1Params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        subKeyboardLL1Params.setMargins(LayoutUtil.dip2px(this, 3),0,LayoutUtil.dip2px(this, 3),0);
        subKeyboardLL1.setLayoutParams(subKeyboardLL1Params);
        subKeyboardLL1.setOrientation(LinearLayout.HORIZONTAL);

        btn1 = new Button(this);
        // All twelve keypad buttons share this one LayoutParams with weight 1, so each row of
        // three splits its width equally. Changing it changes every key.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,LayoutUtil.dip2px(this, 50));
        btnParams.weight = 1.0f;
        btn1.setLayoutParams(btnParams);
        Drawable btnbg = LayoutUtil.getKeyboardSelector(this);
        btn1.setBackgroundDrawable(btnbg);
        // Placeholder label only: updateKeyBoard overwrites the text of every digit button with
        // its shuffled value during onCreate.
        btn1.setText("1");
        btn1.setGravity(Gravity.CENTER);
        btn1.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL1.addView(btn1);

        btn2 = new Button(this);
        btn2.setLayoutParams(btnParams);
        btn2.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn2.setText("2");
        btn2.setGravity(Gravity.CENTER);
        btn2.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL1.addView(btn2);

        btn3 = new Button(this);
        btn3.setLayoutParams(btnParams);
        btn3.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn3.setText("3");
        btn3.setGravity(Gravity.CENTER);
        btn3.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL1.addView(btn3);

        keyboardLL.addView(subKeyboardLL1);

        subKeyboardLL2 = new LinearLayout(this);
        subKeyboardLL2.setLayoutParams(subKeyboardLL1Params);
        subKeyboardLL2.setOrientation(LinearLayout.HORIZONTAL);

        btn4 = new Button(this);
        btn4.setLayoutParams(btnParams);
        btn4.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn4.setText("4");
        btn4.setGravity(Gravity.CENTER);
        btn4.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL2.addView(btn4);

        btn5 = new Button(this);
        btn5.setLayoutParams(btnParams);
        btn5.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn5.setText("5");
        btn5.setGravity(Gravity.CENTER);
        btn5.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL2.addView(btn5);

        btn6 = new Button(this);
        btn6.setLayoutParams(btnParams);
        btn6.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn6.setText("6");
        btn6.setGravity(Gravity.CENTER);
        btn6.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL2.addView(btn6);

        keyboardLL.addView(subKeyboardLL2);

        subKeyboardLL3 = new LinearLayout(this);
        subKeyboardLL3.setLayoutParams(subKeyboardLL1Params);
        subKeyboardLL3.setOrientation(LinearLayout.HORIZONTAL);

        btn7 = new Button(this);
        btn7.setLayoutParams(btnParams);
        btn7.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn7.setText("7");
        btn7.setGravity(Gravity.CENTER);
        btn7.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL3.addView(btn7);

        btn8 = new Button(this);
        btn8.setLayoutParams(btnParams);
        btn8.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn8.setText("8");
        btn8.setGravity(Gravity.CENTER);
        btn8.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL3.addView(btn8);

        btn9 = new Button(this);
        btn9.setLayoutParams(btnParams);
        btn9.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn9.setText("9");
        btn9.setGravity(Gravity.CENTER);
        btn9.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL3.addView(btn9);

        keyboardLL.addView(subKeyboardLL3);

        subKeyboardLL4 = new LinearLayout(this);
        LinearLayout.LayoutParams subKeyboardLL4Params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        subKeyboardLL4Params.setMargins(LayoutUtil.dip2px(this, 3),0,LayoutUtil.dip2px(this, 3),LayoutUtil.dip2px(this, 3));
        subKeyboardLL4.setLayoutParams(subKeyboardLL4Params);
        subKeyboardLL4.setOrientation(LinearLayout.HORIZONTAL);

        // Carries an image but no text; pressing it hides the keypad panel.
        btn_conf = new Button(this);
        btn_conf.setLayoutParams(btnParams);
        BitmapDrawable btn_config =LayoutUtil.getBitMapDrawable(this, "close_kong");
        btn_conf.setBackgroundDrawable(btn_config);
        btn_conf.setGravity(Gravity.CENTER);
        btn_conf.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

        subKeyboardLL4.addView(btn_conf);

        btn0 = new Button(this);
        btn0.setLayoutParams(btnParams);
        btn0.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn0.setText("0");
        btn0.setGravity(Gravity.CENTER);
        btn0.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

        subKeyboardLL4.addView(btn0);

        // Image-only key; its handler removes the last digit of the active field.
        btn_dell = new Button(this);
        btn_dell.setLayoutParams(btnParams);
        BitmapDrawable btn_bg =LayoutUtil.getBitMapDrawable(this, "close_pay");
        btn_dell.setBackgroundDrawable(btn_bg);
        btn_dell.setGravity(Gravity.CENTER);
        btn_dell.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        btn_dell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

        subKeyboardLL4.addView(btn_dell);
        keyboardLL.addView(subKeyboardLL4);
        keyboardRL.addView(keyboardLL);
        mainRL.addView(keyboardRL);
        // Content is set only here, so the requestWindowFeature call in onCreate comes before it,
        // as Android requires.
        setContentView(mainRL);
    }

    // 生成 0~9 不重复的随机排列
    private int[] getRandomNum()
    {
        // Rejection sampling: each slot keeps drawing from 0 to 9 until it gets a digit not yet
        // used. Unfilled slots already hold 0, so scanning the array cannot tell whether 0 was
        // placed, and isZoroExist tracks that separately. Once 0 is placed, a later draw of 0
        // falls through to the scan, matches a 0 and is retried.
        Random gen = new Random();
        int[] ndodes = new int[10];
        // True while the current slot still needs a fresh digit; reset to true after each slot is
        // filled.
        boolean isok = true;

        boolean isZoroExist = false;
        for(int i = 0; i<ndodes.length ; i++){
            while(isok) {
                int position = gen.nextInt(10);
                if( position == 0 ){
                    if( isZoroExist ){
                        // 0 existed
                    }else{
                        isZoroExist = true;
                        ndodes[i] = position;
                        isok = false;
                        // Leaves the while loop so the scan below is skipped for the first 0,
                        // which would otherwise match an unfilled slot.
                        break;
                    }
                }
                // isok ends true only if some slot equals position, since the break stops at the
                // first match; otherwise the last iteration leaves it false. For example, slots 0
                // and 1 hold 7 and 0: a draw of 7 for slot 2 matches slot 0 and is retried, while
                // a draw of 4 matches nothing and is stored.
                for(int j = 0;j<ndodes.length;j++){
                    if(position == ndodes[j]){
                        isok = true;
                        break;
                    }
                    else{
                        isok =false;
                    }
                }
                if(isok == false){
                    ndodes[i] = position;
                    break;
                }
            }
            // Re-arms the while loop for the next slot. The last slot may need many draws, since
            // only one digit is left for it.
            isok =true;
        }
        return ndodes;
    }

    /**
     * Stores the listener in the static field used by the close, confirm and back handlers.
     */
    public static void setOnClickListenerCallBack(SetPinResultCallBack listener){
        onClickListener = listener;
    }

    /**
     * Called once in onCreate, so the digit layout stays fixed for the life of this activity. Each
     * button's text becomes randomKeys at its index. For example, if randomKeys starts {3, 8,
     * ...}, btn0 shows 3 and btn1 shows 8, and pressing them enters 3 and 8.
     */
    private void updateKeyBoard(){
        randomKeys = getRandomNum();
        btn0.setText(randomKeys[0]+"");
        btn1.setText(randomKeys[1]+"");
        btn2.setText(randomKeys[2]+"");
        btn3.setText(randomKeys[3]+"");
        btn4.setText(randomKeys[4]+"");
        btn5.setText(randomKeys[5]+"");
        btn6.setText(randomKeys[6]+"");
        btn7.setText(randomKeys[7]+"");
        btn8.setText(randomKeys[8]+"");
        btn9.setText(randomKeys[9]+"");
    }

    /**
     * Stops the system soft keyboard from appearing for the given field, so only the in-app keypad
     * enters digits. On API 10 and below the input type becomes TYPE_NULL. On later versions the
     * window is put in always-hidden soft input mode, and EditText.setShowSoftInputOnFocus(false)
     * is called through reflection so the code builds against SDKs that do not declare it.
     */
    public void cancelKeyBord(EditText edit){
        if(Build.VERSION.SDK_INT <= 10){
            edit.setInputType(InputType.TYPE_NULL);
        }else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(false);
                setShowSoftInputOnFocus.invoke(edit, false);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // requestWindowFeature must come before any content is set, which here happens later in
        // generateContextView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window contents out of screenshots and non-secure displays while
        // the PIN is entered.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        activtyManager = ActivtyManager.getInstance();
        // Registered with ActivtyManager so the close, confirm and back paths can remove it with
        // popOneActivity.
        activtyManager.pushOneActivity(SetPinDialogActivity.this);

        Intent intent = getIntent();
        try {
            mark = intent.getStringExtra("mark");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds the views before the listeners below are attached to them.
        generateContextView();
        mainRL.setBackgroundColor(LayoutUtil.transparentColor);

        firstPass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //点击事件
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // On touch-down this field becomes the keypad target and flag is synced to its
                    // stored digits. For example, moving from the second field holding 4 digits to
                    // the first holding 2 sets flag to 2.
                    inputFlag = 1;
                    flag = data.size();
                    keyboardRL.setVisibility(View.VISIBLE);
                }
                // Returning false lets the EditText still handle the touch for focus and caret
                // placement.
                return false;
            }
        });
        secondPass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //点击事件
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputFlag = 2;
                    flag = dataTwo.size();
                    keyboardRL.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh result object is made here, so a PIN left in the shared object by an
                // earlier confirm is not sent along with the cancel code.
                pinResultVo = new PinResultVo();
                pinResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getResultCode());
                pinResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getResultDesc());
                // "C" in the setPin field marks a cancel; the back handler sends the same value.
                pinResultVo.setSetPin("C");
                onClickListener.setPinResultCallBack(SetPinDialogActivity.this,pinResultVo);
                activtyManager.popOneActivity(SetPinDialogActivity.this);
            }
        });

        confirme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lengths below 6 are rejected. With the six-character filter, both strings that
                // pass these checks are exactly six digits.
                String firstPin = firstPass.getText().toString().trim();
                String secondPin = secondPass.getText().toString().trim();
                // Only the lengths are logged, not the digits.
                AppLog.error("firstPin",String.valueOf(firstPin.length()));
                AppLog.error("secondPin",String.valueOf(secondPin.length()));
                if (firstPin.length() < 6) {
                    Toast.makeText(SetPinDialogActivity.this, "请输入6位新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (secondPin.length() < 6) {
                    Toast.makeText(SetPinDialogActivity.this, "请输入6位新密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // For example, 123456 and 123465 pass the length checks but differ, so a mismatch
                // toast is shown and the dialog stays open.
                if (!firstPin.equals(secondPin)) {
                    Toast.makeText(SetPinDialogActivity.this, "确认密码与新密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The shared static result object carries the confirmed PIN to the callback
                // together with SAR_OK.
                pinResultVo.setSetPin(firstPin);
                pinResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                pinResultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
                onClickListener.setPinResultCallBack(SetPinDialogActivity.this, pinResultVo);
                activtyManager.popOneActivity(SetPinDialogActivity.this);
            }
        });

        // Created after the touch listeners are attached but before onCreate returns, so they
        // exist by the time any touch or key press arrives.
        data = new ArrayList<String>();
        dataTwo = new ArrayList<String>();
        // Must follow generateContextView, which creates the buttons, and come before any digit
        // click, which reads randomKeys.
        updateKeyBoard();

        /**  数字 键盘点击事件*/
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler sends the digit shown on its own button, read from the same
                // randomKeys index that updateKeyBoard used for the label.
                input(randomKeys[0]+"");
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input(randomKeys[1]+"");
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input(randomKeys[2]+"");
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input(randomKeys[3]+"");
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input(randomKeys[4]+"");
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input(randomKeys[5]+"");
            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input(randomKeys[6]+"");
            }
        });

        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input(randomKeys[7]+"");
            }
        });

        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input(randomKeys[8]+"");
            }
        });

        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input(randomKeys[9]+"");
            }
        });

        //删除 按钮点击事件处理
        btn_dell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // flag counts the digits, so after the decrement it is the index of the last
                    // one. For example, "125" with flag 3 becomes flag 2, index 2 is removed and
                    // the field shows "12". On an empty field flag stays 0, remove(0) throws
                    // IndexOutOfBoundsException, and the catch absorbs it, so the press changes
                    // nothing.
                    if( flag > 0 ){
                        flag--;
                    }

                    if( inputFlag == 1 ){
                        data.remove(flag);

                        // The field text is rebuilt from the list, so the list, not the EditText,
                        // holds the entered digits.
                        String password = "";
                        for (int i = 0; i < data.size(); i++) {
                            password += data.get(i);
                        }
                        AppLog.error("----password-->", String.valueOf(password.length()));
                        firstPass.setText(password);
                        setIndex(firstPass);
                    }else{
                        dataTwo.remove(flag);

                        String password = "";
                        for (int i = 0; i < dataTwo.size(); i++) {
                            password += dataTwo.get(i);
                        }
                        AppLog.error("----password-->", String.valueOf(password.length()));
                        secondPass.setText(password);
                        setIndex(secondPass);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        //完成 按钮点击事件处理
        btn_conf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the panel; the entered digits and flag are kept.
                keyboardRL.setVisibility(View.GONE);
            }
        });
    }

    /**  自定义键盘相关 */
    List<String> data;
    /**
     * data holds the first field's digits and dataTwo the second's, one string per key press; each
     * field's text is rebuilt from its list.
     */
    List<String> dataTwo;
    /**
     * Appends digit s to the field chosen by inputFlag when it holds fewer than six digits,
     * redraws that field and increments flag. For example, if the first field holds 12 and flag is
     * 2, pressing the key labeled 5 makes data [1, 2, 5], the text 125 and flag 3. At flag 6
     * presses are ignored. Any inputFlag other than 1 targets the second field.
     */
    public void input(String s){

        if(flag<6) {
            if( inputFlag == 1 ){
                AppLog.error("----inputFlag-->",inputFlag+"");
                data.add(s);
                String password = "";
                for (int i = 0; i < data.size(); i++) {
                    password += data.get(i)	;
                }
                AppLog.error("----password-->", String.valueOf(password.length()));
                firstPass.setText(password);
                setIndex(firstPass);
            }else{
                AppLog.error("----inputFlag-->",inputFlag+"");
                dataTwo.add(s);
                String password = "";
                for (int i = 0; i < dataTwo.size(); i++) {
                    password += dataTwo.get(i)	;
                }
                AppLog.error("----password-->", String.valueOf(password.length()));
                secondPass.setText(password);
                setIndex(secondPass);
            }
            // Raised only when a digit was added, which keeps it equal to the active list's size.
            flag++;
        }

    }

    /**
     * A first Back press reports a cancel with setPin "C", calls the callback and pops the
     * activity. A first Home press clears needAlarm so onPause skips the alarm. Any other key,
     * including a repeated Back or Home, sets needAlarm again. Every key still reaches
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //点击"返回键"关闭activity
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
                && event.getRepeatCount() == 0) {
            if(keyCode == KeyEvent.KEYCODE_BACK){
                pinResultVo.setResultCode(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getResultCode());
                pinResultVo.setResultDesc(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getResultDesc());
                pinResultVo.setSetPin("C");
                onClickListener.setPinResultCallBack(SetPinDialogActivity.this,pinResultVo);
                activtyManager.popOneActivity(SetPinDialogActivity.this);
            }else{
                needAlarm =false;
            }
        }else {
            needAlarm =true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Unless the last key handled was a first Home press, leaving the screen starts
        // AlarmService with this package's name and a tip saying the user left the set-password
        // screen. super.onPause runs in every case.
        if (needAlarm) {
            // 发起定时监听
            Intent intent = new Intent(SetPinDialogActivity.this, AlarmService.class);
            // 捕获当前的包名，在Service启动时再传到Service中
            intent.putExtra("packageName", SetPinDialogActivity.this.getPackageName());
            intent.putExtra("tip", "您离开了设置密码界面");
            SetPinDialogActivity.this.startService(intent);
        }
        super.onPause();
    }

    /**
     * 将光标移到文本末尾
     */
    public void setIndex(EditText edit) {
        // Moves the caret to the end after each setText, so it sits after the last digit entered.
        Editable editable = edit.getText();
        int len = editable.length();
        Selection.setSelection(editable, len);
    }
}
