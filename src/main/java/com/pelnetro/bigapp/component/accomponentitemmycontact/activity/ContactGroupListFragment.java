/*
 * Shows the user's contact categories as a list and sends a tap to the matching screen. createNew
 * builds the fragment with the bundle from getListParams, which gives the inherited list code the
 * endpoint to fetch with a GET, the row layout and a page size. For each row's JSON object the
 * base class calls customRenderItem to fill the row and onRecyclerViewItemClick on a tap. Both
 * methods parse the same object into MyContactsCategoryDTO and branch on its category type.
 */
package com.pelnetro.bigapp.component.accomponentitemmycontact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemmycontact.R;
import com.pelnetro.bigapp.component.accomponentitemmycontact.dto.MyContactsCategoryDTO;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.innochina.core.entity.params.base.AppPageParams;

public class ContactGroupListFragment extends RecyclerViewFragment {

    public static final ContactGroupListFragment createNew() {
        ContactGroupListFragment fragment = new ContactGroupListFragment();
        fragment.setArguments(ContactGroupListFragment.getListParams());
        return fragment;
    }

    public static Bundle getListParams() {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.mycontact_item_group);
        params.setServiceUrl(CommonConfig.getUrl(
                "/tongplatform/business/school-badge/v1/address-book/my-contacts"));
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(new AppPageParams()));
        params.setPost(false);
        params.setPageSize(100);
        Bundle bundle = new Bundle();
        bundle.putSerializable("params" ,params);
        bundle.putBoolean("isSavaCache",true);
        return bundle;
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject object, int position) {
        MyContactsCategoryDTO myContactsCategoryDTO = GsonUtil.jsonToBean(object, MyContactsCategoryDTO.class);
        // Type 1 opens the home-school phone book through a plain intent with no extras, so that
        // activity stays in browse mode with isEdit false. Type 2 hands off to another component
        // through the router URI, with an empty callback that ignores the result. Any other type
        // does nothing on tap.
        if (myContactsCategoryDTO.getCategoryType() == 1) {
            Intent intent = new Intent(mActivity, HomeSchoolPhonebookActivity.class);
            mActivity.startActivity(intent);
        } else if(myContactsCategoryDTO.getCategoryType() == 2){
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentItemIMHomeSchool://method/startMyGroup"), new RouterCallback() {
                @Override
                public void callback(Result result) {
                }
            });
        }
    }
    @Override
    public void customRenderItem(BaseViewHolder viewHolder, JsonObject object) {
        super.customRenderItem(viewHolder, object);
        // The row layout has a checkbox, but this list does not select rows, so the checkbox is
        // hidden on every bind.
        viewHolder.getView(R.id.checkbox_iv).setVisibility(View.GONE);
        MyContactsCategoryDTO myContactsCategoryDTO = GsonUtil.jsonToBean(object, MyContactsCategoryDTO.class);
        // Only a non-empty image value is passed through getFormatUrl with 80; an empty one skips
        // formatting and reaches displayImage unchanged.
        String formatImgUrl = myContactsCategoryDTO.getImage();
        if (!StringUtil.isEmpty(formatImgUrl)) {
            formatImgUrl = UniversalImageLoaderUtils.getFormatUrl(formatImgUrl, 80);
        }
        ImageView roundImageView = viewHolder.getView(R.id.icon_iv);
        // The third argument chooses a drawable by type: the group icon for type 2, and the
        // phone-book icon for type 1 and for any unknown type.
        if (myContactsCategoryDTO.getCategoryType() == 1) {
            UniversalImageLoaderUtils.displayImage(formatImgUrl, roundImageView, R.drawable.mc_icon_phone_book);
        } else if(myContactsCategoryDTO.getCategoryType() == 2){
            UniversalImageLoaderUtils.displayImage(formatImgUrl, roundImageView, R.drawable.mc_icon_group);
        } else {
            UniversalImageLoaderUtils.displayImage(formatImgUrl, roundImageView, R.drawable.mc_icon_phone_book);
        }
        viewHolder.setText(R.id.text_name, myContactsCategoryDTO.getCategoryName());
        // Appending an empty string turns the count into a String before it is passed to setText.
        viewHolder.setText(R.id.text_count, myContactsCategoryDTO.getCount() + "");
    }
}
