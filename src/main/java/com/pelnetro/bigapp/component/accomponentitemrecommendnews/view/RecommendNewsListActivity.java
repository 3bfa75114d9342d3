/*
 * Screen that shows a paged list of recommended articles. startAction puts an id, a title and a
 * base URL into the intent, and onCreate shows the title and adds a RecommendNewsListFragment. The
 * fragment's arguments carry list parameters built from those extras: the list endpoint, an item
 * layout, page size and a default payload holding the id.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.component.accomponentitemrecommendnews.R;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

public class RecommendNewsListActivity extends CommonActivity {

    /**
     * Opens the screen against an explicit base URL. That URL is used for the list endpoint and is
     * also passed on to the fragment.
     */
    public static void startAction(Activity activity, String id, String key_activity_title, String url) {
        Intent intent = new Intent(activity, RecommendNewsListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("key_activity_title", key_activity_title);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }

    /**
     * Same as the three-argument form, but the base URL comes from CommonConfig.getServiceUrl().
     */
    public static void startAction(Activity activity, String id, String key_activity_title) {
        Intent intent = new Intent(activity, RecommendNewsListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("key_activity_title", key_activity_title);
        intent.putExtra(KEY_URL, CommonConfig.getServiceUrl());
        activity.startActivity(intent);
    }

    /**
     * Intent extra and fragment argument key. RecommendNewsListFragment reads its base URL under
     * this same key.
     */
    public static final String KEY_URL = "KEY_URL";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_news_list);
        setCenterTitle(getIntent().getStringExtra("key_activity_title"));
        initView();
    }

    private void initView() {
        String url = getIntent().getStringExtra(KEY_URL);
        // The fragment is added only when the manager holds none. When the activity is recreated,
        // the manager's own fragment is kept and no second list is stacked into list_fl.
        if (getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().size() == 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            RecommendNewsListFragment recommendNewsListFragment = new RecommendNewsListFragment();

            Bundle bundle = new Bundle();
            // The endpoint is the base URL plus the same path as GET_ARTICLE's list constant. For
            // example, base "B" gives "B/tongplatform/projects/zzhkg/v1/article/list". The item
            // layout comes from the common module.
            bundle.putSerializable("params", getListParams(url + "/tongplatform/projects/zzhkg/v1/article/list", com.pelnetro.common.R.layout.item_home_recommend_news));
            bundle.putString(KEY_URL, url);
            bundle.putBoolean("isSavaCache", true);
            recommendNewsListFragment.setArguments(bundle);
            transaction.add(R.id.list_fl, recommendNewsListFragment);
            transaction.commit();
        }
    }

    /**
     * Builds the list settings: 20 items per page, the given URL and item layout, and R.id.class
     * as the id resource class.
     */
    public ListParams getListParams(String serviceUrl, int layoutId) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(layoutId);
        params.setServiceUrl(serviceUrl);
        params.setPageSize(20);
        //组装默认的payload参数
        IDParams idParams = new IDParams();
        idParams.setId(getIntent().getStringExtra("id"));
        // The payload is the serialized IDParams. The same id is then added again as a "path"
        // property, so id "42" yields an object that also has path "42".
        JsonObject defaultPayLoad = GsonUtil.getJsonObject(GsonUtil.getJsonStr(idParams));
        defaultPayLoad.addProperty("path", idParams.getId());
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(defaultPayLoad));
        return params;
    }

}
