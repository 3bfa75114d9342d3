package com.pelnetro.bigapp.component.accomponentcategory.v2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melverio.router.RouterCallback;
import com.melverio.router.SubjectTable;
import com.pelnetro.bigapp.component.accomponentcategory.CheckListener;
import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.bean.RightBean;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceCategoryDTO;
import com.pelnetro.bigapp.component.accomponentcategory.custom.ItemHeaderDecoration;
import com.pelnetro.bigapp.component.accomponentcategory.dto.ModuleOptionsDTO;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.util.JsonUtil;

/**
 * des:编辑右面
 */

public class EditSortDetailOlderFragmentV2 extends Fragment implements CheckListener {

    private static long clickTime;
    /**
     * 为当前Fragment填充RecycleView
     */
    RecyclerView mRv;
    private ModuleOptionsDTO configDto;
    private Button btn_save;
    /**
     * 存放右侧栏List
     */
    private List<RightBean> mDatas = new ArrayList<>();
    /**
     * RecycleView滑动适配
     */
    private boolean move = false;

    /**
     * 索引
     */
    private int mIndex = 0;

    int spanCount = 2;

    /**
     * 本地已选定的数据
     */
    ArrayList<ServiceListDTO> headlist = new ArrayList<>();

    private ItemHeaderDecoration mDecoration;

    /**
     * 列布局
     */
    private GridLayoutManager mManager;

    /**
     * 根布局
     */
    private View mRootView;

    private EditServiceOlderAdapterV2 mAdapter;

    private CheckListener checkListener;

    private String positionId;

    private int pageSize=7;

    public EditSortDetailOlderFragmentV2() {
    }

