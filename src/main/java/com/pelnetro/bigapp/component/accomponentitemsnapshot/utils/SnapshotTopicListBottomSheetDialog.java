package com.pelnetro.bigapp.component.accomponentitemsnapshot.utils;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;

import java.util.List;

/**
 * A sheet from the bottom that lists the topics; a tap hands on the topic's position and closes it.
 */
public class SnapshotTopicListBottomSheetDialog extends BottomSheetDialog {
    private CallBack callBack;

    public interface CallBack {
        void callBack(int option);
    }

    public SnapshotTopicListBottomSheetDialog(Context context, List<String> topics) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < topics.size(); i++) {
            TextView item = (TextView) View.inflate(context, R.layout.item_snapshot_topic_option, null);
            item.setText(topics.get(i));
            final int option = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (callBack != null) {
                        callBack.callBack(option);
                    }
                }
            });
            list.addView(item);
        }
        setContentView(list);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
