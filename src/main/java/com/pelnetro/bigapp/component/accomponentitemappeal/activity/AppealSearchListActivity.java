/*
 * Search screen for appeals. The user starts a search by typing a keyword and pressing the
 * keyboard search key, by pressing the search button, or by tapping a history entry. search() then
 * records the keyword in a per-user history and passes it to the embedded list fragment. The
 * history is kept in two places that must stay in step: the list mSearchHistory (oldest first) and
 * the item views in mSearchHistoryListview (newest on top). Every change also rewrites the JSON
 * copy in SharedPreferences. onCreate must attach the fragment before initView, because search()
 * forwards keywords to it.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.AppealListDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.fragment.AppealSearchListFragment;
import com.pelnetro.bigapp.component.accomponentitemappeal.utils.WidgetUtils;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.innochina.core.entity.params.base.SearchParams;

import java.util.ArrayList;
import java.util.List;

public class AppealSearchListActivity extends CommonActivity {

    BaseInputLinearLayout input;
    RecyclerView mList;
    FrameLayout mFrameLayout;
    View layoutSearchTips;
    View layoutSearchHistory;
    LinearLayout mSearchHistoryListview;
    private AppealSearchListFragment appealSearchListFragment;
    /**
     * In-memory history with the oldest entry at index 0 and the newest at the end; view index i
     * in mSearchHistoryListview shows list entry size-1-i.
     */
    private List<String> mSearchHistory = new ArrayList<>();
    /**
     * Keyword of the most recent search; search() sets it before handing it to the fragment.
     */
    private String mLastSearchKey = "";
    private static final String SP_KEY_APPEAL_SEARCH_HISTORY = "SP_KEY_APPEAL_SEARCH_HISTORY";


    /**
     * The hint is passed under "KEY_DATA"; initView shows it as the input hint, and pressing Enter
     * on an empty field then searches the hint text.
     */
    public static void startAction(Activity activity, String hint) {
        Intent intent = new Intent(activity, AppealSearchListActivity.class);
        intent.putExtra("KEY_DATA", hint);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_search_list);
        inFragment();
        initView();
        initData();
    }

    private void inFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the FragmentManager restores the fragment into frame_id, so
        // reusing it avoids adding a second copy on top.
        if (fragmentManager.findFragmentById(R.id.frame_id) instanceof AppealSearchListFragment) {
            appealSearchListFragment = (AppealSearchListFragment) fragmentManager.findFragmentById(R.id.frame_id);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Starts with an empty keyword; search() later supplies the real one through setKeyword.
        appealSearchListFragment = AppealSearchListFragment.createNew("");
        transaction.add(R.id.frame_id, appealSearchListFragment);
        transaction.commit();
    }

    /**
     * Builds list settings for a service URL key and an item layout; the default request
     * parameters are a SearchParams serialized to JSON with an empty keyword.
     */
    public ListParams getListParams(String key,int itemLayoutId){
        ListParams listParams=new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(itemLayoutId);
        listParams.setServiceUrl(key);
        SearchParams searchParams=new SearchParams();
        searchParams.setKeyword("");
        String paramsJson= GsonUtil.getJsonStr((searchParams));
        listParams.setDefaultVisitorParams(paramsJson);
        return listParams;
    }

    private void initView() {
        input = (BaseInputLinearLayout) findViewById(R.id.search_input_ll);
        mList = (RecyclerView) findViewById(R.id.appeal_search_list_recyclerview);
        layoutSearchTips = findViewById(R.id.layout_search_tips);
        mSearchHistoryListview = (LinearLayout) findViewById(R.id.list_search_history);
        layoutSearchHistory = findViewById(R.id.layout_search_history);
        mFrameLayout = (FrameLayout) findViewById(R.id.frame_id);
        //软键盘回车键
        input.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.getEditText().setSingleLine();
        WidgetUtils.setCursorDrawableColor(input.getEditText(), R.color.textDark);
        String hint = getIntent().getStringExtra("KEY_DATA");
        // Without a passed hint a fixed prompt is used instead, so the hint is never empty.
        if (!TextUtils.isEmpty(hint)) {
            input.getEditText().setHint(hint);
            Selection.setSelection(input.getEditText().getText(), input.getEditText().getText().length());
        } else {
            input.getEditText().setHint("请输入搜索内容");
        }

        input.getIconClearInput()
                .setTextColor(mCommonActivity.getResources().getColor(R.color.white_opacity50));

        //软键盘回车监听
        input.getEditText().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_UP is handled, so one key press searches once rather than on both
                // down and up; returning false leaves the event to the default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    String key = input.getEditTextContent().intern();
                    // An empty field falls back to the hint: the hint is searched and copied into
                    // the field with the cursor at its end, e.g. hint "road" with an empty field
                    // searches "road" and then shows "road".
                    if (StringUtils.isEmpty(key)) {
                        CharSequence hintKey = input.getEditText().getHint();
                        if (!StringUtils.isEmpty(hintKey)) {
                            search(hintKey.toString());
                            input.getEditText().setText(hintKey);
                            input.getEditText().setSelection(input.getEditTextContent().length());
                            input.getEditText().clearFocus();
                        }
                    } else {
                        search(key);
                    }
                }
                return false;
            }
        });
        // 给文本框增加事件
        input.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    s.length();
                }
            }
        });

        input.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.isEmpty(input.getEditText().getText());
            }
        });
        SystemUtils.setTextCursor(input.getEditText(), R.drawable.shape_cursor_white);
        if (getIntent() != null) {
            String key = getIntent().getStringExtra("KEY_DATA");
            if (!StringUtils.isEmpty(key)) {
                input.getEditText().setHint(key);
            }
        }
        // Must run after the views are looked up, because it toggles layoutSearchHistory and fills
        // mSearchHistoryListview.
        showSearchHistory();
        mList.setLayoutManager(new LinearLayoutManager(mCommonActivity));
        adapter = new AppealSearchListAdapter(new ArrayList<AppealListDTO>());
        mList.setAdapter(adapter);
        //搜索
        findViewById(R.id.fragment_fit_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike Enter, this button searches the raw text with no hint fallback; an empty
                // string still shows the results area and reaches the fragment, but
                // addSearchHistory does not store it.
                search(input.getEditText().getText().toString());
            }
        });
        // 返回
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //清除历史记录
        findViewById(R.id.button_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearHistoryDialog();
            }
        });
    }

    /**
     * 显示搜索历史记录
     */
    private void showSearchHistory() {
        //搜索历史从SP里取出，为json格式
        String history = (String) SharedPreferencesUtil.get(AppealSearchListActivity.this, getSpKeySearchHistory(), "");
        // A missing key reads back as "" and hides the section; a stored "[]" left by a clear
        // parses to an empty list and is hidden by the size check below.
        if (StringUtils.isEmpty(history)) {
            layoutSearchHistory.setVisibility(View.GONE);
        } else {
            layoutSearchHistory.setVisibility(View.VISIBLE);
            // json转换并显示到界面上
            mSearchHistory = GsonUtil.jsonToBean(history, new TypeToken<List<String>>() {
            }.getType());
            //历史为空时隐藏历史区域
            if (mSearchHistory.size() == 0) {
                layoutSearchHistory.setVisibility(View.GONE);
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(AppealSearchListActivity.this);
            // Entries are added oldest first and each is inserted at view index 0, so the newest
            // ends on top, e.g. ["a","b"] shows b above a.
            for (final String show : mSearchHistory) {
                addSearchItemView(inflater, show);
            }
        }
    }

    /**
     * 显示清除全部历史记录提示
     */
    private void showClearHistoryDialog() {
        new CustomDialog.Builder(AppealSearchListActivity.this)
                .setTitle("确认删除全部历史记录？")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //清空历史
                        clearSearchHistory();
                        //清空界面上的历史列表
                        mSearchHistoryListview.removeAllViews();
                        // clearSearchHistory has already saved "[]", so rereading the store yields
                        // an empty list and hides the history section.
                        showSearchHistory();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    /**
     * 执行搜索
     */
    private void search(String key) {
        // The fragment receives this key only after the history and visibility updates below.
        mLastSearchKey = key;
        // 清除焦点
        input.getEditText().clearFocus();
        //隐藏软键盘
        SystemUtils.hideSoftInput(AppealSearchListActivity.this, 0);
        addSearchHistory(key);
        showResult();
        if(appealSearchListFragment!=null){
            appealSearchListFragment.setKeyword(mLastSearchKey);
        }
    }

    private void showResult() {
        layoutSearchTips.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
    }

    /**
     * 获取历史记录的SP的key
     * （每个用户有一份独立的搜索历史）
     */
    private String getSpKeySearchHistory() {
        // Appends the logged-in user's id so each user keeps a separate history; guests all share
        // the bare base key.
        return SP_KEY_APPEAL_SEARCH_HISTORY + (AppSessionUtils.getInstance().isLogin(this) ? AppSessionUtils.getInstance().getLoginInfo(this).getUserId() : "");
    }


    /**
     * 添加搜索历史
     */
    private void addSearchHistory(String key) {
        // Empty keywords are never stored.
        if (StringUtils.isEmpty(key)) {
            return;
        }
        //1.清理旧的
        removeSearchHistory(key);
        //2.移除最后一项
        if (mSearchHistory.size() >= 10) {
            mSearchHistoryListview.removeViewAt(mSearchHistory.size() - 1);
            mSearchHistory.remove(0);
        }
        //3.添加新的
        mSearchHistory.add(key);
        // Stored as a JSON array of strings, the format showSearchHistory parses.
        SharedPreferencesUtil.save(AppealSearchListActivity.this,
                getSpKeySearchHistory(), GsonUtil.getJsonStr(mSearchHistory));
        layoutSearchHistory.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(AppealSearchListActivity.this);
        addSearchItemView(inflater, key);

    }

    /**
     * 添加一条搜索历史视图
     */
    private void addSearchItemView(LayoutInflater inflater, final String history) {
        // Inflated with the container as parent only for layout params, not attached; addView at
        // the end attaches it.
        final View searchItemView = inflater.inflate(R.layout.item_appeal_search_history, mSearchHistoryListview, false);
        TextView text = (TextView) searchItemView.findViewById(R.id.text_search_item);
        text.setText(history);
        searchItemView.findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through removeSearchHistory so the list and the stored JSON change together
                // with the views.
                removeSearchHistory(history);
                mSearchHistoryListview.removeView(searchItemView);
            }
        });
        searchItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an entry searches it again, which moves it to the top of the history,
                // then shows it in the field with the cursor at its end.
                search(history);
                input.getEditText().setText(history);
                input.getEditText().setSelection(input.getEditTextContent().length());
                input.getEditText().clearFocus();
            }
        });
        // Inserting at index 0 keeps the newest on top; the index arithmetic in addSearchHistory
        // and removeSearchHistory depends on this order.
        mSearchHistoryListview.addView(searchItemView, 0);
    }

    /**
     * 删除搜索历史
     */
    private void removeSearchHistory(String key) {
        //1.存在则移除
        int index = -1;
        // Only the first match is taken; addSearchHistory keeps keys unique, so there is at most
        // one.
        for (int i = 0; i < mSearchHistory.size(); i++) {
            if (mSearchHistory.get(i).equals(key)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            // Converts a list index to a view index: with 5 entries, list index 1 is view index
            // 5-1-1=3.
            mSearchHistoryListview.removeViewAt(mSearchHistory.size() -1-index);
            mSearchHistory.remove(index);
        }
        //2.改写本地文件
        SharedPreferencesUtil.save(AppealSearchListActivity.this, getSpKeySearchHistory(), GsonUtil.getJsonStr(mSearchHistory));
        // Hides the section once the last entry is gone, so an empty header is never shown.
        if(mSearchHistory.size() == 0){
            layoutSearchHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 清空搜索历史
     */
    private void clearSearchHistory() {
        // Clears only the list and the store; the caller removes the views.
        mSearchHistory.clear();
        SharedPreferencesUtil.save(AppealSearchListActivity.this, getSpKeySearchHistory(), GsonUtil.getJsonStr(mSearchHistory));
    }

    private void initData() {
    }

    private void request() {
    }

    private AppealSearchListAdapter adapter;

    /**
     * Adapter for mList over AppealListDTO items using the item_appeal layout; it starts with an
     * empty list.
     */
    private class AppealSearchListAdapter extends BaseQuickAdapter<AppealListDTO, BaseViewHolder> {

        public AppealSearchListAdapter(List<AppealListDTO> data) {
            super(R.layout.item_appeal, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AppealListDTO comment) {
        }
    }
}
