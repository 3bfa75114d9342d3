/*
 * Lets the user pick a keyword for the one-key company query and hands it back to the calling
 * activity. On creation the screen fetches hot keywords, restores the per-user history from shared
 * preferences and wires up the input box. A keyword can be chosen by pressing Enter or by tapping
 * a hot keyword, a history row or a prefix suggestion; each route calls search(), which records
 * the keyword in history and finishes with RESULT_OK and the keyword under "KEY_DATA".
 * mSearchHistory and the child views of mSearchHistoryListview are kept in step: list entries run
 * oldest to newest while the views run newest first, so every change to one is mirrored in the
 * other.
 */
package com.pelnetro.bigapp.component.accomponentitempolicybrowse.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.common.view.LabelsView;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import com.pelnetro.innochina.core.entity.params.base.KeywordPrefixParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键查询搜索界面
 */
public class CompanyOneKeyQuerySearchActivity extends CommonActivity {
    /**
     * Base preference key for the stored history; getSpKeySearchHistory() appends the user id to
     * it, so each logged-in user keeps a separate list.
     */
    private static final String SP_KEY_COMPANY_ONE_KEY_QUERY_SEARCH_HISTORY = "SP_KEY_COMPANY_ONE_KEY_QUERY_SEARCH_HISTORY";
    private Context mContext;
    private LinearLayout listViewSearchRele;
    private BaseInputLinearLayout input;
    private View layoutSearchTips;
    private View layoutSearchRele;
    private View layoutSearchHistory;
    private LinearLayout mSearchHistoryListview;
    /**
     * History keywords in insertion order, with the oldest at index 0. showSearchHistory()
     * replaces this list with the parsed stored list, and the list is saved as JSON after every
     * change.
     */
    private List<String> mSearchHistory = new ArrayList<>();
    /**
     * Last keyword passed to search(); hideResult() resets it to empty.
     */
    private String mLastSearchKey = "";

    /**
     * Starts this screen for a result and passes the category string in the launching intent under
     * "KEY_DATA". The caller gets the chosen keyword back in onActivityResult under the same name,
     * with RESULT_OK.
     */
    public static void startAction(Activity activity, String category, int requestCode){
        Intent intent = new Intent(activity, CompanyOneKeyQuerySearchActivity.class);
        intent.putExtra("KEY_DATA", category);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company_oney_key_query_search);
        setCenterTitle(R.string.activity_company_one_key_query);

