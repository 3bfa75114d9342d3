/*
 * Shows one contact list as a two-level expandable list: group rows (LevelItemOne) with member
 * rows (LevelItemThree) under them. On view creation it reads group type, user type, name and edit
 * flag from its arguments. It shows any cached JSON for the request URL, then fetches the same
 * list from the server, shows that and overwrites the cache. Name searches filter in memory:
 * copyData holds the unfiltered list while a key is active, and the adapter receives filtered
 * copies. The name field and copyData together mark whether a filter is active, so they must
 * change together.
 */
package com.pelnetro.bigapp.component.accomponentitemmycontact.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemmycontact.R;
import com.pelnetro.bigapp.component.accomponentitemmycontact.api.MyContactApi;
import com.pelnetro.bigapp.component.accomponentitemmycontact.dto.GroupInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemmycontact.dto.ItemCheckedEvent;
import com.pelnetro.bigapp.component.accomponentitemmycontact.dto.LevelItemOne;
import com.pelnetro.bigapp.component.accomponentitemmycontact.dto.LevelItemThree;
import com.pelnetro.bigapp.component.accomponentitemmycontact.dto.MemberInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemmycontact.params.SearchMembersParams;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通讯录列表
 */
public class PhonebookListFragment extends BaseFragment {

    /**
     * groupType selects the list ("0", "1" and "2" are passed by the parent container), name is
     * sent to the server as the initial name query, and isEdit is handed to the adapter.
     */
    public static Fragment createNew(String groupType, String userType,String name,boolean isEdit) {
        PhonebookListFragment fragment = new PhonebookListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupType", groupType);
        bundle.putString("userType", userType);
        bundle.putString("name", name);//姓名 模糊查询
        bundle.putBoolean("isEdit", isEdit);//是否可编辑
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateCustomView(LayoutInflater mInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = mInflater.inflate(R.layout.mycontact_list_fragment, container, false);

        // Read before initView, because the adapter is built there with this flag.
        isEdit = getArguments().getBoolean("isEdit");
        initView(rootView);


        final String groupType = getArguments().getString("groupType");
        final String userType = getArguments().getString("userType");
        name = getArguments().getString("name");
        // The initial name only shapes the server query; copyData is still null, so showData does
        // not filter locally on it.
        initData(groupType, userType, name);

        // Paired with unregister in onDestroyView, so each view lifetime registers exactly once;
        // the @Subscribe handler receives ItemCheckedEvent posts but does nothing with them.
        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }


    /**
     * Created in initView with an empty list; search and showData work through it.
     */
    MyContactListAdapter adapter;

    private boolean isEdit = false;

    @Subscribe
    public void onEventMainThread(ItemCheckedEvent event) {

    }

    /**
     * 根据名称 本地筛选
     */
    private String name;
    /**
     * Unfiltered list kept while a search key is active; it is taken from the adapter on the first
     * non-empty key and replaced by fresh results in showData during a search.
     */
    private List<MultiItemEntity> copyData;

    /**
     * Filters the shown groups by member name. For example, typing "L" with no filter active saves
     * the adapter data to copyData and shows only groups that have a match; typing "Li" next
     * filters copyData again rather than the already filtered list, because this.name is no longer
     * empty. Clearing the key recomputes the group checkboxes and restores copyData, since member
     * selections may have changed while the filter was on.
     */
    public void search(String name) {
        // The adapter receives the key on every call, the empty one included.
        adapter.setKey(name);

        if (StringUtil.isEmpty(name)) {
            // Clearing name makes the next non-empty key take a fresh snapshot from the adapter.
            this.name = name;
            if (copyData != null) {

                handleCopyChecked();
                adapter.setNewData(copyData);
            }


        } else {

            if (StringUtil.isEmpty(this.name)) {//之前没有任何过滤处理
                copyData = adapter.getData();
            }

            this.name = name;
            adapter.setNewData(getSearchData());
            adapter.expandAll();
        }
    }


    /**
     * Sets each group's checkbox from its members, checked only when every member is selected. An
     * empty member list leaves the group checked, because the loop never clears the flag; a group
     * with a null list is left unchanged.
     */
    private void handleCopyChecked() {
        if (copyData != null) {
            for (MultiItemEntity searchBean : copyData) {
                if (searchBean instanceof LevelItemOne) {
                    LevelItemOne parent = (LevelItemOne) searchBean;

                    List<LevelItemThree> subItems = parent.getSubItems();
                    if (subItems == null) {
                        continue;
                    }
                    boolean isSelectedParent = true;

                    for (LevelItemThree item : subItems) {
                        if (!(item.isSelected())) {
                            isSelectedParent = false;
                            break;
                        }
                    }

                    parent.setSelected(isSelectedParent);
                }
            }
        }
    }

    /**
     * Builds new group rows that keep only members whose user name contains the current name
     * (String.contains, which is case-sensitive). Example: a group of three with two matching
     * names yields a new group with membersCount 2, checked only if both matching members are
     * selected; groups with no match are dropped. Member rows are the same objects as in copyData,
     * so a selection made in the filtered view also shows in copyData.
     */
    private List<MultiItemEntity> getSearchData() {
        List<MultiItemEntity> entities = new ArrayList<>();
        if (copyData != null) {
            for (MultiItemEntity searchBean : copyData) {
                if (searchBean instanceof LevelItemOne) {
                    LevelItemOne parent = (LevelItemOne) searchBean;

                    List<LevelItemThree> subItems = parent.getSubItems();
                    if (subItems == null) {
                        continue;
                    }
                    List<LevelItemThree> filterItems = new ArrayList<>();
                    boolean isSelectedParent = true;
                    for (LevelItemThree sub : subItems) {
                        if ((sub.getDto().getUserName().contains(name))) {
                            filterItems.add(sub);

                            if (isSelectedParent && !(sub.isSelected())) {
                                isSelectedParent = false;
                            }
                        }
                    }
                    if (filterItems.size() > 0) {
                        LevelItemOne parent1 = new LevelItemOne();
                        parent1.setSelected(isSelectedParent);
                        parent1.setOrgName(parent.getOrgName());
                        parent1.setMembersCount(filterItems.size());
                        parent1.setSubItems(filterItems);

                        entities.add(parent1);
                    }

                }
            }

        }

        return entities;
    }

    /**
     * 复选框状态改变了
     */
    private void onItemCheckedChanged(boolean checked, MemberInfoDTO dto) {
        if (dto == null) {
            return;
        }

        //将copyData 也维护一份，用来搜索
        if (!StringUtil.isEmpty(name) && copyData != null) {
            // While a filter is active, the member with the same user id in copyData gets the new
            // selection, and the search stops at the first match.
            for (MultiItemEntity searchBean : copyData) {
                LevelItemOne parent = (LevelItemOne) searchBean;

                List<LevelItemThree> subItems = parent.getSubItems();
                if (subItems == null) {
                    continue;
                }
                for (LevelItemThree sub : subItems) {
                    if (dto.getUserId().equals(sub.getDto().getUserId())) {
                        sub.setSelected(checked);
                        return;
                    }
                }
            }

        }
    }

    private void initView(View rootView) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        // Starts the adapter on an empty list, so search and showData can use it before any data
        // arrives.
        List<MultiItemEntity> rootData = new ArrayList<>();
        adapter = new MyContactListAdapter(rootData, isEdit);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initData(String groupType, String userType,String name) {
        // The full request URL with its query string doubles as the cache key, so each combination
        // of group type, user type and name is cached separately.
        String finalServiceUrl = CommonConfig.getUrl("/tongplatform/business/school-badge/v1/address-book/search-group-list")+"?groupType="+groupType+"&userType="+userType+
                "&name="+name;

        //加载缓存
        PageCache pageCache = PageCache.get(mContext);
        String cache = pageCache.getString(finalServiceUrl);
        if(cache != null){

            // A cache entry that fails to parse is ignored, and the list waits for the network
            // result.
            try {
                List<GroupInfoDTO> groupInfos = (List<GroupInfoDTO>) GsonUtil.jsonToBean(cache, new TypeToken<List<GroupInfoDTO>>() {
                }.getType());
                showData(groupInfos);
            }catch (Exception e){

            }
        }

        SearchMembersParams params = new SearchMembersParams();
        params.setGroupType(groupType);
        params.setUsertype(userType);
        params.setName(name);

        MyContactApi.searchGroupList(getContext(), params, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object data, JsonObject rawData) {
                super.onSuccess(data, rawData);

                // A null payload shows the empty view and leaves the cache untouched.
                if (data == null) {
                    showEmptyView();
                    return;
                }

                List<GroupInfoDTO> groupInfos = (List<GroupInfoDTO>) GsonUtil.jsonToBean(data.toString(), new TypeToken<List<GroupInfoDTO>>() {
                }.getType());
                showData(groupInfos);

                // The raw JSON string is cached rather than the parsed list, so the cache path
                // above can parse it the same way.
                String newData = data.toString();
                PageCache pageCache = PageCache.get(mContext);
                pageCache.getString(finalServiceUrl);
                //写缓存
                pageCache.saveString(finalServiceUrl,newData);

            }

            @Override
            public boolean onFail(JsonObject resultMsg) {
                return super.onFail(resultMsg);
            }


            @Override
            public boolean onSysFail(JsonObject errorObj) {
                return super.onSysFail(errorObj);
            }
        });
    }


    /**
     * During an active search, new results replace copyData and are shown filtered with every
     * group expanded; otherwise the full list is shown with only the first group expanded. Nothing
     * is shown while the adapter does not yet exist.
     */
    private void showData(List<GroupInfoDTO> groupInfos) {
        List<MultiItemEntity> entities = getMultiData(groupInfos);
        if(adapter != null){
            if (copyData != null && !StringUtil.isEmpty(name)) {
                copyData = entities;
                adapter.setNewData(getSearchData());
                adapter.expandAll();
                return;
            }
            adapter.setNewData(entities);
            adapter.expand(0);
        }
    }

    /**
     * Each GroupInfoDTO becomes a group row carrying its org name and the member count from the
     * server, and each member DTO becomes a child row; a null member list gives a group with no
     * children.
     */
    private List<MultiItemEntity> getMultiData(List<GroupInfoDTO> groupInfos) {
        List<MultiItemEntity> res = new ArrayList<>();

        for (GroupInfoDTO groupInfo : groupInfos) {
            LevelItemOne item = new LevelItemOne();
            item.setOrgName(groupInfo.getOrgName());
            item.setMembersCount(groupInfo.getMembersCount());

            List<MemberInfoDTO> membersList = groupInfo.getMembersList();
            if (membersList != null) {
                for (MemberInfoDTO dto : membersList) {
                    LevelItemThree subItem = new LevelItemThree();
                    subItem.setDto(dto);

                    item.addSubItem(subItem);
                }
            }

            res.add(item);
        }

        return res;
    }


}
