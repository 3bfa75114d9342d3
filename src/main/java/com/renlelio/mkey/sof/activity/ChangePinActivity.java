/*
 * Builds a PIN-change screen entirely in code, with three six-digit fields for the old PIN, the
 * new PIN and its confirmation, a confirm button and an on-screen keypad whose digit keys are
 * shuffled once when the screen is created. The system soft keyboard is suppressed. Touching a
 * field makes it the active one and shows the keypad. Each key press appends to that field's digit
 * list and rewrites the field's text from the list. The confirm button checks the three fields in
 * order and, if all checks pass, hands a PinResultVo to the static ResetPinResultCallBack
 * registered through setOnClickListenerCallBack. Static references to the manager and the current
 * instance let other code close the screen, and onPause starts AlarmService unless the last key
 * event was a first press of Back or Home.
 */
package com.renlelio.mkey.sof.activity;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Each field has a digit list (data, dataTwo, dataThree) and the EditText that shows it. The
 * shared counters inputFlag and flag point at whichever field was touched last and at how many
 * digits it holds.
 */
public class ChangePinActivity extends BaseActivty {

    /**
     * activtyManager and instance are static so closeActivity can be called without a reference to
     * the screen. onCreate sets both, and onDestroy clears instance.
     */
    private static ActivtyManager activtyManager;
    private static Activity instance;

    private RelativeLayout mainRL;
    private LinearLayout contentLL;
    private LinearLayout commonLL;
    ImageButton exitButton;

    TextView tvOldPinTitle, tvNewPinTitle, tvNewPinTooTitle, tvKeyboard;
    EditText oldPin, newPin, newPintoo;
    Button button;

    RelativeLayout keyboardRL;
    private LinearLayout keyboardLL;
    private Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8,
            btn9, btn_conf, btn_dell;
    private LinearLayout subKeyboardLL1, subKeyboardLL2, subKeyboardLL3,
            subKeyboardLL4;
    /**
     * randomKeys[k] is the digit shown on btnk. The click handlers read it at click time, so the
     * label on a key and the digit it enters always match.
     */
    int[] randomKeys;
    /**
     * onKeyDown writes this flag and onPause reads it to decide whether to start the alarm
     * service.
     */
    private Boolean needAlarm=true;

    // 实现点击事件 接口
    static ResetPinResultCallBack resetPin;

    /**
     * 关闭界面
     */
    public static void closeActivity() {
        // Does nothing if no instance has been registered yet or if onDestroy has already cleared
        // it.
        if (activtyManager != null && instance != null) {
            activtyManager.popOneActivity(instance);
        }
    }

