/*
 * Lets the user edit which services appear on a home position. A four-column grid of chosen
 * services (headlist) supports drag reordering and deletion, and a list of categories (allList)
 * toggles each service in or out. The chosen list is shown from page cache, then refreshed from
 * the server, while all categories load separately; mergeData runs after both loads, so chosen
 * services get marked whichever returns last. The 完成 button snapshots headlist and PUTs its
 * comma-joined ids. A non-empty response promotes the snapshot into headSavelist, finishes with it
 * as SAVE_LIST and notifies a refresh subject.
 */
package com.pelnetro.bigapp.component.accomponentcategory.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melverio.router.RouterCallback;
import com.melverio.router.SubjectTable;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.VibratorUtil;
import com.pelnetro.bigapp.component.accomponentcategory.adapter.EditAllAdapter;
import com.pelnetro.bigapp.component.accomponentcategory.adapter.HeadServiceAdapter;
import com.pelnetro.bigapp.component.accomponentcategory.adapter.OnRecyclerItemClickListener;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceCategoryDTO;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceInfo;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceSubset;
import com.pelnetro.bigapp.component.accomponentcategory.custom.ItemChildClickListener;
import com.pelnetro.bigapp.component.accomponentcategory.custom.MyItemTouchCallback;
import com.pelnetro.bigapp.component.accomponentcategory.custom.MyOnClickListener;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.util.JsonUtil;

/**
 * The three interfaces receive drag-end events from the grid, icon taps from the category list and
 * delete taps from the grid.
 */
public class EditServiceActivity extends CommonActivity implements MyItemTouchCallback.OnDragListener, ItemChildClickListener, MyOnClickListener {

    //顶部选择的数据
    ArrayList<ServiceListDTO> headlist = new ArrayList<>();

    //保存的数据源
    ArrayList<ServiceListDTO> headSaveTemplist = new ArrayList<>();
    //点击保存时，赋值给此数据源
    ArrayList<ServiceListDTO> headSavelist = new ArrayList<>();

    //服务专区的数据源
    ArrayList<ServiceCategoryDTO> allList = new ArrayList<>();

    //临时变量
    ServiceListDTO tempAddSubset;
    ServiceInfo tempCommitInfo;

    TextView tvGroup;
    Button right_fit;
    RecyclerView recyclerSelect, recyAll;
    GridLayoutManager headManager;
    LinearLayoutManager allManager;

    SwipeRefreshLayout refreshLayout;
    ServiceSubset sub;

    private ItemTouchHelper itemTouchHelper;
    Activity mActivity;

    //点位ID
    private String positionId;
    //显示数量
    private int pageSize;

