/*
 * Shows a pull-to-refresh list of appeals loaded from APPEAL_LIST_FOR_LEADER, built on
 * RecyclerViewFragment. Each row shows a thumbnail and picture count, four status badges styled by
 * numeric code, a title and the joined handling departments. The fragment registers itself with
 * EventBus when its view is created and unregisters in onDestroy. Posting an AppealListEvent in
 * between makes every live instance reload without animation, and clicks open the detail screen by
 * id.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemappeal.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.AppealDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.AppealListDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.params.AppealListParams;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Des 社情民意领导建议箱列表界面
 */
public class AppealListFragment extends RecyclerViewFragment {


    /**
     * The arguments come entirely from getBundle.
     */
    public static final AppealListFragment createNew(Context context, int type) {
        AppealListFragment appealListFragment = new AppealListFragment();
        appealListFragment.setArguments(getBundle(context, type));
        return appealListFragment;
    }

    /**
     * 设置请求参数
     */
    public static Bundle getBundle(Context context, int type) {
        // Unlike the topic list, the ListParams built here carry no default visitor query, only
        // the layout, endpoint and local-load flag.
        ListParams params = new ListParams();
        // 设置R.class
        params.setrClass(R.id.class);
        // 设置列表每一项的布局文件
        params.setItemLayoutId(R.layout.item_appeal_list);
        // 设置是否加载本地数据
        params.setLoadLocal(true);
        // 设置列表请求接口id
        params.setServiceUrl(InnochinaServiceConfig.APPEAL_LIST_FOR_LEADER);
        new AppealListParams();
        AppSessionUtils.getInstance().getLoginInfo(context);

        // The params are stored under "params", the same key the topic list uses.
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;
    }

    @Override
    public int getEmptyImageResource() {
        // Image shown in place of rows when the list is empty.
        return R.drawable.img_blank_luts_bory;
    }

    @Override
    public void onRecyclerViewItemClick(View v, JsonObject jsonObject, int position) {
        // Rows are raw JSON, so the click parses the row to read its id.
        AppealListDTO appealListDTO = GsonUtil.jsonToBean(jsonObject, AppealListDTO.class);
        AppealDetailActivity.startAction(mActivity, appealListDTO.getId());
    }

