/*
 * Shows the appeal categories fetched from the server in a grid, and opens the publish screen for
 * the category that is tapped. onCreate binds the grid, starts the request and subscribes to the
 * default EventBus. The request callback builds the adapter and the click listener once the data
 * arrives. An AppealCategoryEvent on the bus closes the screen until onDestroy ends the
 * subscription.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemappeal.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.adapter.AppealCategoryGridAdapter;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.AppealCategoryDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppealCategoryActivity extends CommonActivity {


    GridView mGridView;

    private AppealCategoryGridAdapter mAppealCategoryGridAdapter;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, AppealCategoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_category);
        setCenterTitle("政企直通车");
        // The grid must be bound before initData, because the success callback attaches the
        // adapter to it.
        mGridView=(GridView) findViewById(R.id.gridView);
        initData();
        // Paired with the unregister in onDestroy; without that, the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        showLoadingView();
        AppHttpUtils.getJson(this.mCommonActivity, InnochinaServiceConfig.CATEGORY_LIST, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject responseString) {
                hideLoadingView();
                // The anonymous TypeToken subclass keeps the List<AppealCategoryDTO> element type,
                // which Gson needs in order to build DTOs rather than maps.
                List<AppealCategoryDTO> appealCategoryDTOList= GsonUtil.jsonToBean(data.toString(),new TypeToken<List<AppealCategoryDTO>>(){}.getType());
                mAppealCategoryGridAdapter=new AppealCategoryGridAdapter(mCommonContext,appealCategoryDTOList);
                // The listener is attached only after the data has arrived. The position indexes
                // the adapter's list, so position 0 opens the publish screen with the first
                // category's id.
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AppealCategoryDTO appealCategoryDTO = (AppealCategoryDTO) mAppealCategoryGridAdapter.getItem(position);
                        AppealPublishActivity.startAction(mCommonActivity, appealCategoryDTO.getId());
                    }
                });

                mGridView.setAdapter(mAppealCategoryGridAdapter);

            }

            @Override
            public boolean onFail(JsonObject responseString) {
                hideLoadingView();
                // Loading is hidden first, then the base handler's result is returned unchanged;
                // the system-failure path below does the same.
                return super.onFail(responseString);
            }

            @Override
            public boolean onSysFail(JsonObject responseString) {
                hideLoadingView();
                return super.onSysFail(responseString);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static class AppealCategoryEvent {

    }

    /**
     * No thread mode is given, so this handler runs on whichever thread posts the event.
     */
    @Subscribe
    public void onEventMainThread(AppealCategoryEvent appealCategoryEvent) {
        finish();
    }
}