    /**
     * 生成界面
     */
    private void generateContextView() {
        // The root RelativeLayout holds contentLL (title, three label/field pairs and the confirm
        // button) stacked at the top. It also holds keyboardRL, which stays hidden until a field
        // is touched.
        mainRL = new RelativeLayout(this);
        LayoutParams mainRLLp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainRL.setLayoutParams(mainRLLp);
        mainRL.setBackgroundColor(Color.parseColor("#f9f9f9"));

        contentLL = new LinearLayout(this);
        contentLL.setOrientation(LinearLayout.VERTICAL);
        LayoutParams conLLLp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLL.setLayoutParams(conLLLp);

        // 标题
        String name = "修改" + InnerResultCodeConstant.MAKE_TIPS;
        commonLL = LayoutUtil.getCommonTitleLayout(this, name, "");
        //获取标题栏左边按钮
        exitButton = LayoutUtil.getCommonButtonFinish(this, name, "");

        contentLL.addView(commonLL);

        // lpMatchWrap is shared by all three field labels, giving each 20dp side margins and a
        // 10dp top margin.
        LinearLayout.LayoutParams lpMatchWrap = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpMatchWrap.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 10), LayoutUtil.dip2px(this, 20), 0);
        tvOldPinTitle = new TextView(this);
        tvOldPinTitle.setText("请输入原密码");
        tvOldPinTitle.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        tvOldPinTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvOldPinTitle.setLayoutParams(lpMatchWrap);
        contentLL.addView(tvOldPinTitle);

        oldPin = new EditText(this);
        oldPin.setHint("密码为6位数字组合");
        oldPin.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        oldPin.setHintTextColor(Color.parseColor("#959BB4"));
        oldPin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        // This numeric password type stays in effect only on newer SDKs. On SDK 10 and below,
        // cancelKeyBord replaces it with TYPE_NULL.
        oldPin.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        oldPin.setPadding(10, 0, 0, 0);
        // LengthFilter(6) matches the six-digit cap that input enforces through flag, so text
        // written by setText never needs truncating.
        oldPin.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(6)
        });
        // The same drawable instance becomes the background of all three PIN fields.
        GradientDrawable pinEd = LayoutUtil.getEditShape(this);
        oldPin.setBackgroundDrawable(pinEd);

        LinearLayout.LayoutParams pinEdLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 50));
        pinEdLayoutParams.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 10), LayoutUtil.dip2px(this, 20), 0);
        oldPin.setLayoutParams(pinEdLayoutParams);
        contentLL.addView(oldPin);

        tvNewPinTitle = new TextView(this);
        tvNewPinTitle.setText("设置新密码");
        tvNewPinTitle.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        tvNewPinTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvNewPinTitle.setLayoutParams(lpMatchWrap);
        contentLL.addView(tvNewPinTitle);

        newPin = new EditText(this);
        newPin.setHint("密码为6位数字组合");
        newPin.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        newPin.setHintTextColor(Color.parseColor("#959BB4"));
        newPin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        newPin.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        newPin.setPadding(10, 0, 0, 0);
        newPin.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(6)
        });
        newPin.setBackgroundDrawable(pinEd);

        // pinEdLayoutParamsto is shared by newPin and newPintoo, so both get the same 16dp top and
        // 6dp bottom margins.
        LinearLayout.LayoutParams pinEdLayoutParamsto = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 50));
        pinEdLayoutParamsto.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 16), LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 6));
        newPin.setLayoutParams(pinEdLayoutParamsto);
        newPin.setFocusable(true);
        contentLL.addView(newPin);

        tvNewPinTooTitle = new TextView(this);
        tvNewPinTooTitle.setText("再次确认新密码");
        tvNewPinTooTitle.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        tvNewPinTooTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvNewPinTooTitle.setLayoutParams(lpMatchWrap);
        contentLL.addView(tvNewPinTooTitle);

        newPintoo = new EditText(this);
        newPintoo.setHint("密码为6位数字组合");
        newPintoo.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        newPintoo.setHintTextColor(Color.parseColor("#959BB4"));
        newPintoo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        newPintoo.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        newPintoo.setPadding(10, 0, 0, 0);
        newPintoo.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(6)
        });
        newPintoo.setBackgroundDrawable(pinEd);
        newPintoo.setLayoutParams(pinEdLayoutParamsto);
        newPintoo.setFocusable(true);
        contentLL.addView(newPintoo);

        button = new Button(this);
        button.setText("确认");
        button.setTextColor(Color.parseColor("#ffffff"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 按钮样式
        Drawable btnDrawable1 = LayoutUtil.getButtonSelectorShape(this, "");
        button.setBackgroundDrawable(btnDrawable1);
        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        btnLayoutParams.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 20), 0);
        button.setLayoutParams(btnLayoutParams);
        contentLL.addView(button);
        mainRL.addView(contentLL);


        // 创建自定义键盘布局
        keyboardRL = new RelativeLayout(this);
        LayoutParams keyboardRlLp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        keyboardRL.setLayoutParams(keyboardRlLp);
        // The keypad starts GONE. The fields' touch listeners make it visible and btn_conf hides
        // it again.
        keyboardRL.setVisibility(View.GONE);
        // 键盘
        keyboardLL = new LinearLayout(this);
        LayoutParams keyboardLp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        keyboardLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        keyboardLL.setLayoutParams(keyboardLp);
        keyboardLL.setOrientation(LinearLayout.VERTICAL);

        tvKeyboard = new TextView(this);
        tvKeyboard.setText("安全键盘");
        tvKeyboard.setBackgroundColor(Color.parseColor("#ffffff"));
        LinearLayout.LayoutParams kbLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        kbLp.setMargins(LayoutUtil.dip2px(this, 3), 0, LayoutUtil.dip2px(this, 3), 0);
        tvKeyboard.setLayoutParams(kbLp);
        tvKeyboard.setGravity(Gravity.CENTER);
        tvKeyboard.setPadding(0, LayoutUtil.dip2px(this, 4), 0, LayoutUtil.dip2px(this, 4));
        keyboardLL.addView(tvKeyboard);

        subKeyboardLL1 = new LinearLayout(this);
        LinearLayout.LayoutParams subKbLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subKbLp.setMargins(LayoutUtil.dip2px(this, 3), 0, LayoutUtil.dip2px(this, 3), 0);
        subKeyboardLL1.setLayoutParams(subKbLp);

        subKeyboardLL1.setOrientation(LinearLayout.HORIZONTAL);
        btn1 = new Button(this);
        // LayoutParams1 is shared by all twelve keys. Weight 1 in a horizontal row splits each
        // three-key row into equal thirds, each 50dp tall.
        LinearLayout.LayoutParams LayoutParams1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 50));
        LayoutParams1.weight = 1.0f;
        btn1.setLayoutParams(LayoutParams1);
        btn1.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        // These fixed labels are replaced by the shuffled digits when onCreate calls
        // updateKeyBoard.
        btn1.setText("1");
        btn1.setGravity(Gravity.CENTER);
        btn1.setTextColor(Color
                .parseColor(LayoutUtil.colorselect_n));
        btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL1.addView(btn1);

        btn2 = new Button(this);
        btn2.setLayoutParams(LayoutParams1);
        btn2.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn2.setText("2");
        btn2.setGravity(Gravity.CENTER);
        btn2.setTextColor(Color
                .parseColor(LayoutUtil.colorselect_n));
        btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL1.addView(btn2);

        btn3 = new Button(this);
        btn3.setLayoutParams(LayoutParams1);
        btn3.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn3.setText("3");
        btn3.setGravity(Gravity.CENTER);
        btn3.setTextColor(Color
                .parseColor(LayoutUtil.colorselect_n));
        btn3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL1.addView(btn3);

        keyboardLL.addView(subKeyboardLL1);

        subKeyboardLL2 = new LinearLayout(this);
        LinearLayout.LayoutParams subKbLp2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subKbLp2.setMargins(LayoutUtil.dip2px(this, 3), 0, LayoutUtil.dip2px(this, 3), 0);
        subKeyboardLL2.setLayoutParams(subKbLp2);

        subKeyboardLL2.setOrientation(LinearLayout.HORIZONTAL);
        btn4 = new Button(this);
        btn4.setLayoutParams(LayoutParams1);
        btn4.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn4.setText("4");
        btn4.setGravity(Gravity.CENTER);
        btn4.setTextColor(Color
                .parseColor(LayoutUtil.colorselect_n));
        btn4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL2.addView(btn4);

        btn5 = new Button(this);
        btn5.setLayoutParams(LayoutParams1);
        btn5.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn5.setText("5");
        btn5.setGravity(Gravity.CENTER);
        btn5.setTextColor(Color
                .parseColor(LayoutUtil.colorselect_n));
        btn5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL2.addView(btn5);

        btn6 = new Button(this);
        btn6.setLayoutParams(LayoutParams1);
        btn6.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn6.setText("6");
        btn6.setGravity(Gravity.CENTER);
        btn6.setTextColor(Color
                .parseColor(LayoutUtil.colorselect_n));
        btn6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL2.addView(btn6);

        keyboardLL.addView(subKeyboardLL2);

        subKeyboardLL3 = new LinearLayout(this);
        LinearLayout.LayoutParams subKbLp3 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subKbLp3.setMargins(LayoutUtil.dip2px(this, 3), 0, LayoutUtil.dip2px(this, 3), 0);
        subKeyboardLL3.setLayoutParams(subKbLp3);

        subKeyboardLL3.setOrientation(LinearLayout.HORIZONTAL);
        btn7 = new Button(this);
        btn7.setLayoutParams(LayoutParams1);
        btn7.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn7.setText("7");
        btn7.setGravity(Gravity.CENTER);
        btn7.setTextColor(Color
                .parseColor(LayoutUtil.colorselect_n));
        btn7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL3.addView(btn7);

        btn8 = new Button(this);
        btn8.setLayoutParams(LayoutParams1);
        btn8.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn8.setText("8");
        btn8.setGravity(Gravity.CENTER);
        btn8.setTextColor(Color
                .parseColor(LayoutUtil.colorselect_n));
        btn8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL3.addView(btn8);

        btn9 = new Button(this);
        btn9.setLayoutParams(LayoutParams1);
        btn9.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn9.setText("9");
        btn9.setGravity(Gravity.CENTER);
        btn9.setTextColor(Color
                .parseColor(LayoutUtil.colorselect_n));
        btn9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL3.addView(btn9);

        keyboardLL.addView(subKeyboardLL3);

        subKeyboardLL4 = new LinearLayout(this);
        LinearLayout.LayoutParams subKbLp4 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subKbLp4.setMargins(LayoutUtil.dip2px(this, 3), 0, LayoutUtil.dip2px(this, 3), LayoutUtil.dip2px(this, 3));
        subKeyboardLL4.setLayoutParams(subKbLp4);

        subKeyboardLL4.setOrientation(LinearLayout.HORIZONTAL);
        // The bottom-left key has no text, only an image background. Its click handler hides the
        // keypad without clearing any digits.
        btn_conf = new Button(this);
        btn_conf.setLayoutParams(LayoutParams1);
        //更换背景drawable
        BitmapDrawable btnDrawable = LayoutUtil.getBitMapDrawable(this, "close_kong");
        btn_conf.setBackgroundDrawable(btnDrawable);
        btn_conf.setGravity(Gravity.CENTER);
        btn_conf.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL4.addView(btn_conf);

        btn0 = new Button(this);
        btn0.setLayoutParams(LayoutParams1);
        btn0.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
        btn0.setText("0");
        btn0.setGravity(Gravity.CENTER);
        btn0.setTextColor(Color
                .parseColor(LayoutUtil.colorselect_n));
        btn0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL4.addView(btn0);

        // The bottom-right key removes the last digit of the active field.
        btn_dell = new Button(this);
        btn_dell.setLayoutParams(LayoutParams1);
        //更换背景drawable
        BitmapDrawable btnDrawables = LayoutUtil.getBitMapDrawable(this, "close_pay");
        btn_dell.setBackgroundDrawable(btnDrawables);
        btn_dell.setGravity(Gravity.CENTER);
        btn_dell.setTextColor(Color
                .parseColor(LayoutUtil.colorselect_n));
        btn_dell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        subKeyboardLL4.addView(btn_dell);

        keyboardLL.addView(subKeyboardLL4);

        keyboardRL.addView(keyboardLL);

        mainRL.addView(keyboardRL);
        // setContentView runs here, after onCreate has already called requestWindowFeature, which
        // Android requires to happen before content is set.
        setContentView(mainRL);

    }

    /**
     * Returns a random permutation of the digits 0 to 9, one per slot. Unfilled slots already hold
     * 0, so the duplicate scan below would always reject a drawn 0. The firstZero branch therefore
     * accepts the first 0 by leaving that slot at its default.
     */
    private int[] getRandomNum() {
        Random r = new Random();
        int count = 10;
        int[] randomNum = new int[10];
        boolean flag = true;
        boolean firstZero = true;

        for (int i = 0; i < count; i++) {
            flag = true;
            // Slot i has 10 - i unused digits, so some draw is always accepted and the loop ends.
            // The last slot accepts only 1 of 10 values, which takes about 10 draws on average.
            while (flag) {
                int num = r.nextInt(10);

                // 第一次抽到0时保留该位置的默认值0
                if (num == 0 && firstZero) {
                    flag = false;
                    firstZero = false;
                }
                boolean isNewDigit = true;
                // The scan also covers unfilled slots still holding 0, so a nonzero digit is
                // rejected only if it was already placed. For example, with [0,7,0,…] filling slot
                // 2, drawing 7 is rejected and redrawn, while drawing 4 is stored.
                for (int j = 0; j < count; j++) {
                    if (num == randomNum[j]) {
                        isNewDigit = false;
                        break;
                    }
                }
                if (isNewDigit) {
                    randomNum[i] = num;
                    flag = false;
                }
            }
        }
        return randomNum;
    }

    /**
     * The callback is static, so it outlives any one instance. It must be set before the confirm
     * button passes validation, because that handler calls it directly.
     */
    public static void setOnClickListenerCallBack(ResetPinResultCallBack Pin) {
        resetPin = Pin;
    }

    /**
     * 刷新键盘上的数字
     */
    private void updateKeyBoard() {
        // onCreate calls this only once, so the key order stays fixed for the life of the screen.
        // Slot k of the permutation becomes the label of btnk; for example, if randomKeys[3] is 8,
        // the key in the top-right position shows and enters 8.
        randomKeys = getRandomNum();
        btn0.setText(randomKeys[0] + "");
        btn1.setText(randomKeys[1] + "");
        btn2.setText(randomKeys[2] + "");
        btn3.setText(randomKeys[3] + "");
        btn4.setText(randomKeys[4] + "");
        btn5.setText(randomKeys[5] + "");
        btn6.setText(randomKeys[6] + "");
        btn7.setText(randomKeys[7] + "");
        btn8.setText(randomKeys[8] + "");
        btn9.setText(randomKeys[9] + "");
    }

    /**
     * flag counts the digits in the active field's list and is also the index used by delete.
     * inputFlag selects the active field: 1 is oldPin, 2 is newPin, and any other value is
     * newPintoo.
     */
    int flag = 0;
    int inputFlag = 1;


    /**
     * Each list holds one string per digit for oldPin, newPin and newPintoo. Key presses and
     * deletes rebuild the field's text from its list instead of editing the text directly.
     */
    List<String> data;
    List<String> dataTwo;
    List<String> dataThree;

    public void cancelKeyBord(EditText edt) {
        // On SDK 10 and below, TYPE_NULL alone keeps the soft keyboard from opening for this
        // field.
        if (Build.VERSION.SDK_INT <= 10) {
            edt.setInputType(InputType.TYPE_NULL);
        } else {
            // On newer SDKs, the window's soft input is kept hidden and
            // setShowSoftInputOnFocus(false) is called by reflection through getMethod, which
            // finds public methods. Any reflection failure is only printed, and the field keeps
            // its normal keyboard behaviour.
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;

                Method setShowSoftInputOnFocus;

                setShowSoftInputOnFocus = cls.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);

                setShowSoftInputOnFocus.setAccessible(false);
                setShowSoftInputOnFocus.invoke(edt, false);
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

    /**
     * Appends one digit to the active field's list, rebuilds the full text from the list and moves
     * the cursor to the end. For example, with the list ["3","8"] and flag 2, pressing a key that
     * shows 5 gives ["3","8","5"], text "385" and flag 3.
     */
    public void input(String text) {
        // Presses after the sixth digit are ignored, because flag only grows while it is below 6.
        if (flag < 6) {
            String password = "";
            if (inputFlag == 1) {
                AppLog.error("----inputFlag-->", inputFlag + "");
                data.add(text);
                for (int i = 0; i < data.size(); i++) {
                    password = password + data.get(i);
                }
                AppLog.error("----password-->", String.valueOf(password.length()));
                // setText replaces the whole content, so setIndex is needed to put the caret back
                // after the last digit.
                oldPin.setText(password);
                setIndex(oldPin);
            } else if (inputFlag == 2) {
                AppLog.error("----inputFlag-->", inputFlag + "");
                dataTwo.add(text);
                for (int i = 0; i < dataTwo.size(); i++) {
                    password = password + dataTwo.get(i);
                }
                AppLog.error("----password-->", String.valueOf(password.length()));
                newPin.setText(password);
                setIndex(newPin);
            } else {
                AppLog.error("----inputFlag-->", inputFlag + "");
                dataThree.add(text);
                for (int i = 0; i < dataThree.size(); i++) {
                    password = password + dataThree.get(i);
                }
                AppLog.error("----password-->", String.valueOf(password.length()));
                newPintoo.setText(password);
                setIndex(newPintoo);
            }

            // flag rises once per accepted digit. It stays equal to the active list's size because
            // each touch listener resyncs it when the field changes.
            flag++;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // The title bar is removed before super.onCreate and before generateContextView calls
        // setContentView, which is the order Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去处标题栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's contents out of screenshots and screen recordings.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);//FLAG_SECURE 切换页面不可截图

        // 在Activity创建的时候 把自己加入进去
        activtyManager = ActivtyManager.getInstance();
        // The screen registers itself with the manager and stores itself in instance, so
        // closeActivity can later pop this exact activity.
        activtyManager.pushOneActivity(this);
        instance = this;

        // The views must exist before the listeners below attach to exitButton, button, the fields
        // and the keys.
        generateContextView();
        getIntent();
        exitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The checks run in order, and the first failure shows a toast and stops: old PIN
                // empty, new PIN empty, confirmation empty, new PIN not six characters, new PIN
                // differs from the confirmation. The old PIN is only checked for being non-empty.
                // For example, new "123456" with confirmation "123465" passes the length check and
                // fails the comparison.
                if ("".equals(oldPin.getText().toString())) {
                    Toast.makeText(ChangePinActivity.this, "请输入旧密码！",
                            Toast.LENGTH_SHORT).show();
                } else if ("".equals(newPin.getText().toString())) {
                    Toast.makeText(ChangePinActivity.this, "请输入新密码！",
                            Toast.LENGTH_SHORT).show();
                } else if ("".equals(newPintoo.getText().toString())) {
                    Toast.makeText(ChangePinActivity.this, "请再次输入新密码！",
                            Toast.LENGTH_SHORT).show();
                } else if (6 != newPin.getText().toString().trim().length()) {
                    AppLog.error("------->>",
                            String.valueOf(newPin.getText().toString().trim().length()));
                    AppLog.error("------->>",
                            String.valueOf(newPintoo.getText().toString().trim().length()));
                    Toast.makeText(ChangePinActivity.this, "请输入6位新密码！",
                            Toast.LENGTH_SHORT).show();
                } else if (!newPin.getText().toString().trim()
                        .equals(newPintoo.getText().toString().trim())) {
                    AppLog.error("------->>",
                            String.valueOf(newPin.getText().toString().trim().length()));
                    AppLog.error("------->>",
                            String.valueOf(newPintoo.getText().toString().trim().length()));
                    Toast.makeText(ChangePinActivity.this, "新密码输入不一致！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // On success, the one pinResultVo is filled with the SAR_OK code and both PINs
                    // as displayed, then handed to resetPin together with this activity. This
                    // handler does not close the screen.
                    pinResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
                    pinResultVo.setNewPin(newPin.getText().toString());
                    pinResultVo.setOldPin(oldPin.getText().toString());
                    resetPin.callBackResetPin(ChangePinActivity.this, pinResultVo);
                }

            }
        });

        // All three fields get the system keyboard suppressed so that input comes only from the
        // in-app keypad.
        cancelKeyBord(oldPin);
        cancelKeyBord(newPin);
        cancelKeyBord(newPintoo);

        oldPin.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN makes oldPin the active field and resyncs flag to its list size, so
                // the six-digit cap and the delete index apply to this field, then shows the
                // keypad. Returning false lets the EditText still handle the touch and take focus.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AppLog.error("------->>", "00");
                    inputFlag = 1;
                    flag = data.size();
                    keyboardRL.setVisibility(View.VISIBLE);// 控制键盘显示
                }

                return false;
            }

        });

        newPin.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AppLog.error("------->>", "11");
                    inputFlag = 2;
                    // The same switch as for oldPin, but for newPin and its list dataTwo.
                    flag = dataTwo.size();
                    keyboardRL.setVisibility(View.VISIBLE);// 控制键盘显示
                }

                return false;
            }

        });

        newPintoo.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AppLog.error("------->>", "11");
                    inputFlag = 3;
                    // The same switch as for oldPin, but for newPintoo and its list dataThree.
                    flag = dataThree.size();
                    keyboardRL.setVisibility(View.VISIBLE);// 控制键盘显示
                }

                return false;
            }

        });

        // The lists are created after the touch listeners are registered. That is still before any
        // touch can be handled, because onCreate runs on the UI thread before events are
        // dispatched.
        data = new ArrayList<String>();
        dataTwo = new ArrayList<String>();
        dataThree = new ArrayList<String>();
        // The keys are shuffled before their click handlers are set. Each handler reads randomKeys
        // when clicked, not when it is created.
        updateKeyBoard();
        btn0.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Enters the digit currently shown on btn0, not the number 0.
                input(randomKeys[0] + "");
            }
        });

        btn1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input(randomKeys[1] + "");
            }
        });

        btn2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input(randomKeys[2] + "");
            }
        });

        btn3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input(randomKeys[3] + "");
            }
        });

        btn4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input(randomKeys[4] + "");
            }
        });

        btn5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input(randomKeys[5] + "");
            }
        });

        btn6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input(randomKeys[6] + "");
            }
        });

        btn7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input(randomKeys[7] + "");
            }
        });

        btn8.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input(randomKeys[8] + "");
            }
        });

        btn9.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input(randomKeys[9] + "");
            }
        });

        btn_dell.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // flag is stepped back first and then used as the index, so the last digit is
                    // removed. For example, with flag 3 and [3,8,5], flag becomes 2, remove(2)
                    // leaves [3,8] and the text becomes "38".
                    if (flag > 0) {
                        flag--;
                    }
                    String password = "";
                    if (inputFlag == 1) {
                        // On an empty list flag stays 0, and remove(0) throws
                        // IndexOutOfBoundsException. The catch below absorbs it, so the press has
                        // no effect.
                        data.remove(flag);

                        for (int i = 0; i < data.size(); i++) {
                            password = password + data.get(i);
                        }
                        AppLog.error("----password-->", String.valueOf(password.length()));
                        oldPin.setText(password);
                        setIndex(oldPin);
                    } else if (inputFlag == 2) {
                        dataTwo.remove(flag);

                        for (int i = 0; i < dataTwo.size(); i++) {
                            password = password + dataTwo.get(i);
                        }
                        AppLog.error("----password-->", String.valueOf(password.length()));
                        newPin.setText(password);
                        setIndex(newPin);
                    } else {
                        dataThree.remove(flag);

                        for (int i = 0; i < dataThree.size(); i++) {
                            password = password + dataThree.get(i);
                        }
                        AppLog.error("----password-->", String.valueOf(password.length()));
                        newPintoo.setText(password);
                        setIndex(newPintoo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn_conf.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keypad only. The digit lists and flag are kept, so touching a field
                // again continues from where it stopped.
                keyboardRL.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first press of Back or Home (repeat count 0) clears needAlarm so the onPause that
        // follows is silent. Any other key, or a repeated press, sets it again.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
                && 0 == event.getRepeatCount()) {
            //按下home键或者返回键不提示
            needAlarm = false;
        } else {
            needAlarm = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // When the screen is paused for any other reason, AlarmService is started with the package
        // name and a tip text.
        if (needAlarm) {
            //启动提示服务
            Intent intent = new Intent(ChangePinActivity.this, AlarmService.class);
            intent.putExtra("packageName", getPackageName());
            intent.putExtra("tip", "您离开了修改密码界面");
            startService(intent);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // instance is cleared only if it still points at this activity, so destroying an older
        // instance does not unregister a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * There is one result object per activity. Every successful confirm overwrites its fields, and
     * the same object goes to the callback each time.
     */
    PinResultVo pinResultVo = new PinResultVo();

    /**
     * Moves the caret to the end of the field's current text. input and the delete handler call it
     * after every setText.
     */
    public void setIndex(EditText editText) {
        Editable etext = editText.getText();
        Selection.setSelection(etext, etext.length());
    }

}
