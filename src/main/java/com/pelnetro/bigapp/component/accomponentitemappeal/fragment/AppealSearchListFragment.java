/*
 * Runs a keyword search over appeal records and shows the results as a pull-to-refresh list built
 * on RecyclerViewFragment. getBundle packs a ListParams into the fragment arguments: the id class,
 * the item layout, the service URL and the keyword serialised to JSON as the default visitor
 * parameters. createNew uses that bundle when the fragment is built. setKeyword either rewrites
 * the JSON on the live mParams or, while mParams is still null, builds new arguments, then calls
 * autoRefresh. Each row's JsonObject is mapped to AppealListDTO to fill the row, and a tap opens
 * the detail screen with that record's id.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemappeal.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.AppealDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.AppealListDTO;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.detail.FileListDTO;
import com.pelnetro.innochina.core.entity.params.base.SearchParams;

import java.util.List;

public class AppealSearchListFragment extends RecyclerViewFragment {

	/*************************************************************************
	 **************************** 构造逻辑 开始 ******************************
	 *************************************************************************/

	@SuppressWarnings("unused")
	public static final AppealSearchListFragment createNew(String keyWord) {
		AppealSearchListFragment fragment = new AppealSearchListFragment();
		Bundle bundle = getBundle(keyWord);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static Bundle getBundle(String keyWord) {
		ListParams params = new ListParams();
		params.setrClass(com.pelnetro.bigapp.component.accomponentitemappeal.R.id.class);//取值id的类
		params.setItemLayoutId(com.pelnetro.bigapp.component.accomponentitemappeal.R.layout.item_appeal);//item的布局id
		params.setServiceUrl(InnochinaServiceConfig.GET_APP_LISTs);//接口地址
		//访客模式请求的索引参数和方式
		SearchParams searchParams = new SearchParams();
		searchParams.setKeyword(keyWord);
		params.setForbidDown(true);
		params.setDefaultVisitorParams(GsonUtil.getJsonStr(searchParams));

		Bundle bundle = new Bundle();
		// The key "params" must match the key used wherever ListParams is read back out of the
		// arguments.
		bundle.putSerializable("params", params);
		return bundle;
	}


	/*************************************************************************
	 **************************** 构造逻辑 结束 ******************************
	 *************************************************************************/
	
	/**
	 * 变更搜索内容
	 * @param keyWord
	 */
	public void setKeyword(String keyWord) {
		// When mParams already exists, only its visitor JSON is replaced, so the id class, layout
		// and URL stay as they were; otherwise a full bundle for the new keyword is set as
		// arguments.
		SearchParams params = new SearchParams();
		params.setKeyword(keyWord);
		if(mParams!=null){
			mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(params));
		}else{
			setArguments(getBundle(keyWord));
		}
		autoRefresh();
	}

	@Override
    public void autoRefresh() {
		// Before mParams exists this override does nothing, so an early setKeyword call only
		// records the keyword in the arguments.
		if(mParams!=null){
			reloadWithOutAnim();
		}
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void customRenderItem(BaseViewHolder holder, JsonObject item) {
		// Each row's JsonObject is turned into an AppealListDTO by Gson before any field is read.
		AppealListDTO dto = GsonUtil.jsonToBean(item, AppealListDTO.class);
		List<FileListDTO> fileLists = dto.getFileList();
		// With attachments, the first file's path goes through getFormatUrl with 128 to load the
		// thumbnail, and the badge shows the file count, so three files show "3". With none, an
		// empty URL is passed together with the same default drawable and the badge is hidden.
		if (fileLists != null && dto.getFileList().size() > 0) {
			UniversalImageLoaderUtils.displayImage(
					UniversalImageLoaderUtils.getFormatUrl(dto.getFileList().get(0).getFilePath(), 128),
					(ImageView) holder.getView(R.id.item_appeal_state_img), R.drawable.img_default_1_1);

			holder.setVisible(R.id.item_appeal_pic_count, true);
			holder.setText(R.id.item_appeal_pic_count, dto.getFileList().size() + "");
		} else {
			UniversalImageLoaderUtils.displayImage("", (ImageView) holder.getView(R.id.item_appeal_state_img), R.drawable.img_default_1_1);
			holder.setVisible(R.id.item_appeal_pic_count, false);
		}
		TextView approvalState = holder.getView(R.id.item_appeal_approval_state_tv);
		approvalState.setText(dto.getApprovalStatusCn());
		// A status code that no case matches leaves this label's text color and background
		// unchanged.
		switch (dto.getApprovalStatus()) {
			case 0:
				approvalState.setTextColor(mActivity.getResources().getColor(R.color.brandColor_unabled));
				approvalState.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_brand_unabled_radius3));
				break;
			case 1:
				approvalState.setTextColor(mActivity.getResources().getColor(R.color.successColor));
				approvalState.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_success_lightest_radius3));
				break;
		}
		TextView presentState = holder.getView(R.id.item_appeal_present_state_tv);
		presentState.setText(dto.getPresentStatusCn());
		switch (dto.getPresentStatus()){
			case 1:
				presentState.setTextColor(mActivity.getResources().getColor(R.color.brandColor_unabled));
				presentState.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_brand_unabled_radius3));
				break;
			case 2:
				presentState.setTextColor(mActivity.getResources().getColor(R.color.warnColor));
				presentState.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_warn_lightest_bordered_radius3));
				break;
		}
		TextView presentMayorState = holder.getView(R.id.item_appeal_present_mayor_state_tv);
		presentMayorState.setText(dto.getMayorPresentStatusCn());
		switch (dto.getMayorPresentStatus()){
			case 1:
				presentMayorState.setTextColor(mActivity.getResources().getColor(R.color.brandColor_unabled));
				presentMayorState.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_brand_unabled_radius3));
				break;
			case 2:
				presentMayorState.setTextColor(mActivity.getResources().getColor(R.color.warnColor));
				presentMayorState.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_warn_lightest_bordered_radius3));
				break;
		}
		TextView approvalMayorState = holder.getView(R.id.item_appeal_approval_mayor_state_tv);
		approvalMayorState.setText(dto.getMayorApprovalStatusCn());
		switch (dto.getMayorApprovalStatus()){
			case 3:
				approvalMayorState.setTextColor(mActivity.getResources().getColor(R.color.errorColor));
				approvalMayorState.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_error_lightest_radius3));
				break;
			case 4:
				approvalMayorState.setTextColor(mActivity.getResources().getColor(R.color.successColor));
				approvalMayorState.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_success_lightest_radius3));
				break;
		}
		AppSessionUtils.getInstance().getLoginInfo(mActivity);
		// All four status labels are hidden after they are styled, so their text and colors do not
		// appear in this list.
		approvalState.setVisibility(View.GONE);//审核状态默认关闭
		presentState.setVisibility(View.GONE);
		presentMayorState.setVisibility(View.GONE);
		approvalMayorState.setVisibility(View.GONE);
		// The title falls back to the details text when the name is null or empty.
		if (!TextUtils.isEmpty(dto.getName())) {
			holder.setText(com.pelnetro.bigapp.component.accomponentitemappeal.R.id.item_appeal_title, dto.getName());
		} else {
			holder.setText(com.pelnetro.bigapp.component.accomponentitemappeal.R.id.item_appeal_title, dto.getDetails());
		}
		// Departments are joined with " | " between entries and none after the last, so [A, B, C]
		// gives "A | B | C". A null or empty list hides the whole department view.
		if(dto.getHandleDepts() == null || dto.getHandleDepts().size() == 0){
			holder.setVisible(R.id.item_appeal_department_view, false);
		} else {
			StringBuffer buffer = new StringBuffer();
			int count = dto.getHandleDepts().size();
			for (int i=0; i<count; i++) {
				buffer.append(dto.getHandleDepts().get(i));
				if (i < (count - 1)) {
					buffer.append(" | ");
				}
			}
			holder.setText(R.id.item_appeal_department, buffer.toString());
			holder.setVisible(R.id.item_appeal_department_view, true);
		}
	}

	@Override
	public void onRecyclerViewItemClick(View view, JsonObject item, int position) {
		AppealListDTO dto = GsonUtil.jsonToBean(item, AppealListDTO.class);
		AppealDetailActivity.startAction(mActivity, dto.getId());
	}
}
