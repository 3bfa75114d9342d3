package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.CommentDTO;

import java.util.List;

/**
 * The comments below a snapshot's detail: who, when and what.
 */
public class SnapshotDetailAdapter extends BaseQuickAdapter<CommentDTO, BaseViewHolder> {

    public SnapshotDetailAdapter(Activity activity, List<CommentDTO> data) {
        super(R.layout.item_snapshot_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentDTO item) {
        helper.setText(R.id.comment_name_tv, item.getNickname());
        helper.setText(R.id.comment_time_tv, item.getCreateTimeStr());
        helper.setText(R.id.comment_content_tv, item.getContent());
    }
}
