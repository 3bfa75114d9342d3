/*
 * Shows the full list of industry categories and returns the id of the one tapped to the caller.
 * initView() fetches the categories with a GET request, parses the payload into PropertySortDTO
 * items and binds them to a RecyclerView through the inner adapter. Tapping a row sets RESULT_OK
 * with the category id under "id" and finishes the activity.
 */
package com.pelnetro.bigapp.component.accomponentitempolicybrowse.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.R;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.dto.PropertySortDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.WrapContentLinearLayoutManager;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

/**
 * 全部产业类型选择界面
 */
public class IndustryPolicyMoreActivity extends CommonActivity {
    /**
     * Request code a caller can pass to startAction() and then match in onActivityResult.
     */
    public static final int REQUEST_CODE_INDUSTRYPOLICY_MORE = 10000;
    private RecyclerView recyclerView;
    private IndustryPolicyMoreListAdapter adapter;

    /**
     * Starts the screen for a result; the requestCode comes back to the caller together with the
     * selected id.
     */
    public static void startAction(Activity context, int requestCode) {
        Intent intent = new Intent(context, IndustryPolicyMoreActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industrypolicy_more);
        initView();
        setCenterTitle("全部产业类型");
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.industry_policy_more_rv);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        AppHttpUtils.getJson(this, InnochinaServiceConfig.CATEGORY_COMPANY_INDUSTRY, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject jsonObject) {
                hideLoadingView();
                // The payload is parsed as a JSON array of category objects. Each successful
                // response creates and attaches a new adapter holding that list.
                List<PropertySortDTO> dtoList = GsonUtil.jsonToBean(data.toString(), new TypeToken<List<PropertySortDTO>>() {
                }.getType());
                adapter = new IndustryPolicyMoreListAdapter(IndustryPolicyMoreActivity.this, dtoList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds each category name to a row, and gives the row a click listener that closes the screen
     * with that category's id.
     */
    private class IndustryPolicyMoreListAdapter extends BaseQuickAdapter<PropertySortDTO, BaseViewHolder> {
        private Context mContext;
        private List<PropertySortDTO> dtoList;

        public IndustryPolicyMoreListAdapter(Context context, List<PropertySortDTO> list) {
            super(R.layout.item_industry_category_select, list);
            this.dtoList = list;
            this.mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, final PropertySortDTO dto) {
            helper.setText(R.id.item_industry_category_select_text, dto.getName());
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // dto is final, so the listener keeps the item that was bound in this call,
                    // the one whose name the row shows.
                    intent.putExtra("id", dto.getId());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
