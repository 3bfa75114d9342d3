package com.pelnetro.licence.ui.license;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelnetro.licence.R;
import com.pelnetro.licence.entity.EventEntity;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.ui.license.print.EntrustLicenseListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Supplementing the licences handed in at a service window with delegated ones: the delegated list starts with
 * the given licences picked; what is picked or unpicked goes back to the starter as the result "licenses".
 */
public class WindowSupplementActivity extends AppCompatActivity {
    private ArrayList<LincenseEntity> licenses;

    public static void start(Activity activity, ArrayList<LincenseEntity> licenses, int requestCode) {
        Intent intent = new Intent(activity, WindowSupplementActivity.class);
        intent.putParcelableArrayListExtra("licenses", licenses);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        licenses = getIntent().getParcelableArrayListExtra("licenses");
        if (licenses == null) {
            licenses = new ArrayList<>();
        }
        setContentView(R.layout.window_supplement_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, EntrustLicenseListFragment.newInstance()).commit();
        }
        EventBus.getDefault().register(this);
    }

    public ArrayList<LincenseEntity> getLicenses() {
        return licenses;
    }

    public void addLicense(LincenseEntity lincenseEntity) {
        licenses.add(lincenseEntity);
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("licenses", licenses));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventEntity<LincenseEntity> event) {
        if ("remove_license".equals(event.code)) {
            for (int i = licenses.size() - 1; i >= 0; i--) {
                if (licenses.get(i).licenseId.equals(event.data.licenseId)) {
                    licenses.remove(i);
                }
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("licenses", licenses));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
