/*
 * Renders appeal rows in a pull-to-refresh list built on RecyclerViewFragment and supplies its own
 * empty-state text and image. customRenderItem turns each JsonObject back into a string and maps
 * it to AppealListDTO. It then fills the title, a first-image thumbnail with a count badge, a
 * colored status badge, an event number and an optional address row. A tap maps the row the same
 * way and opens the detail screen for its id.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.AppealDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.AppealListDTO;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.detail.FileListDTO;

import java.util.List;

public class PersonalAppealListFragment extends RecyclerViewFragment {

    @Override
    public String getEmptyTip() {
        return "暂未发布诉求件";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.img_blank_luts_bory;
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject datas, int position) {
        // The JsonObject is converted through its toString text, whereas the search list passes
        // the object to GsonUtil directly.
        AppealListDTO dto = GsonUtil.jsonToBean(datas.toString(), AppealListDTO.class);
        AppealDetailActivity.startAction(mActivity, dto.getId());
    }

    @Override
    public void customRenderItem(BaseViewHolder holder, JsonObject data) {
        AppealListDTO dto = GsonUtil.jsonToBean(data.toString(), AppealListDTO.class);
        // The name is used when it is non-empty; a null name counts as empty for
        // TextUtils.isEmpty, so details is shown instead.
        if (!TextUtils.isEmpty(dto.getName())) {
            holder.setText(R.id.details, dto.getName());
        } else {
            holder.setText(R.id.details, dto.getDetails());
        }
        List<FileListDTO> fileLists = dto.getFileList();
        // The badge shows the attachment count, so two files show "2". With no files, the badge
        // text is cleared and hidden, and the image gets an empty URL with the default drawable.
        if (fileLists != null && fileLists.size() > 0) {
            UniversalImageLoaderUtils.displayImage(
                    UniversalImageLoaderUtils.getFormatUrl(fileLists.get(0).getFilePath(), 128),
                    (ImageView) holder.getView(R.id.img), R.drawable.img_default_1_1);
            holder.setText(R.id.img_count, fileLists.size() + "");
            holder.setVisible(R.id.img_count, true);
        } else {
            UniversalImageLoaderUtils.displayImage("", (ImageView) holder.getView(R.id.img), R.drawable.img_default_1_1);
            holder.setText(R.id.img_count, "");
            holder.setVisible(R.id.img_count, false);
        }
        TextView show_status = holder.getView(R.id.show_status);
        // Show status codes 0 to 3 each get a visible badge with the server-supplied status text
        // and a matching color and background. Any other code hides the badge, so a recycled row
        // shows no leftover label.
        switch (dto.getShowStatus()) {
            case 0://待办理
                show_status.setVisibility(View.VISIBLE);
                show_status.setText(dto.getShowStatusCn());
                show_status.setTextColor(mActivity.getResources().getColor(R.color.appeal_todo));
                show_status.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_case_state_label_red));
                break;
            case 1:
                show_status.setVisibility(View.VISIBLE);
                show_status.setText(dto.getShowStatusCn());
                show_status.setTextColor(mActivity.getResources().getColor(R.color.appeal_received));
                show_status.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_case_state_label_blue));
                break;
            case 2://已完成
                show_status.setVisibility(View.VISIBLE);
                show_status.setText(dto.getShowStatusCn());
                show_status.setTextColor(mActivity.getResources().getColor(R.color.appeal_success));
                show_status.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_case_state_label_green));
                break;
            case 3://待评价
                show_status.setVisibility(View.VISIBLE);
                show_status.setText(dto.getShowStatusCn());
                show_status.setTextColor(mActivity.getResources().getColor(R.color.appeal_toevaluate));
                show_status.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_case_state_label_orange));
                break;
            default:
                show_status.setVisibility(View.GONE);
                break;
        }
        // The event number uses getThirdSnapshotNumber, falling back to the appeal id when
        // StringUtil.isEmpty reports that number empty.
        if(!StringUtil.isEmpty(dto.getThirdSnapshotNumber())){
            holder.setText(R.id.event_id,"事件单号："+dto.getThirdSnapshotNumber());
        }else{
            holder.setText(R.id.event_id,"事件单号："+dto.getId());
        }

        holder.setText(R.id.address,dto.getPoiName());
        // The address row is shown only when getPoiName is non-empty.
        if(TextUtils.isEmpty(dto.getPoiName())){
            holder.setVisible(R.id.address_ll,false);
        }else{
            holder.setVisible(R.id.address_ll,true);
            holder.setText(R.id.address,dto.getPoiName());
        }
    }
}
