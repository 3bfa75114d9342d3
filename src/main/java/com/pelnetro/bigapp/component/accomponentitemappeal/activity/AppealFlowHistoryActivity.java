/*
 * Shows the handling history of one appeal as a list of circulation-flow snapshots, fetched for an
 * id that arrives in the launching intent. onCreate sets the layout and calls initView, which
 * reads the login session, issues a GET and, on success, parses the result and hands it to
 * AppealFlowHistoryAdapter; a failure shows an error view whose click runs initView again. For
 * each non-null snapshot the adapter fills a horizontal step bar with a per-node record list, a
 * settled-result section and an evaluation section. From the record list, a dialog can list every
 * record of one node. Rows are recycled, so the render steps clear or reset the views they fill
 * before using them.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemappeal.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.EvalResultDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.Option;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.SnapshotApprovalRecordListDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.SnapshotCirculationFlowDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.SnapshotCirculationRecordListDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.SnapshotNodeCirculationRecordListDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.SnapshotPresentRecordListDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.fragment.AppealEvaluateFragment;
import com.pelnetro.bigapp.component.accomponentitemappeal.utils.TimeUtils;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.innochina.core.entity.params.base.IDParams;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

import java.util.Date;
import java.util.List;

/**
 * Screen that hosts the history list; the loading, error and title helpers it calls come from
 * CommonActivity.
 */
public class AppealFlowHistoryActivity extends CommonActivity {

    /**
     * List of flow snapshots; it gets its layout manager, divider and adapter only once a request
     * succeeds.
     */
    RecyclerView recyclerView;
    /**
     * Created inside the success callback, so it stays null until the first successful response.
     */
    private AppealFlowHistoryAdapter adapter;
    /**
     * Appeal id read from the "id" extra and formatted into the request URL.
     */
    private String id;
    private int userType;
    private LoginResultDTO loginResultDTO;

    /**
     * Puts the id under the "id" key, the same key initView reads back; a launch by any other
     * route must supply that extra too.
     */
    public static void startAction(Activity activity, String id) {
        Intent intent = new Intent(activity, AppealFlowHistoryActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * setContentView must run before initView, because initView looks up the RecyclerView inside
     * this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_flow_history);
        setCenterTitle("历史办理记录");
        initView();
    }

