/*
 * Loads the list of disguise voices from the server, lets the user pick one, delete some in a
 * manage mode, or record a new one, and hands the choice back to the caller. The caller's current
 * voice arrives as KEY_DATA. onCreate reads it, then initView builds the list and the manage
 * toggle, bindView wires the add and save buttons, and initData fetches the list. isEdit decides
 * whether the top-right menu enters manage mode or commits deletions; the bottom buttons are
 * hidden while it is true. Save returns the selected voice as KEY_DATA with RESULT_OK. Add opens
 * PretendVoiceActivity, and onActivityResult inserts the voice it returns.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsosalert.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemsosalert.R;
import com.pelnetro.bigapp.component.accomponentitemsosalert.adapter.PretendVoiceAdapter;
import com.pelnetro.bigapp.component.accomponentitemsosalert.dto.PretendVoiceDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.ArrayList;
import java.util.List;

public class PretendVoiceSettingActivity extends CommonActivity {

    /**
     * The voice is read back in onCreate with getSerializableExtra, so passing null just means no
     * voice is pre-matched. The result reaches the caller's onActivityResult under requestCode.
     */
    public static void startAction(Activity activity, PretendVoiceDTO voiceDTO,int requestCode) {
        Intent intent = new Intent(activity, PretendVoiceSettingActivity.class);
        intent.putExtra("KEY_DATA", voiceDTO);
        activity.startActivityForResult(intent,requestCode);
    }


    /**
     * Used both to launch PretendVoiceActivity and to recognise its result in onActivityResult.
     */
    public static final int REQUEST_CODE = 10111;
    /**
     * True while in manage mode. It is flipped to true by the menu click and back to false by
     * editSuccess, and read only by that click handler.
     */
    private boolean isEdit;

    private RecyclerView mPretendVoiceListRV;

    private PretendVoiceAdapter mAdapter;

    /**
     * Null when the caller passed no voice. It is read only in initData, to match a server item by
     * name when its own id is empty.
     */
    private PretendVoiceDTO choosePretendVoiceDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pretend_voice_setting);
        setCenterTitle("伪装语音");

        choosePretendVoiceDTO = (PretendVoiceDTO) getIntent().getSerializableExtra("KEY_DATA");

        initView();
        bindView();
        // initView has to run first, because initData's success callback calls
        // mAdapter.setNewData.
        initData();
    }

    /**
     * Posts empty BaseParams to the voice-list endpoint. Each element must carry id, name,
     * defaultVoice, fileUrl and, unless it is matched, select. Gson's JsonObject.get returns null
     * for a missing key, so a missing key fails with a NullPointerException inside the callback.
     */
    private void initData() {
        showLoadingView();
        AppHttpUtils.postJson(mCommonActivity, CommonConfig.getUrl(InnochinaServiceConfig.SOS_TRIP_VOICE_LIST), new BaseParams(), new AppHttpResultHandler<JsonArray>() {
            @Override
            public void onSuccess(JsonArray jsonElements, JsonObject jsonObject) {
                hideLoadingView();

                // A null body hides the loader and leaves the current list untouched.
                if (jsonElements == null) {
                    return;
                }

                List<PretendVoiceDTO> dataList = new ArrayList<>();

                //与传入的语音同名的item位置
                int curPosition = -1;

                //选中重置时要取消原先item的选中状态
                int oldPosition = -1;

                int i = 0;
                for (JsonElement jsonElement : jsonElements) {
                    JsonObject object = jsonElement.getAsJsonObject();
                    PretendVoiceDTO dto = new PretendVoiceDTO();
                    dto.setId(object.get("id").getAsString());
                    dto.setName(object.get("name").getAsString());
                    dto.setDefaultVoice(object.get("defaultVoice").getAsBoolean());
                    dto.setFileUrl(object.get("fileUrl").getAsString());

                    // A caller voice with an empty id is matched to a server item by name. That
                    // item becomes selected, and SET_VOICE is sent with the server's id; the
                    // response is ignored.
                    if (choosePretendVoiceDTO != null && TextUtils.isEmpty(choosePretendVoiceDTO.getId())
                            && choosePretendVoiceDTO.getName().equals(dto.getName())) {
                        dto.setSelect(1);
                        curPosition = i;
                        AppHttpUtils.getJson(mCommonContext, CommonConfig.getUrl(InnochinaServiceConfig.SET_VOICE + dto.getId()), new AppHttpResultHandler<Object>() {
                            @Override
                            public void onSuccess(Object obj, JsonObject response) {
                            }
                        });
                    } else {
                        // Unmatched items keep the server's select flag. oldPosition ends up at
                        // the last item the server marked selected.
                        int select = object.get("select").getAsInt();
                        if(select == 1) {
                            oldPosition = i;
                        }
                        dto.setSelect(select);
                    }
                    dataList.add(dto);
                    i++;
                }

                //选中重置时要取消原先item的选中状态
                if (curPosition >= 0 && oldPosition >= 0) {
                    PretendVoiceDTO oldDTO = dataList.get(oldPosition);
                    oldDTO.setSelect(0);
                }

                // setNewData replaces whatever the adapter held.
                mAdapter.setNewData(dataList);
            }

            @Override
            public boolean onSysFail(final JsonObject response) {
                hideLoadingView();
                // The base handler's return value is passed through unchanged.
                return super.onSysFail(response);
            }

            @Override
            public boolean onFail(final JsonObject response) {
                hideLoadingView();
                return super.onFail(response);
            }
        });
    }

    private void initView() {
        mPretendVoiceListRV = (RecyclerView) findViewById(R.id.pretend_voice_list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mCommonContext, LinearLayoutManager.VERTICAL, false);
        mPretendVoiceListRV.setLayoutManager(layoutManager);
        mAdapter = new PretendVoiceAdapter();
        mPretendVoiceListRV.setItemAnimator(new DefaultItemAnimator());
        mPretendVoiceListRV.setAdapter(mAdapter);

        final TextView rightMenuTV = (TextView) findViewById(R.id.right_menu);
        rightMenuTV.setText("管理");
        rightMenuTV.setVisibility(View.VISIBLE);
        rightMenuTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click enters manage mode. The next click goes through editData, which
                // leaves manage mode only after any deletions succeed.
                if (!isEdit) {
                    mAdapter.setEdit(true);
                    rightMenuTV.setText("完成");

                    //隐藏底部按钮
                    findViewById(R.id.save_setting).setVisibility(View.GONE);
                    findViewById(R.id.add_pretend_voice_bt).setVisibility(View.GONE);
                    // Together with editSuccess, this keeps isEdit in step with the adapter's edit
                    // flag and the menu label.
                    isEdit = !isEdit;
                    mAdapter.notifyDataSetChanged();
                } else {
                    editData(rightMenuTV);

                }
            }
        });
    }

    /**
     * 删除数据
     */
    private void editData(final TextView rightMenuTV) {
        List<String> deleteIdList = mAdapter.getDeleteIdList();
        // No ids are pending, so manage mode is left without a network call.
        if (deleteIdList == null || deleteIdList.size() == 0) {
            // 没有删除数据，直接返回
            editSuccess(rightMenuTV);
            return;
        }
        // The pending ids are cleared only in onSuccess, together with editSuccess, so on failure
        // the screen stays in edit mode with the ids still pending.
        // Ids are comma-joined into the URL, e.g. ["a","b"] becomes DELETE_VOICE + "a,b".
        AppHttpUtils.deleteJson(mCommonActivity, CommonConfig.getUrl(InnochinaServiceConfig.DELETE_VOICE + StringUtil.join(deleteIdList, ",")), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object obj, JsonObject response) {
                mAdapter.setDeleteIdList(new ArrayList<String>());
                editSuccess(rightMenuTV);
            }
        }, "");
    }

    /**
     * 删除成功后返回
     */
    private void editSuccess(final TextView rightMenuTV) {
        // Undoes each step of entering manage mode. It is reached only from the else branch, where
        // isEdit is true, so the flip below always sets it back to false.
        mAdapter.setEdit(false);
        rightMenuTV.setText("管理");

        //显示底部按钮
        findViewById(R.id.save_setting).setVisibility(View.VISIBLE);
        findViewById(R.id.add_pretend_voice_bt).setVisibility(View.VISIBLE);

        isEdit = !isEdit;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The add button asks for RECORD_AUDIO and, only once that is granted, READ_EXTERNAL_STORAGE.
     * The recorder opens only after both are granted; cancelling either one does nothing.
     */
    private void bindView() {
        findViewById(R.id.add_pretend_voice_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请权限
                PermissionUtils.requestPermission(mCommonActivity, PermissionUtils.RECORD_AUDIO, new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] permissions) {
                        PermissionUtils.requestPermission(mCommonActivity, PermissionUtils.READ_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionResultListener() {
                            @Override
                            public void onSuccess(int requestCode, @NonNull String[] permissions) {
                                PretendVoiceActivity.startAction(mCommonActivity, REQUEST_CODE);
                            }

                            @Override
                            public void onCancel(int requestCode, @NonNull String[] permissions) {

                            }
                        });
                    }

                    @Override
                    public void onCancel(int requestCode, @NonNull String[] permissions) {

                    }
                });
            }
        });

        findViewById(R.id.save_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative position means nothing is selected, which leads to the toast.
                if (mAdapter.getSelectPosition() >= 0) {

                    final PretendVoiceDTO pretendVoiceDTO = mAdapter.getData().get(mAdapter.getSelectPosition());

                    // A voice with an empty id is returned at once. One with an id is first sent
                    // to SET_VOICE and returned only from that request's onSuccess, so a failed
                    // request keeps the screen open.
                    if (TextUtils.isEmpty(pretendVoiceDTO.getId())) {
                        Intent intent = new Intent();
                        intent.putExtra("KEY_DATA", pretendVoiceDTO);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        AppHttpUtils.getJson(mCommonContext, CommonConfig.getUrl(InnochinaServiceConfig.SET_VOICE + pretendVoiceDTO.getId()), new AppHttpResultHandler<Object>() {
                            @Override
                            public void onSuccess(Object obj, JsonObject response) {
                                Intent intent = new Intent();
                                intent.putExtra("KEY_DATA", pretendVoiceDTO);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }, "");
                    }


                } else {
                    ToastUtils.show(mCommonContext, "请选择伪装语音");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The new recording goes before the first non-default voice, so default voices stay on
        // top. Defaults at 0 and 1 plus a custom voice at 2 inserts at 2. If all are default it
        // goes at size, after the last one. An empty list inserts at 0. Any exception, such as
        // null data, is reported to BugReporter.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            try {
                PretendVoiceDTO dto = (PretendVoiceDTO) data.getSerializableExtra("KEY_DATA");
                int size = mAdapter.getData().size();
                int addPosition = size;
                for (int i = 0; i < size; i++) {
                    PretendVoiceDTO voiceDTO = mAdapter.getData().get(i);
                    if (!voiceDTO.isDefaultVoice()) {
                        addPosition = i;
                        break;
                    }
                }
                mAdapter.getData().add(addPosition, dto);
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                BugReporter.getInstance().postException(e);
            }
        }
    }
}
