/*
 * Shows a category's services as a four-column grid in which each category name fills a full row
 * and each service takes one cell, built from the "right" argument list or from
 * setServiceCategoryData. One flat list, mDatas, feeds the span lookup, the click handler and the
 * header decoration. setData scrolls a chosen row to the top of the list, in one step when the row
 * is already laid out and in two steps otherwise. While the view exists, router push messages
 * carrying a service id reset that service's remind style and redraw the grid.
 */
package com.pelnetro.bigapp.component.accomponentcategory.v2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentcategory.CheckListener;
import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.bean.RightBean;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceCategoryDTO;
import com.pelnetro.bigapp.component.accomponentcategory.custom.ItemHeaderDecoration;
import com.pelnetro.bigapp.component.accomponentcategory.dto.ModuleOptionsDTO;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.ServiceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as a CheckListener, passing each check call straight to the listener given to
 * setListener.
 */
public class SortDetailFragmentV2 extends Fragment implements CheckListener {
    private List<RightBean> mDatas = new ArrayList<>();
    private ClassifyDetailAdapterV2 mAdapter;
    private GridLayoutManager mManager;
    private ItemHeaderDecoration mDecoration;
    /**
     * Set when a jump had to land the target row below the screen, so the next scroll callback can
     * finish pulling it to the top.
     */
    private boolean move = false;
    /**
     * Position most recently passed to setData, read again by the scroll listener for the second
     * step.
     */
    private int mIndex = 0;
    private View mRootView;
    RecyclerView mRv;
    /**
     * Handed to the header decoration in initUI, so setListener must be called before the view is
     * created for the decoration to receive it.
     */
    private CheckListener checkListener;
    /**
     * Read by initUI for the adapter, so setConfigDto must also come before the view is created.
     */
    private ModuleOptionsDTO configDto;

