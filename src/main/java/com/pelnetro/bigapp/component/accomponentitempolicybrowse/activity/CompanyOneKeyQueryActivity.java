/*
 * Hosts a three-tab policy browser (message list, cream list and industry policy), each tab a
 * fragment in one shared container that is shown while the other two are hidden. Tab clicks set
 * currendSearchTag, and every search goes through search(), which uses that tag to update the
 * matching fragment and remember that tab's keyword. Searches can come from the search screen
 * result, the clear icon, cream labels or the location and department pickers. Location options,
 * departments and cream labels are fetched by HTTP POST, and their pickers and views are built in
 * the success callbacks. Static keyword fields on two fragment classes are set on search and reset
 * in onDestroy.
 */
package com.pelnetro.bigapp.component.accomponentitempolicybrowse.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.R;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.dto.GovPolicySourceDepartmentListDTO;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.dto.TagDTO;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.fragment.IndustryPolicyFragment;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.fragment.PolicyCreamListFragment;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.fragment.PolicyMessageListFragment;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.params.GovPolicySourceDepartmentListParams;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.view.LinkagePicker;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.common.view.LabelsView;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.ArrayList;
import java.util.List;

public class CompanyOneKeyQueryActivity extends CommonActivity {

    /**
     * These strings serve both as FragmentManager tags and as values of currendSearchTag. INFO
     * belongs to the message-list fragment and tab, MESSAGETAG to the cream fragment and tab, and
     * INDUSTRYTAG to the industry fragment and tab.
     */
    final String SEARCHTAG = "searchtag";
    final String INFO="info";
    final String MESSAGETAG = "message";
    final String INDUSTRYTAG = "industry";
    /**
     * Built on the first department click from server data; later clicks reuse the same picker, so
     * its parent location is the one shown at build time.
     */
    private LinkagePicker departPicker;
    /**
     * Replaced by the parsed server response when the location list loads.
     */
    private ArrayList<String> locList = new ArrayList<>();
    private OptionPicker locPicker;
    /**
     * Each entry supplies one first-level department name and its list of second-level names for
     * the linkage picker.
     */
    private List<GovPolicySourceDepartmentListDTO> dtoList;
    /**
     * Empty means no location filter. It is only used as a flag; the value sent to the fragment is
     * read from orderByLocTv.
     */
    private String curPublishLoc = "";
    /**
     * Holds the picked pair as first + "-" + second, e.g. "A" and "B" give "A-B", which is split
     * back into "A" and "B" for the search and for preselecting the picker.
     */
    private String curPublishDepart = "";

    private PolicyMessageListFragment policyMessageFragment;
    private PolicyCreamListFragment policyCreamFragment;
    private IndustryPolicyFragment industryPolicyFragment;
    /**
     * Overwritten by each add, show or hide call, each of which commits its own transaction.
     */
    private FragmentTransaction fTransaction;

