/*
 * Lists policy articles from the cream search service in a recycler view configured by a
 * ListParams object stored under "params" in the arguments. The static keyword field is shared by
 * every instance and not assigned in this class. It decides whether rows highlight matches and
 * whether tapped links carry a keyword. The search query itself comes from the default query JSON
 * built by getSearchBundle or replaced by setKeyword. Each row also shows the article's tags, with
 * the first marked selected in search mode, and the list reloads 500 ms after its own
 * PolicyCreamEvent arrives over EventBus.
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.R;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.dto.GovernmentPolicyListDTO;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.dto.TagDTO;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.params.GovernmentPolicyListParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.view.LabelsView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 产业专题主页
 */

public class PolicyCreamListFragment extends RecyclerViewFragment {

    /**
     * Static and public, so a value stored by any code applies to every instance; setKeyword does
     * not change it.
     */
    public static String keyword;
    /**
     * Read only by the tag label provider in customRenderItem and set through setSearchMode.
     */
    private boolean isSearchMode;

    public static final PolicyCreamListFragment createNew(){

        PolicyCreamListFragment policyListFragment = new PolicyCreamListFragment();
        policyListFragment.setArguments(getBundle());
        return policyListFragment;
    }

    public static final PolicyCreamListFragment createSearchNew(String keywod,String tagId){

        PolicyCreamListFragment policyListFragment = new PolicyCreamListFragment();
        policyListFragment.setArguments(getSearchBundle(keywod, tagId));
        return policyListFragment;
    }

