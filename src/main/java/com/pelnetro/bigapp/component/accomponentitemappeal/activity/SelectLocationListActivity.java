/*
 * Lets the user pick a nearby point of interest and returns it to the caller as JSON. onCreate
 * binds the views and sets up the list, then asks LocationHelper for a fix. Each fix, search-box
 * edit and load-more request funnels into queryPois, which sends a poiSearch URI through ACRouter
 * to the current map SDK. The PoiQuery that comes back is kept in the query field and decides the
 * next page number. showPois either replaces the list, adding a blank first row on the first page,
 * or appends to it, and the name passed in by the caller is handed to the adapter to tick the
 * matching row.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.common.bean.SearchLocalBean;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.map.location.LocationHelper;
import com.pelnetro.common.map.poi.PoiItemDTO;
import com.pelnetro.common.map.poi.PoiQuery;
import com.pelnetro.common.map.poi.PoiSearchResultDTO;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;

import java.util.List;

/**
 * @ClassName: SelectLocationListActivity
 * @Description: 搜索地址列表
 */
public class SelectLocationListActivity extends CommonActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Intent extra key for the search radius, which is carried as a String and parsed in initView.
     */
    public static final String KEY_RANGE_ID = "RANGE";

    RecyclerView mRecyclerView;
    EditText mEditSearch;

    LocationSelectAdapter mAdapter;
    /**
     * Results asked for per page; a page with fewer rows than this ends load-more.
     */
    private int pageSize = 20;
    /**
     * Search radius passed to poiSearch; it stays 1000 when the extra is missing or is not a whole
     * number.
     */
    private int range = 1000;

    /**
     * Query echoed back by the last search. Its key and page number decide whether the next call
     * keeps paging or starts again, and its coordinates back up onLoadMoreRequested.
     */
    PoiQuery query;
    private String curPoiName;//当前选中的坐标名称
    /**
     * Latest location fix, null until LocationHelper first succeeds.
     */
    LocationDTO bdLocation;

    /**
     * Starts the picker for a result; the chosen item comes back under "KEY_DATA" as JSON with
     * RESULT_OK.
     */
    public static void startAction(Activity activity, String curPoiName, int requestCode, String range) {
        Intent intent = new Intent(activity, SelectLocationListActivity.class);
        intent.putExtra("KEY_DATA", curPoiName);
        intent.putExtra(KEY_RANGE_ID, range);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the picker for a page's search: the keyword marks the matching row. */
    public static void startAction(Activity activity, int requestCode, SearchLocalBean searchLocalBean) {
        // A null range fails to parse in initView, so the default of 1000 is used.
        startAction(activity, searchLocalBean.getKeyName(), requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        setCenterTitle(R.string.activity_select_location);

        // Views must be bound before initView touches them, and the list must exist before the
        // search started by requestLocation delivers rows.
        bindView();
        initView();
        requestLocation();
    }

    public void bindView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mEditSearch = (EditText) findViewById(R.id.edit_search);

    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            curPoiName = intent.getStringExtra("KEY_DATA");
            String rangeStr = intent.getStringExtra(KEY_RANGE_ID);
            // Integer.valueOf throws on null or on text such as "1km"; the exception is swallowed,
            // so range keeps 1000.
            try {
                range = Integer.valueOf(rangeStr);
            } catch (Exception e) {
            }
        }

        //RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new LocationSelectAdapter(null);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.setEnableLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setCurPoiName(curPoiName);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 may be the blank placeholder added by showPois; it is returned like
                // any other item, as the JSON of an empty PoiItemDTO.
                PoiItemDTO dto = mAdapter.getItem(position);
                Intent data = new Intent();
                data.putExtra("KEY_DATA", GsonUtil.getJsonStr(dto));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        // Hidden again by the search callback or by a failed fix.
        showLoadingView();

        mEditSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box, or typing before a fix has arrived, gets a fresh fix, whose
                // search then uses the box's text, instead of keeping the last keyword's results.
                if (!StringUtils.isEmpty(s) && bdLocation != null) {
                    String keyword = s + "";
                    queryPois(keyword, bdLocation.getLatitude(), bdLocation.getLongitude(), range);
                } else {
                    requestLocation();
                }
            }
        });
    }

    private void queryPois(String key, double latitude, double longitude, int range) {
        // A key equal to the last query's key asks for the next page, and two empty keys count as
        // equal; any other key restarts at 0. For example, if the last query was "cafe" page 2,
        // "cafe" requests page 3 and "bar" requests page 0.
        int pageNum = 0;
        if (query != null) {
            if ((StringUtil.isEmpty(key) && StringUtil.isEmpty(query.getKey())) || key.equals(query.getKey())) {
                pageNum = query.getPageNum() + 1;
            }
        }

        StringBuilder param = new StringBuilder();
        String mapId = StaticApplication.getCurMapSdkId();
        // Without a current map SDK id no search is made.
        if (StringUtil.isEmpty(mapId)) {
            return;
        }
        param.append(mapId + "://method/poiSearch?key=").append(key).append("&latitude=").append(latitude)
                .append("&longitude=").append(longitude).append("&range=").append(range)
                .append("&pageNum=").append(pageNum)
                .append("&pageSize=").append(pageSize);
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(param.toString()), new RouterCallback<PoiSearchResultDTO>() {
            @Override
            public void callback(Result<PoiSearchResultDTO> result) {
                hideLoadingView();
                if (result.getData() != null) {
                    PoiSearchResultDTO data = result.getData();
                    // Storing the echoed query lets the next call continue from its page number.
                    query = data.getQuery();
                    // A returned page number of 1 or less replaces the list; higher pages are
                    // appended.
                    showPois(data.getPois(), query.getPageNum() <= 1 ? true : false);
                }
            }
        });
    }

    private void showPois(List<PoiItemDTO> list, boolean refresh) {
        // A null page leaves the list unchanged.
        if (list == null)
            return;
        if (refresh) {
            if (query != null) {
                if (query.isFirstPage()) {
                    // LocationSelectAdapter draws this blank item as the no-location row. It
                    // counts toward the page length below, so 19 results plus the blank item make
                    // 20 and keep load-more enabled.
                    list.add(0, new PoiItemDTO());
                }
            }
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        // A page shorter than pageSize means there is no more data: 12 rows turn load-more off and
        // add the end-of-list footer.
        mAdapter.setEnableLoadMore(list.size() >= pageSize);
        if (list.size() < pageSize) {
            showNotLoading();
        }
        mAdapter.loadMoreComplete();
        // Set again after loadMoreComplete, so the adapter ends in the state that the page length
        // chose.
        mAdapter.setEnableLoadMore(list.size() >= pageSize);
    }

    private void requestLocation() {
        // A new helper is made on each call, and a successful fix searches with whatever the box
        // holds at that moment.
        LocationHelper mLocationHelper = new LocationHelper(this, new LocationHelper.OnLocationListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(LocationDTO locationDTO) {
                bdLocation = locationDTO;
                queryPois(mEditSearch.getText() + "", bdLocation.getLatitude(), bdLocation.getLongitude(), range);
            }

            @Override
            public void onError() {
                // No search follows a failed fix, and the list keeps its current rows.
                hideLoadingView();
            }
        });
        mLocationHelper.requestLocation();
    }

    @Override
    public void onLoadMoreRequested() {
        // Nothing loads until a first search has returned a query. The current fix is preferred,
        // and otherwise the coordinates stored in the last query are reused. Passing the stored
        // key makes queryPois request the following page.
        if (query != null) {
            if (bdLocation != null) {
                queryPois(query.getKey(), bdLocation.getLatitude(), bdLocation.getLongitude(), range);
            } else {
                queryPois(query.getKey(), query.getLatitude(), query.getLongitude(), range);
            }
        }
    }

    private void showNotLoading() {
        View notLoadingView = onCreateNotLoading();
        // Removing existing footers first stops repeated calls from stacking several end-of-list
        // footers.
        mAdapter.removeAllFooterView();
        mAdapter.addFooterView(notLoadingView);
    }

    private View onCreateNotLoading() {
        // The parent gives the footer its layout params; attachToRoot is false because the adapter
        // adds the footer itself.
        return getLayoutInflater().inflate(R.layout.list_not_more_data, (ViewGroup) mRecyclerView.getParent(), false);
    }

    /**
     * Renders search results and ticks each row whose title matches curPoiName.
     */
    public static class LocationSelectAdapter extends BaseQuickAdapter<PoiItemDTO, BaseViewHolder> {
        private String curPoiName;

        public LocationSelectAdapter(List<PoiItemDTO> dataList) {
            super(R.layout.item_select_location, dataList);
        }

        public void setCurPoiName(String curPoiName) {
            this.curPoiName = curPoiName;
        }

        @Override
        protected void convert(BaseViewHolder helper, PoiItemDTO item) {
            // Only an untitled item at position 0 is treated as the placeholder, and it is ticked
            // when the caller passed no name.
            if (helper.getAdapterPosition() == 0 && StringUtils.isEmpty(item.getTitle())) {
                helper.setVisible(R.id.text_nothing, true);
                helper.setVisible(R.id.layout_content, false);
                helper.setVisible(R.id.checked, StringUtils.isEmpty(curPoiName));
            } else {
                helper.setVisible(R.id.text_nothing, false);
                helper.setVisible(R.id.layout_content, true);
                helper.setText(R.id.text_name, item.getTitle());
                helper.setText(R.id.text_address, item.getSnippet());
                // Titles must match exactly: with curPoiName "Library", every row titled "Library"
                // is ticked, but "Library East" is not.
                if (!StringUtils.isEmpty(curPoiName)) {
                    helper.setVisible(R.id.checked, item.getTitle().equals(curPoiName));
                } else {
                    helper.setVisible(R.id.checked, false);
                }
            }
        }
    }

}
