/*
 * Shows an appeal's approval progress in two parts. The first is a horizontal strip of steps from
 * optionList, where steps up to the current one are marked. The second is a vertical list with one
 * row per node, each showing that node's first circulation record. renderInfo replaces the lists
 * and the node name and calls initData, which redraws both parts; the first call happens at view
 * creation with empty lists, which hides the whole view until records arrive. Nodes with more than
 * one record get a link to a dialog listing every record, and tapping the header collapses or
 * expands the record list.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.Option;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.SnapshotCirculationRecordListDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.SnapshotNodeCirculationRecordListDTO;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.view.FontIconText;

import java.util.ArrayList;
import java.util.List;

/**
 * 诉求流程(审批进度)
 */
public class AppealFlowFragment extends CommonFragment {
    private View view;

    LinearLayout mFlowTitleLL;
    LinearLayout mFlowContentLL;
    FontIconText mDeployFit;

    LinearLayout mFlowMesLL;

    /**
     * Starts empty so the first render hides the view; renderInfo replaces it wholesale.
     */
    private List<SnapshotNodeCirculationRecordListDTO> dtoList = new ArrayList<SnapshotNodeCirculationRecordListDTO>();

    //当前环节
    private String nodeName = "";

    //环节编码、名称、是否已处理  名称由上而下排列
    private List<Option> optionList = new ArrayList<>();
    /**
     * Index of the step whose name matches nodeName, set in renderTitle; if no name matches, it
     * keeps its previous value, which is 0 before any match.
     */
    private int curIndex;

