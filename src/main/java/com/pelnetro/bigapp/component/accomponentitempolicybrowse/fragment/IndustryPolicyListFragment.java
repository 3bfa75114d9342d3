/*
 * Lists the articles of one industry category in a recycler view configured by a ListParams object
 * stored under "params" in the arguments: item layout, service URL and a JSON string of default
 * query values (keyword and propertyId). The public keyword and industryId fields are set
 * separately by IndustryPolicyFragment's builders. They drive red keyword highlighting in each row
 * and the query string of the article page opened on tap. The fragment subscribes to EventBus from
 * its first view creation until onDestroy, and either nested event type triggers a reload, one of
 * them after 500 ms.
 */
package com.pelnetro.bigapp.component.accomponentitempolicybrowse.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.R;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.dto.GovernmentPropertyListDTO;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.params.GovernmentPropertyListParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 行业政策列表
 */

public class IndustryPolicyListFragment extends RecyclerViewFragment {
    /**
     * Null unless set; null and "" both count as no keyword in rendering and in links, since
     * TextUtils.isEmpty treats them alike.
     */
    public String keyword;
    public String industryId;
    private boolean isSearchMode;

    public static final IndustryPolicyListFragment createNew(String industryId){
        IndustryPolicyListFragment policyListFragment = new IndustryPolicyListFragment();
        policyListFragment.setArguments(getBundle(industryId));
        return policyListFragment;
    }

    public static final IndustryPolicyListFragment createSearchNew(String keywod,String industryId){
        IndustryPolicyListFragment policyListFragment = new IndustryPolicyListFragment();
        policyListFragment.setArguments(getSearchBundle(keywod, industryId));
        return policyListFragment;
    }

    /**
     * Browse configuration: the default query carries an empty keyword and the given industryId as
     * propertyId; getSearchBundle differs only in passing the keyword through.
     */
    public static Bundle getBundle(String industryId){
        //列表相关参数
        ListParams listParams = new ListParams();
        //去指定本地应用包中获取
        listParams.setrClass(R.id.class);
        //列表布局，最好自定义一个
        listParams.setItemLayoutId(R.layout.item_gc_query );
        //数据服务地址
        listParams.setServiceUrl(InnochinaServiceConfig.CATEGORY_COMPANY_INDUSTRY_LIST);
        //默认额外传递的参数
        GovernmentPropertyListParams governmentPropertyListParams = new GovernmentPropertyListParams();
        governmentPropertyListParams.setKeyword("");
        governmentPropertyListParams.setPropertyId(industryId);
        // The query object is serialized to a JSON string and carried inside ListParams, which
        // itself goes into the bundle as a Serializable.
        listParams.setDefaultVisitorParams(GsonUtil.getJsonStr(governmentPropertyListParams));
        //传入列表配置参数
        Bundle bundle = new Bundle();
        bundle.putSerializable("params",listParams);
        return bundle;
    }

    public static Bundle getSearchBundle(String keyword,String industryId){
        //列表相关参数
        ListParams listParams = new ListParams();
        //去指定本地应用包中获取
        listParams.setrClass(R.id.class);
        //列表布局，最好自定义一个
        listParams.setItemLayoutId(R.layout.item_gc_query );
        //数据服务地址
        listParams.setServiceUrl(InnochinaServiceConfig.CATEGORY_COMPANY_INDUSTRY_LIST);
        //默认额外传递的参数
        GovernmentPropertyListParams governmentPropertyListParams = new GovernmentPropertyListParams();
        governmentPropertyListParams.setKeyword(keyword);
        governmentPropertyListParams.setPropertyId(industryId);
        listParams.setDefaultVisitorParams(GsonUtil.getJsonStr(governmentPropertyListParams));
        //传入列表配置参数
        Bundle bundle = new Bundle();
        bundle.putSerializable("params",listParams);
        return bundle;
    }

    @Override
    public int getEmptyImageResource() {
        //这里是填写空数据时候的图标
        return R.drawable.img_blank_common;
    }

    @Override
    public String getEmptyTip() {
        //这里是填写空数据时候的提示文字
        return "未找到相关的信息";
    }

    @Override
    public void onRecyclerViewItemClick(View itemView, JsonObject jsonObject, int position) {
        GovernmentPropertyListDTO dto = GsonUtil.jsonToBean(jsonObject, GovernmentPropertyListDTO.class);

        // Example: id 42, keyword "solar cell" and industryId "7" give
        // /policy/estate-article.html?id=42&keyword=solar%20cell&tagId=7. The keyword is
        // URI-encoded, the ids are appended as they are, and an empty keyword or industryId drops
        // its part.
        String keywords = !TextUtils.isEmpty(keyword)?("&keyword=" + Uri.encode(keyword)):"";
        String industrys = !TextUtils.isEmpty(industryId)?("&tagId=" + industryId):"";
        String url = "/policy/estate-article.html?id=" + dto.getId() + keywords + industrys;

        // The relative path goes through CommonConfig.getH5Url, and the result is handed to
        // LinkUtils together with the host activity.
        LinkUtils.handleAdLinks(mActivity, CommonConfig.getH5Url(url));
    }

