/*
 * Shows a collapsible list of records sent for reading, each with its remark, sender department
 * and time, and an optional deadline. The layout and an empty adapter are built when the view is
 * created, and renderInfo later replaces the rows. Tapping the title hides or shows the list and
 * flips the arrow icon.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.SnapshotPresentRecordListDTO;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.view.FontIconText;

import java.util.ArrayList;
import java.util.List;

public class AppealLookOpinionFragment extends CommonFragment {

    RecyclerView recyclerView;
    FontIconText arrowView;
    View rootView;
    private View view;
    private AppealLoolOpinionListAdapter adapter;

    /**
     * Creates the fragment with no arguments; its data arrives only through renderInfo.
     */
    public static AppealLookOpinionFragment newInstance() {
        AppealLookOpinionFragment fragment = new AppealLookOpinionFragment();
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_appeal_look_opinion, container, false);
        initView();
        return view;
    }

    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.appeal_look_opinion_recyclerview);
        arrowView = (FontIconText) view.findViewById(R.id.appeal_look_opinion_arrow);
        rootView = view.findViewById(R.id.appeal_look_opinion_root_view);

        // Vertical scrolling is turned off, so the RecyclerView itself never scrolls.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);

        List<SnapshotPresentRecordListDTO> arrayList = new ArrayList<>();
        adapter = new AppealLoolOpinionListAdapter(arrayList);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.appeal_look_opinion_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The collapsed or expanded state is read from the list's visibility, so no
                // separate flag is kept; a down arrow marks the collapsed state.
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
     * 信息渲染回调
     *
     * @param datas 事项信息
     */
    public void renderInfo(List<SnapshotPresentRecordListDTO> datas) {
        // The adapter is created in initView, so this must run only after onCreateCustomView.
        adapter.setNewData(datas);
    }

    /**
     * As a non-static inner class, each adapter holds a reference to its fragment.
     */
    private class AppealLoolOpinionListAdapter extends BaseQuickAdapter<SnapshotPresentRecordListDTO, BaseViewHolder> {

        public AppealLoolOpinionListAdapter(List<SnapshotPresentRecordListDTO> data) {
            super(R.layout.item_appeal_look_opinion, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, SnapshotPresentRecordListDTO item) {
            helper.setText(R.id.appeal_look_opinion_title, item.getRemark());
            // With a null deadline the text reads "…：null", but the row is hidden just below.
            helper.setText(R.id.appeal_look_opinion_deadline, "建议批示截止时间：" + item.getApprovalDeadlineStr());
            helper.setText(R.id.appeal_look_opinion_from, item.getDeptName() + " " + item.getShowTime() + " 呈阅");
            // The deadline line is shown only when a deadline string exists.
            if (item.getApprovalDeadlineStr() != null) {
                helper.setVisible(R.id.appeal_look_opinion_deadline, true);
            } else {
                helper.setVisible(R.id.appeal_look_opinion_deadline, false);
            }
        }
    }
}
