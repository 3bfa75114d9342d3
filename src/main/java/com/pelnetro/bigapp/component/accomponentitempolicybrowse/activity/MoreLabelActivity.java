/*
 * Shows every tag grouped by category and returns the tapped tag to the caller. initView() posts
 * an empty base request, and each failure handler and the success handler first hide the loading
 * view. On success the payload is parsed into TagDTO groups, and each group becomes a titled row
 * with a LabelsView of its child tags. Tapping a tag returns that TagDTO under "KEY_DATA" with
 * RESULT_OK and finishes the activity.
 */
package com.pelnetro.bigapp.component.accomponentitempolicybrowse.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.R;
import com.pelnetro.bigapp.component.accomponentitempolicybrowse.dto.TagDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.view.LabelsView;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.List;

/**
 * 全部标签选择界面
 */
public class MoreLabelActivity extends CommonActivity {
    /**
     * Container that receives one inflated row per tag group.
     */
    LinearLayout rootView;

    public static void startAction(Activity activity, int requestCode) {
        Intent action = new Intent(activity, MoreLabelActivity.class);
        activity.startActivityForResult(action, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_label);
        initView();
        // The loading view stays up until one of the request handlers calls hideLoadingView().
        showLoadingView();
        setCenterTitle("全部标签");
    }

    private void initView() {
        rootView = (LinearLayout) findViewById(R.id.more_label_root);
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.CATEGORY_POLICY_CREAM_MORE_LABEL_LIST, new BaseParams(), new AppHttpResultHandler<Object>() {
            // Each failure override hides the loading view first, then defers to the base handler
            // and keeps its return value and default handling.
            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                hideLoadingView();
                return super.onSysFail(jsonObject);
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                hideLoadingView();
                return super.onFail(jsonObject);
            }

            @Override
            public void onFail(String msg) {
                hideLoadingView();
                super.onFail(msg);
            }

            @Override
            public void onSuccess(Object data, JsonObject jsonObject) {
                hideLoadingView();
                List<TagDTO> labelsBeanList = GsonUtil.jsonToBean(data.toString(), new TypeToken<List<TagDTO>>() {
                }.getType());
                // A null or empty list leaves the screen with no rows.
                if (labelsBeanList == null || labelsBeanList.size() == 0) {
                    return;
                }

                LayoutInflater mInflater = LayoutInflater.from(MoreLabelActivity.this);
                for (int i = 0; i < labelsBeanList.size(); i++) {
                    // Inflated with rootView as the parent but not attached, so its layout params
                    // come from rootView; addView() at the end of the loop attaches it.
                    View view = mInflater.inflate(R.layout.item_more_label, rootView, false);
                    ((TextView) view.findViewById(R.id.item_more_label_title)).setText(labelsBeanList.get(i).getName());
                    LabelsView labelsView = (LabelsView) view.findViewById(R.id.item_more_label_view);

                    // The labels come from the group's child tag list, and the text provider shows
                    // each tag's name. The click handler below casts its data back to TagDTO.
                    labelsView.setLabels(labelsBeanList.get(i).getTagList(), new LabelsView.LabelTextProvider<TagDTO>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, TagDTO data) {
                            return data.getName();
                        }
                    });

                    labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                        @Override
                        public void onLabelClick(TextView label, Object data, int position) {
                            TagDTO dto = (TagDTO) data;
                            Intent intent = new Intent();
                            // Passing a TagDTO to putExtra requires it to be Serializable or
                            // Parcelable; the caller reads it back under "KEY_DATA".
                            intent.putExtra("KEY_DATA", dto);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    rootView.addView(view);
                }
            }
        });
    }
}
