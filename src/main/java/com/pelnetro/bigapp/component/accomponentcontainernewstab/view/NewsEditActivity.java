/*
 * Lets the user manage which article categories are subscribed for one position ID, with a top
 * grid of subscribed categories (headlist) and a lower grid of categories that can still be added
 * (serviceNewsListDTOList). On start, getAllNewsService loads both lists from the server and
 * passes them to the two adapters. Outside edit mode, tapping an available category appends it and
 * saves the whole list at once through addOneService and doEditCommit. In edit mode, taps only
 * move items between the two lists, and a long press drags to reorder the top grid. The Done
 * button then saves everything in one request. A successful save in edit mode copies the list into
 * headSavelist, which is handed back as the result on the back key, and successful saves also post
 * a NewsFragmentEvent on EventBus.
 */
package com.pelnetro.bigapp.component.accomponentcontainernewstab.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.R;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.adapter.EditANewsllItemAdapter;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.adapter.HeadNewsServiceAdapter;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.adapter.ItemNewsChildClickListener;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.adapter.MyItemTouchCallback;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.adapter.MyOnClickListener;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.adapter.OnRecyclerItemClickListener;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.adapter.VibratorUtil;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.dto.ArticleCategoryDTO;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.dto.UserCategorySubscriptionDTO;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.params.SaveSubscriptionParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.FontIconText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 资讯编辑删除栏目页面
 */
