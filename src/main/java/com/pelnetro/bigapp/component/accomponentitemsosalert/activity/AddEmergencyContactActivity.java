/*
 * Screen for adding or editing one emergency contact. If it is launched with a contact under
 * "KEY_DATA" it runs in modify mode and prefills the fields. Otherwise it runs in add mode, and
 * the name row stays hidden until a valid number is typed or picked from the address book. On
 * confirm it checks the number and the name, saves through ContactDataManager, posts
 * EmergencyContactEvent, sets RESULT_OK and finishes. initData must run before initView, because
 * initView branches on the mode it sets.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsosalert.ContactDataManager;
import com.pelnetro.bigapp.component.accomponentitemsosalert.R;
import com.pelnetro.bigapp.component.accomponentitemsosalert.dto.EmergencyContact;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.ValidUtils;

import org.greenrobot.eventbus.EventBus;

public class AddEmergencyContactActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Matches the address book picker's result in onActivityResult.
     */
    private final int START_ADDRESS_BOOK_REQEST_CODE = 100;
    private EditText mContactNumberET;
    private TextView mAddressBookTv;
    private Button mConfirmAddBtn;
    /**
     * In add mode this is null until confirm creates it. In modify mode it holds the passed
     * contact, whose id modifyItem uses to find the stored entry.
     */
    EmergencyContact emergencyContact;
    private EditText mContactName;
    private LinearLayout contactNameLl;
    /**
     * Starts as add; initData switches it to modify when a contact was passed in.
     */
    ManegerState state = ManegerState.add;

    enum ManegerState {
        add("新增"), modify("修改");
        String stateName;

        ManegerState(String stateName) {
            this.stateName = stateName;
        }
    }

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, AddEmergencyContactActivity.class));
    }

    /**
     * Modify-mode entry: the contact travels as a Serializable extra, and the caller receives
     * RESULT_OK for requestCode after a successful save.
     */
    public static void startAction(Activity activity, int requestCode, EmergencyContact contact) {
        Intent intent = new Intent(activity, AddEmergencyContactActivity.class);
        intent.putExtra("KEY_DATA", contact);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_emergency_contact);
        initData();
        initView();
    }

    private void initData() {
        // If the extra is absent the result is null, and the screen stays in add mode.
        emergencyContact = (EmergencyContact) getIntent().getSerializableExtra("KEY_DATA");
        if (emergencyContact != null) {
            state = ManegerState.modify;
        }
    }

    private void initView() {
        // The title is the same in both modes; only the button text changes in modify mode.
        setCenterTitle("添加紧急联系人");
        mContactNumberET = (EditText) findViewById(R.id.contact_number_tv);
        mAddressBookTv = (TextView) findViewById(R.id.address_book_tv);
        mAddressBookTv.setOnClickListener(this);
        mContactName = (EditText) findViewById(R.id.contact_name);
        mConfirmAddBtn = (Button) findViewById(R.id.confirm_add_btn);
        contactNameLl = (LinearLayout) findViewById(R.id.contact_name_ll);
        mConfirmAddBtn.setOnClickListener(this);
        if (state == ManegerState.add) {
            contactNameLl.setVisibility(View.GONE);
            mContactNumberET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The first valid number reveals the name row and removes this watcher, so the
                    // row stays visible even if the number is later edited to an invalid one.
                    if (ValidUtils.isPhoneValid(s.toString())) {
                        showNameET();
                        mContactNumberET.removeTextChangedListener(this);
                    }
                }
            });
        } else {
            setContactInfo(emergencyContact.getName(), emergencyContact.getTel());
            mConfirmAddBtn.setText("确认修改");
        }
    }

    private void showNameET() {
        contactNameLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.address_book_tv) {
            startAddressBook();
        } else if (view.getId() == R.id.confirm_add_btn) {
            // Only a successful save notifies and closes the screen; a failed check leaves it open
            // with a toast.
            if (managerContacktInfo()) {
                noticeContacktInfoModify();
                finish();
            }
        }
    }

    private void noticeContacktInfoModify() {
        // EmergencyContactActivity subscribes to this event and reloads its list. setResult covers
        // callers that started this screen for a result.
        EventBus.getDefault().post(new EmergencyContactActivity.EmergencyContactEvent());
        setResult(RESULT_OK);
    }

    /**
     * Checks run in order: empty number, number format, then empty name. The first failure shows a
     * toast and returns false before anything is saved.
     */
    private boolean managerContacktInfo() {
        String tel = mContactNumberET.getText().toString();
        String name = mContactName.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.show(mCommonContext, "请输入手机号码");
            return false;
        }
        if (!ValidUtils.isPhoneValid(tel)) {
            ToastUtils.show(mCommonContext, "请输入正确格式手机号码");
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(mCommonContext, "请输入名称");
            return false;
        }
        // Only in add mode is a new object created here; addItem then gives it an id.
        if (emergencyContact == null) {
            emergencyContact = new EmergencyContact();
        }
        emergencyContact.setTel(tel);
        emergencyContact.setName(name);
        if (state == ManegerState.add) {
            ContactDataManager.addItem(emergencyContact, mCommonContext);
        } else if (state == ManegerState.modify) {
            ContactDataManager.modifyItem(emergencyContact, mCommonContext);
        }
        return true;
    }

    private void startAddressBook() {
        // The picker opens only after READ_CONTACTS is granted; if the request is cancelled,
        // nothing happens.
        PermissionUtils.requestPermission(mCommonActivity, PermissionUtils.READ_CONTACTS, new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void onSuccess(int requestCode, @NonNull String[] grantPermissions) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                // This MIME type picks a single phone-number row, so the returned URI can be
                // queried directly for the number and the display name.
                intent.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(intent, START_ADDRESS_BOOK_REQEST_CODE);
            }

            @Override
            public void onCancel(int requestCode, @NonNull String[] grantPermissions) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_ADDRESS_BOOK_REQEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The projection fixes the column order: index 0 is the number and index 1
                        // is the name.
                        Cursor cursor = getContentResolver().query(uri, new String[]{Phone.NUMBER, Phone.DISPLAY_NAME}, null, null, null);
                        if (cursor != null) {
                            // Only the first row is used.
                            if (cursor.moveToNext()) {
                                String tel = cursor.getString(0);
                                setContactInfo(cursor.getString(1), tel);
                            }
                            // The cursor is closed whether or not a row was found.
                            cursor.close();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the name row, fills both fields and places each cursor at the end of its text.
     */
    private void setContactInfo(String name, String tel) {
        showNameET();
        mContactNumberET.setText(tel);
        mContactName.setText(name);
        mContactNumberET.setSelection(tel.length());
        mContactName.setSelection(name.length());
    }
}