    /**
     * Replaces the search query. Once mParams exists the new JSON is written into it in place;
     * before that the arguments are replaced with a fresh search bundle. Neither branch reloads
     * the list; autoRefresh or an event has to do that.
     */
    public void setKeyword(String keywod,String tagId){
        GovernmentPolicyListParams listParams = new GovernmentPolicyListParams();
        listParams.setKeyword(keywod);
        listParams.setTagId(tagId);
        if (mParams != null) {
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(listParams));
        } else {

            setArguments(getSearchBundle(keywod,tagId));
        }

    }

    /**
     * Browse configuration sets no default query values at all, unlike getSearchBundle, which adds
     * keyword and tagId.
     */
    public static Bundle getBundle(){
        //列表相关参数
        ListParams listParams = new ListParams();
        //去指定本地应用包中获取
        listParams.setrClass(R.id.class);
        //列表布局，最好自定义一个
        listParams.setItemLayoutId(R.layout.item_gc_query );
        //数据服务地址
        listParams.setServiceUrl(InnochinaServiceConfig.CATEGORY_COMPANY_ONE_KEY_QUERY_CREAM_SEARCH);
        //传入列表配置参数
        Bundle bundle = new Bundle();
        bundle.putSerializable("params",listParams);
        return bundle;
    }

    public static Bundle getSearchBundle(String keyword,String tagId){
        //列表相关参数
        ListParams listParams = new ListParams();
        //去指定本地应用包中获取
        listParams.setrClass(R.id.class);
        //列表布局，最好自定义一个
        listParams.setItemLayoutId(R.layout.item_gc_query );
        //数据服务地址
        listParams.setServiceUrl(InnochinaServiceConfig.CATEGORY_COMPANY_ONE_KEY_QUERY_CREAM_SEARCH);
        //默认额外传递的参数
        GovernmentPolicyListParams governmentCreamParams = new GovernmentPolicyListParams();
        governmentCreamParams.setKeyword(keyword);
        governmentCreamParams.setTagId(tagId);
        listParams.setDefaultVisitorParams(GsonUtil.getJsonStr(governmentCreamParams));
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
        GovernmentPolicyListDTO dto = GsonUtil.jsonToBean(jsonObject, GovernmentPolicyListDTO.class);
        String keywords = !TextUtils.isEmpty(keyword)?("&keyword=" + Uri.encode(keyword)):"";
        // The tagId part comes from the row's first tag rather than from a field. Example: id 9,
        // an empty keyword and tags with ids 3 and 5 give policy/gov-article.html?id=9&tagId=3; a
        // row with no tags drops the tagId part.
        String tagId = dto.getTagDTOList() != null && dto.getTagDTOList().size() != 0 ? ("&tagId=" + dto.getTagDTOList().get(0).getId()) :"";
        String url = "policy/gov-article.html?id=" + dto.getId() + keywords + tagId;
        LinkUtils.handleAdLinks(mActivity, CommonConfig.getH5Url(url));
    }


    @Override
    public void customRenderItem(BaseViewHolder helper, JsonObject jsonObject) {
        //实现自定义列表子项渲染,helper对应item布局容器，底层为RecyclerView.ViewHolder,jsonObject对应具体数据
        GovernmentPolicyListDTO dto = GsonUtil.jsonToBean(jsonObject, GovernmentPolicyListDTO.class);
        String title = dto.getTitle();
        String showContent = dto.getShowContent();

        // With no keyword, title and content are set as they are, null included, without HTML
        // parsing.
        if (TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.item_company_one_key_query_title_tv, title);
            helper.setText(R.id.item_company_one_key_query_content_tv, showContent);

        } else {
            // The keyword is escaped once and matched against the escaped text, so characters like
            // & or < in it still match. A null title or content becomes "" before parsing.
            String safeKeyword = TextUtils.htmlEncode(keyword);
            String highLightStr = "<font color=\"#eb1f06\">" + safeKeyword + "</font>"; // 设置关键字为红色
            title = title == null ? "" : TextUtils.htmlEncode(title).replace(safeKeyword, highLightStr);
            showContent = showContent == null ? "" : TextUtils.htmlEncode(showContent).replace(safeKeyword, highLightStr);
            Spanned mTitle = Html.fromHtml(title);
            Spanned mshowContent = Html.fromHtml(showContent);
            helper.setText(R.id.item_company_one_key_query_title_tv, mTitle);
            helper.setText(R.id.item_company_one_key_query_content_tv, mshowContent);
        }

        helper.setText(R.id.item_company_oney_key_query_time_tv, dto.getPublishTimeStr());
        helper.setVisible(R.id.item_company_oney_key_query_label_loc_tv, false);
        // The label view is shown on every bind and hidden again below when the row has no tags. A
        // recycled view holder hidden for an earlier item therefore reappears when the new item
        // has tags.
        helper.setVisible(R.id.item_company_oney_key_query_label_view, true);

        LabelsView labelsView = (LabelsView)helper.getView(R.id.item_company_oney_key_query_label_view);
        List<TagDTO> tagDTOList = dto.getTagDTOList();

        if (tagDTOList !=null && tagDTOList.size() != 0) {

            // Every label gets an explicit selected state: in search mode only position 0 is true,
            // otherwise all are false. The 45 dp value is converted to pixels for the current
            // screen before being passed as the last argument.
            labelsView.setLabels(tagDTOList, new LabelsView.LabelTextProvider<TagDTO>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, TagDTO data) {
                    if (isSearchMode) {
                        if (position == 0) {
                            label.setSelected(true);
                        } else {
                            label.setSelected(false);
                        }
                    } else {
                        label.setSelected(false);
                    }
                    return data.getName();
                }
            },SystemUtils.dip2px(mContext,45));
        } else {
            helper.setVisible(R.id.item_company_oney_key_query_label_view, false);
        }
    }

    /**
     * 回调处理，延时刷新列表
     */
    @Subscribe
    public void onEventMainThread(PolicyCreamEvent event) {
        // Runs the reload on the main thread 500 ms later; this handler listens only to this
        // class's own PolicyCreamEvent type.
        mActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadWithOutAnim();
            }
        }, 500);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guards against registering twice when the view is recreated for the same instance, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Ends the subscription that began with the first onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onShowFail(){
        // A failed load shows neither the blank nor the error layout; the main frame stays
        // visible.
        mBlankLL.setVisibility(View.GONE);
        mErrorLL.setVisibility(View.GONE);
        mFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void autoRefresh() {
        // Skips the reload while mParams is still null.
        if (mParams != null) {
            reloadWithOutAnim();
        }
    }

    public void setSearchMode(boolean searchMode){
        isSearchMode = searchMode;
    }

    /**
     * Empty marker type; only its class matters when EventBus dispatches it.
     */
    public static class PolicyCreamEvent {}
}
