/*
 * Lists disguised-call voices and lets the user either pick one or, in edit mode, remove custom
 * ones. convert binds each row and attaches a click listener that changes the shared mData list,
 * then redraws every row with notifyDataSetChanged. selectPosition tracks the index of the row
 * whose select flag is 1; it is found while binding and updated on clicks and deletions.
 * deleteIdList collects the ids of removed voices and is exposed through getDeleteIdList. setEdit
 * only flips the flag, so rows change their icons only when they are bound again.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemsosalert.R;
import com.pelnetro.bigapp.component.accomponentitemsosalert.dto.PretendVoiceDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 伪装通话adapter
 */
public class PretendVoiceAdapter extends BaseQuickAdapter<PretendVoiceDTO, BaseViewHolder> {

    /**
     * 是否是编辑状态
     */
    private boolean isEdit;
    /**
     * -1 means no row is selected; binding a row whose select flag is 1 sets this to that row's
     * position.
     */
    public int selectPosition = -1;
    public List<String> deleteIdList = new ArrayList<>();

    public PretendVoiceAdapter() {
        super(R.layout.item_pretend_voice_setting, null);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PretendVoiceDTO item) {
        if (item == null) {
            return;
        }
        // Captured at bind time; the click listener indexes mData with this value, and
        // notifyDataSetChanged rebinds the rows so it is captured again.
        final int position = helper.getLayoutPosition();
        TextView voiceTv = helper.getView(R.id.voice_name_tv);
        voiceTv.setText(item.getName());

        if (isEdit) {//编辑判断（非默认铃声才可删除）
            Drawable nav_delect = mContext.getResources().getDrawable(R.drawable.sos_selector_delete);
            voiceTv.setCompoundDrawablesWithIntrinsicBounds(nav_delect, null, null, null);

            // Default voices get the unselected state of the delete selector and custom voices the
            // selected state; clicks on default voices are ignored below.
            if (item.isDefaultVoice()) {
                voiceTv.setSelected(false);
            } else {
                voiceTv.setSelected(true);
            }
        } else {
            Drawable nav_select = mContext.getResources().getDrawable(R.drawable.selector_checkbox_size_20);
            voiceTv.setCompoundDrawablesWithIntrinsicBounds(nav_select, null, null, null);
            if (item.getSelect() == 1) {
                voiceTv.setSelected(true);
                selectPosition = position;
            } else {
                voiceTv.setSelected(false);
            }
        }

        voiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode, clicking the row that is already selected does nothing.
                if (isEdit || selectPosition != position) {
                    if (isEdit) {
                        if (item.isDefaultVoice()) {
                           return;
                        } else {
                            // 只删除第一条匹配的记录，找到时才记入待删除列表
                            int index = 0;
                            for (Iterator iterator = mData.iterator(); iterator.hasNext(); ) {
                                PretendVoiceDTO pretendVoiceDBM = (PretendVoiceDTO) iterator.next();
                                if (!TextUtils.isEmpty(item.getId()) && item.getId().equals(pretendVoiceDBM.getId())) {
                                    iterator.remove();
                                    deleteIdList.add(item.getId());
                                    // Keeps selectPosition on the same item after a removal. With
                                    // selectPosition 3, removing index 1 shifts it to 2, removing
                                    // index 3 clears it to -1, and removing index 5 leaves it at
                                    // 3.
                                    if (index == selectPosition) {
                                        selectPosition = -1;
                                    } else if (index < selectPosition) {
                                        selectPosition--;
                                    }
                                    break;
                                }
                                index++;
                            }
                        }
                    } else {
                        // Clears the flag of the previously selected voice before flagging the
                        // clicked one; -1 skips the clear.
                        if (selectPosition >= 0) {
                            mData.get(selectPosition).setSelect(0);
                        }
                        mData.get(position).setSelect(1);
                        selectPosition = position;
                    }
                    notifyDataSetChanged();
                } else {
                 return;
                }

            }
        });
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public List<String> getDeleteIdList() {
        return deleteIdList;
    }

    public void setDeleteIdList(List<String> deleteIdList) {
        this.deleteIdList = deleteIdList;
    }

}
