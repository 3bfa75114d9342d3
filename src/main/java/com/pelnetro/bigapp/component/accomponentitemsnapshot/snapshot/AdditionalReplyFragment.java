/*
 * Fragment showing the appended replies of a snapshot detail, hidden until there is at least one.
 * setData may run before or after the view exists. refreshReplyInfo creates the adapter lazily and
 * initView attaches it if it already exists, so either order ends with the adapter on the
 * RecyclerView. Through the adapter callback it also remembers which row the user started to
 * evaluate, so that notifyEvaluationSuccess can mark that row as evaluated and redraw it.
 */
package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.SnapShotDetailDTO;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.SnapshotAppendReplyListDTO;
import com.pelnetro.common.activity.CommonFragment;

import java.util.List;

public class AdditionalReplyFragment extends CommonFragment {
    private RecyclerView mRecyclerview;
    private AdditionalReplyAdapter additionalReplyAdapter;

    /**
     * Sentinel -1 meaning no evaluation is pending.
     */
    private int NONE_POSITION = -1;
    private int evaluationPosition = NONE_POSITION;
    private SnapshotAppendReplyListDTO snapshotAppendReplyListDTO = null;



    public static AdditionalReplyFragment getInstance() {
        AdditionalReplyFragment mAdditionalReplyFragment = new AdditionalReplyFragment();
        return mAdditionalReplyFragment;
    }

    private View view;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_additional_reply, container, false);
        // Starts hidden; initView shows it only if an adapter was created earlier by setData.
        view.setVisibility(View.GONE);
        initView();
        return view;
    }

    private void initView() {
        mRecyclerview = (RecyclerView) view.findViewById(R.id.recycle_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerview.setLayoutManager(layoutManager);
        if (additionalReplyAdapter != null) {
            mRecyclerview.setAdapter(additionalReplyAdapter);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新评价
     */
    public void notifyEvaluationSuccess() {
        // Both saved values must be set; without a preceding startEvaluation callback this call
        // does nothing.
        if (snapshotAppendReplyListDTO != null && evaluationPosition != NONE_POSITION) {
            snapshotAppendReplyListDTO.setHasEvaluated(1);
            // Passes the item as the payload so that only that one row is rebound.
            additionalReplyAdapter.notifyItemChanged(evaluationPosition, snapshotAppendReplyListDTO);
            // Clearing afterwards stops a repeated call from marking a row again.
            clearSaveEvaluationInfo();
        }
    }

    /**
     * 清空保存的评价信息
     */
    public void clearSaveEvaluationInfo() {
        snapshotAppendReplyListDTO = null;
        evaluationPosition = NONE_POSITION;
    }

    /**
     * 设置数据
     *
     * @param mSnapShotDetailDTO
     */
    public void setData(SnapShotDetailDTO mSnapShotDetailDTO) {
        List<SnapshotAppendReplyListDTO> mList = mSnapShotDetailDTO.getAppendReplyList();
        // A null or empty list hides the section but leaves the adapter untouched, so its previous
        // rows stay in it, hidden.
        if (mList != null && mList.size() > 0) {
            // The view is null when this runs before onCreateCustomView; visibility is then set
            // later by initView.
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            refreshReplyInfo(mList, mSnapShotDetailDTO);
        } else {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新数据
     * @param mList
     * @param mSnapShotDetailDTO
     */
    private void refreshReplyInfo(List<SnapshotAppendReplyListDTO> mList,SnapShotDetailDTO mSnapShotDetailDTO) {
        if (additionalReplyAdapter == null) {
            additionalReplyAdapter = new AdditionalReplyAdapter(mList);
            // The RecyclerView does not exist yet if the view has not been created; initView
            // attaches the adapter later.
            if (null != mRecyclerview) {
                mRecyclerview.setAdapter(additionalReplyAdapter);
            }
            // The callback is wired once, at creation, and the replaceData path keeps it.
            additionalReplyAdapter.setCallBack(additionalReplyCallBack);
        } else {
            additionalReplyAdapter.replaceData(mList);
        }
        if (mSnapShotDetailDTO!=null) {
            additionalReplyAdapter.setSelfView(mSnapShotDetailDTO.isSelfView());
        }
    }

    /**
     * Records the position and the item at the moment of the click, before the router opens the
     * evaluation page, so they are available to notifyEvaluationSuccess.
     */
    AdditionalReplyAdapter.AdditionalReplyCallBack additionalReplyCallBack = new AdditionalReplyAdapter.AdditionalReplyCallBack() {
        @Override
        public void startEvaluation(int position, SnapshotAppendReplyListDTO mSnapshotAppendReplyListDTO) {
            evaluationPosition = position;
            snapshotAppendReplyListDTO = mSnapshotAppendReplyListDTO;
        }
    };
}
