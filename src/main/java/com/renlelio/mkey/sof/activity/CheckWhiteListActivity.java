package com.renlelio.mkey.sof.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renlelio.mkey.sof.entity.WhiteListInfo;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.VertificationCodeBack;
import com.renlelio.mkey.sof.interfaces.WhiteListPhoneCallBack;

/**
 * The white-list check: the user gives the phone number, asks for a verification code (sent by
 * SMS) and enters it. The flow's callbacks are static, set before the screen starts.
 */
public class CheckWhiteListActivity extends Activity {
    public static CheckWhiteListCallBack checkWhiteListCallBack;
    public static EditText edit_auth;
    static WhiteListPhoneCallBack phoneCallBack;
    static VertificationCodeBack codeCallBack;
    private static Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText editPhone = new EditText(this);
        editPhone.setHint("手机号");
        editPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        sendButton = new Button(this);
        sendButton.setText("获取验证码");
        edit_auth = new EditText(this);
        edit_auth.setHint("验证码");
        edit_auth.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit_auth.setFocusable(false);
        Button confirm = new Button(this);
        confirm.setText("确定");
        layout.addView(editPhone);
        layout.addView(sendButton);
        layout.addView(edit_auth);
        layout.addView(confirm);
        setContentView(layout);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhiteListInfo info = new WhiteListInfo();
                info.setPhone(editPhone.getText().toString());
                phoneCallBack.whiteListPhoneCallBack(CheckWhiteListActivity.this, info);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codeCallBack != null) {
                    WhiteListInfo info = new WhiteListInfo();
                    info.setPhone(editPhone.getText().toString());
                    info.setAuth(edit_auth.getText().toString());
                    codeCallBack.vertificationCodeBack(CheckWhiteListActivity.this, info);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (sendButton != null && sendButton.getContext() == this) {
            sendButton = null;
        }
        super.onDestroy();
    }

    /** The code can be asked for again after a minute. */
    public static void startCountDown() {
        if (sendButton == null) {
            return;
        }
        sendButton.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sendButton == null) {
                    return;
                }
                sendButton.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                if (sendButton == null) {
                    return;
                }
                sendButton.setEnabled(true);
                sendButton.setText("获取验证码");
            }
        }.start();
    }
}
