package com.pelnetro.licence.ui.license;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.pelnetro.licence.R;
import com.pelnetro.licence.ui.msg.LicenseMsgFragment;
import com.pelnetro.licence.view.TitleBar;

/**
 * The track of a licence: how often it was used lately, and its footprints.
 */
public class HomeTrackActivity extends AppCompatActivity {

    public static void start(Context context, String trackName, String usedCount, String licenseId, String holderId, String type) {
        context.startActivity(new Intent(context, HomeTrackActivity.class)
                .putExtra("trackName", trackName)
                .putExtra("usedCount", usedCount)
                .putExtra("licenseId", licenseId)
                .putExtra("holderId", holderId)
                .putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_track_activity);
        ((TitleBar) findViewById(R.id.tbTitle)).setTitle(getIntent().getStringExtra("trackName"));
        ((TextView) findViewById(R.id.usedCount)).setText("近期使用 " + getIntent().getStringExtra("usedCount") + " 次");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.trackList, LicenseMsgFragment.newInstance(
                    getIntent().getStringExtra("type"), getIntent().getStringExtra("licenseId"), false)).commit();
        }
    }
}
