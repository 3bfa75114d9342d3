package com.pelnetro.common.pulllistview;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.pageCache.UrlCache;
import com.pelnetro.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A paged list of the server's rows, with pull to refresh: the "params" argument ({@link ListParams}) names the
 * URL and the row layout. Pulling down ("DOWN") asks for the first page, reaching the end of the list ("UP") for the
 * next, after the "lastdate" of the last row held. With the argument "isSavaCache" the first page is kept and shown
 * at once the next time.
 */
public abstract class RecyclerViewFragment extends CommonFragment {
    protected static final String ACTION_DOWN = "DOWN";
    protected static final String ACTION_UP = "UP";
    /** The page size of the lists. */
    public static final int PAGE_SIZE = 10;

    protected ListParams mParams;
    protected PtrFrameLayout mFrame;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<JsonObject, BaseViewHolder> mListAdapter;
    protected LinearLayout mBlankLL;
    protected LinearLayout mErrorLL;
    /** The "lastdate" of the last row held: the next page starts after it. */
    protected Long mLoadMoreDate;
    protected boolean hasMoreData = true;
    protected boolean isLoaded;
    /** The URL of the pages, under which the first one is kept. */
    protected String finalUrl;

    /** Fills a row with the item's data. */
    public void customRenderItem(BaseViewHolder holder, JsonObject item) {
    }

    public void onRecyclerViewItemClick(View view, JsonObject item, int position) {
    }

    /** The layout of the list (with the ids of common_recycler_view_fragment); null for that one. */
    public Integer getRootLayoutId() {
        return null;
    }

    public String getEmptyTip() {
        return getString(R.string.common_list_empty);
    }