    protected void initUI(View view) {
        //获得控件
        mRv = view.findViewById(R.id.rv);
        btn_save = view.findViewById(R.id.btn_save);
        //设置滚动监听
        mRv.addOnScrollListener(new RecyclerViewListener());
        //设置管理器，传入上下文，一行显示spanCount个
        mManager = new GridLayoutManager(getContext(), spanCount);

        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Guards cover position -1, an empty list and positions past the end of mDatas,
                // each taking a single column.
                if (position == -1 || mDatas.size() == 0) {
                    return 1;
                }
                if (position >= mDatas.size()) {
                    return 1;
                }
                //如果是标题则独占一行
                if (mDatas.get(position).isTitle()) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
        mRv.setLayoutManager(mManager);

        mAdapter = new EditServiceOlderAdapterV2(getContext(), mDatas, new RvListener() {
            @Override
            public void onItemClick(int pos, int position) {
                // Only taps on line_content toggle a service. Its current isIndexRecommend value
                // decides between removing it from and adding it to the home selection.
                if (pos != R.id.root && pos == R.id.line_content) {
                    ServiceListDTO bean = mDatas.get(position).getServiceSubset();
                    if (bean != null) {
                        if (bean.isIndexRecommend()) {
                            updateDel(bean, position);
                        } else {
                            updateAdd(bean);
                        }
                    }
                }

            }
        });
        // configDto is passed to the adapter only once, so setConfigDto must come before
        // onCreateView.
        mAdapter.setConfigDto(getConfigDto());
        //与RecycleView进行绑定
        mRv.setAdapter(mAdapter);

        //添加头布局
        mDecoration = new ItemHeaderDecoration(getContext(), mDatas);
        mRv.addItemDecoration(mDecoration);
        // The listener is read here, so setListener must be called before the view is created.
        // check() also forwards to it without a null check.
        mDecoration.setCheckListener(checkListener);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headlist != null && headlist.size() > 0) {
                    doEditCommit();
                } else {
                    ToastUtils.show(getActivity(), "首页至少添加"+pageSize+"个服务");
                }
            }
        });
    }

    /**
     * 将服务添加到首页已选列表
     */
    private void updateAdd(ServiceListDTO bean) {
        // pageSize is the upper bound. With pageSize 7 and 7 entries already selected, the add is
        // rejected and nothing changes.
        if (headlist != null && headlist.size() >= pageSize) {
            ToastUtils.show(getActivity(), "首页最多添加"+pageSize+"个服务");
        } else {
            try {
                // The shown bean is marked selected, but the copy placed in headlist keeps
                // indexRecommend false, so headlist entries never carry the flag.
                if (headlist == null) {
                    headlist = new ArrayList<>();
                }
                bean.setIndexRecommend(true);

                tempAddSubset = new ServiceListDTO();
                tempAddSubset.setId(bean.getId());
                tempAddSubset.setName(bean.getName());
                tempAddSubset.setCategoryId(bean.getCategoryId());
                tempAddSubset.setIconUrl(bean.getIconUrl());
                tempAddSubset.setRemark(bean.getRemark());
                tempAddSubset.setSiteAreaCode(bean.getSiteAreaCode());
                tempAddSubset.setIndexRecommend(false);

                headlist.add(tempAddSubset);
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    ServiceListDTO tempAddSubset;

    private void updateDel(ServiceListDTO bean, int position) {
        if (position == -1) {
            return;
        }
        if (headlist == null) return;
        // Removal is refused while exactly one service is selected, so the home list never becomes
        // empty through this path.
        if (headlist.size() == 1) {
            ToastUtils.show(getActivity(), "首页至少添加1个服务");
        } else {
            // The flag is cleared on the shown bean first so the adapter redraws it as unselected
            // before the matching copy leaves headlist.
            bean.setIndexRecommend(false);
            mAdapter.notifyDataSetChanged();
            // Only the first headlist entry whose categoryId and id equal the bean's is
            // removed, and entries with an empty categoryId never match. The break right after
            // remove is required, because continuing the for-each loop after a removal would throw
            // ConcurrentModificationException.
            for (ServiceListDTO cn : headlist) {
                String id = cn.getCategoryId();
                String id1 = bean.getCategoryId();
                if (!TextUtils.isEmpty(id1) && !TextUtils.isEmpty(id)) {
                    if (id.equals(id1) && String.valueOf(cn.getId()).equals(String.valueOf(bean.getId()))) {
                        headlist.remove(cn);
                        break;
                    }
                }
            }
        }
    }

    /**
     * pageSize caps how many services can be added, and positionId is sent on save. Both should be
     * set before the user edits.
     */
    public void setPositionId(String positionId,int pageSize) {
        this.positionId = positionId;
        this.pageSize=pageSize;

    }

    public void initData() {
        //初始化进入的数据
        List<ServiceCategoryDTO> bean = (List<ServiceCategoryDTO>) getArguments().getSerializable("right");
        // headlist is replaced by the argument, which may be null. This is why the add, delete and
        // save paths check it for null.
        headlist = (ArrayList<ServiceListDTO>) getArguments().getSerializable("headList");

        if (bean != null) {
            // Each category becomes one title row followed by its services, and every row is
            // tagged with the category index. For example, A with two services and B with one give
            // [A, a1, a2, B, b1] tagged "0","0","0","1","1".
            for (int i = 0; i < bean.size(); i++) {
                RightBean mRightBean = new RightBean(bean.get(i).getName());
                mRightBean.setTitle(true);
                //加上标题名字
                mRightBean.setTitleName(bean.get(i).getName());
                mRightBean.setTag(String.valueOf(i));
                mDatas.add(mRightBean);

                List<ServiceListDTO> subset = bean.get(i).getServiceList();

                if (subset != null) {
                    for (int j = 0; j < subset.size(); j++) {
                        RightBean itemBean = new RightBean(subset.get(j).getName());
                        itemBean.setTag(String.valueOf(i));
                        itemBean.setTitleName(bean.get(i).getName());
                        itemBean.setServiceSubset(subset.get(j));

                        mDatas.add(itemBean);
                    }
                }
            }
        }

        mAdapter.notifyDataSetChanged();
        mDecoration.setData(mDatas);
    }

    public void setServiceCategoryData(List<ServiceCategoryDTO> bean) {
        //初始化进入的数据
        mDatas=new ArrayList<>();

        if (bean != null) {
            for (int i = 0; i < bean.size(); i++) {
                RightBean mRightBean = new RightBean(bean.get(i).getName());
                mRightBean.setTitle(true);
                //加上标题名字
                mRightBean.setTitleName(bean.get(i).getName());
                mRightBean.setTag(String.valueOf(i));
                mDatas.add(mRightBean);

                List<ServiceListDTO> subset = bean.get(i).getServiceList();

                if (subset != null) {
                    for (int j = 0; j < subset.size(); j++) {
                        RightBean itemBean = new RightBean(subset.get(j).getName());
                        itemBean.setTag(String.valueOf(i));
                        itemBean.setTitleName(bean.get(i).getName());
                        itemBean.setServiceSubset(subset.get(j));

                        mDatas.add(itemBean);
                    }
                }
            }
        }
        mAdapter.setList(mDatas);
        mDecoration.setData(mDatas);
    }

    /**
     * 匹配相应展示界面
     */
    public void setData(int index) {
        // mIndex is stored before scrolling, because the scroll listener reads it later to finish
        // the move.
        mIndex = index;
        if (mRv != null) {
            mRv.stopScroll();
            smoothMoveToPosition(index);
        }
    }

    public void setListener(CheckListener listener) {
        this.checkListener = listener;
    }

    /**
     * 滑动
     */
    private class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            try {
                if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    move = false;
                    // Both callbacks clear move before correcting, so only one of them performs
                    // the final alignment. The bounds check skips the correction when the target
                    // is not attached.
                    int n = mIndex - mManager.findFirstVisibleItemPosition();
                    Log.d("n---->", String.valueOf(n));
                    if (0 <= n && n < mRv.getChildCount()) {
                        int top = mRv.getChildAt(n).getTop();
                        Log.d("top--->", String.valueOf(top));
                        //最终的移动
                        mRv.smoothScrollBy(0, top);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            try {
                if (move) {
                    move = false;
                    int n = mIndex - mManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < mRv.getChildCount()) {
                        int top = mRv.getChildAt(n).getTop();
                        mRv.scrollBy(0, top);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * RecycleView滑动到指定位置
     *
     * @param position
     */
    private void smoothMoveToPosition(final int position) {
        try {
            //获取第一个可见的view
            int firstItem = mManager.findFirstVisibleItemPosition();
            int lastItem = mManager.findLastVisibleItemPosition();
            Log.d("first--->", String.valueOf(firstItem));
            Log.d("last--->", String.valueOf(lastItem));

            if (position <= firstItem) {
                //如果跳转位置在第一个可见位置之前，就scrollToPosition直接跳转
                mRv.scrollToPosition(position);

            } else if (position <= lastItem) {
                Log.d("pos---->", String.valueOf(position) + "VS" + firstItem);
                //跳转位置在第一个可见项之后，且不在最后一个可见项之后，
                // scrollBy来滑动到指定位置
                int top = mRv.getChildAt(position - firstItem).getTop();
                Log.d("top---->", String.valueOf(top));
                mRv.scrollBy(0, top);


            } else {
                //如果是跳转位置在最后可见项之后，则先调用scrollToPosition将要跳转的位置滚动到可见位置
                //再由滚动监听将该项移动到顶部
                mRv.scrollToPosition(position);
                move = true;
            }
        } catch (Exception e) {
        }

    }
    //==========================提交部分======================

    private void doEditCommit() {
        IDParams iDParams = new IDParams();
        StringBuffer sb = new StringBuffer();
        // Selected ids are joined with commas, for example "a", "b", "c" gives "a,b,c", and sent
        // with positionId.
        for (int i = 0; i < headlist.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }

            sb.append(headlist.get(i).getId());
        }
        iDParams.setId(sb.toString());

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", sb.toString());
        map.put("positionId", positionId);

        ModuleMgr.getHttpMgr().reqPutNoCacheNoEncHttp(getActivity(),
                UrlParam.reqCommitSerVer.resetHost(CommonConfig.getServiceUrl()), JsonUtil.mapToJSON(map).toString(), true,
                new RequestComplete() {
                    @Override
                    public void onRequestComplete(HttpResponse httpRep) {

                        // Any non-empty response counts as success. On success the home service
                        // list is told to refresh and the hosting activity closes.
                        if (!TextUtils.isEmpty(httpRep.getResponseString())) {

                            ToastUtils.show(getActivity(), "保存成功");
                            // 通知刷新首页服务
                            SubjectTable.getInstance()
                                    .getSubject("ACComponentItemCommonService", "refreshCommonServiceData")
                                    .notify(new RouterCallback.Result(0, "调用成功了", true));
                            getActivity().finish();
                        }

                    }
                });
    }
    //==========================提交部分======================

    @Override
    public void check(int pos, boolean isCHecked) {
        checkListener.check(pos, isCHecked);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //填充我们拿到的Fragment
        mRootView = inflater.inflate(R.layout.fragment_edit_sort_detail_older, container, false);
        // initUI has to run first, because initData notifies mAdapter and mDecoration, which it
        // creates.
        initUI(mRootView);
        initData();
        return mRootView;
    }

    public ModuleOptionsDTO getConfigDto() {
        return configDto;
    }

    public void setConfigDto(ModuleOptionsDTO configDto) {
        this.configDto = configDto;
    }
}
