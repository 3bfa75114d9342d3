package com.pelnetro.bigapp.component.accomponentcategory.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.fragment.CategoryFragment;
import com.pelnetro.bigapp.component.accomponentcategory.v2.CategoryFragmentV2;

/**
 * All services by category, opened from "more" of the common services: the "my services" row of the position
 * (positionId, up to count services) over the categories, in the page style of the last configured category tab.
 */
public class ServiceCategoryActivity extends AppCompatActivity {
    /** The style of the last configured category tab; "2" shows the second page style. */
    public static String style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_category);
        String positionId = getIntent().getStringExtra("positionId");
        int count = parseCount(getIntent().getStringExtra("count"));
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment;
        if ("2".equals(style)) {
            CategoryFragmentV2 v2 = new CategoryFragmentV2();
            v2.setPositionId(positionId, count);
            v2.setShowFragmentBar(false);
            fragment = v2;
        } else {
            CategoryFragment v1 = new CategoryFragment();
            v1.setPositionId(positionId, count);
            v1.setShowFragmentBar(false);
            fragment = v1;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.service_category_content, fragment).commit();
    }

    private static int parseCount(String count) {
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
