/*
 * Shows an appeal's approval records as a collapsible, timeline-style list. onCreateCustomView
 * inflates the layout and calls initView, which sets up the RecyclerView and its adapter and makes
 * the title toggle the list. The list starts empty, and renderInfo later swaps in the real
 * records. Because the adapter is only created in initView, renderInfo must not run before the
 * view has been created.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.SnapshotApprovalRecordListDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.utils.TimeUtils;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.view.FontIconText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @describe:办理批示Fragment
 */
public class AppealApprovalOpinionFragment extends CommonFragment {

    FontIconText arrowView;
    RecyclerView recyclerView;
    View rootView;
    private View view;
    private AppealApprovalOpinionListAdapter adapter;
    /**
     * Passed to the adapter as its first, empty data; renderInfo replaces the adapter's data
     * rather than filling this list.
     */
    private ArrayList<SnapshotApprovalRecordListDTO> dtoList = new ArrayList<>();

    public static AppealApprovalOpinionFragment newInstance() {
        AppealApprovalOpinionFragment fragment = new AppealApprovalOpinionFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_appeal_approval_opinion, container, false);
        initView();
        return view;
    }

    private void initView() {
        recyclerView = view.findViewById(R.id.appeal_approval_opinion_recyclerview);
        arrowView = view.findViewById(R.id.appeal_approval_opinion_arrow);
        rootView = view.findViewById(R.id.appeal_approval_opinion_root_view);
        // Vertical scrolling is turned off, so the list never scrolls by itself and every row is
        // laid out in place.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        RecyclerView.ItemDecoration decoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        // The default divider is replaced with this drawable, so rows are separated only by
        // whatever that drawable draws.
        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.divider_not_show);
        ((DividerItemDecoration) decoration).setDrawable(drawable);
        recyclerView.addItemDecoration(decoration);
        adapter = new AppealApprovalOpinionListAdapter(dtoList);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.appeal_approval_opinion_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title flips the list between shown and gone, and the arrow icon
                // follows: up while open, down while closed.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    arrowView.setText(R.string.icon_arrow_down);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    arrowView.setText(R.string.icon_arrow_up);
                }
            }
        });
    }

    /**
     * Hands the list to the adapter, which replaces its rows and redraws; calling this before
     * onCreateCustomView fails because the adapter is still null.
     */
    public void renderInfo(List<SnapshotApprovalRecordListDTO> list) {
        adapter.setNewData(list);
    }

    /**
     * The stored list is only the constructor argument; convert reads rows through getData(), so
     * it stays correct after renderInfo replaces the data.
     */
    private class AppealApprovalOpinionListAdapter extends BaseQuickAdapter<SnapshotApprovalRecordListDTO, BaseViewHolder> {
        private List<SnapshotApprovalRecordListDTO> dtoList;

        public AppealApprovalOpinionListAdapter(List<SnapshotApprovalRecordListDTO> data) {
            super(R.layout.item_appeal_approval_opinion, data);
            dtoList = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, SnapshotApprovalRecordListDTO item) {
            // Connector lines draw the timeline: the last row hides its lower line and the first
            // row hides its upper one. With three rows, row 0 hides the upper line, row 1 shows
            // both and row 2 hides the lower. With one row, position 0 also equals size minus one,
            // so the last-row branch wins and only the upper line shows. Each branch sets both
            // lines, so recycled rows never keep the previous row's state.
            if (helper.getAdapterPosition() + 1 == getData().size()) {
                helper.setVisible(R.id.item_appeal_approval_verLine_up, true);
                helper.setVisible(R.id.item_appeal_approval_verLine_down, false);
                helper.getView(R.id.item_appeal_approval_verLine_down).setVisibility(View.INVISIBLE);
            } else if (helper.getAdapterPosition() == 0) {
                helper.getView(R.id.item_appeal_approval_verLine_up).setVisibility(View.INVISIBLE);
                helper.setVisible(R.id.item_appeal_approval_verLine_down, true);
            } else {
                helper.setVisible(R.id.item_appeal_approval_verLine_up, true);
                helper.setVisible(R.id.item_appeal_approval_verLine_down, true);
            }
            helper.setText(R.id.item_appeal_approval_content, item.getRemark());
            helper.setText(R.id.item_appeal_approval_from, item.getUserName());
            // Parses the record's show time, passing the current time as the second argument. The
            // same Date is then formatted twice, with the hour and minute in one view and the
            // year, month and day in another.
            Date date = TimeUtils.strToDate(item.getShowTime(), new Date());
            helper.setText(R.id.item_appeal_approval_time_hm, TimeUtils.dateToString(date, "HH:mm"));
            helper.setText(R.id.item_appeal_approval_time_ymd, TimeUtils.dateToString(date, "yyyy-MM-dd"));
        }
    }
}
