/*
 * Shows the header of an appeal event's detail screen. onCreateCustomView inflates the layout and
 * initView caches each child view in a field, so renderInfo can only run after the view exists;
 * before that every field is null. renderInfo then fills those views from plain values. It colours
 * the number and status by a status code and hides each optional row whose value is empty. It also
 * builds a tappable image grid that opens a full-screen preview, and adds one tappable tag per
 * similar-event string that opens the detail screen for that text.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.AppealDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.adapter.CommonPicGridAdapter;
import com.pelnetro.bigapp.framework.frameworkphotoselector.photo.ImagePreviewActivity;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.detail.FileListDTO;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.view.AutoFixViewGroup;
import com.pelnetro.common.view.BanSlidingGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Des 社情民意头部信息
 */
public class AppealHeadFragment extends CommonFragment {


    /**
     * Holds one inflated tag per entry of renderInfo's moreLike list; shown or hidden together
     * with moreLikeTv.
     */
    private AutoFixViewGroup autoFixViewGroup;
    private TextView idTv;
    private TextView statusTv;
    private View statusView;
    private TextView timeTv;
    private TextView peopleTv;
    private TextView phoneTv;
    private TextView contentTv;
    private TextView locationTv;
    private TextView moreLikeTv;
    private TextView mTitleTV;

    private TextView handleWayTV;

    private LinearLayout locationLl;

    private TextView addressRemarkTV;
    /**
     * Root of the inflated layout, kept so renderInfo can look up the image grid after
     * onCreateCustomView has returned.
     */
    private View view;

