/*
 * Shows one emergency contact passed in the starting intent and lets the user delete or edit it.
 * initData must run before initView, because renderView reads the contact that initData loads.
 * Deleting removes the contact through ContactDataManager, posts an EmergencyContactEvent on the
 * default EventBus and closes the screen. Editing opens AddEmergencyContactActivity for a result
 * and, on RESULT_OK, reloads the contact by id and renders it again.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsosalert.ContactDataManager;
import com.pelnetro.bigapp.component.accomponentitemsosalert.R;
import com.pelnetro.bigapp.component.accomponentitemsosalert.dto.EmergencyContact;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * des 设置紧急联系人
 */
public class SetEmergencyContactActivity extends CommonActivity implements View.OnClickListener {


    private TextView mlabelTv;
    private TextView mNikeNameTv;
    private TextView mTelTv;
    private Button mDeleteBtn;
    /**
     * Request code for the edit screen; onActivityResult reads it as this.requestCode because the
     * method's parameter has the same name.
     */
    private final int requestCode = 100;

    private Button mModifyBtn;

    public static void startAction(Activity activity, EmergencyContact emergencyContact) {

        Intent intent = new Intent(activity, SetEmergencyContactActivity.class);
        intent.putExtra("KEY_DATA", emergencyContact);
        activity.startActivity(intent);
    }

    EmergencyContact emergencyContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_emergency);
        initData();
        initView();
    }

    private void initView() {
        setCenterTitle("设置紧急联系人");
        mlabelTv = (TextView) findViewById(R.id.label_tv);
        mNikeNameTv = (TextView) findViewById(R.id.nike_name_tv);
        mTelTv = (TextView) findViewById(R.id.tel_tv);

        mDeleteBtn = (Button) findViewById(R.id.delete_btn);
        mDeleteBtn.setOnClickListener(this);
        mModifyBtn = (Button) findViewById(R.id.modify_btn);
        mModifyBtn.setOnClickListener(this);
        renderView();
    }

    private void renderView() {
        mNikeNameTv.setText(emergencyContact.getName());
        mTelTv.setText(emergencyContact.getTel());
        mlabelTv.setText(emergencyContact.getLabel());
    }

    private void initData() {
        // Reads the contact that startAction stored under KEY_DATA.
        emergencyContact = (EmergencyContact) getIntent().getSerializableExtra("KEY_DATA");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete_btn) {
            tipIsDelete();
        } else if (v.getId() == R.id.modify_btn) {
            AddEmergencyContactActivity.startAction(mCommonActivity, requestCode, emergencyContact);
        }
    }


    private void tipIsDelete() {
        new CustomDialog.Builder(mCommonActivity)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ContactDataManager.deleteItem(emergencyContact, mCommonContext);
                        // The event is posted before finish so that any subscriber learns of the
                        // deletion while this screen closes.
                        EventBus.getDefault().post(new EmergencyContactActivity.EmergencyContactEvent());
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setMessage("是否删除此紧急联系人")
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && this.requestCode == requestCode) {
            renewEmergencyContactInfo();
        }
    }

    private void renewEmergencyContactInfo() {
        // Reloads by the current contact's id instead of reading the result intent, so the shown
        // fields match what ContactDataManager now holds.
        emergencyContact = ContactDataManager.accordingIdGetEmergencyContact(mCommonContext, emergencyContact.getId());
        renderView();
    }
}
