/*
 * Binds a two-level, expandable contact list: group rows (LevelItemOne) show a member count, and
 * member rows (LevelItemThree) show a name, a two-character avatar text and either a checkbox or a
 * chat tap. In edit mode each selection change is posted as an ItemCheckedEvent for
 * HomeSchoolPhonebookFragment. The adapter reads that fragment's static leftCount and
 * existMembersMap to enforce the cap and lock existing members. Group checkboxes cascade to their
 * members, and member taps recompute the group's all-selected flag through notifyParent.
 */
package com.pelnetro.bigapp.component.accomponentitemmycontact.activity;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelnetro.bigapp.component.accomponentitemmycontact.R;
import com.pelnetro.bigapp.component.accomponentitemmycontact.dto.ItemCheckedEvent;
import com.pelnetro.bigapp.component.accomponentitemmycontact.dto.LevelItemOne;
import com.pelnetro.bigapp.component.accomponentitemmycontact.dto.LevelItemThree;
import com.pelnetro.bigapp.component.accomponentitemmycontact.dto.MemberInfoDTO;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyContactListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * View types for the entities: 0 for group rows and 1 for member rows, each mapped to its own
     * layout in the constructor.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private boolean isEdit = false;

    public MyContactListAdapter(List<MultiItemEntity> data, boolean isEdit) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.mycontact_list_level_one);
        addItemType(TYPE_LEVEL_1, R.layout.mycontact_list_level_two);
        this.isEdit = isEdit;
    }


    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        // The casts expect type 0 items to be LevelItemOne and type 1 items to be LevelItemThree.
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final LevelItemOne lv0 = (LevelItemOne) item;
                holder.setText(R.id.text_group_name, lv0.getOrgName());
                holder.setText(R.id.text_count, lv0.getMembersCount() + "");

                View viewOne = holder.getView(R.id.item_level_one);
                // Collapsed groups render as selected and expanded groups as not selected.
                viewOne.setSelected(!lv0.isExpanded());
                final View checkBoxOne = holder.getView(R.id.checkbox_iv);
                if (isEdit) {
                    checkBoxOne.setVisibility(View.VISIBLE);
                    checkBoxOne.setSelected(lv0.isSelected());

                    checkBoxOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flips the group flag, then brings each differing member into line
                            // and posts one event per change. With the default posting thread
                            // mode, leftCount drops on each post. For example, with leftCount 2
                            // and five unticked members, two get ticked, and on the third the
                            // group is unticked and the loop stops, leaving those two ticked.
                            lv0.setSelected(!lv0.isSelected());
                            int size = lv0.getMembersCount();
                            if (size > 0) {
                                for (int i = 0; i < size; i++) {
                                    LevelItemThree lv1 = lv0.getSubItem(i);
                                    if (lv1.isSelected() != lv0.isSelected()) {// 只处理选中状态与父项不一致的成员

                                        // Existing members are left untouched whether the group is
                                        // being ticked or unticked.
                                        if ((HomeSchoolPhonebookFragment.existMembersMap.get(lv1.getDto().getUserId())) != null) {
                                            continue;
                                        }
                                        if (lv0.isSelected() && !canAddMore()) {// 已达上限，取消父项选中
                                            lv0.setSelected(false);
                                            break;
                                        }

                                        lv1.setSelected(lv0.isSelected());
                                        // 发送eventbus
                                        ItemCheckedEvent event = new ItemCheckedEvent();
                                        event.setChecked(lv1.isSelected());
                                        event.setObject(lv1.getDto());
                                        EventBus.getDefault().post(event);
                                    }
                                }
                            }
                            // Refreshes the whole list so that the group row and its member rows
                            // both redraw.
                            notifyDataSetChanged();// TODO 怎么只刷新父节点部分
                        }
                    });
                } else {
                    checkBoxOne.setVisibility(View.GONE);
                }


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's current adapter position, since rows shift as groups
                        // expand and collapse.
                        int pos = holder.getAdapterPosition();
                        if (lv0.isExpanded()) {
                            collapse(pos, false);
                        } else {
                            expand(pos, false);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final LevelItemThree lv1 = (LevelItemThree) item;
                final MemberInfoDTO dto = lv1.getDto();
                if (dto != null) {
                    TextView textName = holder.getView(R.id.text_name);
                    String name = dto.getUserName();
                    // The name and the key are both HTML-encoded before the key is wrapped in a
                    // font tag, so markup in either shows as text. Every occurrence is wrapped;
                    // for example, key "li" in "Mali" highlights "li", and matching is
                    // case-sensitive.
                    if (!StringUtil.isEmpty(key)) {
                        String safeKey = TextUtils.htmlEncode(key);
                        String highlight = "<font color='#ff3b30'>" + safeKey + "</font>";
                        Spanned spannedStr = Html.fromHtml(TextUtils.htmlEncode(name).replace(safeKey, highlight));
                        textName.setText(spannedStr);
                    } else {
                        textName.setText(Html.fromHtml(TextUtils.htmlEncode(name)));
                    }

                    String headertxt = dto.getUserName();
                    if (!StringUtil.isEmpty(headertxt)) {
                        // The avatar text is the last two characters of the name. Names of one or
                        // two characters are used whole, and an empty name gives empty text.
                        if (headertxt.length() > 2) {
                            headertxt = headertxt.substring(headertxt.length() - 2);
                            holder.setText(R.id.text_image_header, headertxt);
                        } else {
                            holder.setText(R.id.text_image_header, headertxt);
                        }
                    } else {
                        holder.setText(R.id.text_image_header, "");
                    }

                    final View checkBox = holder.getView(R.id.checkbox_iv);
                    final View viewChat = holder.getView(R.id.text_chat);
                    if (isEdit) {
                        checkBox.setVisibility(View.VISIBLE);
                        viewChat.setVisibility(View.GONE);
                        // Existing members are forced selected on the entity itself, so
                        // notifyParent counts them, and their row is disabled.
                        boolean existed = (HomeSchoolPhonebookFragment.existMembersMap.get(dto.getUserId())) != null;
                        if (existed) {// 选中并且不让点击
                            lv1.setSelected(true);
                        }
                        holder.itemView.setEnabled(!existed);
                        checkBox.setSelected(lv1.isSelected());
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unticking is always allowed; ticking needs remaining capacity,
                                // otherwise canAddMore shows a toast and nothing changes.
                                if (lv1.isSelected() || canAddMore()) {// 可以切换selected状态
                                    lv1.setSelected(!lv1.isSelected());
                                    notifyItemChanged(holder.getAdapterPosition());
                                    ItemCheckedEvent event = new ItemCheckedEvent();
                                    event.setChecked(lv1.isSelected());
                                    event.setObject(dto);
                                    EventBus.getDefault().post(event);
                                    // Recomputes the group's all-selected flag and redraws that
                                    // group row.
                                    notifyParent(lv1, true);
                                }
                            }
                        });
                    } else {
                        checkBox.setVisibility(View.GONE);
                        viewChat.setVisibility(View.VISIBLE);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendMessage(dto.getUserId(), dto.getUserName());
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Search text to highlight in member names. It is only read during convert, so rows redraw
     * with it only when they are next bound.
     */
    private String key;

    // 发起聊天
    private void sendMessage(String userId, String nickName) {
        // Opens a chat through the router with the user id and name appended unencoded as query
        // parameters. A blank id does nothing, and the router result is ignored.
        if (!TextUtils.isEmpty(userId)) {
            String url = "ACComponentItemIM://method/startChat?userId=" + userId + "&nickName=" + nickName;
            ACUri acUri = new ACUri(url);
            ACRouter.getACRouter().getmClient().invoke(mContext, acUri, new RouterCallback() {
                @Override
                public void callback(Result result) {
                }
            });
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Sets the group selected only when every member is selected; a group with zero members counts
     * as all selected. isUpdate redraws only that group row.
     */
    private void notifyParent(LevelItemThree lv1, boolean isUpdate) {
        int position = getParentPosition(lv1);
        LevelItemOne lv0 = (LevelItemOne) getData().get(position);
        int size = lv0.getMembersCount();
        boolean allSelected = true;
        for (int i = 0; i < size; i++) {
            if (!lv0.getSubItem(i).isSelected()) {//有一个未选中
                allSelected = false;
                break;
            }
        }
        lv0.setSelected(allSelected);
        if (isUpdate) {
            notifyItemChanged(position);
        }
    }

    /**
     * Reads the fragment's static leftCount; at zero or below it shows a toast and returns false.
     */
    private boolean canAddMore() {
        if (HomeSchoolPhonebookFragment.leftCount <= 0) {
            ToastUtils.show(mContext, "可选人数已达上限");
            return false;
        }
        return true;
    }
}
