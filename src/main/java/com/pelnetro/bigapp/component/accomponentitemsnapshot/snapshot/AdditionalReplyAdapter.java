/*
 * Binds appended replies, one row per SnapshotAppendReplyListDTO, showing the time, the source
 * department, the remark text and an evaluation button. Tapping the button first reports the row's
 * position and item to the registered callback. It then opens the evaluation page through the
 * router, passing the item's identifiers in a query string.
 */
package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot;

import android.support.annotation.Nullable;
import android.net.Uri;
import android.view.View;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.SnapshotAppendReplyListDTO;

import java.util.List;

public class AdditionalReplyAdapter extends BaseQuickAdapter<SnapshotAppendReplyListDTO, BaseViewHolder> {

    AdditionalReplyCallBack callBack;
    /**
     * Defaults to false, which keeps evaluation buttons hidden until setSelfView(true) is called.
     * convert reads it, so a change affects only rows bound afterwards.
     */
    private boolean selfView =false;

    public AdditionalReplyAdapter(@Nullable List<SnapshotAppendReplyListDTO> data) {
        super(R.layout.item_appended_reply, data);
    }

    public boolean isSelfView() {
        return selfView;
    }

    public void setCallBack(AdditionalReplyCallBack callBack) {
        this.callBack = callBack;
    }

    public void setSelfView(boolean selfView) {
        this.selfView = selfView;
    }

    /**
     * Lets the host record which row is being evaluated before navigation starts.
     */
    public static abstract class AdditionalReplyCallBack{
        /**
         * 跳转到评价
         * @param position
         */
       public abstract void startEvaluation(int position,SnapshotAppendReplyListDTO mSnapshotAppendReplyListDTO);
    }

    @Override
    protected void convert(BaseViewHolder helper, SnapshotAppendReplyListDTO item) {
        // The button is shown only when the item allows evaluation and the list is the user's own
        // view; otherwise it is GONE and takes no space.
        helper.setGone(R.id.evaluation_btn, item.isShowEvaluationBtn()&&selfView);
        helper.setOnClickListener(R.id.evaluation_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack!=null){
                    // The position is found with indexOf at click time rather than captured at
                    // bind time, so it follows later list replacements; it is -1 if the item is no
                    // longer in the list.
                    callBack.startEvaluation(getData().indexOf(item),item);
                }
                // Department and object names go through Uri.encode because they can hold spaces
                // or reserved characters. The ID fields are appended as they are, and the request
                // code is fixed at 11112.
                String url = "ACComponentItemEvaluate://method/startPage"
                        + "?evalTempId=" + item.getEvalTempId()
                        + "&departmentId=" + item.getDepartmentId()
                        + "&departmentName=" + Uri.encode(item.getDepartmentName())
                        + "&itemObjectId=" + item.getId()
                        + "&itemObjectName=" + Uri.encode(item.getItemObjectName())
                        + "&requestCode=11112";
                ACUri mUri = new ACUri(url);
                // The router callback is empty, so the result of the invocation is ignored here.
                ACRouter.getACRouter().getmClient().invoke(mContext, mUri, new RouterCallback() {
                    @Override
                    public void callback(RouterCallback.Result result) {
                    }
                });
            }
        });
        helper.setText(R.id.time, item.getCreateTimeStr());
        helper.setText(R.id.source, item.getDeptName());
        helper.setText(R.id.content, item.getRemark());
    }
}
