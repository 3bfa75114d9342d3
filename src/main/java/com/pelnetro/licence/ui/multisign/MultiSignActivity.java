package com.pelnetro.licence.ui.multisign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.pelnetro.licence.R;
import com.pelnetro.licence.view.TitleBar;

/**
 * The signers that the material page adds for a material that several persons sign, as the page hands them over.
 */
public class MultiSignActivity extends AppCompatActivity {

    public static void start(Activity activity, String json) {
        activity.startActivity(new Intent(activity, MultiSignActivity.class).putExtra("persons", json));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_sign_activity);
        ((TitleBar) findViewById(R.id.tbTitle)).setTitle("添加签署人");
        ((TextView) findViewById(R.id.signers)).setText(getIntent().getStringExtra("persons"));
    }
}