    public static AppealHeadFragment newInstance() {
        return new AppealHeadFragment();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_appeal_head, container, false);
        initView(view);
        return view;
    }

    /**
     * Every lookup here must succeed for renderInfo to work, since renderInfo uses these fields
     * without null checks.
     */
    private void initView(View view) {
        autoFixViewGroup = (AutoFixViewGroup) view.findViewById(R.id.appeal_head_reflect_more_like);
        statusView = view.findViewById(R.id.appeal_head_event_view);
        idTv = (TextView) view.findViewById(R.id.appeal_head_event_num);
        statusTv = (TextView) view.findViewById(R.id.appeal_head_event_state);
        peopleTv = (TextView) view.findViewById(R.id.appeal_head_reflect_people);
        timeTv = (TextView) view.findViewById(R.id.appeal_head_reflect_time);
        phoneTv = (TextView) view.findViewById(R.id.appeal_head_reflect_phone);
        contentTv = (TextView) view.findViewById(R.id.appeal_head_reflect_content);
        locationTv = (TextView) view.findViewById(R.id.appeal_head_reflect_location);
        addressRemarkTV = (TextView) view.findViewById(R.id.appeal_head_reflect_address_remark);
        locationLl = (LinearLayout) view.findViewById(R.id.appeal_head_reflect_location_ll);
        moreLikeTv = (TextView) view.findViewById(R.id.appeal_head_reflect_more_like_tv);
        mTitleTV = (TextView) view.findViewById(R.id.appeal_head_reflect_title);
        handleWayTV = (TextView) view.findViewById(R.id.appeal_head_handleWay);
    }

    /**
     * @param eventId  事件id
     * @param name
     * @param statusTitle 状态
     * @param statusType  状态对应值
     * @param reporter    反映信息
     * @param time        反映时间
     * @param phoneNum    反映电话
     * @param content     反映内容
     * @param fileList    反映图集
     * @param location    反映位置
     */
    public void renderInfo(String eventId, String name, String eventNum, String statusTitle, int statusType, String reporter,
                           String time, String phoneNum, String content, final List<FileListDTO> fileList, String location,
                           String addressRemark, List<String> moreLike, boolean selfView, final String attribution, int attributionType,
                           boolean showUserInfo) {
        // The event number is preferred; eventId is shown only when eventNum is null or empty.
        if (!StringUtil.isEmpty(eventNum)) {
            idTv.setText("事件单号："
                    + eventNum);
        } else {
            idTv.setText("事件单号："
                    + eventId);
        }
        // Status codes 0 to 3 each pick one colour for both the number and the status text, plus a
        // matching label background; for example 2 gives successColor and the green label. Any
        // other code leaves the current colours untouched.
        if (statusType == 1) {
            idTv.setTextColor(getResources().getColor(R.color.appeal_received));
            statusTv.setTextColor(getResources().getColor(R.color.appeal_received));
            statusView.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_case_state_label_blue));
        } else if (statusType == 2) {
            idTv.setTextColor(getResources().getColor(R.color.successColor));
            statusTv.setTextColor(getResources().getColor(R.color.successColor));
            statusView.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_case_state_label_green));
        } else if (statusType == 3) {
            idTv.setTextColor(getResources().getColor(R.color.warnColor));
            statusTv.setTextColor(getResources().getColor(R.color.warnColor));
            statusView.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_case_state_label_orange));
        } else if (statusType == 0) {
            idTv.setTextColor(getResources().getColor(R.color.appeal_todo));
            statusTv.setTextColor(getResources().getColor(R.color.appeal_todo));
            statusView.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_case_state_label_red));
        }
        // TextUtils.isEmpty treats null as empty, so a missing name hides the title row rather
        // than showing blank text.
        if (!TextUtils.isEmpty(name)) {
            mTitleTV.setVisibility(View.VISIBLE);
            mTitleTV.setText(name);
        } else {
            mTitleTV.setVisibility(View.GONE);
        }
        statusTv.setText(statusTitle);
        //反映信息
        if (!StringUtil.isEmpty(reporter) && showUserInfo) {
            // Each reporter row (info, time, phone) needs both a non-empty value and showUserInfo;
            // with showUserInfo false all three are hidden whatever their values.
            peopleTv.setText("反映信息：" + reporter);
            peopleTv.setVisibility(View.VISIBLE);
        } else {
            peopleTv.setVisibility(View.GONE);
        }
        //反映时间
        if (!StringUtil.isEmpty(time) && showUserInfo) {
            timeTv.setText("反映时间：" + time);
            timeTv.setVisibility(View.VISIBLE);
        } else {
            timeTv.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(phoneNum) && showUserInfo) {
            phoneTv.setText("反映电话：" + phoneNum);
            phoneTv.setVisibility(View.VISIBLE);
        } else {
            phoneTv.setVisibility(View.GONE);
        }
        // Only attribution types 1 and 2 set text. Type 1 wraps the value in a font tag that
        // Html.fromHtml renders in the given hex colour, and type 2 shows it plain.
        if (!TextUtils.isEmpty(attribution)) {
            handleWayTV.setVisibility(View.VISIBLE);
            switch (attributionType) {
                case 1://高亮展示所属分类
                    handleWayTV.setText(Html.fromHtml("所属分类：<font color='#fea71e'>" + attribution + "</font>"));
                    break;
                case 2:
                    handleWayTV.setText("所属分类：" + attribution);
                    break;
            }

        }
        //反映内容
        contentTv.setText(content);
        // The whole location LinearLayout is hidden, not just its text, so no empty label or icon
        // remains.
        if (TextUtils.isEmpty(location)) {
            locationLl.setVisibility(View.GONE);
        } else {
            locationTv.setText(location);
            locationLl.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(addressRemark)) {
            addressRemarkTV.setVisibility(View.GONE);
        } else {
            addressRemarkTV.setVisibility(View.VISIBLE);
            addressRemarkTV.setText(addressRemark);
        }
        // The grid is looked up and shown only when there is at least one file; a null or empty
        // list leaves it as the layout defines it.
        if (fileList != null && fileList.size() != 0) {
            BanSlidingGridView gridView = (BanSlidingGridView) this.view.findViewById(R.id.gridView);
            gridView.setVisibility(View.VISIBLE);
            // The URL list is built from the captured final fileList at tap time. The tapped
            // position is passed so the preview opens on that image; tapping the third picture
            // passes 2.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<String> urls=new ArrayList<>();
                    for (FileListDTO data : fileList) {
                        urls.add(data.getFilePath());
                    }
                    ImagePreviewActivity.startAction(mActivity, position,urls);
                }
            });
            // The adapter receives the same list both through its constructor and through setData.
            CommonPicGridAdapter commonPicGridAdapter = new CommonPicGridAdapter(mActivity, fileList);
            gridView.setAdapter(commonPicGridAdapter);
            commonPicGridAdapter.setData(fileList);
        }
        // A null moreLike hides the similar-event label and container and ends the method, since
        // everything after this point is about those tags.
        if (moreLike == null) {
            moreLikeTv.setVisibility(View.GONE);
            autoFixViewGroup.setVisibility(View.GONE);
            return;
        }
        if (moreLike.size() == 0) {
            moreLikeTv.setVisibility(View.GONE);
            autoFixViewGroup.setVisibility(View.GONE);
        } else {
            moreLikeTv.setVisibility(View.VISIBLE);
            autoFixViewGroup.setVisibility(View.VISIBLE);
        }
        // Each string becomes one inflated tag added to autoFixViewGroup; attachToRoot is false so
        // that addView does the adding exactly once.
        for (String text : moreLike) {
            //相似事件
            View childView = LayoutInflater.from(mActivity).inflate(R.layout.item_appeal_more, autoFixViewGroup, false);
            TextView more_like = (TextView) childView.findViewById(R.id.item_appeal_more_like_text);
            more_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag's displayed text is passed to AppealDetailActivity.startAction, the
                    // same entry point the lists call with an event id, so each moreLike entry is
                    // what the detail screen receives.
                    AppealDetailActivity.startAction(mActivity, ((TextView) v).getText().toString());
                }
            });
            more_like.setText(text);
            autoFixViewGroup.addView(childView);
        }
    }
}