    /**
     * Shows the loading view, then requests the history, but only when both a session and its
     * login info exist. Otherwise it issues no request. It is also the retry path: the error
     * view's click calls it again, which shows the loading view, re-reads the session and the id,
     * and sends a fresh request.
     */
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.appeal_flow_history_recyclerview);
        showLoadingView();
        if (AppSessionUtils.getInstance() != null) {
            loginResultDTO = AppSessionUtils.getInstance().getLoginInfo(AppealFlowHistoryActivity.this);
            if (loginResultDTO != null) {
                userType = loginResultDTO.getUserType();
                // Registered before the request, so a later onFail or onSysFail already has a
                // retry action behind the error view.
                setOnErrorClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initView();
                    }
                });

                id = getIntent().getStringExtra("id");
                IDParams idParams = new IDParams();
                idParams.setId(id);
                // The id is formatted into the APPEAL_HISTORY_FLOW template; the callbacks below
                // run when the request finishes.
                AppHttpUtils.getJson(AppealFlowHistoryActivity.this, String.format(InnochinaServiceConfig.APPEAL_HISTORY_FLOW, id), new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object resultData, JsonObject fullResultData) {
                        super.onSuccess(resultData, fullResultData);
                        hideLoadingView();
                        // The loading view is hidden before this check, so a null payload leaves
                        // an empty screen rather than a spinner.
                        if (resultData == null) return;
                        // The TypeToken keeps the generic element type, so Gson builds
                        // SnapshotCirculationFlowDTO objects and not untyped maps; the payload is
                        // re-serialised with toString before it is parsed.
                        List<SnapshotCirculationFlowDTO> dtoList = GsonUtil.jsonToBean(resultData.toString(), new TypeToken<List<SnapshotCirculationFlowDTO>>() {
                        }.getType());
                        //请求数据后更新适配器和列表。
                        adapter = new AppealFlowHistoryAdapter(dtoList);
                        // The list is set up here, not in initView, so each success adds one more
                        // divider decoration to the same RecyclerView.
                        recyclerView.setLayoutManager(new LinearLayoutManager(AppealFlowHistoryActivity.this));
                        DividerItemDecoration itemDecoration = new DividerItemDecoration(AppealFlowHistoryActivity.this, DividerItemDecoration.VERTICAL);
                        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_lighest_grey_ver));
                        recyclerView.addItemDecoration(itemDecoration);
                        recyclerView.setAdapter(adapter);
                        // The constructor already received dtoList; setNewData passes the same
                        // list again and makes the adapter refresh.
                        adapter.setNewData(dtoList);
                    }

                    // Both failure callbacks swap in the error view, whose click retries via
                    // initView, and then return whatever the base handler decides.
                    @Override
                    public boolean onSysFail(JsonObject sugErrorData) {
                        showErrorView();
                        return super.onSysFail(sugErrorData);
                    }

                    @Override
                    public boolean onFail(JsonObject sugErrorMsg) {
                        showErrorView();
                        return super.onFail(sugErrorMsg);
                    }
                });


            }
        }
    }

    /**
     * Binds one row per present record: a remark title, a deadline line and a line made of
     * department, time and a fixed suffix.
     */
    private class AppealLoolOpinionListAdapter extends BaseQuickAdapter<SnapshotPresentRecordListDTO, BaseViewHolder> {


        public AppealLoolOpinionListAdapter(List<SnapshotPresentRecordListDTO> presentRecord) {
            super(R.layout.item_appeal_look_opinion, presentRecord);
        }

        @Override
        protected void convert(BaseViewHolder helper, SnapshotPresentRecordListDTO item) {
            helper.setText(R.id.appeal_look_opinion_title, item.getRemark());
            helper.setText(R.id.appeal_look_opinion_deadline, "建议批示截止时间：" + item.getApprovalDeadlineStr());
            helper.setText(R.id.appeal_look_opinion_from, item.getDeptName() + " " + item.getShowTime() + " 呈阅");
            // The deadline text is set even when the value is null, but the line is shown only
            // when a deadline string exists.
            if (item.getApprovalDeadlineStr() != null) {
                helper.setVisible(R.id.appeal_look_opinion_deadline, true);
            } else {
                helper.setVisible(R.id.appeal_look_opinion_deadline, false);
            }
        }
    }

    /**
     * Binds approval records as a vertical timeline whose connector lines depend on the row
     * position; dtoList keeps the size needed to spot the last row.
     */
    private class AppealApprovalOpinionListAdapter extends BaseQuickAdapter<SnapshotApprovalRecordListDTO, BaseViewHolder> {
        private List<SnapshotApprovalRecordListDTO> dtoList;


        public AppealApprovalOpinionListAdapter(List<SnapshotApprovalRecordListDTO> data) {
            super(R.layout.item_appeal_approval_opinion, data);
            dtoList = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, SnapshotApprovalRecordListDTO item) {
            // The last-row check comes first, so in a one-item list position 0 counts as last: the
            // line above is shown and the line below is hidden. With three rows, row 0 hides its
            // upper line, row 1 shows both, and row 2 hides its lower line.
            if (helper.getAdapterPosition() + 1 == dtoList.size()) { //底部记录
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
            // Parses showTime once, passing the current date as the second argument, then formats
            // the same Date into a time view and a separate date view.
            Date date = TimeUtils.strToDate(item.getShowTime(), new Date());
            helper.setText(R.id.item_appeal_approval_time_hm, TimeUtils.dateToString(date, "HH:mm"));
            helper.setText(R.id.item_appeal_approval_time_ymd, TimeUtils.dateToString(date, "yyyy-MM-dd"));

        }
    }

    /**
     * Main list adapter; each snapshot row is built by three render helpers that fill separate
     * parts of the same row layout.
     */
    private class AppealFlowHistoryAdapter extends BaseQuickAdapter<SnapshotCirculationFlowDTO, BaseViewHolder> {
        private List<SnapshotCirculationFlowDTO> dtoList;


        public AppealFlowHistoryAdapter(List<SnapshotCirculationFlowDTO> data) {
            super(R.layout.item_appeal_flow_history, data);
            dtoList = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, SnapshotCirculationFlowDTO item) {
            // Null entries bind nothing, so a recycled row keeps whatever the previous item left
            // in it.
            if (item != null) {
                renderFlowFragment(AppealFlowHistoryActivity.this, helper, item);
                renderHandleResult(AppealFlowHistoryActivity.this, helper, item);
                renderEvaluate(AppealFlowHistoryActivity.this, helper, item);
            }
        }

        /**
         * 流程进度
         */
        private void renderFlowFragment(Context context, BaseViewHolder helper, SnapshotCirculationFlowDTO item) {
            // Builds the step bar from nodeTypeList and the record list from
            // nodeCirculationRecord, both inside the embedded flow view. currNodeTypeCn names the
            // current step in both parts and must not be null, since equals is called on it.
            String currNodeTypeCn = item.getCurrNodeTypeCn();
            View fragmentAppealFlow = helper.getView(R.id.item_fragment_appeal_flow);
            LinearLayout flowTitleLL = (LinearLayout) fragmentAppealFlow.findViewById(R.id.flow_title_ll);
            List<Option> nodeTypeList = item.getNodeTypeList();
            // Recycled rows still hold the steps of the row they showed before. Without
            // clearing, the new steps would be appended after the old ones, or stay when this
            // item has none.
            flowTitleLL.removeAllViews();
            if (nodeTypeList != null) {
                // p is the index of the last step whose name equals the current node name, and
                // stays 0 when none match. For steps named A, B, C, D with current C, p becomes 2.
                int p = 0;
                for (int i = 0; i < nodeTypeList.size(); i++) {
                    if (currNodeTypeCn.equals(nodeTypeList.get(i).getName())) {
                        p = i;
                    }
                }
                LayoutInflater from = LayoutInflater.from(context);
                int size = nodeTypeList.size();
                // Each step view is inflated with the container as parent but not attached, so it
                // gets that container's layout params, and is added explicitly at the end of the
                // loop.
                for (int i = 0; i < size; i++) {
                    Option option = nodeTypeList.get(i);
                    View inflate = from.inflate(R.layout.item_fragment_flow_title, flowTitleLL, false);

                    View leftView = inflate.findViewById(R.id.item_flow_title_left_line);
                    // The outer ends hide their connectors: step 0 has no left line and the last
                    // step has no right line, so a single step shows neither.
                    if (i == 0) leftView.setVisibility(View.INVISIBLE);
                    View rightView = inflate.findViewById(R.id.item_flow_title_right_line);
                    if (i == size - 1) rightView.setVisibility(View.INVISIBLE);

                    TextView flowTitleTV = (TextView) inflate.findViewById(R.id.item_flow_title_name);
                    flowTitleTV.setText(option.getName());

                    View nodeCornerLine = inflate.findViewById(R.id.item_flow_title_nodecorner);

                    // A checked step is enabled and gets a brand-coloured left line; the block
                    // below runs afterwards and can override it.
                    if (option.isChecked()) {
                        flowTitleTV.setEnabled(true);
                        nodeCornerLine.setEnabled(true);
                        leftView.setBackgroundResource(R.color.brandColor);
                    }
                    // Steps at or before p are selected and get a brand-coloured left line. Steps
                    // strictly before p are also disabled and get a brand right line. With p = 2,
                    // steps 0 and 1 are disabled with both lines coloured, step 2 is selected with
                    // only its left line coloured, and step 3 keeps its layout defaults unless it
                    // is checked.
                    if (p >= i) {
                        if (p != i) {
                            flowTitleTV.setEnabled(false);
                            nodeCornerLine.setEnabled(false);
                            rightView.setBackgroundResource(R.color.brandColor);
                        }
                        inflate.setSelected(true);
                        leftView.setBackgroundResource(R.color.brandColor);
                    }

                    flowTitleLL.addView(inflate);
                }
            }
            // Cleared for the same reason as the step bar: a recycled row would otherwise keep the
            // records of the item it showed before.
            LinearLayout flowMesLL = (LinearLayout) fragmentAppealFlow.findViewById(R.id.flow_mes_ll);
            flowMesLL.removeAllViews();
            LayoutInflater recordInflater = LayoutInflater.from(mContext);
            if (item.getNodeCirculationRecord() != null) {
                List<SnapshotNodeCirculationRecordListDTO> nodeCirculationRecord = item.getNodeCirculationRecord();
                int recordCount = nodeCirculationRecord.size();
                for (int i = 0; i < recordCount; i++) {
                    SnapshotNodeCirculationRecordListDTO snapshotNodeCirculationRecordListDTO = item.getNodeCirculationRecord().get(i);
                    View inflate = recordInflater.inflate(R.layout.item_fragment_flow_mes, flowMesLL, false);

                    View midLine = inflate.findViewById(R.id.item_flow_mes_line);
                    // The connector under the last record is GONE, so the vertical line stops at
                    // the final entry.
                    if (i == recordCount - 1) midLine.setVisibility(View.GONE);

                    TextView mesNameTV = (TextView) inflate.findViewById(R.id.item_flow_mes_name);
                    mesNameTV.setText(snapshotNodeCirculationRecordListDTO.getNodeTypeCn());
                    // Highlights the record whose node name equals the current node, matching the
                    // step chosen for p above.
                    if (currNodeTypeCn.equals(snapshotNodeCirculationRecordListDTO.getNodeTypeCn())) {
                        inflate.setSelected(true);
                    }

                    TextView mesContentTV = (TextView) inflate.findViewById(R.id.item_flow_mes_content);
                    // Content, department and time come from the first circulation record only, so
                    // each node record needs at least one entry; the full list is available
                    // through the link below.
                    mesContentTV.setText(snapshotNodeCirculationRecordListDTO.getCirculationRecord().get(0).getRemark());

                    TextView mesDeparTV = (TextView) inflate.findViewById(R.id.item_flow_mes_department);
                    mesDeparTV.setText(snapshotNodeCirculationRecordListDTO.getCirculationRecord().get(0).getDeptName());

                    TextView mesTimeTV = (TextView) inflate.findViewById(R.id.item_flow_mes_time);
                    mesTimeTV.setText(snapshotNodeCirculationRecordListDTO.getCirculationRecord().get(0).getShowTime());

                    //查看其它该部门
                    TextView lookAllTV = (TextView) inflate.findViewById(R.id.item_flow_mes_look_all);
                    lookAllTV.setText("查看所有" + snapshotNodeCirculationRecordListDTO.getNodeTypeCn() + "部门");

                    // The link to see every department appears only when the node has more than
                    // one record, since a single record is already shown in full.
                    if (snapshotNodeCirculationRecordListDTO.getCirculationRecord().size() > 1) {
                        lookAllTV.setVisibility(View.VISIBLE);
                    } else {
                        lookAllTV.setVisibility(View.GONE);
                    }

                    // The listener captures this node's name and record list, so the dialog shows
                    // the same node the row displays.
                    lookAllTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //显示所有
                            showLookAllDialog(snapshotNodeCirculationRecordListDTO.getNodeTypeCn(), snapshotNodeCirculationRecordListDTO.getCirculationRecord());
                        }
                    });

                    flowMesLL.addView(inflate);
                }
            }
        }

        /**
         * Lists every circulation record of one node inside the dialog; dtoList keeps the size
         * used to decide the bottom separators.
         */
        private class DialogLookAllAdapter extends BaseQuickAdapter<SnapshotCirculationRecordListDTO, BaseViewHolder> {
            private List<SnapshotCirculationRecordListDTO> dtoList;


            public DialogLookAllAdapter(List<SnapshotCirculationRecordListDTO> data) {
                super(R.layout.item_dialog_look_all, data);
                dtoList = data;
            }

            @Override
            protected void convert(BaseViewHolder helper, SnapshotCirculationRecordListDTO item) {
                // A list with at most one entry never shows a bottom line. Otherwise every row
                // except the last shows one, so with three records rows 0 and 1 show it and row 2
                // does not.
                if (dtoList.size() <= 1) {
                    helper.setVisible(R.id.item_dialog_look_all_bottom_line, false);
                } else {
                    if (helper.getPosition() == dtoList.size() - 1) {//最底部  不显示底部横线
                        helper.setVisible(R.id.item_dialog_look_all_bottom_line, false);
                    } else {
                        helper.setVisible(R.id.item_dialog_look_all_bottom_line, true);
                    }
                }
                helper.setText(R.id.item_dialog_look_all_content, item.getRemark());
                helper.setText(R.id.item_dialog_look_all_department, item.getDeptName());
                helper.setText(R.id.item_dialog_look_all_time, item.getShowTime());
            }
        }

        /**
         * 显示所有节点办理记录弹框
         */
        private void showLookAllDialog(String nodeTypeCn, List<SnapshotCirculationRecordListDTO> circulationRecord) {
            final LayoutInflater inflater = (LayoutInflater) getSystemService(
                    LAYOUT_INFLATER_SERVICE);// 取得LayoutInflater
            // Built on each click, so every tap on the link opens a new dialog filled from the
            // captured records.
            CustomDialog dialog = new CustomDialog(AppealFlowHistoryActivity.this, R.style.curDialog);

            // Inflated without a parent; the layout params are given later in addContentView.
            View view = inflater.inflate(R.layout.dialog_all_distribute, null);//填充dialog布局
            view.findViewById(R.id.dialog_look_all_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button is wired to dismiss, because touching outside is switched
                    // off further down.
                    dialog.dismiss();
                }
            });
            TextView nameTV = (TextView) view.findViewById(R.id.dialog_look_all_name);
            nameTV.setText(nodeTypeCn);
            //初始化列表内容
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_look_all_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(AppealFlowHistoryActivity.this));
            DividerItemDecoration itemDecoration = new DividerItemDecoration(AppealFlowHistoryActivity.this, DividerItemDecoration.VERTICAL);
            // Uses the divider_not_show drawable; separators between records come from each row's
            // bottom line instead.
            itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_not_show));
            recyclerView.addItemDecoration(itemDecoration);
            DialogLookAllAdapter dialogLookAllAdapter = new DialogLookAllAdapter(circulationRecord);
            recyclerView.setAdapter(dialogLookAllAdapter);
            // Same pattern as the main list: the list goes into the constructor and then again
            // through setNewData.
            dialogLookAllAdapter.setNewData(circulationRecord);

            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A touch outside the dialog does not close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }


        /**
         * 建议批示
         */
        private void renderApprovalOpinion(Context context, BaseViewHolder helper, SnapshotCirculationFlowDTO item) {
            helper.getView(R.id.appeal_approval_opinion_root_view);
            // Wires the approval section's title to collapse or expand its list. A visible list
            // becomes GONE with a down arrow; any other state becomes VISIBLE with an up arrow.
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.appeal_approval_opinion_recyclerview);
            FontIconText arrowTV = (FontIconText) helper.getView(R.id.appeal_approval_opinion_arrow);
            item.getApprovalRecord();

            helper.setOnClickListener(R.id.appeal_approval_opinion_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.GONE);
                        arrowTV.setText(R.string.icon_arrow_down);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        arrowTV.setText(R.string.icon_arrow_up);
                    }
                }
            });
        }

        /**
         * 处理结果
         */
        private void renderHandleResult(Context context, BaseViewHolder helper, SnapshotCirculationFlowDTO item) {
            // Shows the result section only for settled items and hides the whole section
            // otherwise.
            View handleResultRootView = helper.getView(R.id.appeal_handle_result_rootview);
            TextView handleResultTV = (TextView) helper.getView(R.id.appeal_handleresult_content);
            TextView handleResultDeadlineTV = (TextView) helper.getView(R.id.appeal_handleresult_time);
            FontIconText arrowTV = (FontIconText) helper.getView(R.id.appeal_handle_result_arrow);
            // A recycled row may hold a section collapsed by an earlier tap, so the settled branch
            // sets the text, time and arrow back to the expanded state.
            if (item.isSettled()) {
                handleResultTV.setText(item.getHandleResult());
                handleResultDeadlineTV.setText(item.getSettledTimeStr());
                handleResultTV.setVisibility(View.VISIBLE);
                handleResultDeadlineTV.setVisibility(View.VISIBLE);
                arrowTV.setText(R.string.icon_arrow_up);
                handleResultRootView.setVisibility(View.VISIBLE);
            } else {
                handleResultRootView.setVisibility(View.GONE);
            }
            // The text and its time are toggled together, and the arrow follows whichever state
            // results.
            helper.setOnClickListener(R.id.appeal_handle_result_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleResultTV.getVisibility() == View.VISIBLE) {
                        handleResultTV.setVisibility(View.GONE);
                        handleResultDeadlineTV.setVisibility(View.GONE);
                        arrowTV.setText(R.string.icon_arrow_down);
                    } else {
                        handleResultTV.setVisibility(View.VISIBLE);
                        handleResultDeadlineTV.setVisibility(View.VISIBLE);
                        arrowTV.setText(R.string.icon_arrow_up);
                    }
                }
            });
        }

        /**
         * 查阅意见
         */
        private void renderLookOpinion(Context context, BaseViewHolder helper, SnapshotCirculationFlowDTO item) {

            helper.getView(R.id.appeal_look_opinion_root_view);
            // Same collapse toggle as the approval section, keyed on the list's visibility.
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.appeal_look_opinion_recyclerview);
            FontIconText arrowTV = (FontIconText) helper.getView(R.id.appeal_look_opinion_arrow);
            // Vertical scrolling is turned off so the nested list does not scroll by itself inside
            // the outer row.
            recyclerView.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            item.getPresentRecord();

            helper.setOnClickListener(R.id.appeal_look_opinion_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.GONE);
                        arrowTV.setText(R.string.icon_arrow_down);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        arrowTV.setText(R.string.icon_arrow_up);
                    }
                }
            });
        }

        /**
         * 百姓评价内容
         */
        private void renderEvaluate(Context context, BaseViewHolder helper, SnapshotCirculationFlowDTO item) {

            // Shows the evaluation section only when the item is evaluated and carries at least
            // one department evaluation; otherwise the whole section is hidden.
            View evaluateRootView = helper.getView(R.id.appeal_evaluate_root_view);
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.appeal_evaluate_recyclerview);
            FontIconText arrowTV = (FontIconText) helper.getView(R.id.appeal_evaluate_arrow);
            // A fresh non-scrolling layout manager is set on every bind, so the nested list does
            // not scroll by itself inside the outer row.
            recyclerView.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // The tag marks that the divider was added already. Bind runs again each time a row is
            // recycled, and without the marker another decoration would stack on the same
            // RecyclerView.
            if (recyclerView.getTag() == null) {
                DividerItemDecoration itemDecoration = new DividerItemDecoration(AppealFlowHistoryActivity.this, DividerItemDecoration.VERTICAL);
                itemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_horizontal_line_medium_margin));
                recyclerView.addItemDecoration(itemDecoration);
                recyclerView.setTag(itemDecoration);
            }

            // Three cases hide the section: not evaluated, no evaluation result, or an empty or
            // null department list; only the remaining case gets an adapter.
            if (item.isEvaluated()) { //已评价
                EvalResultDTO evalResult = item.getEvalResult();
                if (evalResult == null || evalResult.getDepartmentEvalDTOList() == null || evalResult.getDepartmentEvalDTOList().size() == 0) {
                    evaluateRootView.setVisibility(View.GONE);
                } else {
                    evaluateRootView.setVisibility(View.VISIBLE);
                    // The adapter comes from AppealEvaluateFragment and is built from the whole
                    // EvalResultDTO. The list is forced visible with an up arrow so a row
                    // collapsed earlier opens again.
                    recyclerView.setAdapter(new AppealEvaluateFragment.EvaluateAdapter(evalResult));
                    recyclerView.setVisibility(View.VISIBLE);
                    arrowTV.setText(R.string.icon_arrow_up);
                }
            } else {
                evaluateRootView.setVisibility(View.GONE);
            }

            // Collapses or expands the evaluation list when its title is tapped, flipping the
            // arrow to match.
            helper.setOnClickListener(R.id.appeal_evaluate_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.GONE);
                        arrowTV.setText(R.string.icon_arrow_down);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        arrowTV.setText(R.string.icon_arrow_up);
                    }
                }
            });
        }

    }
}
