/*
 * Shows an appeal's evaluation results in a collapsible list with one row per department. The
 * layout is inflated and initView configures the list and makes the title toggle it. renderInfo
 * must run after that, and each call builds a new EvaluateAdapter from the result DTO. For each
 * row, the adapter sorts the department's dimensions into first-level, second-level and tag lists
 * according to the template flags held by that DTO. It then shows one of several sub-views chosen
 * by template type and fills in the comment and time. It also adds an edit button that opens the
 * edit page through the router.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.fragment;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.common.view.LabelsView;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.view.StarRatingView;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.DepartmentEvalDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.EvalDimensionDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.EvalResultDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.MyEvalListDTO;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.view.BanSlidingListView;
import com.pelnetro.common.view.FontIconText;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe:诉求评价Fragment
 */
public class AppealEvaluateFragment extends CommonFragment {

    FontIconText arrowView;
    RecyclerView recyclerView;
    View rootView;
    /**
     * Holds the last result passed to renderInfo; null until then.
     */
    EvalResultDTO evalResultDTO;
    private View view;
    private EvaluateAdapter adapter;
    private ArrayList<DepartmentEvalDTO> dtoList = new ArrayList<>();

    public static AppealEvaluateFragment newInstance() {
        AppealEvaluateFragment fragment = new AppealEvaluateFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_appeal_evaluate, container, false);
        initView();
        return view;
    }

    private void initView() {
        recyclerView = view.findViewById(R.id.appeal_evaluate_recyclerview);
        arrowView = view.findViewById(R.id.appeal_evaluate_arrow);
        rootView = view.findViewById(R.id.appeal_evaluate_root_view);
        // Scrolling is disabled, so rows are laid out in place and the list does not scroll by
        // itself.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        RecyclerView.ItemDecoration decoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        // Replaces the default divider with this line drawable.
        Drawable drawable = getResources().getDrawable(R.drawable.shape_horizontal_line_medium_margin);
        ((DividerItemDecoration) decoration).setDrawable(drawable);
        recyclerView.addItemDecoration(decoration);
        // The title toggles the list between visible and gone and switches the arrow icon to
        // match.
        view.findViewById(R.id.appeal_evaluate_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Builds a fresh adapter on every call instead of updating the old one. The dto must be
     * non-null, because the adapter's constructor reads its department list. The recycler view
     * must already exist.
     */
    public void renderInfo(EvalResultDTO dto) {
        this.evalResultDTO = dto;
        adapter = new EvaluateAdapter(dto);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rows are the department evaluations from the DTO. The whole DTO is kept because its template
     * flags (label linkage, temp type, single or multiple choice, star count, whether editing is
     * allowed) apply to every row. Every row shows the same show time.
     */
    public static class EvaluateAdapter extends BaseQuickAdapter<DepartmentEvalDTO, BaseViewHolder> {
        private EvalResultDTO evalResultDTO;
        private String time;

        public EvaluateAdapter(EvalResultDTO dto) {
            super(R.layout.item_appeal_evaluate, dto.getDepartmentEvalDTOList());
            evalResultDTO = dto;
            time = dto.getShowTime();
        }

        @Override
        protected void convert(final BaseViewHolder helper, DepartmentEvalDTO item) {
            //需要根据模板的不同show不同的View
            helper.setText(R.id.snapshot_detail_evaluate_show_title, item.getDepartmentName());
            // These are alternative containers, and only the one picked by temp type below is made
            // visible. For a temp type other than 1, 2 or 3, none of their visibilities are set
            // here.
            View view1 = helper.getView(R.id.snapshot_detail_evaluate_type1_view);
            View listView = helper.getView(R.id.snapshot_detail_evaluate_type2_listview);
            View view2 = helper.getView(R.id.snapshot_detail_evaluate_type_3_view);
            View view3 = helper.getView(R.id.snapshot_detail_evaluate_type_4_view);

            // If label linkage is null, all three lists and tagsList stay empty, and the views
            // below render with no dimensions.
            List<EvalDimensionDTO> evalDimensionDTOS = item.getEvalDimensionDTOList();
            List<EvalDimensionDTO> firstDimensionList = new ArrayList<>();
            List<EvalDimensionDTO> secondDimensionList = new ArrayList<>();
            List<EvalDimensionDTO> thirdDimensionList = new ArrayList<>();
            List<List<EvalDimensionDTO>> tagsList = new ArrayList<>();

            // With no dimensions, the row is bound with empty dimension lists.
            if (evalDimensionDTOS == null) {
                evalDimensionDTOS = new ArrayList<>();
            }

            //如果是共用标签,需要根据不同的类型填充标签的数据
            if (evalResultDTO.getTempIsLabelLinkage() != null) {
                // Linkage 0 means labels are shared. Type 1 entries become first-level items and
                // their children become second-level ones, type 2 entries are tags, and type 3
                // entries are second-level. For example, [A(type 1, children a1, a2), T(type 2),
                // B(type 3)] gives first [A], second [a1, a2, B] and third [T].
                if (evalResultDTO.getTempIsLabelLinkage() == 0) {
                    for (int i = 0; i < evalDimensionDTOS.size(); i++) {
                        if (evalDimensionDTOS.get(i).getDimensionType() == 1) {
                            //一级一级的传
                            firstDimensionList.add(evalDimensionDTOS.get(i));
                            if (evalDimensionDTOS.get(i).getChildren() != null) {
                                secondDimensionList.addAll(evalDimensionDTOS.get(i).getChildren());
                            }
                        } else if (evalDimensionDTOS.get(i).getDimensionType() == 2) {
                            thirdDimensionList.add(evalDimensionDTOS.get(i));
                        } else if (evalDimensionDTOS.get(i).getDimensionType() == 3) {
                            secondDimensionList.add(evalDimensionDTOS.get(i));
                        }
                    }
                } else {
                    //单独维度
                    if (evalResultDTO.getTempType() == 1) {
                        // Each dimension is first-level, and tagsList gets one list per dimension
                        // holding its type 2 children, matching it by index. thirdDimensionList is
                        // recreated on each pass, so afterwards it holds only the last dimension's
                        // tags. For example, D1 with children [t1 (type 2), x (type 3)] and D2
                        // with no children give tagsList [[t1], []] and an empty third list.
                        firstDimensionList.addAll(evalDimensionDTOS);
                        for (int i = 0; i < evalDimensionDTOS.size(); i++) {
                            thirdDimensionList = new ArrayList<>();
                            //添加标签
                            if (evalDimensionDTOS.get(i).getChildren() != null) {
                                for (int j = 0; j < evalDimensionDTOS.get(i).getChildren().size(); j++) {
                                    if (evalDimensionDTOS.get(i).getChildren().get(j).getDimensionType() == 2) {
                                        thirdDimensionList.add(evalDimensionDTOS.get(i).getChildren().get(j));
                                    }
                                }
                            }
                            tagsList.add(thirdDimensionList);
                        }
                    } else if (evalResultDTO.getTempType() == 2) {
                        // Same per-dimension tag grouping as temp type 1, but the top dimensions
                        // go into the second-level list.
                        secondDimensionList.addAll(evalDimensionDTOS);
                        for (int i = 0; i < evalDimensionDTOS.size(); i++) {
                            thirdDimensionList = new ArrayList<>();
                            //添加标签
                            if (evalDimensionDTOS.get(i).getChildren() != null) {
                                for (int j = 0; j < evalDimensionDTOS.get(i).getChildren().size(); j++) {
                                    if (evalDimensionDTOS.get(i).getChildren().get(j).getDimensionType() == 2) {
                                        thirdDimensionList.add(evalDimensionDTOS.get(i).getChildren().get(j));
                                    }
                                }
                            }
                            tagsList.add(thirdDimensionList);
                        }
                    } else {
                        // For any other temp type, all dimensions are first-level. Only the first
                        // child of each dimension that has children is taken as its second level.
                        // The type 2 children of those second-level items all go into one shared
                        // tag list that is never reset. For example, D1 with child S1 (tags t1,
                        // t2) and D2 with child S2 (tag t3) give second [S1, S2] and third [t1,
                        // t2, t3].
                        firstDimensionList.addAll(evalDimensionDTOS);
                        for (int i = 0; i < evalDimensionDTOS.size(); i++) {
                            if (evalDimensionDTOS.get(i).getChildren() != null && !evalDimensionDTOS.get(i).getChildren().isEmpty()) {
                                //其实就是二级
                                EvalDimensionDTO secondDimen = evalDimensionDTOS.get(i).getChildren().get(0);
                                secondDimensionList.add(secondDimen);
                                //添加标签
                                if (secondDimen.getChildren() != null) {
                                    for (int j = 0; j < secondDimen.getChildren().size(); j++) {
                                        if (secondDimen.getChildren().get(j).getDimensionType() == 2) {
                                            thirdDimensionList.add(secondDimen.getChildren().get(j));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (evalResultDTO.getTempType() == 1) {
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                //单独维度,需要判断是否是单选还是多选
                if (evalResultDTO.getSingleOrAllSelect() == 1) {
                    view1.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);

                    if (firstDimensionList.size() > 0) {
                        String dimensionName = firstDimensionList.get(0).getDimensionName();
                        helper.setText(R.id.snapshot_detail_evaluate_satisfy, dimensionName);
                        LabelsView labelsView = helper.getView(R.id.snapshot_detail_evaluate_tags);
                        labelsView.setLabels(thirdDimensionList, new LabelsView.LabelTextProvider<EvalDimensionDTO>() {
                            @Override
                            public CharSequence getLabelText(TextView label, int position, EvalDimensionDTO data) {
                                // Labels are always shown unselected and are used only to display
                                // the chosen tags.
                                label.setSelected(false);
                                return data.getDimensionName();
                            }
                        });
                    }
                } else {
                    // Multiple choice shows a list built from the first-level dimensions and
                    // tagsList, which line up by index when built by the separate-dimension
                    // branch.
                    view1.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    BanSlidingListView lv = helper.getView(R.id.snapshot_detail_evaluate_type2_listview);
                    CommonNewResultAdapter adapter = new CommonNewResultAdapter(helper.itemView.getContext(), firstDimensionList, tagsList);
                    lv.setAdapter(adapter);
                }
            } else if (evalResultDTO.getTempType() == 2) {
                view1.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.GONE);
                // The first second-level dimension gives the rating: its name must be an integer
                // string (for example "4" gives four stars), and its value is the caption text.
                // An empty list or a non-numeric name gives zero stars.
                int star = 0;
                String showName = null;
                if (!secondDimensionList.isEmpty()) {
                    showName = secondDimensionList.get(0).getDimensionValue();
                    try {
                        star = Integer.parseInt(secondDimensionList.get(0).getDimensionName());
                    } catch (NumberFormatException e) {
                        star = 0;
                    }
                }
                TextView showTv = helper.getView(R.id.snapshot_detail_evaluate_ratingbar_text);
                showTv.setText(showName);
                StarRatingView starRatingView = helper.getView(R.id.snapshot_detail_evaluate_starrating);
                // The number of stars comes from the template, so every row uses the same scale.
                // The count is set before initView and the rate after it.
                starRatingView.setStarCount(evalResultDTO.getTempStarCount());
                starRatingView.initView();
                starRatingView.setRate(star);
                LabelsView labelsView = helper.getView(R.id.snapshot_detail_evaluate_star_tag_labelsview);
                labelsView.setLabels(thirdDimensionList, new LabelsView.LabelTextProvider<EvalDimensionDTO>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, EvalDimensionDTO data) {
                        label.setSelected(false);
                        return data.getDimensionName();
                    }
                });
            } else if (evalResultDTO.getTempType() == 3) {
                // Temp type 3 shows a multi-dimension star list. It is fed all three lists plus
                // the result DTO, and below it are the shared tags from the third list.
                view1.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.VISIBLE);


                BanSlidingListView lv = helper.getView(R.id.snapshot_detail_evaluate_type_4_listview);
                EvaluateStarMultiDimensionAdapter innerAdapter = new EvaluateStarMultiDimensionAdapter(helper.itemView.getContext(), firstDimensionList,
                        secondDimensionList, thirdDimensionList, evalResultDTO);
                lv.setAdapter(innerAdapter);

                //共用标签
                LabelsView labelsView = helper.getView(R.id.snapshot_detail_evaluate_star_multi_tag_labelsview);
                labelsView.setLabels(thirdDimensionList, new LabelsView.LabelTextProvider<EvalDimensionDTO>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, EvalDimensionDTO data) {
                        label.setSelected(false);
                        return data.getDimensionName();
                    }
                });
            }


            // The comment view is hidden when the content is empty, but its text is set in both
            // cases.
            TextView textView = helper.getView(R.id.snapshot_detail_evaluate_content);
            if (StringUtil.isEmpty(item.getEvalContent())) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            textView.setText(item.getEvalContent());
            // Every row shows the one show time taken from the DTO in the constructor.
            helper.setText(R.id.snapshot_detail_evaluate_time, time);
            //模板允许修改评价时才显示编辑按钮
            ImageView editView = helper.getView(R.id.item_snapshot_detail_edit);
            // The edit button is shown only when the template's revisable flag equals 1. The click
            // handler is attached either way.
            editView.setVisibility(1 == evalResultDTO.getTempIsEvalRevisable() ? View.VISIBLE : View.GONE);
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyEvalListDTO editDto = new MyEvalListDTO();
                    // Reads the department by the holder's position at click time, from the same
                    // list the adapter was built on. This way it matches the row that was clicked
                    // even after rebinding.
                    DepartmentEvalDTO departmentEvalDTO = evalResultDTO.getDepartmentEvalDTOList().get(helper.getPosition());
                    //是否匿名
                    editDto.setIsAnonymous(departmentEvalDTO.getIsAnonymous());
                    //评价内容
                    editDto.setEvalContent(departmentEvalDTO.getEvalContent());
                    //所有维度
                    editDto.setEvalDimensionDTOList(departmentEvalDTO.getEvalDimensionDTOList());

                    // The edit payload carries anonymity, comment and the full dimension list,
                    // serialized to a JSON string.
                    String editDtoStr = GsonUtil.getJsonStr(editDto);
                    //从接口中获取的值都是实际的值,名称和JSON编码后传
                    String params = "ACComponentItemEvaluate://method/startEditPage?evalTempId=&departmentId=" + departmentEvalDTO.getDepartmentId()
                            + "&departmentName=" + Uri.encode(departmentEvalDTO.getDepartmentName()) + "&itemObjectId=" + evalResultDTO.getItemObjectId() + "&itemObjectName=" + Uri.encode(evalResultDTO.getItemObjectName())
                            + "&editDtoStr=" + Uri.encode(editDtoStr) +
                            "&requestCode=11112";
                    // Ids go into the query as they are. Names and the JSON are encoded with
                    // Uri.encode, so characters such as & or = in them cannot break the query into
                    // extra parameters. evalTempId is sent empty, requestCode is fixed, and the
                    // router's result is ignored.
                    ACRouter.getACRouter().getmClient().invoke(helper.itemView.getContext(), new ACUri(params), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });
                }
            });
        }
    }
}