    public static AppealFlowFragment newInstance() {
        return new AppealFlowFragment();
    }

    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_appeal_flow, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * Tapping the header flips the record list between shown and gone and swaps the arrow icon to
     * match; the starting state comes from the layout.
     */
    private void initView(View view) {
        mFlowContentLL = (LinearLayout) view.findViewById(R.id.flow_content_ll);
        mDeployFit = (FontIconText) view.findViewById(R.id.flow_deploy_fit);
        mFlowTitleLL = (LinearLayout) view.findViewById(R.id.flow_title_ll);
        mFlowMesLL = (LinearLayout) view.findViewById(R.id.flow_mes_ll);
        mDeployFit.setVisibility(View.VISIBLE);
        view.findViewById(R.id.flow_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFlowContentLL.getVisibility() == View.VISIBLE){
                    mFlowContentLL.setVisibility(View.GONE);
                    mDeployFit.setText(R.string.icon_arrow_down);
                }else {
                    mFlowContentLL.setVisibility(View.VISIBLE);
                    mDeployFit.setText(R.string.icon_arrow_up);
                }
            }
        });
    }
    private void initData() {
        renderTitle();
        renderContent();
    }

    /**
     * Must be called after onCreateCustomView, since both renders use the views found in initView.
     * A null nodeName keeps the previous one, while the lists are taken as given, including null,
     * which the renders treat as empty.
     */
    public void renderInfo(List<Option> list,String nodeName,
                           List<SnapshotNodeCirculationRecordListDTO> dtoList) {
        if(nodeName != null){
            this.nodeName = nodeName;
        }
        this.dtoList = dtoList;
        this.optionList = list;
        initData();
    }

    private void renderTitle() {
        if(optionList ==null || optionList.size()==0){
            return;
        }
        //环节组装
        for (int i = 0; i < optionList.size(); i++) {
            // The loop does not stop at a match, so with duplicate names the last matching step
            // becomes current.
            if(nodeName.equals(optionList.get(i).getName())){
                curIndex = i;
            }
        }


        mFlowTitleLL.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        int size = optionList.size();
        // Example with four steps and curIndex 2: steps 0 and 1 are selected and disabled with
        // both connecting lines in the brand color, step 2 is selected with only its left line
        // colored, and step 3 keeps its default look unless its option is checked.
        for (int i = 0; i < size; i++) {
            Option option = optionList.get(i);
            View itemView = layoutInflater.inflate(R.layout.item_fragment_flow_title,mFlowTitleLL,false);

            View leftLine = itemView.findViewById(R.id.item_flow_title_left_line);
            // The outer ends of the strip have no connecting line: the first step hides its left
            // line and the last its right, so a single step shows neither.
            if(i == 0){
                leftLine.setVisibility(View.INVISIBLE);
            }
            View rightLine = itemView.findViewById(R.id.item_flow_title_right_line);
            if(i==size-1){
                rightLine.setVisibility(View.INVISIBLE);
            }

            TextView name = (TextView) itemView.findViewById(R.id.item_flow_title_name);
            name.setText(option.getName());

            View indexView = itemView.findViewById(R.id.item_flow_title_nodecorner);
            if(option.isChecked()){
                name.setEnabled(true);
                indexView.setEnabled(true);
                leftLine.setBackgroundResource(R.color.brandColor);
            }

            // Steps before the current one are drawn as passed by disabling them, while the
            // current step's enabled state is left as it was.
            if(curIndex >= i){
                if(curIndex != i){
                    //当前环节不设置
                    name.setEnabled(false);
                    indexView.setEnabled(false);
                    rightLine.setBackgroundResource(R.color.brandColor);
                }
                //设置相关颜色的指对点
                itemView.setSelected(true);
                leftLine.setBackgroundResource(R.color.brandColor);
            }

            mFlowTitleLL.addView(itemView);
        }
    }
    /**
     * Each node row shows only the first record of its circulation list, so every DTO needs a
     * non-empty list. The last row hides its connector line, and the row whose node name equals
     * nodeName is selected.
     */
    private void renderContent() {
        if(dtoList ==null || dtoList.size()==0){
            //一条不展示
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        mFlowMesLL.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        int size = dtoList.size();
        for (int i = 0; i < size; i++) {
           final SnapshotNodeCirculationRecordListDTO dto = dtoList.get(i);
            View itemView = layoutInflater.inflate(R.layout.item_fragment_flow_mes,mFlowMesLL,false);
            if(i==size-1){
                //去除最下面的一条line
                itemView.findViewById(R.id.item_flow_mes_line).setVisibility(View.GONE);
            }
            ((TextView)itemView.findViewById(R.id.item_flow_mes_name)).setText(dto.getNodeTypeCn());


            if(nodeName.equals(dto.getNodeTypeCn())){
               //如果跟当前节点一样，设置不同背景
                itemView.setSelected(true);
            }

            TextView remarkTV = (TextView) itemView.findViewById(R.id.item_flow_mes_content);
            remarkTV.setText(dto.getCirculationRecord().get(0).getRemark());

            TextView deptTV = (TextView) itemView.findViewById(R.id.item_flow_mes_department);
            deptTV.setText(dto.getCirculationRecord().get(0).getDeptName());

            TextView showTimeTV = (TextView) itemView.findViewById(R.id.item_flow_mes_time);
            showTimeTV.setText(dto.getCirculationRecord().get(0).getShowTime());

            TextView lookAllTV = (TextView) itemView.findViewById(R.id.item_flow_mes_look_all);
            lookAllTV.setText("查看所有"+dto.getNodeTypeCn()+"部门");


            // The view-all link appears only when the node has more than one record, since the row
            // already shows the first.
            if(dto.getCirculationRecord().size()>1){
                lookAllTV.setVisibility(View.VISIBLE);
            }else {
                lookAllTV.setVisibility(View.GONE);
            }
            lookAllTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看所有弹窗
                    showLookAllDialog(dto.getNodeTypeCn(),dto.getCirculationRecord());
                }
            });

            mFlowMesLL.addView(itemView);
        }
    }

    /**
     * Builds a new dialog on each call that lists every record of one node; touches outside do not
     * close it, but the close view does.
     */
    private void showLookAllDialog(String name, List<SnapshotCirculationRecordListDTO> dtoList){
        LayoutInflater mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final CustomDialog dialog = new CustomDialog(mActivity, R.style.curDialog);

        View dialogShow = mInflater.inflate(R.layout.dialog_all_distribute,null);


        dialogShow.findViewById(R.id.dialog_look_all_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView titleTv = (TextView) dialogShow.findViewById(R.id.dialog_look_all_name);
        titleTv.setText(name);

        RecyclerView recyclerView = (RecyclerView) dialogShow.findViewById(R.id.dialog_look_all_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        DividerItemDecoration fileDecoration = new DividerItemDecoration(mActivity,
                DividerItemDecoration.VERTICAL);
        fileDecoration.setDrawable(mActivity.getResources().getDrawable(R.drawable.divider_not_show));

        recyclerView.addItemDecoration(fileDecoration);
        DialogLookAllAdapter dialogLookAllAdapter = new DialogLookAllAdapter(dtoList);
        recyclerView.setAdapter(dialogLookAllAdapter);
        dialogLookAllAdapter.setNewData(dtoList);

        dialog.addContentView(dialogShow, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Keeps its own reference to the list so convert can hide the bottom divider line on the last
     * row, or on the only row.
     */
    private class DialogLookAllAdapter extends BaseQuickAdapter<SnapshotCirculationRecordListDTO,BaseViewHolder> {
        private List<SnapshotCirculationRecordListDTO> dtoList;
        public DialogLookAllAdapter(List<SnapshotCirculationRecordListDTO> data) {
            super(R.layout.item_dialog_look_all, data);
            dtoList = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, SnapshotCirculationRecordListDTO item) {
            if(dtoList.size()<=1){
                helper.setVisible(R.id.item_dialog_look_all_bottom_line,false);
            }else {
                // Example: with three records, rows 0 and 1 show the line and row 2 hides it.
                if(helper.getPosition() == dtoList.size()-1){
                    helper.setVisible(R.id.item_dialog_look_all_bottom_line,false);
                }else {
                    helper.setVisible(R.id.item_dialog_look_all_bottom_line,true);
                }
            }

            helper.setText(R.id.item_dialog_look_all_content,item.getRemark());
            helper.setText(R.id.item_dialog_look_all_department,item.getDeptName());
            helper.setText(R.id.item_dialog_look_all_time,item.getShowTime());
        }
    }
}