    protected void initUI(View view) {
        mRv = (RecyclerView) view.findViewById(R.id.rv);
        mRv.addOnScrollListener(new RecyclerViewListener());
        mManager = new GridLayoutManager(getContext(), 4);
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Out-of-range or empty lookups fall back to one cell; for a category with 5
                // services the title fills a row of 4, four services share the next row and the
                // fifth starts a third.
                if (position == -1 || mDatas.size() == 0) {
                    return 1;
                }
                if (position >= mDatas.size()) {
                    return 1;
                }
                return mDatas.get(position).isTitle() ? 4 : 1;
            }
        });
        mRv.setLayoutManager(mManager);
        mAdapter = new ClassifyDetailAdapterV2(getContext(), mDatas, new RvListener() {
            @Override
            public void onItemClick(int action, int postion) {
                // Taps reported for the row's root view are ignored; only taps on the content view
                // open a service.
                if (action == R.id.root) {
                    return;
                }
                if (action == R.id.content) {
                    // The position can outlast a list swap, so it is checked against the current
                    // size before use.
                    if (mDatas == null || mDatas.size() <= postion) {
                        return;
                    }
                    RightBean bean = mDatas.get(postion);
                    ServiceListDTO itemBean = null;
                    if (bean != null) {
                        itemBean = bean.getServiceSubset();
                    }
                    if (itemBean == null) {
                        return;
                    }
                    try {
                        // For app type "3" the call also passes "-1" and the service's remind
                        // style content and type.
                        if ("3".equals(CommonConfig.appType)) {
                            ServiceUtils.accessService(getActivity(),
                                    itemBean.getUrl(),
                                    itemBean.getId(),
                                    itemBean.getName(),
                                    "-1",
                                    itemBean.getRemindStyleContent(),
                                    itemBean.getRemindStyleType());
                        } else {
                            ServiceUtils.accessService(getActivity(),
                                    itemBean.getUrl(),
                                    itemBean.getId(),
                                    itemBean.getName());
                        }
                    } catch (Exception e) {
                        // Any failure while opening a service is sent to the bug reporter instead
                        // of reaching the click handler.
                        BugReporter.getInstance().postException(e);
                    }
                }
            }
        });
        mAdapter.setConfigDto(getConfigDto());
        mRv.setAdapter(mAdapter);
        mDecoration = new ItemHeaderDecoration(getContext(), mDatas);
        mRv.addItemDecoration(mDecoration);
        // The matching unsubscribe runs in onDestroyView, so each view creation and destruction
        // adds and removes exactly one subscription.
        mDecoration.setCheckListener(checkListener);
        //注册后推服务监听
        ACRouter.getACRouter().getmClient()
                .subscribe("AccomponentService",
                        "serviceAccessNew", serviceAccessCallback);
    }

    public void initData() {
        // Needs an arguments bundle holding a serializable list under "right"; a missing list just
        // leaves the grid empty.
        List<ServiceCategoryDTO> data =
                (List<ServiceCategoryDTO>) getArguments().getSerializable("right");
        // Cleared in place because the adapter and decoration were built on this same list object.
        mDatas.clear();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // One title row per category, with its name and its category index as the tag.
                RightBean titles = new RightBean(data.get(i).getName());
                titles.setTitle(true);
                titles.setTitleName(data.get(i).getName());
                titles.setTag(String.valueOf(i));
                mDatas.add(titles);
                if (data.get(i).getServiceList() != null) {
                    for (int j = 0; j < data.get(i).getServiceList().size(); j++) {
                        // Each service row carries the same tag and title name as its category's
                        // title row, which ties it to its header.
                        RightBean bean =
                                new RightBean(data.get(i).getServiceList().get(j).getName());
                        bean.setTag(String.valueOf(i));
                        bean.setTitleName((data.get(i).getName()));
                        bean.setServiceSubset(data.get(i).getServiceList().get(j));
                        mDatas.add(bean);
                    }
                }

            }
        }

        mAdapter.notifyDataSetChanged();
        mDecoration.setData(mDatas);
    }

    public void setServiceCategoryData(List<ServiceCategoryDTO> data) {
        // A fresh list replaces the old one, so the adapter and decoration must both be pointed at
        // it, as the next two calls do.
        mDatas = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                RightBean titles = new RightBean(data.get(i).getName());
                titles.setTitle(true);
                titles.setTitleName(data.get(i).getName());
                titles.setTag(String.valueOf(i));
                mDatas.add(titles);
                if (data.get(i).getServiceList() != null) {
                    for (int j = 0; j < data.get(i).getServiceList()
                            .size(); j++) {
                        RightBean bean =
                                new RightBean(data.get(i).getServiceList()
                                        .get(j).getName());
                        bean.setTag(String.valueOf(i));
                        bean.setTitleName((data.get(i).getName()));
                        bean.setServiceSubset(data.get(i).getServiceList()
                                .get(j));
                        mDatas.add(bean);
                    }
                }

            }
        }
        mAdapter.setList(mDatas);
        mDecoration.setData(mDatas);
    }

    /**
     * Stops any running fling first so it cannot carry the list past the target.
     */
    public void setData(int pos) {
        mIndex = pos;
        if (mRv != null) {
            mRv.stopScroll();
            smoothMoveToPosition(pos);
        }
    }

    public void setListener(CheckListener listener) {
        checkListener = listener;
    }

    /**
     * If the target is at or above the first visible row, scrollToPosition jumps to it. If it is
     * on screen, the list is scrolled by the row's top offset. If it is below, a jump brings it
     * into view and move asks the listener to finish.
     */
    private void smoothMoveToPosition(int position) {
        try {
            int firstItem = mManager.findFirstVisibleItemPosition();
            int lastItem = mManager.findLastVisibleItemPosition();
            Log.d("first--->", String.valueOf(firstItem));
            Log.d("last--->", String.valueOf(lastItem));
            // 然后区分情况
            if (position <= firstItem) {
                // 当要置顶的项在当前显示的第一个项的前面时
                mRv.scrollToPosition(position);
            } else if (position <= lastItem) {
                // 当要置顶的项已经在屏幕上显示时
                Log.d("pos---->", String.valueOf(position) + "VS" + firstItem);
                // Child views are indexed from the first visible row: with first row 10 and target
                // 13 the child at index 3 is used, and a top of 300 scrolls the list up by 300
                // pixels.
                int top = mRv.getChildAt(position - firstItem).getTop();
                Log.d("top---->", String.valueOf(top));
                mRv.scrollBy(0, top);
            } else {
                // 当要置顶的项在当前显示的最后一项的后面时
                mRv.scrollToPosition(position);
                // After this jump the target is usually still below the top, so the scroll
                // listener applies the remaining offset.
                move = true;
            }
        } catch (Exception e) {
        }

    }

    private class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            try {
                // Runs only once the list has stopped; move is cleared first so the correction is
                // applied once.
                if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    move = false;
                    // 要置顶的项相对当前第一个可见项的偏移
                    int n = mIndex - mManager.findFirstVisibleItemPosition();
                    Log.d("n---->", String.valueOf(n));
                    // When the target is not among the laid-out children there is no view to
                    // measure, so no correction is made.
                    if (n < 0 || n >= mRv.getChildCount()) {
                        return;
                    }
                    // 获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = mRv.getChildAt(n).getTop();
                    Log.d("top--->", String.valueOf(top));
                    // 最后的移动
                    mRv.smoothScrollBy(0, top);
                }
            } catch (Exception e) {
            }

        }

        /**
         * Catches the scroll caused by scrollToPosition; whichever callback sees move first clears
         * it, so only one correction runs per jump.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {
                if (move) {
                    move = false;
                    // 要置顶的项相对当前第一个可见项的偏移
                    int n = mIndex - mManager.findFirstVisibleItemPosition();
                    if (n < 0 || n >= mRv.getChildCount()) {
                        return;
                    }
                    // 获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = mRv.getChildAt(n).getTop();
                    // 最后的移动
                    mRv.scrollBy(0, top);
                }
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void check(int pos, boolean isUpOrDowm) {
        // Relays the decoration's check event to the listener given to setListener.
        checkListener.check(pos, isUpOrDowm);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_sort_detail, container, false);
        initUI(mRootView);
        initData();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Drops the subscription made in initUI so the callback no longer fires for a destroyed
        // view.
        ACRouter.getACRouter().getmClient().unSubscribe("AccomponentService",
                "serviceAccessNew", serviceAccessCallback);
        super.onDestroyView();
    }


    /**
     * 服务访问后推回调
     */
    private RouterCallback serviceAccessCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            try {
                // The result data is a service id; rows without a service are skipped during the
                // search.
                if (result.getData() != null && mAdapter != null) {
                    List<RightBean> list = mAdapter.getList();
                    if (list == null) {
                        return;
                    }
                    for (RightBean item : list) {
                        // Only the first row whose service id matches is changed; the loop stops
                        // there.
                        if (item.getServiceSubset() != null && item.getServiceSubset().getId().equals(result.getData())) {
                            // Remind style becomes 4 for app type "3" and 0 for the others, then
                            // the whole grid is redrawn.
                            if ("3".equals(CommonConfig.appType)) {
                                item.getServiceSubset().setRemindStyleType(4);
                            } else {
                                item.getServiceSubset().setRemindStyleType(0);
                            }
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    };

    public ModuleOptionsDTO getConfigDto() {
        return configDto;
    }

    public void setConfigDto(ModuleOptionsDTO configDto) {
        this.configDto = configDto;
    }
}