    @Override
    public void customRenderItem(BaseViewHolder helper, JsonObject jsonObject) {
        //实现自定义列表子项渲染,helper对应item布局容器，底层为RecyclerView.ViewHolder,jsonObject对应具体数据
        GovernmentPropertyListDTO dto = GsonUtil.jsonToBean(jsonObject, GovernmentPropertyListDTO.class);
        String title = dto.getTitle();
        String showContent = dto.getShowContent();
        // Nulls become "" so that the highlight path below never calls htmlEncode or replace on
        // null.
        title = title != null ? title : "";
        showContent = showContent != null ? showContent : "";

        // With no keyword the raw text is shown and is not parsed as HTML.
        if (TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.item_company_one_key_query_title_tv, title);
            helper.setText(R.id.item_company_one_key_query_content_tv, showContent);
        } else {
            if (!TextUtils.isEmpty(title)) {
                String highLightStr = "<font color=\"#eb1f06\">" + TextUtils.htmlEncode(keyword) + "</font>"; // 设置关键字为红色
                // Each literal, case-sensitive occurrence of the keyword is wrapped in a red font
                // tag in the escaped text, and the result is parsed as HTML.
                title = TextUtils.htmlEncode(title).replace(TextUtils.htmlEncode(keyword), highLightStr);
                // Because the keyword is matched against the escaped text, a keyword like "R&D"
                // (escaped to "R&amp;D") still matches. For the title "A<B R&D" the markup becomes
                // "A&lt;B <font ...>R&amp;D</font>", and fromHtml shows "A<B R&D" with R&D in red.
                Spanned mTitle = Html.fromHtml(title);
                helper.setText(R.id.item_company_one_key_query_title_tv, mTitle);
            } else {
                // An empty title is set directly, without building markup.
                helper.setText(R.id.item_company_one_key_query_title_tv, title);
            }

            if (!TextUtils.isEmpty(showContent)) {
                String highLightStr = "<font color=\"#eb1f06\">" + TextUtils.htmlEncode(keyword) + "</font>"; // 设置关键字为红色
                // Same escape-then-replace steps as for the title, applied to the content text.
                showContent = TextUtils.htmlEncode(showContent).replace(TextUtils.htmlEncode(keyword), highLightStr);
                Spanned mshowContent = Html.fromHtml(showContent);
                helper.setText(R.id.item_company_one_key_query_content_tv, mshowContent);
            } else {
                helper.setText(R.id.item_company_one_key_query_content_tv, showContent);
            }
        }

        // Time and label visibility are set on every bind in both modes, and the location label is
        // always hidden.
        helper.setText(R.id.item_company_oney_key_query_time_tv, dto.getPublishTimeStr());
        helper.setVisible(R.id.item_company_oney_key_query_label_loc_tv, false);
        helper.setVisible(R.id.item_company_oney_key_query_label_view, true);
    }

    /**
     * 回调处理，延时刷新列表
     */
    @Subscribe
    public void onEventMainThread(IndustryPolicyListFragment.PolicyCreamEvent event) {
        // Posting on the decor view runs the reload on the main thread 500 ms later; mActivity
        // must still be non-null when the event arrives.
        mActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadWithOutAnim();
            }
        }, 500);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run more than once for one instance when its view is destroyed and
        // recreated, while onDestroy runs once. The check avoids a second registration, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreateView, so the subscription lasts for the
        // fragment's life rather than for its view's.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onShowFail(){
        // On a failed load both the blank and the error layouts are hidden and the main frame
        // stays visible, so no failure screen is shown.
        mBlankLL.setVisibility(View.GONE);
        mErrorLL.setVisibility(View.GONE);
        mFrame.setVisibility(View.VISIBLE);
    }

    /**
     * 回调处理，刷新列表
     */
    @Subscribe
    public void onEventMainThread(IndustryPolicyListFragment.IndustryPolicyListEvent event) {
        // Reloads at once, unlike the PolicyCreamEvent handler, which waits 500 ms.
        reloadWithOutAnim();
    }

    public void setSearchMode(boolean searchMode){
        isSearchMode = searchMode;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    /**
     * Empty marker types. EventBus matches subscribers by event class, so this PolicyCreamEvent is
     * a different event from PolicyCreamListFragment.PolicyCreamEvent, and posting one does not
     * reach the other's handlers.
     */
    public static class PolicyCreamEvent {}
    public static class IndustryPolicyListEvent {}
}