    @Override
    public void customRenderItem(BaseViewHolder holder, JsonObject jsonObject) {
        AppealListDTO dto = GsonUtil.jsonToBean(jsonObject, AppealListDTO.class);
        // With pictures, the first file is loaded with 128 and the badge shows the total count; 4
        // files show "4". Without pictures, an empty URL falls back to the placeholder and the
        // badge is hidden, which resets a reused holder.
        if (dto.getFileList() != null && dto.getFileList().size() > 0) {
            UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils.getFormatUrl(dto.getFileList().get(0).getFilePath(), 128), (ImageView) holder.getView(R.id.item_appeal_state_img), R.drawable.img_default_1_1);
            holder.setVisible(R.id.item_appeal_pic_count, true);
            holder.setText(R.id.item_appeal_pic_count, dto.getFileList().size() + "");
        } else {
            UniversalImageLoaderUtils.displayImage("", (ImageView) holder.getView(R.id.item_appeal_state_img), R.drawable.img_default_1_1);
            holder.setVisible(R.id.item_appeal_pic_count, false);
        }
        TextView approvalStateTv = (TextView) holder.getView(R.id.item_appeal_approval_state_tv);
        // Each badge's text comes from its own Cn field. Its switch styles only the codes it
        // lists: approval 0 and 1, present 1 and 2, mayor present 1 and 2, mayor approval 3 and 4.
        // Any other code keeps the holder's previous colours and background.
        approvalStateTv.setText(dto.getApprovalStatusCn());
        switch (dto.getApprovalStatus()) {
            case 0:
                approvalStateTv.setTextColor(mActivity.getResources().getColor(R.color.brandColor_unabled));
                approvalStateTv.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_brand_unabled_radius3));
                break;
            case 1:
                approvalStateTv.setTextColor(mActivity.getResources().getColor(R.color.successColor));
                approvalStateTv.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_success_lightest_radius3));
                break;
        }
        TextView presentStateTv = (TextView) holder.getView(R.id.item_appeal_present_state_tv);
        presentStateTv.setText(dto.getPresentStatusCn());
        switch (dto.getPresentStatus()) {
            case 1:
                presentStateTv.setTextColor(mActivity.getResources().getColor(R.color.brandColor_unabled));
                presentStateTv.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_brand_unabled_radius3));
                break;
            case 2:
                presentStateTv.setTextColor(mActivity.getResources().getColor(R.color.warnColor));
                presentStateTv.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_warn_lightest_bordered_radius3));
                break;
        }
        TextView presentMayorStateTv = (TextView) holder.getView(R.id.item_appeal_present_mayor_state_tv);
        presentMayorStateTv.setText(dto.getMayorPresentStatusCn());
        switch (dto.getMayorPresentStatus()) {
            case 1:
                presentMayorStateTv.setTextColor(mActivity.getResources().getColor(R.color.brandColor_unabled));
                presentMayorStateTv.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_brand_unabled_radius3));
                break;
            case 2:
                presentMayorStateTv.setTextColor(mActivity.getResources().getColor(R.color.warnColor));
                presentMayorStateTv.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_warn_lightest_bordered_radius3));
                break;
        }
        TextView approvalMayorStateTv = (TextView) holder.getView(R.id.item_appeal_approval_mayor_state_tv);
        approvalMayorStateTv.setText(dto.getMayorApprovalStatusCn());
        switch (dto.getMayorApprovalStatus()) {
            case 3:
                approvalMayorStateTv.setTextColor(mActivity.getResources().getColor(R.color.errorColor));
                approvalMayorStateTv.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_error_lightest_radius3));
                break;
            case 4:
                approvalMayorStateTv.setTextColor(mActivity.getResources().getColor(R.color.successColor));
                approvalMayorStateTv.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_success_lightest_radius3));
                break;
        }
        // When getLoginInfo returns a non-null value, all four badges are hidden; their text and
        // styling above have already been set.
        if (AppSessionUtils.getInstance().getLoginInfo(mActivity) != null) {
            approvalStateTv.setVisibility(View.GONE);
            presentStateTv.setVisibility(View.GONE);
            presentMayorStateTv.setVisibility(View.GONE);
            approvalMayorStateTv.setVisibility(View.GONE);
        }
        // The title falls back to details when name is null or empty.
        if (!TextUtils.isEmpty(dto.getName())) {
            holder.setText(R.id.item_appeal_title, dto.getName());
        } else {
            holder.setText(R.id.item_appeal_title, dto.getDetails());
        }
        // Departments are joined with " | " and no separator follows the last one, so
        // ["A","B","C"] becomes "A | B | C". A null or empty list hides the department row.
        if (dto.getHandleDepts() == null || dto.getHandleDepts().size() == 0) {
            holder.setVisible(R.id.item_appeal_department_view, false);
        } else {
            StringBuffer handleDeptsInfoStringBuffer = new StringBuffer();
            int size = dto.getHandleDepts().size();
            for (int i = 0; i < size; i++) {
                handleDeptsInfoStringBuffer.append(dto.getHandleDepts().get(i));
                if (i < size - 1) {
                    handleDeptsInfoStringBuffer.append(" | ");
                }
            }
            holder.setText(R.id.item_appeal_department, handleDeptsInfoStringBuffer.toString());
            holder.setVisible(R.id.item_appeal_department_view, true);
        }
    }


    @Override
    public String getEmptyTip() {
        // Text shown when the list has no rows.
        return "暂无数据";
    }



    /**
     * With no threadMode given, EventBus delivers on the posting thread, so this reload runs on
     * whatever thread posted the event.
     */
    @Subscribe
    public void onEventMainThread(AppealListEvent event) {
        reloadWithOutAnim();
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException; the result is the
     * window's content view.
     */
    private static View getRootView(Context context) {
        return ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again while the fragment stays alive, and EventBus throws if the
        // same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters the single registration made in onCreateView so the bus no longer holds this
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Carries no data; its arrival alone triggers the reload.
     */
    public static class AppealListEvent {
    }
}