        bindViews();
    }

    /**
     * Looks up the views and wires the listeners, then starts the hot keyword request and renders
     * the stored history. It ends with hideResult(), so the tips panel is visible on entry. The
     * history container must be found before showSearchHistory() runs, because that method
     * inflates rows into it.
     */
    private void bindViews(){
        mContext = getApplicationContext();
        layoutSearchTips = findViewById(R.id.layout_search_tips);
        layoutSearchRele = findViewById(R.id.search_rele_sv);
        listViewSearchRele = (LinearLayout) layoutSearchRele.findViewById(R.id.prefix_result_ll);
        // Dragging through the suggestion list closes the keyboard, which leaves more rows in
        // view.
        listViewSearchRele.setOnTouchListener(hideSoftInputListener);
        mSearchHistoryListview = (LinearLayout) findViewById(R.id.list_search_history);
        layoutSearchHistory = findViewById(R.id.layout_search_history);

        getHotKeyword();

        input = (BaseInputLinearLayout) findViewById(R.id.company_one_key_query_search_et);
        input.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.getEditText().setSingleLine();
        input.getEditText().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter triggers a search, so one press does not search twice
                // through its down and up events.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {
                    String data = input.getEditTextContent().intern();
                    // An empty box still calls search(""), which skips history but still finishes
                    // and returns an empty "KEY_DATA".
                    if (StringUtils.isEmpty(data)){
                        search("");
                    }else {
                        search(data);
                    }
                }
                // Returning false leaves the event unconsumed, so the edit text still handles the
                // key itself.
                return false;
            }
        });
        input.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping a box that already holds text requests prefix suggestions for that text; tapping
        // an empty box sends no request.
        input.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(input.getEditText().getText())){
                    showSearchRele(input.getEditText().getText().toString());
                }
            }
        });

        showSearchHistory();
        findViewById(R.id.button_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearHistoryDialog();
            }
        });

        hideResult();
    }

    /**
     * 获取热词
     */
    private void getHotKeyword(){
        BaseParams params = new BaseParams();
        // Posts empty base params. On success the payload is parsed as a JSON string array and
        // shown as tappable labels; a null payload leaves the hot keyword section untouched.
        AppHttpUtils.postJson(mContext, InnochinaServiceConfig.CATEGORY_COMPANY_ONE_KEY_QUERY_GET_HOT_WORD, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject jsonObject) {
                super.onSuccess(data, jsonObject);
                if (data == null){
                    return;
                }
                List<String> hotKeywords = GsonUtil.jsonToBean(data.toString(), new TypeToken<List<String>>(){}.getType());
                showHotKeyword(hotKeywords);
            }
        });
    }

    /**
     * Only a non-empty list makes the hot keyword section visible and fills the label group.
     * Tapping a label searches with its text.
     */
    private void showHotKeyword(List<String> keywords){
        if (keywords == null || keywords.size() == 0){
            return;
        }
        findViewById(R.id.layout_hot_keyword).setVisibility(View.VISIBLE);
        LabelsView labelsViewHotKeywords = (LabelsView) findViewById(R.id.viewgroup_keywor_list);
        labelsViewHotKeywords.setLabels(keywords);
        labelsViewHotKeywords.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // The label data is the keyword string given to setLabels, so this cast holds.
                String str = (String) data;
                search(str);
                input.getEditText().setText(str);
                input.getEditText().setSelection(
                        input.getEditTextContent().length());
                input.getEditText().clearFocus();
            }
        });
    }

    /**
     * Hides the keyboard on a drag only. Returning false lets the list keep scrolling normally.
     */
    private final View.OnTouchListener hideSoftInputListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE){
                SystemUtils.hideSoftInput(CompanyOneKeyQuerySearchActivity.this, 0);
            }

            return false;
        }
    };

    /**
     * Closes the tips and suggestion panels, then returns the keyword to the caller under
     * "KEY_DATA" with RESULT_OK and finishes the activity.
     */
    private void showResult(String key){
        layoutSearchTips.setVisibility(View.GONE);
        hideSearchRele();
        Intent intent = new Intent();
        intent.putExtra("KEY_DATA", key);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Resets the last key, shows the tips panel and hides the base activity's empty view.
     */
    private void hideResult(){
        mLastSearchKey = "";
        layoutSearchTips.setVisibility(View.VISIBLE);
        hideEmptyView();
    }

    /**
     * Rebuilds the history rows from the stored JSON. Each row is inserted at index 0, so the
     * stored list [a, b, c] shows as c, b, a, with the newest on top. An empty string or an empty
     * list hides the section; when the string is empty, mSearchHistory is left as it was.
     */
    private void showSearchHistory(){
        String str = (String) SharedPreferencesUtil.get(this, getSpKeySearchHistory(), "");
        if (StringUtils.isEmpty(str)){
            layoutSearchHistory.setVisibility(View.GONE);
        }else {
            layoutSearchHistory.setVisibility(View.VISIBLE);
            mSearchHistory = GsonUtil.jsonToBean(str, new TypeToken<List<String>>(){}.getType());
            if (mSearchHistory.size() == 0){
                layoutSearchHistory.setVisibility(View.GONE);
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            for (final String searchKey : mSearchHistory) {
                addSearchItemView(inflater, searchKey);
            }
        }
    }

    /**
     * Inflates one history row at the top of the list. Its delete button removes only that
     * keyword, and tapping the row searches that keyword and puts it in the input box.
     */
    private void addSearchItemView(LayoutInflater inflater, final String searchKey){
        View view = inflater.inflate(R.layout.item_search_history, mSearchHistoryListview, false);
        TextView textView = (TextView) view.findViewById(R.id.text_search_item);
        textView.setText(searchKey);
        view.findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSearchHistory(searchKey);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchKey);
                input.getEditText().setText(searchKey);
                input.getEditText().setSelection(
                        input.getEditTextContent().length());
                input.getEditText().clearFocus();
            }
        });
        mSearchHistoryListview.addView(view, 0);
    }

    /**
     * After confirmation the stored list is emptied and every row is removed. showSearchHistory()
     * then re-reads the now empty list, which hides the section.
     */
    private void showClearHistoryDialog(){
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setTitle("确认删除全部历史记录？")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearSearchHistory();
                        mSearchHistoryListview.removeAllViews();
                        showSearchHistory();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.show();
    }

    /**
     * Shared end point for every way of picking a keyword. It clears focus and the keyboard,
     * records the keyword in history, then returns it and finishes through showResult().
     */
    private void search(String key){
        mLastSearchKey = key;
        input.getEditText().clearFocus();
        SystemUtils.hideSoftInput(this, 0);
        addSearchHistory(key);
        showResult(key);
    }

    /**
     * Appends the logged-in user's id to the base key. With no login the bare base key is used, so
     * history kept without a login is shared across those sessions. For user id "42" the key is
     * the base name followed by "42".
     */
    private String getSpKeySearchHistory(){
        String userId = "";

        if (AppSessionUtils.getInstance().isLogin(this)){
            userId = AppSessionUtils.getInstance().getLoginInfo(this).getUserId();
        }

        return SP_KEY_COMPANY_ONE_KEY_QUERY_SEARCH_HISTORY + userId;
    }

    /**
     * Empty keywords are never stored. A keyword already in the list is first removed by
     * removeSearchHistory(), so duplicates never appear and a repeated keyword moves to the newest
     * position.
     */
    private void addSearchHistory(String key){
        if (StringUtils.isEmpty(key)){
            return;
        }

        removeSearchHistory(key);

        // 最多保留10条历史记录，超出时移除最早的一条
        if (mSearchHistory.size() >= 10){
            // The oldest entry, list index 0, is the bottom row at view index size - 1. With 10
            // entries that is view 9; after the eviction 9 remain, and the new key is appended and
            // shown as the top row.
            mSearchHistoryListview.removeViewAt(mSearchHistory.size() - 1);
            mSearchHistory.remove(0);
        }
        mSearchHistory.add(key);
        SharedPreferencesUtil.save(this, getSpKeySearchHistory(), GsonUtil.getJsonStr(mSearchHistory));
        layoutSearchHistory.setVisibility(View.VISIBLE);
        addSearchItemView(LayoutInflater.from(this), key);
    }

    /**
     * Finds the first matching keyword and removes both its row and its list entry, then saves the
     * list even when nothing matched. For a list of 4 with the match at index 1, the row removed
     * is view 4 - 1 - 1 = 2. An emptied list hides the section.
     */
    private void removeSearchHistory(String key){
        int removePosition = -1;
        for (int i = 0; i < mSearchHistory.size(); i++) {
            String item = mSearchHistory.get(i);
            if (item.equals(key)){
                removePosition = i;
                break;
            }
        }
        if (removePosition >= 0){
            // 列表视图按倒序添加，需换算视图下标
            mSearchHistoryListview.removeViewAt(mSearchHistory.size() - 1 - removePosition);
            mSearchHistory.remove(removePosition);
        }
        SharedPreferencesUtil.save(this, getSpKeySearchHistory(), GsonUtil.getJsonStr(mSearchHistory));
        if (mSearchHistory.size() == 0){
            layoutSearchHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the list and saves it as an empty JSON array; the caller removes the rows.
     */
    private void clearSearchHistory(){
        mSearchHistory.clear();
        SharedPreferencesUtil.save(this, getSpKeySearchHistory(), GsonUtil.getJsonStr(mSearchHistory));
    }

    /**
     * Supplies the blank placeholder used by the base activity: a grey background, the common
     * blank image and the no-data text.
     */
    @Override
    public View initEmptyView() {
        View view = LayoutInflater.from(mCommonContext)
                .inflate(R.layout.recycler_view_blank_tip,null,false);
        view.setBackgroundColor(getResources().getColor(R.color.backgroundGrey));
        ImageView blankIv = (ImageView) view.findViewById(R.id.blank_iv);

        blankIv.setImageResource(R.drawable.img_blank_common);
        TextView tipTv = (TextView) view.findViewById(R.id.blank_tip_tv);
        tipTv.setText(R.string.blank_data);
        // Giving the placeholder a click listener makes it clickable, so taps on it are consumed
        // and do not reach views behind it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 空视图被点击时无操作
            }
        });

        return view;
    }

    /**
     * Requests suggestions for the given prefix. An empty or missing payload becomes null, which
     * renderSearchRele() treats as no suggestions and hides the panel. The prefix is captured so
     * it can be highlighted when the response arrives.
     */
    private void showSearchRele(String key){
        final String prefix = key;
        KeywordPrefixParams params = new KeywordPrefixParams();
        String url = InnochinaServiceConfig.GET_SEARCH_KEYWORD_PREFIX;
        params.setPrefix(key);
        AppHttpUtils.postJson(this, url, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject jsonObject) {
                super.onSuccess(data, jsonObject);
                List<String> tmp = null;
                if (data != null && !StringUtils.isEmpty(data.toString())){
                    tmp = GsonUtil.jsonToBean(data.toString(), new TypeToken<List<String>>(){}.getType());
                }
                renderSearchRele(tmp, prefix);
            }
        });
    }

    /**
     * Replaces the suggestion rows with one row per returned keyword and hides the tips panel.
     * Tapping a row searches with that keyword.
     */
    private void renderSearchRele(List<String> list, String prefix){
        if (list == null || list.size() == 0){
            hideSearchRele();
            return;
        }
        layoutSearchRele.setVisibility(View.VISIBLE);
        layoutSearchTips.setVisibility(View.GONE);
        listViewSearchRele.removeAllViews();
        for (final String item : list){
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_search_match, listViewSearchRele, false);
            // Both texts are HTML-escaped before matching, so markup characters in a keyword
            // display literally, and every occurrence of the escaped prefix is wrapped in a red
            // font tag. For the item "A&B Ltd" and the prefix "A&B", the escaped "A&amp;B" is
            // wrapped, so A&B shows in red followed by Ltd.
            String key = TextUtils.htmlEncode(item).replace(TextUtils.htmlEncode(prefix), "<font color='#ff3b30'>" + TextUtils.htmlEncode(prefix) + "</font>");
            ((TextView)view.findViewById(R.id.text_search_relative)).setText(Html.fromHtml(key));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(item);
                    input.getEditText().setText(item);
                    input.getEditText().setSelection(
                            input.getEditTextContent().length());
                    input.getEditText().clearFocus();
                }
            });

            listViewSearchRele.addView(view);
        }
    }

    private void hideSearchRele(){
        layoutSearchRele.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Closes the keyboard whenever the screen is destroyed, whatever ended it, before the base
        // teardown runs.
        SystemUtils.hideSoftInput(this, 0);
        super.onDestroy();
    }
}
