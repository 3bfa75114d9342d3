/*
 * A RecyclerView adapter that shows one flat list of RightBean items as two kinds of rows: headers
 * (isTitle true) with only a name, and entries with a name, an icon and reminder badges.
 * getItemViewType sorts each item into type 0 or 1, getLayoutId inflates the matching layout, and
 * getHolder builds a ClassifyHolder that looks up only the views that layout holds. bindHolder
 * then fills the row by the same type. The configDto is kept for callers and is not read here.
 */
package com.pelnetro.bigapp.component.accomponentcategory.v2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.bean.RightBean;
import com.pelnetro.bigapp.component.accomponentcategory.dto.ModuleOptionsDTO;
import com.pelnetro.common.adapter.RvAdapter;
import com.pelnetro.common.adapter.RvHolder;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.service.RemindStyleTypeEnum;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.List;

public class ClassifyDetailAdapterV2 extends RvAdapter<RightBean> {

    public ClassifyDetailAdapterV2(Context context, List<RightBean> data, RvListener listener) {
        super(context, data, listener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Type 0 selects the title layout and any other type the detail layout, so it must agree
        // with getItemViewType.
        return viewType == 0 ? R.layout.servicetab_v2_item_title : R.layout.servicetab_v2_item_classify_detail;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, items [title, entry, entry] give types 0, 1, 1.
        return list.get(position).isTitle() ? 0 : 1;
    }

    @Override
    protected RvHolder getHolder(View itemView, int viewType) {
        return new ClassifyHolder(itemView, viewType, listener);
    }

    /**
     * Fields that belong to the other row kind stay null, so every use of them must branch on the
     * same view type.
     */
    public class ClassifyHolder extends RvHolder<RightBean> {
        TextView tvCity, tvTitle;
        ImageView avatar;
        View spaceFooter;

        public ClassifyHolder(View itemView, int viewType, RvListener rvListener) {
            super(itemView, viewType, rvListener);
            switch (viewType){
                case 0:
                    tvTitle = itemView.findViewById(R.id.tv_title);
                    break;
                case 1:
                    tvCity = itemView.findViewById(R.id.tvCity);
                    avatar = itemView.findViewById(R.id.ivAvatar);
                    spaceFooter = itemView.findViewById(R.id.space_footer);
                    break;
            }
        }

        @Override
        public void bindHolder(RightBean model, int position) {
            // The type is worked out again from the position, which matches the holder's layout as
            // long as the list is unchanged between creating and binding the row.
            switch (ClassifyDetailAdapterV2.this.getItemViewType(position)){
                case 0:
                    tvTitle.setText(model.getName());
                    break;
                case 1:
                    tvCity.setText(model.getName());
                    ServiceListDTO data = model.getServiceSubset();
                    // With no service subset, the icon and badges are left untouched, so a reused
                    // row keeps the previous item's images; the footer below is still updated.
                    if (data != null) {
                        // With an empty icon URL the default icon is shown instead of loading.
                        if (!StringUtil.isEmpty(data.getIconUrl())) {
                            // The URL is passed through getFormatUrl with 80, and the default icon
                            // serves as placeholder.
                            UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils.getFormatUrl(model.getServiceSubset().getIconUrl(), 80), avatar, R.drawable.icon_my_custom_default);
                        } else {
                            avatar.setImageResource(R.drawable.icon_my_custom_default);
                        }
                        // The badge image is looked up at each bind and may be missing from the
                        // layout, hence the null check.
                        ImageView imgNewTag = itemView.findViewById(R.id.img_new_tag);
                        if (imgNewTag != null) {
                            // A code unknown to the enum gives null, which leaves the badge's
                            // visibility as it was.
                            RemindStyleTypeEnum remindStyleTypeEnum = RemindStyleTypeEnum.getTypeByCode(data.getRemindStyleType());
                            if (remindStyleTypeEnum != null) {
                                switch (remindStyleTypeEnum) {
                                    case NONE:
                                        imgNewTag.setVisibility(View.GONE);
                                        break;
                                    case TIPS:
                                        imgNewTag.setVisibility(View.GONE);
                                        break;
                                    case CORNER_SIGN:
                                        imgNewTag.setVisibility(View.VISIBLE);
                                        String remindStylePicUrl = data.getRemindStylePicUrl();
                                        // With an empty picture URL the badge is shown but keeps
                                        // whatever drawable it already had.
                                        if (!StringUtil.isEmpty(remindStylePicUrl)) {
                                            UniversalImageLoaderUtils.displayImage(remindStylePicUrl, imgNewTag,
                                                    R.drawable.icon_new_tag);
                                        }
                                        break;
                                    default:
                                }
                            }
                        }
                        TextView textNewTag = itemView.findViewById(R.id.text_new_tag);
                        int remindStype = data.getRemindStyleType();
                        // style 4 shows the reminder as text instead of the corner image
                        if (remindStype == 4) {
                            imgNewTag.setVisibility(View.GONE);
                            if (!"0".equals(data.getRemindStyleContent()) && !"这里服务更新啦".equals(data.getRemindStyleContent())) {
                                textNewTag.setVisibility(View.VISIBLE);
                            } else {
                                textNewTag.setVisibility(View.GONE);
                            }
                            textNewTag.setText(data.getRemindStyleContent());
                        } else {
                            textNewTag.setVisibility(View.GONE);
                        }
                    }
                    // Only entry rows reach here, since title rows have no spacer; e.g. with 5
                    // items only position 4 shows it.
                    if (position == getItemCount() - 1){
                        spaceFooter.setVisibility(View.VISIBLE);
                    } else {
                        spaceFooter.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Stored only for callers; nothing in this adapter reads it.
     */
    private ModuleOptionsDTO configDto;

    public ModuleOptionsDTO getConfigDto() {
        return configDto;
    }

    public void setConfigDto(ModuleOptionsDTO configDto) {
        this.configDto = configDto;
    }
}
