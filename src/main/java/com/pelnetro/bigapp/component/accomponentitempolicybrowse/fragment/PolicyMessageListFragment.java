/*
 * Shows a pull-to-refresh list of government policies from a search endpoint, with optional
 * keyword, region and department filters. The factory methods put a ListParams into the arguments
 * under "params". The filters travel as JSON default visitor params, and setKeyword rewrites them
 * either on the live mParams or on fresh arguments. Rows are rendered from GovernmentPolicyListDTO
 * with the static keyword highlighted, and a tap opens an H5 article page. A PolicyMessageEvent on
 * the default EventBus triggers a delayed reload while the fragment is registered, from
 * onCreateView to onDestroy.
 */
package com.pelnetro.bigapp.component.accomponentitempolicybrowse.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.R;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.dto.GovernmentPolicyListDTO;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.params.GovernmentPolicyListParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PolicyMessageListFragment extends RecyclerViewFragment {


    /**
     * Static, so one value is shared by every instance; customRenderItem and
     * onRecyclerViewItemClick read it, null or empty turns off highlighting, and a null value is
     * sent as empty in the article link.
     */
    public static String keyword;
    /**
     * Unfiltered list: the arguments carry only the id class, item layout and service URL, with no
     * default visitor params.
     */
    public final static PolicyMessageListFragment createNew() {
        PolicyMessageListFragment policyMessageListFragment = new PolicyMessageListFragment();
        policyMessageListFragment.setArguments(getBundle());
        return policyMessageListFragment;
    }

    public final static PolicyMessageListFragment createSearchNew(String keyword, String effectRange, String firstDept, String secondDept) {
        PolicyMessageListFragment policyMessageListFragment = new PolicyMessageListFragment();
        policyMessageListFragment.setArguments(getSearchBundle(keyword, effectRange, firstDept, secondDept));
        return policyMessageListFragment;
    }


    public static Bundle getBundle() {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_gc_query);
        params.setServiceUrl(InnochinaServiceConfig.CATEGORY_COMPANY_ONE_KEY_QUERY_SEARCH);
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;
    }


    /**
     * Same ListParams as getBundle plus the four filters, which GsonUtil serializes into a JSON
     * string used as default visitor params; null filters go into the params object unchanged.
     */
    public static Bundle getSearchBundle(String keyword, String effectRange, String firstDept, String secondDept) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_gc_query);
        params.setServiceUrl(InnochinaServiceConfig.CATEGORY_COMPANY_ONE_KEY_QUERY_SEARCH);
        GovernmentPolicyListParams governmentPolicyListParams = new GovernmentPolicyListParams();
        governmentPolicyListParams.setKeyword(keyword);
        governmentPolicyListParams.setEffectRange(effectRange);
        governmentPolicyListParams.setFirstDept(firstDept);
        governmentPolicyListParams.setSecondDept(secondDept);
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(governmentPolicyListParams));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;
    }

    /**
     * If the base class has already built mParams, the new filters go straight into it; otherwise
     * they become new arguments. Nothing reloads here, so autoRefresh or another reload must
     * follow before the list shows the new filter.
     */
    public void setKeyword(String keyword, String effectRange, String firstDept, String secondDept) {
        GovernmentPolicyListParams governmentPolicyListParams = new GovernmentPolicyListParams();
        governmentPolicyListParams.setKeyword(keyword);
        governmentPolicyListParams.setEffectRange(effectRange);
        governmentPolicyListParams.setFirstDept(firstDept);
        governmentPolicyListParams.setSecondDept(secondDept);
        if (mParams != null) {
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(governmentPolicyListParams));
        } else {
            setArguments(getSearchBundle(keyword, effectRange, firstDept, secondDept));
        }

    }


    @Override
    public void autoRefresh() {
        // Skips the reload until mParams exists, so calling this before the list is set up does
        // nothing.
        if (mParams != null) {
            reloadWithOutAnim();
        }
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.img_blank_common;
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject jsonObject, int i) {
        GovernmentPolicyListDTO policyListDTO = GsonUtil.jsonToBean(jsonObject, GovernmentPolicyListDTO.class);


        // Rows with more content open the article page with the id and the URL-encoded keyword
        // (keyword "a b" becomes "a%20b"); other rows open the full article page with only the id.
        if (policyListDTO.isHasMore()) {
            LinkUtils.handleAdLinks(mActivity, CommonConfig.getH5Url("policy/article.html?id=" + policyListDTO.getId()+"&keyword="+Uri.encode(keyword == null ? "" : keyword)));
        } else {
            LinkUtils.handleAdLinks(mActivity, CommonConfig.getH5Url("policy/full-article.html?id=" + policyListDTO.getId() ));
        }
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject jsonObject) {

        GovernmentPolicyListDTO policyListDTO = GsonUtil.jsonToBean(jsonObject, GovernmentPolicyListDTO.class);
        String showTitle = policyListDTO.getTitle();
        String showContent = policyListDTO.getShowContent();

        if (TextUtils.isEmpty(keyword)) {
            baseViewHolder.setText(R.id.item_company_one_key_query_title_tv, showTitle);
            baseViewHolder.setText(R.id.item_company_one_key_query_content_tv, showContent);
        } else {
            // Highlight the search keyword (matched literally) in red
            String safeKeyword = TextUtils.htmlEncode(keyword);
            // Both the text and the keyword are HTML-escaped before replacing, so markup in the
            // data shows as text and the keyword still matches after escaping: keyword "A&B"
            // becomes "A&amp;B", which matches inside the escaped title "A&amp;B rules". Every
            // occurrence is wrapped, and case must match exactly.
            showTitle = TextUtils.htmlEncode(showTitle).replace(safeKeyword, "<font color=\"#eb1f06\">" + safeKeyword + "</font>");
            showContent = TextUtils.htmlEncode(showContent).replace(safeKeyword, "<font color=\"#eb1f06\">" + safeKeyword + "</font>");
            baseViewHolder.setText(R.id.item_company_one_key_query_title_tv, Html.fromHtml(showTitle));
            baseViewHolder.setText(R.id.item_company_one_key_query_content_tv, Html.fromHtml(showContent));
        }

        baseViewHolder.setText(R.id.item_company_oney_key_query_time_tv, policyListDTO.getPublishTimeStr());

        // The region label, with its fixed prefix, is shown only when effectRange is non-empty;
        // otherwise it is hidden so a recycled row can't keep an earlier region.
        if (!TextUtils.isEmpty(policyListDTO.getEffectRange())) {
            baseViewHolder.setText(R.id.item_company_oney_key_query_label_loc_tv, "政策实施地：" + policyListDTO.getEffectRange());
            baseViewHolder.setVisible(R.id.item_company_oney_key_query_label_loc_tv, true);
        } else {
            baseViewHolder.setVisible(R.id.item_company_oney_key_query_label_loc_tv, false);
        }


        // This label view is hidden on every row.
        baseViewHolder.setVisible(R.id.item_company_oney_key_query_label_view, false);
    }

    @Subscribe
    public void onEventMainThread(PolicyMessageEvent policyMessageEvent) {

        // Posting on the decor view runs the reload on the main thread 500 ms later instead of
        // inside the event callback.
        mActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadWithOutAnim();
            }
        }, 500);

    }


    public static class PolicyMessageEvent {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again when the view is recreated while the fragment lives on; the
        // check keeps a single registration, which onDestroy removes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onShowFail() {
        // On a load failure, both the blank and error panels are hidden and the list frame stays
        // visible.
        mBlankLL.setVisibility(View.GONE);
        mErrorLL.setVisibility(View.GONE);
        mFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public String getEmptyTip() {
        return "未找到相关的信息";
    }

}