    public int getEmptyImageResource() {
        return R.drawable.common_img_blank;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParams = (ListParams) getArguments().getSerializable("params");
        finalUrl = withQuery(mParams.getServiceUrl(), GsonUtil.getJsonObject(mParams.getDefaultVisitorParams()));
        Integer layoutId = getRootLayoutId();
        View view = inflater.inflate(layoutId == null ? R.layout.common_recycler_view_fragment : layoutId,
                container, false);
        mFrame = (PtrFrameLayout) view.findViewById(R.id.common_ptr_frame);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.common_recycler_view);
        mBlankLL = (LinearLayout) view.findViewById(R.id.common_blank_ll);
        mErrorLL = (LinearLayout) view.findViewById(R.id.common_error_ll);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initListAdapter();
        mListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                onRecyclerViewItemClick(v, mListAdapter.getItem(position), position);
            }
        });
        mListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                load(ACTION_UP);
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mListAdapter);
        mFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load(ACTION_DOWN);
            }
        });
        mFrame.setEnabled(!mParams.isForbidDown());
        mErrorLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        String cached = isCached() ? PageCache.get(mContext).getString(finalUrl) : null;
        if (cached != null) {
            onDataInit(rows(GsonUtil.getJsonArray(cached)), mParams);
        }
        load(ACTION_DOWN);
        return view;
    }

    public void initListAdapter() {
        mListAdapter = new RecyclerViewAdapter(mParams, new ArrayList<JsonObject>(), this);
    }

    private boolean isCached() {
        return (getArguments().getBoolean("isSavaCache") || mParams.isLoadLocal()) && UrlCache.get(mContext).isNeedCache(mParams.getServiceUrl());
    }

    /** Asks for the first page again, from the error view or a change of the params. */
    public void reload() {
        mErrorLL.setVisibility(View.GONE);
        load(ACTION_DOWN);
    }

    /** Asks for the first page again, quietly. */
    public void reloadWithOutAnim() {
        load(ACTION_DOWN);
    }

    public void autoRefresh() {
        reload();
    }

    /** The parameters of a page's request. */
    protected JsonObject getParams(String action, Long id, Object parentId) {
        JsonObject params = GsonUtil.getJsonObject(mParams.getDefaultVisitorParams());
        params.addProperty("pageSize", mParams.getPageSize());
        if (id != null) {
            params.addProperty("lastdate", id);
        }
        if (mParams.getKeyword() != null) {
            params.addProperty("keyword", mParams.getKeyword());
        }
        if (mParams.getTagId() != null) {
            params.addProperty("tagId", mParams.getTagId());
        }
        return params;
    }

    private void load(final String action) {
        Long lastdate = ACTION_DOWN.equals(action) ? null : mLoadMoreDate;
        request(getParams(action, lastdate, null),
                new AppHttpResultHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement data, JsonObject result) {
                        if (!isAdded()) {
                            return;
                        }
                        mFrame.refreshComplete();
                        JsonArray array = data != null && data.isJsonArray() ? data.getAsJsonArray() : new JsonArray();
                        if (ACTION_DOWN.equals(action) && isCached()) {
                            PageCache.get(mContext).saveString(finalUrl, array.toString());
                        }
                        List<JsonObject> rows = rows(array);
                        if (!rows.isEmpty() && rows.get(rows.size() - 1).has("lastdate")) {
                            mLoadMoreDate = rows.get(rows.size() - 1).get("lastdate").getAsLong();
                        }
                        hasMoreData = rows.size() >= mParams.getPageSize();
                        if (ACTION_DOWN.equals(action) && rows.isEmpty()) {
                            emptyCallBack();
                        } else {
                            successCallBack(rows, action);
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject result) {
                        failed();
                        return false;
                    }

                    @Override
                    public boolean onSysFail(JsonObject result) {
                        failed();
                        return false;
                    }

                    @Override
                    public void onFail(String error) {
                        failed();
                    }
                });
    }

    /** POSTs the parameters, or GETs the URL where the list is read by GET. */
    private void request(JsonObject params, AppHttpResultHandler<JsonElement> handler) {
        if (mParams.isPost()) {
            AppHttpUtils.postJson(getActivity(), mParams.getServiceUrl(), params, handler);
        } else {
            AppHttpUtils.getJson(getActivity(), withQuery(mParams.getServiceUrl(), params), handler);
        }
    }

    private static String withQuery(String url, JsonObject params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
            JsonElement value = entry.getValue();
            if (value != null && !value.isJsonNull()) {
                builder.appendQueryParameter(entry.getKey(),
                        value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return builder.build().toString();
    }

    private void failed() {
        if (isAdded()) {
            mFrame.refreshComplete();
            mListAdapter.loadMoreComplete();
            onShowFail();
        }
    }

    private void successCallBack(List<JsonObject> rows, String action) {
        mErrorLL.setVisibility(View.GONE);
        mBlankLL.setVisibility(View.GONE);
        if (ACTION_DOWN.equals(action)) {
            onDataInit(rows, mParams);
        } else {
            onDataRefresh(rows);
        }
        if (hasMoreData) {
            mListAdapter.loadMoreComplete();
        } else {
            mListAdapter.loadMoreEnd();
        }
        isLoaded = true;
    }

    protected void successCallBack(List<JsonObject> rows) {
        successCallBack(rows, ACTION_DOWN);
    }

    /** The first page came and is empty: the blank view shows. */
    public void emptyCallBack() {
        onDataInit(new ArrayList<JsonObject>(), mParams);
        mListAdapter.loadMoreEnd();
        ((ImageView) mBlankLL.findViewById(R.id.common_blank_iv)).setImageResource(getEmptyImageResource());
        ((TextView) mBlankLL.findViewById(R.id.common_blank_tv)).setText(getEmptyTip());
        mErrorLL.setVisibility(View.GONE);
        mBlankLL.setVisibility(View.VISIBLE);
    }

    /** The first page replaces the rows. */
    public void onDataInit(List<JsonObject> data, ListParams listParams) {
        mListAdapter.setNewData(data);
    }

    /** A next page is added to the rows. */
    public void onDataRefresh(List<JsonObject> data) {
        mListAdapter.addData(data);
    }

    /** A request failed: with no rows to show, the error view shows. */
    public void onShowFail() {
        if (mListAdapter.getData().isEmpty()) {
            mBlankLL.setVisibility(View.GONE);
            mErrorLL.setVisibility(View.VISIBLE);
        }
    }

    private static List<JsonObject> rows(JsonArray array) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : array) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }
}
