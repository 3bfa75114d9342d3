package com.pelnetro.bigapp.component.accomponentitemappeal.common;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemappeal.R;

/** A sheet from the bottom where a leader writes an opinion on an appeal and says whether it may be public. */
public class ApprovalBottomSheetDialog extends BottomSheetDialog {

    public interface CallBack {
        void callBack(String remark, boolean agree);
    }

    private final TextView titleView;

    public ApprovalBottomSheetDialog(Activity activity, final CallBack callBack) {
        super(activity);
        setContentView(R.layout.dialog_appeal_approval);
        titleView = (TextView) findViewById(R.id.dialog_appeal_approval_title);
        final EditText remark = (EditText) findViewById(R.id.dialog_appeal_approval_et);
        final Switch agree = (Switch) findViewById(R.id.dialog_appeal_approval_open);
        findViewById(R.id.dialog_appeal_approval_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.callBack(remark.getText().toString().trim(), agree.isChecked());
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
