package com.pelnetro.bigapp.component.accomponentitemsnapshot.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ToastUtils;

/**
 * The dialog of another user's avatar: their name, and adding them to the signed-in user's blacklist or taking
 * them off it.
 */
public class HeadImgDialog extends Dialog {
    private CallBack callBack;

    public interface CallBack {
        void blackList(boolean ifblackList);
    }

    public HeadImgDialog(final Activity activity, final boolean isBlack, final String userId, String nickname) {
        super(activity);
        setContentView(R.layout.dialog_snapshot_head_img);
        ((TextView) findViewById(R.id.head_img_name_tv)).setText(nickname);
        TextView blackView = (TextView) findViewById(R.id.head_img_black_tv);
        blackView.setText(isBlack ? R.string.snapshot_black_list_remove : R.string.snapshot_black_list_add);
        blackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject params = new JsonObject();
                params.addProperty("blackUserId", userId);
                String url = CommonConfig.getUrl(isBlack ? "/tongplatform/business/snapshot/v1/blacklist/remove"
                        : "/tongplatform/business/snapshot/v1/blacklist/add");
                AppHttpUtils.postJson(activity, url, params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject response) {
                        ToastUtils.show(activity, isBlack ? R.string.snapshot_black_list_removed
                                : R.string.snapshot_black_list_added);
                        if (callBack != null) {
                            callBack.blackList(!isBlack);
                        }
                        dismiss();
                    }
                });
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
