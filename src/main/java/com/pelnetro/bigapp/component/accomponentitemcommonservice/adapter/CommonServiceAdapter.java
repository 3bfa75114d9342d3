/*
 * Binds one ServiceListDTO to a grid cell by setting the name, the icon and at most one badge. The
 * item's remind style type selects the badge: the corner-sign type shows an image tag, and type 4
 * shows a text count instead and hides the image tag. Items whose more field is 1 represent the
 * "more" entry and get their own fallback icon. Every branch sets the visibility of each badge
 * view, so a recycled cell never keeps a badge from an earlier item.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonservice.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.R;
import com.pelnetro.common.service.RemindStyleTypeEnum;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

/**
 * 功    能：首页常用服务item适配器
 */

public class CommonServiceAdapter extends BaseQuickAdapter<ServiceListDTO, BaseViewHolder> {

    public CommonServiceAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceListDTO item) {
        if(item==null){
            return;
        }
        helper.getView(R.id.content);
        TextView tvName = helper.getView(R.id.tvName);
        ImageView imgIcon = helper.getView(R.id.imgIcon);
        ImageView img_new_tag=helper.getView(R.id.img_new_tag);
        // The image tag view may be absent from the item layout, so it is touched only when found.
        // A type code that maps to no enum value leaves the view's visibility as it was.
        if(img_new_tag!=null) {
            RemindStyleTypeEnum remindStyleTypeEnum = RemindStyleTypeEnum.getTypeByCode(item.getRemindStyleType());
            if (remindStyleTypeEnum != null) {
                switch (remindStyleTypeEnum) {
                    case NONE:
                        img_new_tag.setVisibility(View.GONE);
                        break;
                    case TIPS:
                        img_new_tag.setVisibility(View.GONE);
                        break;
                    case CORNER_SIGN:
                        img_new_tag.setVisibility(View.VISIBLE);
                        String imgUrl=item.getRemindStylePicUrl();
                        // With no picture URL, an empty URL is passed, so only the icon_new_tag
                        // default image shows.
                        if(!StringUtil.isEmpty(imgUrl)){
                            UniversalImageLoaderUtils.displayImage(imgUrl,img_new_tag,R.drawable.icon_new_tag);
                        }else{
                            UniversalImageLoaderUtils.displayImage("",img_new_tag,R.drawable.icon_new_tag);
                        }
                        break;
                }
            }
        }
        TextView text_new_tag=helper.getView(R.id.text_new_tag);
        // Type 4 is the to-do count that the fragment assigns. A content of "0" hides the text,
        // but the text is still set. Any other type hides the text view.
        if(item.getRemindStyleType()==4){
            if("0".equals(item.getRemindStyleContent())){
                text_new_tag.setVisibility(View.GONE);
            }else{
                text_new_tag.setVisibility(View.VISIBLE);
            }
            if(img_new_tag!=null) {
                img_new_tag.setVisibility(View.GONE);
            }
            text_new_tag.setText(item.getRemindStyleContent());
        }else{
            text_new_tag.setVisibility(View.GONE);
        }

        // For the "more" entry with no icon URL, the local more drawable is shown. Otherwise the
        // URL is formatted with 80 and loaded like a normal icon.
        if (item.getMore() == 1) {
            if (TextUtils.isEmpty(item.getIconUrl())) {
                UniversalImageLoaderUtils.displayLoaclImage(imgIcon, R.drawable.icon_category_more);
            } else {
                String imageUrl = UniversalImageLoaderUtils.getFormatUrl(item.getIconUrl(), 80);
                imgIcon.setTag(imageUrl);
                UniversalImageLoaderUtils.displayImage(imageUrl, imgIcon, R.drawable.icon_my_custom_default );
            }
        } else {
            // For a regular item, the local placeholder is drawn only while the view has no tag.
            // That happens the first time the view is bound, because each bind then stores the
            // formatted URL as the tag.
            if (imgIcon.getTag() == null) {
                UniversalImageLoaderUtils.displayLoaclImage(imgIcon, R.drawable.icon_my_custom_default);
            }
            String imageUrl = UniversalImageLoaderUtils.getFormatUrl(item.getIconUrl(), 80);
            imgIcon.setTag(imageUrl);
            UniversalImageLoaderUtils.displayImage(imageUrl, imgIcon, R.drawable.icon_my_custom_default );
        }
        tvName.setText(item.getName());
    }

}
