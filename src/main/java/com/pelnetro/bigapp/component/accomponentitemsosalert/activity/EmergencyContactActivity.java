/*
 * Lists the stored emergency contacts and opens the add or detail screen from them. One list
 * instance is shared with the adapter and refilled in place, so a notify call is enough to show
 * new data. The add button is hidden once two or more contacts exist. The activity is registered
 * on EventBus from onCreate to onDestroy, and an EmergencyContactEvent posted by the add screen
 * triggers a reload from storage.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnetro.bigapp.component.accomponentitemsosalert.ContactDataManager;
import com.pelnetro.bigapp.component.accomponentitemsosalert.R;
import com.pelnetro.bigapp.component.accomponentitemsosalert.adapter.EmergencyContactAdapter;
import com.pelnetro.bigapp.component.accomponentitemsosalert.dto.EmergencyContact;
import com.pelnetro.common.activity.CommonActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EmergencyContactActivity extends CommonActivity implements View.OnClickListener {
    RecyclerView contactRv;
    Button addEmergenvyContactBtn;
    /**
     * The adapter holds this same instance, so it must be cleared and refilled rather than
     * replaced.
     */
    List<EmergencyContact> list;
    EmergencyContactAdapter emergencyContactAdapter;

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, EmergencyContactActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_contact);
        // initView comes first because renderData uses the button and the RecyclerView it looks
        // up.
        initView();
        initData();
        renderData();
        EventBus.getDefault().register(this);
    }

    private void initData() {
        list = new ArrayList<>();
        getEmergencyContact();
    }

    private void getEmergencyContact() {
        // Clearing before adding avoids duplicating entries when the list is reloaded after an
        // event.
        list.clear();
        list.addAll(ContactDataManager.getAllContacts(mCommonContext));
    }

    private void initView() {
        contactRv = findViewById(R.id.contact_rv);
        addEmergenvyContactBtn = findViewById(R.id.add_emergenvy_contact_btn);
        addEmergenvyContactBtn.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mCommonContext);
        contactRv.setLayoutManager(linearLayoutManager);
        setCenterTitle("添加紧急联系人");
    }

    private void renderData() {
        // For example, one contact leaves the add button visible, while two or more hide it.
        if (list.size() >= 2) {
            addEmergenvyContactBtn.setVisibility(View.GONE);
        } else {
            addEmergenvyContactBtn.setVisibility(View.VISIBLE);
        }
        // The adapter is created on the first render only; later renders just notify it about the
        // refilled shared list.
        if (emergencyContactAdapter == null) {
            emergencyContactAdapter = new EmergencyContactAdapter(list);
            contactRv.setAdapter(emergencyContactAdapter);
            emergencyContactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes the shared list directly, which matches the adapter
                    // because both use the same list.
                    EmergencyContact contact = list.get(position);
                    SetEmergencyContactActivity.startAction(mCommonActivity, contact);
                }
            });
        } else {
            emergencyContactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_emergenvy_contact_btn) {
            AddEmergencyContactActivity.startAction(mCommonActivity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A marker event with no fields; receiving one means the list should be reread from storage.
     */
    public static class EmergencyContactEvent {
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread. The add screen posts
     * from a click handler, so this reload runs on the UI thread.
     */
    @Subscribe
    public void onEventMainThread(EmergencyContactEvent eventMessage) {
        getEmergencyContact();
        renderData();
    }
}