    EditAllAdapter editAllAdapter;
    HeadServiceAdapter headServiceAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_service);
        // The position id arrives as the "id" extra and is sent with every request.
        positionId = getIntent().getStringExtra("id");
        // A missing extra gives 0. pageSize is both the request page size and the cap in
        // updateAdd, so with 0 every add is refused.
        pageSize = getIntent().getIntExtra("pageSize", 0);
        // initData must run before initUI, because initUI and the adapters use the views it finds.
        initData();
        initUI();
        // Swipe-to-refresh is turned off, so data loads only from onCreate.
        refreshLayout.setEnabled(false);
    }


    private void getTopRequest() {

        Map<String, Object> params = new HashMap<>();
        params.put("positionId", positionId);
        params.put("pageSize", pageSize);
        String cacheUrl = UrlParam.reqServerList.getFinalUrl();

        // The cache key is the request's final URL. A cached list is shown at once, before the
        // network call returns.
        String indexservice = PageCache.get(mCommonContext).getString(cacheUrl);
        if (indexservice != null) {
            headlist = (ArrayList<ServiceListDTO>) GsonUtil.jsonToBean(indexservice, new TypeToken<List<ServiceListDTO>>() {
            }.getType());
            // 缓存数据不为空才刷新
            if (headlist != null && headlist.size() > 0) {
                headServiceAdapter.setData(headlist);
            } else {
                headlist = new ArrayList<>();
                headServiceAdapter.setData(headlist);
            }
        }
        ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(mCommonContext, UrlParam.reqServerList.resetHost(CommonConfig.getServiceUrl()), JsonUtil.mapToJSON(params).toString(), new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse response) {
                try {
                    String responseStr = response.getResponseString();
                    // An empty response leaves the cached display as it is.
                    if (TextUtils.isEmpty(responseStr)) {
                        return;
                    }
                    String cacheUrl = UrlParam.reqServerList.getFinalUrl();

                    // 刷新缓存并刷新页面
                    PageCache pageCache = PageCache.get(mCommonContext);
                    // Only a response that differs from the cached string is saved, reparsed and
                    // merged. An unchanged response causes no redraw.
                    if (!pageCache.equals(responseStr, pageCache.getString(cacheUrl))) {
                        //数据有变化时再进行重绘
                        pageCache.saveString(cacheUrl, responseStr);
                        headlist = (ArrayList<ServiceListDTO>) GsonUtil.jsonToBean(responseStr, new TypeToken<List<ServiceListDTO>>() {
                        }.getType());
                        if (headlist != null && headlist.size() > 0) {
                            headServiceAdapter.setData(headlist);
                            // Marks the chosen services inside allList, then redraws the category
                            // list so their flags show.
                            mergeData();
                            editAllAdapter.notifyDataSetChanged();
                        } else {
                            headlist = new ArrayList<>();
                            headServiceAdapter.setData(headlist);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void initData() {
        right_fit = findViewById(R.id.right_menu);
        tvGroup = findViewById(R.id.tv_group);
        recyclerSelect = findViewById(R.id.recycler_select);
        recyAll = findViewById(R.id.recyerview);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    public void initUI() {
        // mActivity must be set before initView, because initHeadAdapter passes it to dip2px and
        // VibratorUtil.
        mActivity = this;
        setCenterTitle("服务管理");
        right_fit.setVisibility(View.VISIBLE);
        right_fit.setText("完成");
        initView();
    }

    private void initView() {

        // The head adapter must exist before getTopRequest, because a cache hit calls
        // headServiceAdapter.setData synchronously.
        initHeadAdapter();
        getTopRequest();
        initAllService();

        right_fit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCommitService();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 处理数据:标记allList中已添加到首页的服务
     */
    private void mergeData() {
        // Only ever sets flags to true and never clears them. Example: head ids [a, c] against
        // categories [a, b] and [c] flags a and c and leaves b untouched. Head entries with an
        // empty id never match.
        if (allList.size() > 0 && headlist != null && headlist.size() > 0) {
            for (ServiceListDTO headSub : headlist) {
                for (ServiceCategoryDTO item : allList) {
                    if (item != null && item.getServiceList() != null) {
                        for (ServiceListDTO sub : item.getServiceList()) {
                            if (headSub != null && !StringUtils.isEmpty(headSub.getId()) && headSub.getId().equals(sub.getId())) {
                                sub.setIndexRecommend(true);
                            }
                        }
                    }
                }
            }
        }
    }


    private void initHeadAdapter() {
        int CardPSpace = SystemUtils.dip2px(mActivity, 12);
        int itemSpace = SystemUtils.dip2px(mActivity, 12);
        headManager = new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false);
        // The adapter is built with the current headlist object. Later code that reassigns
        // headlist must pass the new list through setData.
        headServiceAdapter = new HeadServiceAdapter(EditServiceActivity.this, headlist);
        headServiceAdapter.setMyOnClickListener(this);
        recyclerSelect.setLayoutManager(headManager);
        recyclerSelect.setAdapter(headServiceAdapter);

        ////////////////// 拖拽处理  ////////////////////////
        ItemTouchHelper.Callback callback = new MyItemTouchCallback(headServiceAdapter).setOnDragListener(this);
        // Drag reordering is driven by MyItemTouchCallback, which works on the same head adapter.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerSelect);
        recyclerSelect.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerSelect) {
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
                // A layout position equal to headlist.size() is one past the last service, so that
                // slot never starts a drag.
                if (position != headlist.size()) {
                    itemTouchHelper.startDrag(vh);
                    //震动提示
                    VibratorUtil.Vibrate(mActivity, 70);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
                ServiceListDTO subset = headlist.get(position);
            }
        });
    }

    private void initAllService() {
        // The adapter and layout manager are created once; later calls only redraw. Either way the
        // categories are fetched again.
        if (editAllAdapter == null) {
            editAllAdapter = new EditAllAdapter(EditServiceActivity.this, allList);
            editAllAdapter.setItemChildClickListener(this);
            allManager = new LinearLayoutManager(this);
            recyAll.setLayoutManager(allManager);
            recyAll.setAdapter(editAllAdapter);
        } else {
            editAllAdapter.notifyDataSetChanged();
        }
        //刷新第一次进来的数据
        getAllService();
    }

    /**
     * 添加服务
     */
    private void updateAdd(int parentPosition, int pos) {
        // Example: with pageSize 8 and eight chosen services, the toast reads 首页最多添加8个服务 and
        // nothing changes.
        if (headlist != null && headlist.size() >= pageSize) {
            ToastUtils.show(mCommonActivity, "首页最多添加" + pageSize + "个服务");
            return;
        }

        try {
            // parentPosition indexes allList and pos indexes that category's services. A bad index
            // throws before anything changes, and the exception is swallowed.
            ServiceListDTO clickSub = allList.get(parentPosition).getServiceList().get(pos);
            // The category entry is flagged as chosen, while the grid gets a field-by-field copy
            // with the flag false, so the two lists hold separate objects.
            clickSub.setIndexRecommend(true);

            tempAddSubset = new ServiceListDTO();
            tempAddSubset.setId(clickSub.getId());
            tempAddSubset.setName(clickSub.getName());
            tempAddSubset.setCategoryId(clickSub.getCategoryId());
            tempAddSubset.setIconUrl(clickSub.getIconUrl());
            tempAddSubset.setRemark(clickSub.getRemark());
            tempAddSubset.setSiteAreaCode(clickSub.getSiteAreaCode());
            tempAddSubset.setIndexRecommend(false);
            headlist.add(tempAddSubset);

            //刷新两个列表
            headServiceAdapter.notifyDataSetChanged();
            // Both lists are redrawn: the grid for the new entry and the category list for the
            // changed flag.
            editAllAdapter.notifyDataSetChanged();

            //滚动到指定位置
            recyclerSelect.smoothScrollToPosition(headlist.size());

        } catch (Exception e) {
        }
    }

    /**
     * 删除服务
     */
    private void updateDel(int pos) {
        // -1 is the not-found value from getHeadPosition.
        if (pos == -1) {
            return;
        }

        if (headlist == null) {
            return;
        }
        // At least one service must remain, so deleting from a one-item grid only shows a toast.
        if (headlist.size() == 1) {
            ToastUtils.show(mCommonActivity, "首页至少添加1个服务");
            return;
        }

        // An out-of-range position is ignored without a message.
        if (headlist.size() > pos) {
            try {
                ServiceListDTO delSub = headlist.get(pos);
                // 遍历列表找到对应的值
                next:
                for (ServiceCategoryDTO serviceCategory : allList) {
                    // Finds the category whose id equals the entry's categoryId, then the service
                    // there with the same id. The flag is cleared and the grid item removed only
                    // on that match, so an entry with no counterpart in allList stays in the grid.
                    if (delSub != null && !StringUtils.isEmpty(delSub.getCategoryId()) && delSub.getCategoryId().equals(serviceCategory.getId())) {
                        for (ServiceListDTO sub : serviceCategory.getServiceList()) {
                            if (StringUtils.isEmpty(delSub.getId()) || !delSub.getId().equals(sub.getId())) {
                                continue;
                            }
                            sub.setIndexRecommend(false);
                            editAllAdapter.notifyDataSetChanged();
                            headServiceAdapter.removeItem(pos);
                            // The labeled break leaves both loops after the first match, so one
                            // call removes at most one grid item.
                            break next;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFinishDrag() {
    }

    private void backUpsSave() {
        // Promotes the committed snapshot into headSavelist, the list that doFinishAct returns. It
        // is called only on the save-success paths.
        if (headSavelist != null && headSaveTemplist != null) {
            headSavelist.clear();
            headSavelist.addAll(headSaveTemplist);
        }
    }


    /**
     * 全部服务中的图标点击事件
     */
    @Override
    public void OnChildClick(View view, int parentPosition, int pos) {
        // Only the icon view toggles; taps on other child views are ignored.
        if (view.getId() == R.id.img_click_view) {
            ServiceListDTO clickSub = null;
            try {
                clickSub = allList.get(parentPosition).getServiceList().get(pos);
            } catch (Exception e) {

            }
            if (clickSub == null) {
                return;
            }

            // An unflagged service is added. A flagged one is removed through its grid position,
            // found by id and categoryId.
            if (!clickSub.isIndexRecommend()) {
                updateAdd(parentPosition, pos);

            } else {
                int headPos = getHeadPosition(clickSub);
                if (headPos >= 0) {
                    updateDel(headPos);
                }
            }
        }
    }

    private int getHeadPosition(ServiceListDTO sub) {
        int pos = -1;
        // Returns -1 when sub, its categoryId or its id is missing, or when no grid entry matches
        // both id and categoryId.
        if (sub == null || StringUtil.isEmpty(sub.getCategoryId()) || StringUtil.isEmpty(sub.getId())) {
            return pos;
        }
        for (int i = 0; i < headlist.size(); i++) {
            if (sub.getId().equals(headlist.get(i).getId()) && sub.getCategoryId().equals(headlist.get(i).getCategoryId())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * 顶部的删除图标点击
     */
    @Override
    public void MyOnClick(View view, int pos) {
        // Only the grid's delete icon triggers removal.
        if (view.getId() == R.id.img_click) {
            updateDel(pos);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        // Back goes through doFinishAct, so a list saved earlier is still returned. The method
        // reports false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinishAct();
        }
        return false;
    }


    /**
     * 结束页面
     */
    private void doFinishAct() {
        // A result is set only after a successful save. Otherwise the page closes without one.
        if (headSavelist != null && headSavelist.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("SAVE_LIST", headSavelist);
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    private void doCommitService() {
        //判断首页至少有1个服务
        if (headlist != null && headlist.size() > 0) {

            // headSaveTemplist is a copy of headlist taken at commit time, so edits made while the
            // request is in flight don't change what backUpsSave later promotes.
            tempCommitInfo = new ServiceInfo();
            tempCommitInfo.setList(headlist);
            headSaveTemplist.clear();
            headSaveTemplist.addAll(headlist);
            doEditCommit();
        } else {
            ToastUtils.show(mCommonActivity, "首页至少添加" + pageSize + "个服务");
        }
    }


    /**
     * Runs the same success steps as the doEditCommit callback (toast, promote the snapshot,
     * finish), but without the subject notification.
     */
    public void OnUpdateServiceSuccess(){
        ToastUtils.show(EditServiceActivity.this, "保存成功");
        backUpsSave();
        doFinishAct();
    }

    /**
     * 获取所有服务
     */
    public void getAllService() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("positionId", positionId);
        map.put("pageSize", pageSize);
        ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(EditServiceActivity.this, UrlParam.reqAllCategorySerVer.resetHost(CommonConfig.getServiceUrl()), JsonUtil.mapToJSON(map).toString(), new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse response) {
                if (!TextUtils.isEmpty(response.getResponseString())) {
                    // The response replaces the allList reference, so the adapter sees the new
                    // list only through setData below.
                    allList = (ArrayList<ServiceCategoryDTO>) GsonUtil.jsonToBean(response.getResponseString(), new TypeToken<List<ServiceCategoryDTO>>() {
                    }.getType());
                    // When the result is empty, the adapter keeps its previous list.
                    if (allList != null && allList.size() > 0) {
                        //拼接数据
                        mergeData();

                        // Categories with a null or empty service list are dropped through the
                        // iterator, which avoids a ConcurrentModificationException. This happens
                        // before setData, so positions reported to OnChildClick index the same
                        // filtered list.
                        Iterator<ServiceCategoryDTO> iterator = allList.iterator();
                        while (iterator.hasNext()){
                            ServiceCategoryDTO dto = iterator.next();
                            if(dto.getServiceList()==null||dto.getServiceList().size()==0){
                                iterator.remove();
                            }
                        }

                        editAllAdapter.setData(allList);
                    }
                }

            }
        });

    }

    /**
     * 保存当前服务
     */
    private void doEditCommit() {
        IDParams params = new IDParams();
        StringBuffer sb = new StringBuffer();
        // Joins the snapshot ids with commas; for example, ids 3, 7 and 9 give "3,7,9". The body
        // sends this as id, together with positionId.
        for (int i = 0; i < headSaveTemplist.size(); i++) {
            ServiceListDTO serviceListDTO = headSaveTemplist.get(i);
            if (i > 0) {
                sb.append(",");
            }
            sb.append(serviceListDTO.getId());
        }
        params.setId(sb.toString());

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", sb.toString());
        map.put("positionId", positionId);

        ModuleMgr.getHttpMgr().reqPutNoCacheNoEncHttp(mCommonActivity, UrlParam.reqCommitSerVer.resetHost(CommonConfig.getServiceUrl()), JsonUtil.mapToJSON(map).toString(), true, new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse response) {
                // Any non-empty response counts as success.
                if (!TextUtils.isEmpty(response.getResponseString())) {
                    ToastUtils.show(mCommonActivity, "保存成功");
                    backUpsSave();
                    doFinishAct();

                    // finish() doesn't stop this callback, so the code-0 result still goes to the
                    // refreshCommonServiceData subject of ACComponentItemCommonService.
                    SubjectTable.getInstance().getSubject("ACComponentItemCommonService", "refreshCommonServiceData").notify(new RouterCallback.Result(0, "调用成功了", true));

                }

            }
        });

    }

}
