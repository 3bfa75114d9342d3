package com.pelnetro.licence.ui.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.pelnetro.licence.R;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.entity.LincenseTotalEntity;
import com.pelnetro.licence.ui.license.LicenseDetailsActivity;
import com.pelnetro.licence.view.TitleBar;

import adapter.BaseViewHolder;

import recycler.BaseRecyclerAdapter;

/**
 * The holder's licences of one kind, when there are several: a click opens one's detail.
 */
public class MultiLicenseListActivity extends AppCompatActivity {
    private static LincenseTotalEntity licenseTotal;

    public static void setLicenseTotal(LincenseTotalEntity total) {
        licenseTotal = total;
    }

    public static void start(Activity activity, String title) {
        activity.startActivity(new Intent(activity, MultiLicenseListActivity.class).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_list_activity);
        ((TitleBar) findViewById(R.id.tbTitle)).setTitle(getIntent().getStringExtra("title"));
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        BaseRecyclerAdapter<LincenseEntity, BaseViewHolder> adapter = new BaseRecyclerAdapter<LincenseEntity, BaseViewHolder>(R.layout.public_type_item) {
            @Override
            protected void convert(BaseViewHolder helper, LincenseEntity item) {
                helper.setText(R.id.publicTypeName, item.licenseName + "  " + item.licenseNumber);
            }
        };
        adapter.setData(licenseTotal.list);
        adapter.setOnItemClickListener((parent, view, position) ->
                LicenseDetailsActivity.start(this, licenseTotal.list.get(position).licenseId, "1", true));
        list.setAdapter(adapter);
        ((FrameLayout) findViewById(R.id.materialList)).addView(list);
    }
}