    TextView industryTabTv, messageTabTv, creamTabTv, selectLabelTv;
    FontIconText searchClearIcon;
    TextView orderByLocTv, orderByDepartTv;
    TextView searchTv;
    LinearLayout messageFilterLL, creamTabLL, hasSelectLabelLL;
    LabelsView labelsView;
    /**
     * Each tab keeps its last keyword so switching tabs can put it back into searchTv.
     */
    private String messageKeyword = "";
    private String creamKeyword = "";
    private String industryKeyword = "";
    /**
     * Selected cream label id; empty means no label filter.
     */
    private String tagId = "";
    //当前搜索类型
    private String currendSearchTag = INFO;
    /**
     * Request codes that onActivityResult uses to tell the search screen (10001) from the
     * more-label screen (10002).
     */
    private final int INT_REQUEST_CODE_SEARCH= 10001;
    private final int INT_REQUEST_CODE_MORE_LABEL= 10002;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must exist before initView looks up views, and bindView's
        // listeners use the fields that initView fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_oney_key_query);
        setCenterTitle(R.string.activity_company_one_key_query);
        initView();
        bindView();
    }

    private void bindView() {
        // 按照实施地查询
        findViewById(R.id.company_one_key_query_by_loc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is still null if the initial fetch failed or returned no options, so
                // it is fetched again and shown on success.
                if (locPicker == null){
                    initOrderByLocPicker(true);
                }else{
                    locPicker.show();
                }
            }
        });
        // 按照发文部门查询
        findViewById(R.id.company_one_key_query_by_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (departPicker == null){
                    // Passes the location label text as the parent; initOrderByDepartPicker turns
                    // the placeholder text into an empty parent.
                    initOrderByDepartPicker(orderByLocTv.getText().toString());
                }else{
                    departPicker.show();
                }
            }
        });
        // 搜索编辑框
        findViewById(R.id.edit_search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current text is handed to the search screen, and the entered keyword returns
                // through onActivityResult under INT_REQUEST_CODE_SEARCH.
                CompanyOneKeyQuerySearchActivity.startAction(mCommonActivity,searchTv.getText().toString(), INT_REQUEST_CODE_SEARCH);
            }
        });
        //清除带入的搜索关键字
        findViewById(R.id.edit_search_clear_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchTv.setText("");
                // Re-runs the current tab's search with an empty keyword. The cream tab keeps its
                // selected label, and the other tabs search without one.
                switch (currendSearchTag){
                    case INFO:
                    case INDUSTRYTAG:
                        search("", "");
                        break;
                    case MESSAGETAG:
                        search("", tagId);
                        break;
                }
            }
        });
        // 资讯信息
        findViewById(R.id.company_one_key_query_tab_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects the message tab, shows its fragment and keyword, shows the location and
                // department filter row, hides the label row and routes later searches to INFO.
                messageTabTv.setSelected(true);
                creamTabTv.setSelected(false);
                industryTabTv.setSelected(false);
                initPolicyMessageFragment();
                searchTv.setText(messageKeyword);
                messageFilterLL.setVisibility(View.VISIBLE);
                creamTabLL.setVisibility(View.GONE);
                currendSearchTag = INFO;
            }
        });
        // 星标信息
        findViewById(R.id.company_one_key_query_tab_cream).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects the cream tab; the label row replaces the filter row, and later searches
                // go to MESSAGETAG with the current tagId.
                messageTabTv.setSelected(false);
                industryTabTv.setSelected(false);
                creamTabTv.setSelected(true);

                initPolicyCreamFragment();
                searchTv.setText(creamKeyword);
                messageFilterLL.setVisibility(View.GONE);
                creamTabLL.setVisibility(View.VISIBLE);
                currendSearchTag = MESSAGETAG;
            }
        });
        //产业政策信息
        findViewById(R.id.company_one_key_query_tab_industry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The industry tab hides both the filter row and the label row.
                messageTabTv.setSelected(false);
                creamTabTv.setSelected(false);
                industryTabTv.setSelected(true);
                initIndustryPolicyFragment();
                searchTv.setText(industryKeyword);
                messageFilterLL.setVisibility(View.GONE);
                creamTabLL.setVisibility(View.GONE);
                currendSearchTag = INDUSTRYTAG;
            }
        });

        //关闭已选标签
        findViewById(R.id.company_one_key_query_cream_tab_select_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the label chip, clears tagId and searches again with the cream keyword;
                // search() still routes by currendSearchTag.
                hasSelectLabelLL.setVisibility(View.GONE);
                tagId = "";
                search(creamKeyword, tagId);
            }
        });
    }

    private void initView() {
        orderByLocTv = (TextView) findViewById(R.id.company_one_key_query_by_loc_tv);
        orderByDepartTv = (TextView) findViewById(R.id.company_one_key_query_by_publish_tv);
        searchTv = (TextView) findViewById(R.id.edit_search_tv);
        industryTabTv = (TextView) findViewById(R.id.company_one_key_query_tab_industry);
        messageTabTv = (TextView) findViewById(R.id.company_one_key_query_tab_message);
        creamTabTv = (TextView) findViewById(R.id.company_one_key_query_tab_cream);
        searchClearIcon = (FontIconText) findViewById(R.id.edit_search_clear_icon);
        messageFilterLL = (LinearLayout) findViewById(R.id.company_one_key_query_message_filter_ll);
        creamTabLL = (LinearLayout) findViewById(R.id.company_one_key_query_cream_tab_ll);
        hasSelectLabelLL = (LinearLayout) findViewById(R.id.company_one_key_query_cream_has_select_ll);
        labelsView = (LabelsView) findViewById(R.id.company_one_key_query_cream_tab_label);
        selectLabelTv = (TextView) findViewById(R.id.company_one_key_query_cream_tab_select_tv);

        // The starting state matches the default currendSearchTag of INFO.
        messageTabTv.setSelected(true);
        creamTabTv.setSelected(false);
        messageFilterLL.setVisibility(View.VISIBLE);
        creamTabLL.setVisibility(View.GONE);

        // Prefetches location options without showing the picker, so the first location click can
        // show the picker directly.
        initOrderByLocPicker(false);

        // Starts fetching the cream labels; the label view is filled when the response arrives.
        initDefaultLabel();

        // 撤销多种状态保存时，fragment 重置的情况
        FragmentManager fm = getSupportFragmentManager();
        // Fragments are created and added only on a fresh start. When the manager already holds
        // restored fragments, policyMessageFragment and industryPolicyFragment are taken from the
        // restored fragments with the INFO and INDUSTRYTAG tags. addFragmentContent then finds
        // such a fragment by its tag and only shows it.
        if (fm.getFragments() == null || fm.getFragments().size() == 0){
            // On a fresh start the message fragment is created and added at once, so it is the
            // first content shown.
            policyMessageFragment = PolicyMessageListFragment.createNew();
            initPolicyMessageFragment();
        } else {
            policyMessageFragment = (PolicyMessageListFragment) fm.findFragmentByTag(INFO);
            industryPolicyFragment = (IndustryPolicyFragment) fm.findFragmentByTag(INDUSTRYTAG);
        }

        // Reuses a restored cream fragment if there is one; otherwise it is created up front but
        // not added to the container until the cream tab is first chosen.
        policyCreamFragment = (PolicyCreamListFragment) fm.findFragmentByTag(MESSAGETAG);
        if (policyCreamFragment == null) {
            policyCreamFragment = PolicyCreamListFragment.createNew();
        }
        // 搜索过程监听
        searchTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while the field has text, so setting it to ""
                // hides the icon again.
                if (editable != null && editable.length() > 0){
                    searchClearIcon.setVisibility(View.VISIBLE);
                }else{
                    searchClearIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initPolicyMessageSearchView(String keyword){
        // Sets the static keyword before the instance is updated or created.
        PolicyMessageListFragment.keyword = keyword;
        // With a department chosen, its two halves are passed on; otherwise both are "". The
        // location is passed only when curPublishLoc is non-empty. For example, location "X" with
        // "A-B" sends (keyword, "X", "A", "B").
        if (!TextUtils.isEmpty(curPublishDepart)){
            String[] st = curPublishDepart.split("-");
            // A missing fragment is created with the search arguments; an existing one gets the
            // new filter and refreshes itself.
            if (policyMessageFragment == null){
                policyMessageFragment = PolicyMessageListFragment.createSearchNew(keyword, TextUtils.isEmpty(curPublishLoc) ? "" : orderByLocTv.getText().toString(), st[0], st[1]);
            }else{
                policyMessageFragment.setKeyword(keyword, TextUtils.isEmpty(curPublishLoc) ? "" : orderByLocTv.getText().toString(), st[0], st[1]);
                policyMessageFragment.autoRefresh();
            }
        }else{
            if (policyMessageFragment == null){
                policyMessageFragment = PolicyMessageListFragment.createSearchNew(keyword, TextUtils.isEmpty(curPublishLoc) ? "" : orderByLocTv.getText().toString(), "", "");
            }else{
                policyMessageFragment.setKeyword(keyword, TextUtils.isEmpty(curPublishLoc) ? "" : orderByLocTv.getText().toString(), "", "");
                policyMessageFragment.autoRefresh();
            }
        }
        // Makes sure the message fragment is added or shown and the other two are hidden.
        initPolicyMessageFragment();
    }

    private void initPolicyMessageFragment(){
        // Adds the fragment the first time and only shows it afterwards, then hides the other two
        // tags, each step in its own transaction.
        addFragmentContent(R.id.company_one_key_query_fragment_content, policyMessageFragment, INFO);
        hideFragmentContent(MESSAGETAG);
        hideFragmentContent(INDUSTRYTAG);
    }

    private void initPolicyCreamFragment(){
        addFragmentContent(R.id.company_one_key_query_fragment_content, policyCreamFragment, MESSAGETAG);
        hideFragmentContent(INFO);
        hideFragmentContent(INDUSTRYTAG);
    }

    private void initIndustryPolicyFragment(){
        // Created lazily on the first industry tab click unless initView restored one.
        if(industryPolicyFragment==null){
            industryPolicyFragment = IndustryPolicyFragment.createNew();
        }
        addFragmentContent(R.id.company_one_key_query_fragment_content, industryPolicyFragment, INDUSTRYTAG);
        hideFragmentContent(INFO);
        hideFragmentContent(MESSAGETAG);
    }

    private void initPolicyCreamSearchView(String keyword, String tagId){
        // Sets the static keyword; an existing fragment is updated and refreshed, otherwise a new
        // one is created with the arguments.
        PolicyCreamListFragment.keyword = keyword;
        if (policyCreamFragment != null) {
            // TextUtils.isEmpty turns a null tagId into "".
            policyCreamFragment.setKeyword(keyword, TextUtils.isEmpty(tagId) ? "" : tagId);
            policyCreamFragment.autoRefresh();
        } else {
            policyCreamFragment = PolicyCreamListFragment.createSearchNew(keyword, TextUtils.isEmpty(tagId) ? "" : tagId);
        }

        initPolicyCreamFragment();
    }

    /**
     * Looks up by tag, not by instance: if a fragment already holds TAG, the passed fragment is
     * ignored and the existing one is shown. commitAllowingStateLoss lets commits run after the
     * state was saved, for example from network callbacks, at the cost of losing the change if the
     * state is restored.
     */
    public void addFragmentContent(int resId, Fragment fragment, String TAG) {
        fTransaction = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {//该fragment还没有add
            fTransaction.add(resId, fragment,TAG).show(fragment);
            fTransaction.commitAllowingStateLoss();
        } else {//该fragment已经在fragment列表里了
            showFragmentContent(TAG);
        }
    }

    public void showFragmentContent(String TAG) {
        fTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fg = getSupportFragmentManager().findFragmentByTag(TAG);
        // When no fragment holds TAG, nothing is committed.
        if (fg != null) {
            fTransaction.show(fg);
            fTransaction.commitAllowingStateLoss();
        }
    }

    public void hideFragmentContent(String TAG) {
        fTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fg = getSupportFragmentManager().findFragmentByTag(TAG);
        // A tag that is not yet added, such as INDUSTRYTAG before the first industry click, is
        // skipped.
        if (fg != null) {
            fTransaction.hide(fg);
            fTransaction.commitAllowingStateLoss();
        }
    }

    private void search(String keyword, String tagId){
        // Updates the fragment of the current tab first, then stores the keyword for that tab.
        switch (currendSearchTag) {
            case INFO:
                initPolicyMessageSearchView(keyword);
                messageKeyword = keyword;
                break;
            case MESSAGETAG:
                initPolicyCreamSearchView(keyword, tagId);
                // Search mode is on only while a label is selected.
                if (!TextUtils.isEmpty(tagId) && policyCreamFragment != null){
                    policyCreamFragment.setSearchMode(true);
                }else{
                    policyCreamFragment.setSearchMode(false);
                }
                creamKeyword = keyword;
                break;
            case INDUSTRYTAG:
                initIndustryPolicySearchView(keyword);
                industryKeyword = keyword;
                break;
        }
    }

    /**
     * 产业政策搜索
     * @param keywords
     */
    private void initIndustryPolicySearchView(String keywords) {
        // The static keywords are always set, but the instance is only updated when it exists;
        // nothing is added or shown here.
        IndustryPolicyFragment.keywords = keywords;
        if(industryPolicyFragment!=null) {
            industryPolicyFragment.setSearchModeView(keywords);
        }

    }

    private void initDefaultLabel(){
        // An empty or null response leaves the label view without labels.
        BaseParams baseParams = new BaseParams();
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.CATEGORY_POLICY_CREAM_LABEL_LIST,
                baseParams, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object jsonElements, JsonObject rootJson) {
                        List<TagDTO> tagDTOList = GsonUtil.jsonToBean(jsonElements.toString(), new TypeToken<List<TagDTO>>(){}.getType());
                        if (tagDTOList == null || tagDTOList.size() == 0) return;
                        // Looks up the label view again before filling it.
                        labelsView = (LabelsView) findViewById(R.id.company_one_key_query_cream_tab_label);
                        labelsView.setLabels(tagDTOList, new LabelsView.LabelTextProvider<TagDTO>() {
                            @Override
                            public CharSequence getLabelText(TextView textView, int position, TagDTO o) {
                                return o.getName();
                            }
                        });
                        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                            @Override
                            public void onLabelClick(TextView label, Object data, int position) {
                                //星标标签
                                TagDTO dto = (TagDTO) data;
                                // The "更多" label opens MoreLabelActivity instead of filtering; its
                                // choice returns under INT_REQUEST_CODE_MORE_LABEL.
                                if ("更多".equals(dto.getName())) {
                                    // 更多标签
                                    MoreLabelActivity.startAction(CompanyOneKeyQueryActivity.this,INT_REQUEST_CODE_MORE_LABEL);
                                }else{
                                    // Any other label becomes the cream filter: tagId is set, the
                                    // search runs, and the chip shows the label name.
                                    tagId = dto.getId();
                                    search(creamKeyword, tagId);
                                    hasSelectLabelLL.setVisibility(View.VISIBLE);
                                    selectLabelTv.setText(dto.getName());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 初始化按照实施地查询的选项器
     */
    private void initOrderByLocPicker(boolean isClickBtn){
        // Called once from initView with false and again on click while the picker is still null.
        BaseParams baseParams = new BaseParams();
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.CATEGORY_COMPANY_ONE_KEY_QUERY_GET_LOC, baseParams,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object jsonElements, JsonObject rootJson) {
                        locList = GsonUtil.jsonToBean(jsonElements.toString(), new TypeToken<ArrayList<String>>(){}.getType());
                        // An empty or null list leaves locPicker null, so the next location click
                        // fetches again.
                        if(locList == null || locList.size() == 0) return;
                        locPicker = new OptionPicker(mCommonActivity, locList);
                        locPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                            @Override
                            public void onOptionPicked(int position, String option) {
                                // The label shows the chosen location and curPublishLoc marks the
                                // filter as set. The search reuses messageKeyword with no label
                                // and goes to whichever tab currendSearchTag names.
                                orderByLocTv.setText(option);
                                curPublishLoc = option;
                                search(messageKeyword, "");
                            }
                        });
                        // Only a click opens the picker at once; the prefetch just builds it.
                        if (isClickBtn) {
                            locPicker.show();
                        }
                    }
                });
    }

    /**
     * 初始化按照发文部门查询的选项器
     */
    private void initOrderByDepartPicker(String parentName){
        GovPolicySourceDepartmentListParams params = new GovPolicySourceDepartmentListParams();
        // The placeholder label means no location was picked, so the parent is sent empty.
        params.setParentDepartment(("按实施地查询".equals(parentName) ? "" : parentName));
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.CATEGORY_COMPANY_ONE_KEY_QUERY_GET_DEPART, params,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object jsonElements, JsonObject rootJson) {
                        dtoList = GsonUtil.jsonToBean(jsonElements.toString(), new TypeToken<List<GovPolicySourceDepartmentListDTO>>(){}.getType());
                        if (dtoList == null || dtoList.size() == 0) return;

                        ArrayList<String> firstLevelName = new ArrayList<>();
                        ArrayList<ArrayList<String>> secondLevelNamesList = new ArrayList<>();
                        // The two lists are filled in parallel, so index i of firstLevelName pairs
                        // with the second-level names at index i.
                        for (int i = 0; i < dtoList.size(); i++){
                            firstLevelName.add(dtoList.get(i).getFirstLevelName());
                            secondLevelNamesList.add((ArrayList<String>)dtoList.get(i).getSecondLevelNameList());
                        }

                        departPicker = new LinkagePicker(CompanyOneKeyQueryActivity.this, firstLevelName, secondLevelNamesList);
                        departPicker.setTextFocusSize(20);
                        departPicker.setLineColor(getResources().getColor(R.color.backgroundGrey));
                        departPicker.setTextColor(getResources().getColor(R.color.textDark));


                        // Preselects the earlier choice by splitting the stored "first-second"
                        // pair.
                        if (!TextUtils.isEmpty(curPublishDepart)){
                            String[] s = curPublishDepart.split("-");
                            departPicker.setSelectedItem(s[0], s[1]);
                        }
                        departPicker.setOnLinkageListener(new LinkagePicker.OnLinkageListener() {
                            @Override
                            public void onPicked(String first, String second, String third) {
                                // The "查看全部" plus "全部部门" pair shows just "查看全部"; other picks show
                                // both names joined with no separator, while curPublishDepart
                                // stores them with a hyphen.
                                if ("查看全部".equals(first) && "全部部门".equals(second)){
                                    orderByDepartTv.setText("查看全部");
                                }else{
                                    orderByDepartTv.setText(first + second);
                                }
                                curPublishDepart = first + "-" + second;
                                search(messageKeyword, "");
                            }
                        });
                        // Shown at once, since this method only runs from the department click.
                        departPicker.show();
                    }
                }, "");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            // Results for this request code are passed on to the industry fragment when it exists.
            case IndustryPolicyMoreActivity.REQUEST_CODE_INDUSTRYPOLICY_MORE:
                if (industryPolicyFragment!=null) {
                    industryPolicyFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            // The entered keyword comes back under "KEY_DATA".
            // The cream tab keeps its selected label; the other tabs search without one.
            case INT_REQUEST_CODE_SEARCH:
                // On cancel neither the keyword nor the search changes.
                if (resultCode == Activity.RESULT_OK) {
                    String keyword = data.getStringExtra("KEY_DATA");
                    switch (currendSearchTag) {
                        case INFO:
                        case INDUSTRYTAG:
                            search(keyword,"");
                            break;
                        case MESSAGETAG:
                            search(keyword, tagId);
                            break;
                    }
                    // Setting the text also fires afterTextChanged, which updates the clear icon.
                    searchTv.setText(keyword);
                }
                break;
            // The chosen TagDTO comes back as a Serializable under "KEY_DATA".
            case INT_REQUEST_CODE_MORE_LABEL:
                if (resultCode == Activity.RESULT_OK) {
                    //点击标签返回
                    TagDTO tagDTO = (TagDTO) data.getSerializableExtra("KEY_DATA");
                    // tagId is stored before the search, so later clears and searches on the cream
                    // tab keep this label.
                    tagId = tagDTO.getId();
                    search(creamKeyword, tagDTO.getId());
                    hasSelectLabelLL.setVisibility(View.VISIBLE);
                    selectLabelTv.setText(tagDTO.getName());
                }
                break;
        }
        // super runs for every request code, after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Clears the static keywords of the message and cream fragments, so a later screen does
        // not start with the old search.
        super.onDestroy();
        PolicyMessageListFragment.keyword = "";
        PolicyCreamListFragment.keyword = "";
    }
}
