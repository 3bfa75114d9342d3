/*
 * Shows the list of policy notification messages from the list-policy-notify-info endpoint.
 * createNew builds the arguments from getBundle. Each row is decoded into
 * UserNotifyMessageListExtDTO to fill a date header, title and summary, and a tap passes the row's
 * openParams to LinkUtils. The fragment listens on the default EventBus from onCreate to
 * onDestroy, and a CompanyMessageListEvent reloads the list through autoRefresh.
 */
package com.pelnetro.bigapp.component.accomponentitempolicypush.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitempolicypush.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitempolicypush.R;
import com.pelnetro.bigapp.component.accomponentitempolicypush.dto.UserNotifyMessageListExtDTO;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CompanyMessageListFragment extends RecyclerViewFragment {

    @Override
    public int getEmptyImageResource() {
        return R.drawable.img_blank_common_gov;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onCreateView, so the fragment stays subscribed while
        // its view is torn down and rebuilt; onDestroy unregisters after the base teardown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public final static CompanyMessageListFragment createNew() {
        CompanyMessageListFragment mineOrderListFragment = new CompanyMessageListFragment();
        mineOrderListFragment.setArguments(getBundle());
        return mineOrderListFragment;
    }


    /**
     * No default visitor params are set, so the request gets no extra filter fields.
     */
    public static Bundle getBundle() {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_company_message_list);
        params.setServiceUrl(InnochinaServiceConfig.CATEGORY_COMPANY_MESSAGE);
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;
    }

    @Override
    public void autoRefresh() {
        // Reloads only once mParams exists; an event that arrives earlier is dropped rather than
        // queued.
        if (mParams != null) {
            reloadWithOutAnim();
        }
    }
    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject jsonObject) {
        UserNotifyMessageListExtDTO userNotifyMessageListExtDTO = GsonUtil
                .jsonToBean(jsonObject.toString(),
                        UserNotifyMessageListExtDTO.class);
        // The date header appears only on rows whose showDateDesc flag is set and is hidden
        // otherwise, so a recycled row does not keep another row's date.
        if (userNotifyMessageListExtDTO.isShowDateDesc()) {
            baseViewHolder.setVisible(R.id.item_company_message_list_showTime, true);
            baseViewHolder.setText(R.id.item_company_message_list_showTime, userNotifyMessageListExtDTO.getDateDesc());
        } else {
            baseViewHolder.setVisible(R.id.item_company_message_list_showTime, false);
        }

        baseViewHolder.setText(R.id.item_company_message_list_title, "" + userNotifyMessageListExtDTO.getTitle());

        baseViewHolder.setText(R.id.item_company_message_list_content, userNotifyMessageListExtDTO.getSummary());
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject jsonObject, int i) {
        UserNotifyMessageListExtDTO userNotifyMessageListExtDTO = GsonUtil.jsonToBean(jsonObject.toString(),
                UserNotifyMessageListExtDTO.class);
        // openParams is handed to LinkUtils unchanged, so the server data decides where each
        // message leads.
        LinkUtils.handleAdLinks(mActivity, userNotifyMessageListExtDTO.getOpenParams());
    }

    @Subscribe
    public void onEventMainThread(CompanyMessageListEvent companyMessageListEvent) {
        // Unlike the policy search list, the reload runs at once, without a delay.
        autoRefresh();
    }

    public static class CompanyMessageListEvent {

    }

    @Override
    public String getEmptyTip() {
        return "暂无相关信息";
    }
}
