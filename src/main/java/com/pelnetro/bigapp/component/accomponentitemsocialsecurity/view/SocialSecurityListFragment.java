/*
 * A payment-record list built on RecyclerViewFragment. Each row's JSON is mapped to
 * SocialSecurityQueryListDTO to show an amount and a time, and setYear swaps the request body for
 * a new year and reloads.
 */
package com.pelnetro.bigapp.component.accomponentitemsocialsecurity.view;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsocialsecurity.R;
import com.pelnetro.bigapp.component.accomponentitemsocialsecurity.dto.SocialSecurityQueryListDTO;
import com.pelnetro.bigapp.component.accomponentitemsocialsecurity.params.SocialSecurityQueryListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;

public class SocialSecurityListFragment extends RecyclerViewFragment{


    /**
     * Builds the same body shape as SocialSecurityActivity.getListParams: the type code becomes
     * insCode, and the code with a leading 0 becomes accType. If mParams is null the body is left
     * as it is, but reload still runs.
     */
    public void setYear(String year,int type){
        SocialSecurityQueryListParams params=new SocialSecurityQueryListParams();
        params.setYear(year);
        params.setInsCode(type+"");
        params.setAccType("0"+type);

        if(mParams!=null){
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(params));

        }

        reload();
    }

    @Override
    public String getEmptyTip() {
        return mActivity.getString(R.string.blank_account_search);
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject jsonObject, int index) {
        SocialSecurityQueryListDTO dto = GsonUtil.jsonToBean(jsonObject.toString(),SocialSecurityQueryListDTO.class);


    }

    @Override
    public void customRenderItem(BaseViewHolder helper, JsonObject jsonObject) {
        SocialSecurityQueryListDTO dto = GsonUtil.jsonToBean(jsonObject.toString(),SocialSecurityQueryListDTO.class);
        // Each row is parsed from its JSON on every render, and only the amount and the display
        // time are bound.
        helper.setText(R.id.item_query_payment_money,dto.getPayAmt());
        helper.setText(R.id.item_query_payment_date,dto.getShowTime());
    }

}