public class NewsEditActivity extends CommonActivity implements MyItemTouchCallback.OnDragListener, MyOnClickListener,
        ItemNewsChildClickListener, View.OnClickListener {

    /**
     * recyclerSelect shows the subscribed categories and is the grid the ItemTouchHelper is
     * attached to; recyclerview shows the categories that can still be added.
     */
    private RecyclerView recyclerSelect, recyclerview;
    private TextView tvGroup;// 栏目
    private GridLayoutManager headManager;
    private EditANewsllItemAdapter editANewsllItemAdapter;
    private HeadNewsServiceAdapter headServiceAdapter;
    private ItemTouchHelper itemTouchHelper;
    private RecyclerView recyAll;
    private Activity mActivity;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Container of the lower grid; it is hidden whenever the available list is empty or failed to
     * load.
     */
    private View mAllCategoryView;
    // 编辑和完成状态
    boolean isEdit;
    private Button btn_edit;
    private TextView tv_tip1;
    /**
     * Index in serviceNewsListDTOList of the category being added by addOneService; it is read
     * again when the save answers, to remove or roll back that item, so the available list must
     * keep the same order until then.
     */
    private int oneServicePosition;
    // 栏目位置ID，请求接口时使用
    private String positionId;
    // 已经添加的栏目
    private List<ArticleCategoryDTO> headlist = new ArrayList<>();
    // 待提交保存的栏目列表
    private ArrayList<ArticleCategoryDTO> headSaveTemplist = new ArrayList<>();
    // 保存成功后的栏目列表，返回上一页面时带回
    private ArrayList<ArticleCategoryDTO> headSavelist = new ArrayList<>();

    // 全部
    private List<ArticleCategoryDTO> allList = new ArrayList<>();

    /**
     * Non-null while a single-add save is waiting for its answer; addOneService returns early
     * while it is set, so a second tap cannot start another add before the first one is settled.
     */
    private ArticleCategoryDTO tempAddSubset;
    // 可添加的栏目
    private List<ArticleCategoryDTO> serviceNewsListDTOList = new ArrayList<>();

    /**
     * Opens the editor for a position ID, which onCreate reads back from the "positionId" extra
     * and appends to the request URLs.
     */
    public static void startAction(Activity activity, String positionId) {
        Intent intent = new Intent(activity, NewsEditActivity.class);
        intent.putExtra("positionId", positionId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_news_channel);
        positionId = getIntent().getStringExtra("positionId");
        initUI();
        // refreshLayout is only assigned inside initUI, so pull-to-refresh can be switched off
        // only after that call.
        refreshLayout.setEnabled(false);
    }

    /**
     * Finds the views, shows the Edit label and routes both the close icon and the edit button to
     * onClick; it must run before initView, because the adapters attach to the views found here.
     */
    public void initUI() {
        mActivity = this;
        FontIconText closeIcon = (FontIconText) findViewById(R.id.fit_close);
        tvGroup = findViewById(R.id.tv_group);
        recyclerSelect = findViewById(R.id.recycler_select);
        recyAll = findViewById(R.id.recyerview);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerview = findViewById(R.id.recycleview);
        mAllCategoryView = findViewById(R.id.all_category_ll);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        tv_tip1 = findViewById(R.id.tv_tip1);
        btn_edit.setText("编辑");
        btn_edit.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        initView();
    }

    /**
     * The adapters are created around the current, still empty lists before the request starts, so
     * the response handler only needs to call setData.
     */
    private void initView() {
        initHeadAdapter();
        initNewsAllService(serviceNewsListDTOList);
        getAllNewsService();
    }

    /**
     * Fetches child categories for the position and replaces headlist with the parsed list even
     * when it is empty, while the head adapter receives the list only when it holds at least one
     * item; a null payload changes nothing.
     */
    private void getCustomService(){
        AppHttpUtils.getJson(mActivity, CommonConfig.getUrl("/tongplatform/projects/zzhkg/v1/article/list-son-category" + positionId), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object params, JsonObject result) {
                super.onSuccess(params, result);
                if (params == null) {
                    return;
                }
                headlist = GsonUtil.jsonToBean(params.toString(), new TypeToken<List<ArticleCategoryDTO>>() {
                }.getType());
                if (headlist != null && headlist.size() > 0) {
                    headServiceAdapter.setData(headlist);
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
            }

            @Override
            public boolean onFail(JsonObject resultJson) {
                return super.onFail(resultJson);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets up the subscribed grid in three columns, with drag permission decided per holder by the
     * adapter's getMovementFlags.
     */
    private void initHeadAdapter() {
        headManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        headServiceAdapter = new HeadNewsServiceAdapter(this, headlist);
        headServiceAdapter.setMyOnClickListener(this);
        recyclerSelect.setLayoutManager(headManager);
        recyclerSelect.setAdapter(headServiceAdapter);
        MyItemTouchCallback itemTouchHelperCallback = new MyItemTouchCallback(headServiceAdapter);
        itemTouchHelperCallback.setOnDragListener(this);
        itemTouchHelperCallback.setItemMovement(new MyItemTouchCallback.ItemMovement() {
            @Override
            public boolean getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return headServiceAdapter.getMovementFlags(recyclerView, viewHolder);
            }
        });
        itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerSelect);
        recyclerSelect.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerSelect) {
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // A long press starts a drag with a 70 ms vibration for any position except
                // headlist.size(), the index just past the last subscribed category.
                int position = vh.getLayoutPosition();
                if (position != headlist.size()) {
                    itemTouchHelper.startDrag(vh);
                    VibratorUtil.Vibrate(mActivity, 70);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
                ArticleCategoryDTO o = headlist.get(position);
            }
        });
    }

    //初始化所有的栏目
    private void initNewsAllService(List<ArticleCategoryDTO> allServiceList) {
        editANewsllItemAdapter = new EditANewsllItemAdapter(this, allServiceList, 0);
        editANewsllItemAdapter.setNewsItemChildClickListener(this);
        GridLayoutManager gridLayoutManagerAll = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(gridLayoutManagerAll);
        recyclerview.setAdapter(editANewsllItemAdapter);
    }

    /**
     * 栏目从新闻放到了我的栏目中.... 新闻列表要删除 ...我的栏目要添加
     */
    private void updateNewsAdd(int position) {
        // Edit-mode move, done only locally until Done is pressed. Example: with available [A, B,
        // C] and position 1, B is appended to headlist and available becomes [A, C].
        try {
            ArticleCategoryDTO data = serviceNewsListDTOList.get(position);
            headlist.add(data);
            serviceNewsListDTOList.remove(position);
            headServiceAdapter.notifyDataSetChanged();
            editANewsllItemAdapter.notifyDataSetChanged();
            // Scrolls to headlist.size(), the index just after the newly appended item.
            recyclerSelect.smoothScrollToPosition(headlist.size());
            // When the last available category has moved up, the lower section is hidden.
            if (serviceNewsListDTOList.size() == 0) {
                hideAllNewCaterotyList();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 栏目从我的栏目放到新闻列表中.... 我的栏目要删除 ...新闻列表要添加
     */
    private void updateNewsDel(int position) {
        // Moves a subscribed category back down and inserts it at the front of the available list,
        // then shows the lower section again; a position at or past the end of headlist is
        // ignored.
        if (headlist == null) {
            return;
        }
        if (headlist.size() > position) {
            // The item is read before removeItem so that it can still be reinserted at index 0 of
            // the available list.
            ArticleCategoryDTO data = headlist.get(position);
            headServiceAdapter.removeItem(position);
            serviceNewsListDTOList.add(0, data);
            editANewsllItemAdapter.setData(serviceNewsListDTOList);
            showNewCategoryList();
        }
    }

    /**
     * 获取头部集合 指定栏目的 position
     */
    private int getNewsHeadPosition(ArticleCategoryDTO headMsg) {
        // Searches headlist linearly by id and returns the first match. It returns -1 for a null
        // category, an empty id or no match.
        if (headMsg == null || TextUtils.isEmpty(headMsg.getId())) {
            return -1;
        }
        int textPostions = -1;
        for (int i = 0; i < headlist.size(); i++) {
            ArticleCategoryDTO servceModeBO = headlist.get(i);
            if (headMsg.getId().equals(servceModeBO.getId())) {
                textPostions = i;
                break;
            }
        }
        return textPostions;
    }


    @Override
    public void onFinishDrag() {

    }

    @Override
    public void MyOnClick(View v, int position) {
        // 点头部服务关闭  （从头部集合移除-点击的position 从添加到全部服务的集合）
        updateNewsDel(position);
    }


    /**
     * 跳转指定的频道
     */
    @Override
    public void selectService(int position) {
        // Posts the tapped position as the tab to select and closes the editor.
        NewsFragment.NewsFragmentTabEvent newsFragmentTabEvent = new NewsFragment.NewsFragmentTabEvent();
        newsFragmentTabEvent.setSelectTab(position);
        EventBus.getDefault().post(newsFragmentTabEvent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs doFinishAct, which sets any result and finishes the activity itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinishAct();
        }
        return false;
    }

    private void doFinishAct() {
        // A result is set only when an edit-mode save has succeeded; otherwise the activity
        // finishes without one.
        if (null != headSavelist && headSavelist.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("SAVE_LIST", headSavelist);
            setResult(RESULT_OK, intent);
        }
        this.finish();
    }

    // 提交指定的栏目列表
    private void doCommitService() {
        // An empty or null list is refused with a toast, and the screen stays in edit mode.
        if (headlist == null || headlist.size() <= 0) {
            ToastUtils.show(this, "首页至少添加1个栏目");
            return;
        }
        // Snapshots headlist so that backUpsSave copies exactly the list that was sent, even if
        // headlist changes while the request is pending.
        headSaveTemplist.clear();
        headSaveTemplist.addAll(headlist);
        doEditCommit();
    }

    // 保存提交的栏目列表
    private void backUpsSave() {
        // Called only after a successful edit-mode save; it replaces the list returned to the
        // caller with the snapshot that was sent.
        if (headSavelist != null && headSaveTemplist != null) {
            headSavelist.clear();
            headSavelist.addAll(headSaveTemplist);
        }
    }

    public void getAllNewsService() {
        // The loading view is hidden again on every outcome below, success and each failure
        // callback.
        showLoadingView();
        AppHttpUtils.getJson(mActivity, CommonConfig.getUrl("/tongplatform/business/content/v1/article-user-subscription/list-my-subscription/" + positionId), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object params, JsonObject result) {
                super.onSuccess(params, result);
                hideLoadingView();
                // The lower section is hidden first and shown again only when the "more" list is
                // non-empty, so a missing or empty list leaves it hidden.
                hideAllNewCaterotyList();
                if (params == null) {
                    return;
                }
                UserCategorySubscriptionDTO userCategorySubscriptionDTO = GsonUtil.jsonToBean(params.toString(), UserCategorySubscriptionDTO.class);
                //我的栏目
                headlist = userCategorySubscriptionDTO.getMySubscription();
                if (headlist != null && headlist.size() > 0) {
                    headServiceAdapter.setData(headlist);
                }
                //全部的
                allList = userCategorySubscriptionDTO.getMoreSubscription();
                if (allList != null && allList.size() > 0) {
                    showNewCategoryList();
                    // serviceNewsListDTOList now refers to the server's list, and later moves
                    // change that same list.
                    serviceNewsListDTOList = allList;
                    editANewsllItemAdapter.setData(serviceNewsListDTOList);
                }
            }

            @Override
            public void onFail(String error) {
                // A plain-string failure only hides the loading view and leaves the lower section
                // as it was.
                hideLoadingView();
                super.onFail(error);
            }

            @Override
            public boolean onFail(JsonObject resultJson) {
                hideLoadingView();
                hideAllNewCaterotyList();
                return super.onFail(resultJson);
            }

            @Override
            public boolean onSysFail(JsonObject resultJson) {
                hideLoadingView();
                hideAllNewCaterotyList();
                return super.onSysFail(resultJson);
            }
        });
    }

    private void showNewCategoryList() {
        mAllCategoryView.setVisibility(View.VISIBLE);
    }

    private void hideAllNewCaterotyList() {
        mAllCategoryView.setVisibility(View.GONE);
    }

    //栏目列表,提交服务器保存
    private void doEditCommit() {
        SaveSubscriptionParams saveSubscriptionParams = new SaveSubscriptionParams();
        StringBuffer buffer = new StringBuffer();
        // Ids are joined with commas in headlist order, so the dragged order is what gets sent.
        // Example: ids 3, 7 and 1 give "3,7,1".
        for (int i = 0; i < headSaveTemplist.size(); i++) {
            if (i > 0) {
                buffer.append(",");
            }
            buffer.append(headSaveTemplist.get(i).getId());
        }
        saveSubscriptionParams.setIds(buffer.toString());
        saveSubscriptionParams.setPositionId(positionId);
        AppHttpUtils.postJson(mCommonActivity, CommonConfig.getUrl("/tongplatform/business/content/v1/article-user-subscription/save"), saveSubscriptionParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object params, JsonObject result) {
                super.onSuccess(params, result);
                // A save counts as successful only when the response's "content" field is true;
                // isEdit then decides which flow finishes.
                if (result != null && result.get("content").getAsBoolean()) {
                    // Edit flow: leave edit mode, record the saved list for the caller and tell
                    // the news fragment to refresh.
                    if (isEdit) {
                        isEdit = false;
                        changeEditStatus(isEdit);
                        ToastUtils.show(mCommonActivity, "保存成功");
                        backUpsSave();
                        EventBus.getDefault().post(new NewsFragment.NewsFragmentEvent());
                    } else {
                        // Single-add flow: the item leaves the available list only now, at the
                        // remembered index, and clearing tempAddSubset allows the next add.
                        serviceNewsListDTOList.remove(oneServicePosition);
                        tempAddSubset = null;
                        headServiceAdapter.notifyDataSetChanged();
                        editANewsllItemAdapter.notifyDataSetChanged();
                        recyclerSelect.smoothScrollToPosition(headlist.size());
                        if (serviceNewsListDTOList.size() == 0) {
                            hideAllNewCaterotyList();
                        }
                        EventBus.getDefault().post(new NewsFragment.NewsFragmentEvent());
                    }
                } else {
                    // When "content" is false, or on any failure outside edit mode, the optimistic
                    // add from addOneService is rolled back; in edit mode, a failure just keeps
                    // the screen in edit mode.
                    if (!isEdit) {
                        addOneServiceFail();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (!isEdit) {
                    addOneServiceFail();
                }
                super.onFail(error);
            }

            @Override
            public boolean onFail(JsonObject resultJson) {
                if (!isEdit) {
                    addOneServiceFail();
                }
                return super.onFail(resultJson);
            }

            @Override
            public boolean onSysFail(JsonObject resultJson) {
                if (!isEdit) {
                    addOneServiceFail();
                }
                return super.onSysFail(resultJson);
            }
        }, "");
    }

    /**
     * ==========  服务开按钮
     * 1.需要关联刷新操作-  对应接口操作
     * 2.同步上一个页面数据
     */
    @Override
    public void onButtomClick(int position) {
        // A position outside the available list gives no item, and the tap is ignored.
        ArticleCategoryDTO serviceMsg = null;
        try {
            serviceMsg = serviceNewsListDTOList.get(position);
        } catch (Exception e) {

        }
        if (serviceMsg == null) {
            return;
        }
        // 编辑状态的操作  点击后 ：UI切换 相关数据处理 （只修改补差UI的展示和数据的集合，完成后再保存）
        if (isEdit) {
            updateNewsAdd(position);
        } else {
            // 非编辑状态：添加后直接提交服务器保存
            addOneService(position);
        }
    }

    /**
     * 添加指定栏目
     */
    private void addOneService(int position) {
        // Optimistic add: headlist gains the item before the server answers, while the item stays
        // in the available list so that addOneServiceFail can find it again at oneServicePosition.
        if (tempAddSubset != null) {
            return;
        }
        this.oneServicePosition = position;
        ArticleCategoryDTO serviceNewsListDTO = serviceNewsListDTOList.get(position);
        tempAddSubset = serviceNewsListDTO;
        headlist.add(serviceNewsListDTO);
        headSaveTemplist.clear();
        headSaveTemplist.addAll(headlist);
        doEditCommit();
    }


    //添加失败
    private void addOneServiceFail() {
        // Finds the pending item again by its remembered index and removes its first equal
        // occurrence from headlist, then resets the snapshot and unblocks further adds.
        ArticleCategoryDTO serviceNewsListDTO = serviceNewsListDTOList.get(oneServicePosition);
        headlist.remove(serviceNewsListDTO);
        headSaveTemplist.clear();
        headSaveTemplist.addAll(headlist);
        tempAddSubset = null;
    }

    @Override
    public void onClick(View view) {
        // The close icon finishes directly without setting a result, unlike the back key.
        if (view.getId() == R.id.fit_close) {
            finish();
        } else if (view.getId() == R.id.btn_edit) {//编辑
            // The first press enters edit mode; the next press saves, and edit mode ends only when
            // that save succeeds.
            if (!isEdit) {
                isEdit = true;
                changeEditStatus(isEdit);
            } else {
                doCommitService();
            }
        }
    }

    /**
     * 改变编辑状态
     */
    public void changeEditStatus(boolean isEdit) {
        // Switches the button label and hint between edit and browse modes, and passes the flag to
        // the head adapter.
        if (isEdit) {
            btn_edit.setText("完成");
            tv_tip1.setText("(长按拖动排序栏目）");
        } else {
            btn_edit.setText("编辑");
            tv_tip1.setText("(点击进入频道）");
        }
        headServiceAdapter.setEdit(isEdit);
    }
}
