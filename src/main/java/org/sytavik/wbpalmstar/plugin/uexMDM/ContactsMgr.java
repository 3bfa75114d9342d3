/*
 * Backs up the device's contacts to a file on external storage and writes them back later.
 * backupContacts reads the contacts provider three levels deep into a ContactBackupData tree:
 * contacts, then their raw contacts, then their data rows. It serializes that tree to JSON, passes
 * it through RC4Encryptor and writes the result to backupTempPath. restoreContacts reads the same
 * file, passes its text through RC4Encryptor.decry_RC4 and rebuilds the tree from JSON. It then
 * merges the tree into the provider, matching existing rows by display name, account name,
 * mimetype and data1. The file must exist, normally from an earlier backupContacts, before
 * restoreContacts can succeed.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.plugin.uexMDM.encryption.RC4Encryptor;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.LogUtils;

public class ContactsMgr {
    /**
     * Used for every content resolver query and insert in this class.
     */
    private Context mContext;
    public static final String TAG = "ContactsMgr";
    private static ContactsMgr sInstance;
    /**
     * Path relative to the external storage root. Both backupContacts and restoreContacts append
     * it to that root, so changing this public field redirects both.
     */
    public static String backupTempPath = "/widgetone/tmp/backupContacts.mdm";

    public ContactsMgr(Context context) {
        mContext = context;
    }

    /**
     * Lazily creates the shared instance. The context given on the first call is kept, and the
     * context of any later call is ignored.
     */
    public static ContactsMgr getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ContactsMgr(context);
        }
        return sInstance;
    }

    /**
     * Builds the backup tree with one query per contact for its raw contacts and one query per raw
     * contact for its data rows. N contacts with M raw contacts each therefore issue 1 + N + N·M
     * queries. Only the listed columns are copied, and of a contact only id and displayName are
     * later written to JSON.
     */
    private ContactBackupData loadContactsBackupData() throws UnsupportedEncodingException {
        Cursor cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{"_id", "display_name" ,"photo_id"}, null, null, null);

        ContactBackupData contactsBackupData = new ContactBackupData();
        while (cursor.moveToNext()) {
            ContactBackupData.ContactData cd = new ContactBackupData.ContactData();
            cd.id = cursor.getLong(cursor.getColumnIndex("_id"));
            cd.displayName = cursor.getString(cursor.getColumnIndex("display_name"));
            cd.photoId = cursor.getString(cursor.getColumnIndex("photo_id"));
            // Raw contacts are filtered by the aggregate contact id just read. Each one keeps its
            // account name, which restore uses to find the matching raw contact again.
            Cursor cursorRawContact = mContext.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id", "account_name"}, "contact_id = " + cd.id, null, null);
            while (cursorRawContact.moveToNext()) {
                ContactBackupData.RawContactData raw = new ContactBackupData.RawContactData();
                raw.id = cursorRawContact.getLong(cursorRawContact.getColumnIndex("_id"));
                raw.accountName = cursorRawContact.getString(cursorRawContact.getColumnIndex("account_name"));
                // 根据raw_contact_id 查询 data 表
                Cursor cursorData = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"_id", "raw_contact_id",
                        "data1", "data2", "data_version", "is_primary", "is_super_primary", "mimetype"}, "raw_contact_id = " + raw.id, null, null);
                while (cursorData.moveToNext()) {
                    ContactBackupData.Data data = new ContactBackupData.Data();
                    data.id = cursorData.getLong(cursorData.getColumnIndex("_id"));
                    data.rawContactId = cursorData.getLong(cursorData.getColumnIndex("raw_contact_id"));
                    // The flag and version columns are read as strings, so they pass through JSON
                    // and ContentValues as strings.
                    data.isPrimary = cursorData.getString(cursorData.getColumnIndex("is_primary"));
                    data.isSuperPrimary = cursorData.getString(cursorData.getColumnIndex("is_super_primary"));
                    data.mimeType = cursorData.getString(cursorData.getColumnIndex("mimetype"));
                    data.data1 = cursorData.getString(cursorData.getColumnIndex("data1"));
                    data.data2 = cursorData.getString(cursorData.getColumnIndex("data2"));
                    data.dataVersion = cursorData.getString(cursorData.getColumnIndex("data_version"));
                    raw.dataList.add(data);
                }
                cursorData.close();
                cd.rawContactsList.add(raw);
            }
            cursorRawContact.close();
            contactsBackupData.contactList.add(cd);
        }
        cursor.close();


        // The JSON is built here only to log it. A serialization failure is printed and does not
        // stop the tree from being returned.
        try {
            String jsonContents =  parseBackupContacts2Json(contactsBackupData);
            LogUtils.i(TAG, "contactsBackupData " + jsonContents);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactsBackupData;
    }

    /**
     * Merges backed-up rows into the provider: matching rows are updated, the rest are inserted,
     * and nothing is deleted. The ids stored in the backup are never used as keys, because cd.id
     * and raw.id are overwritten with ids looked up on this device. A null argument does nothing.
     */
    private void writeContactsBackupData(final ContactBackupData contactsBackupData) throws UnsupportedEncodingException {
        if (contactsBackupData == null) {
            return ;
        }
        ContentResolver resolver = mContext.getContentResolver();
        for (int i = 0; i < contactsBackupData.contactList.size(); i++) {
            ContactBackupData.ContactData cd = contactsBackupData.contactList.get(i);

            // 查找下name，如果有名字相同的则使用这个
            Cursor cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{"_id"}, "display_name =? ",  new String[]{cd.displayName}, null);
            if (cursor.moveToNext()) {
                cd.id = cursor.getLong(cursor.getColumnIndex("_id"));
            } else {
                cd.id = null;
            }
            cursor.close();

            for (int j = 0; j < cd.rawContactsList.size(); j++) {
                ContactBackupData.RawContactData raw = cd.rawContactsList.get(j);

                if (cd.id != null) {
                    // ifnull maps a null account_name to an empty string. This matches how a
                    // missing accountName comes back from parseJson2BackupContacts, as "" via
                    // optString.
                    Cursor cursorRawContact = mContext.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id"}, "ifnull(account_name, '') =? AND contact_id=?", new String[]{raw.accountName , String.valueOf(cd.id)}, null);
                    if (cursorRawContact.moveToNext()) {
                        raw.id = cursorRawContact.getLong(cursorRawContact.getColumnIndex("_id"));
                    } else {
                        raw.id = null;
                    }
                    cursorRawContact.close();
                } else {
                    // With no matching contact, every raw contact of this contact is treated as
                    // new.
                    raw.id = null;
                }

                for (int k = 0; k < raw.dataList.size(); k++) {
                    ContactBackupData.Data data = raw.dataList.get(k);

                    // The raw contact is created lazily on its first data row, so a raw contact
                    // with an empty dataList creates nothing. Once inserted, raw.id holds the new
                    // id, and later rows of the same raw contact reuse it.
                    if (raw.id == null) {
                        // insert
                        ContentValues values = new ContentValues();
                        // An empty ContentValues creates a raw contact with no account columns
                        // set. parseId takes the new row id from the returned URI.
                        Uri rawContactUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
                        raw.id = ContentUris.parseId(rawContactUri);
                    }

                    ContentValues values = new ContentValues();
                    values.put("raw_contact_id", raw.id);
                    values.put("is_primary", data.isPrimary);
                    values.put("is_super_primary", data.isSuperPrimary);
                    values.put("mimetype", data.mimeType);
                    values.put("data1", data.data1);
                    values.put("data2", data.data2);
                    values.put("data_version", data.dataVersion);
                    // 根据raw_contact_id 更新 data 表，没有则插入
                    int n = resolver.update(ContactsContract.Data.CONTENT_URI, values, "raw_contact_id =? AND mimetype =? AND ifnull(data1, '') =? ",
                            new String[]{String.valueOf(raw.id), data.mimeType, data.data1});
                    if (n == 0) {
                        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
                    }
                }
            }
        }
    }

    /**
     * Returns true only if loading, serializing, the RC4Encryptor call and writing the whole file
     * all succeed; any exception is printed and gives false. A file already at the path is
     * overwritten. Both streams are closed in finally whether or not the write succeeded.
     */
    public boolean backupContacts() {
        FileOutputStream fos = null;
        InputStream inputStream = null;
        try {
            ContactBackupData cbd = loadContactsBackupData();
            String jsonContents =  parseBackupContacts2Json(cbd);
            // 加密
            jsonContents = new String(jsonContents.getBytes(), "UTF-8");
            String encryContents = RC4Encryptor.encry_RC4_string(jsonContents);

            inputStream = new ByteArrayInputStream(encryContents.getBytes("UTF-8"));

            String backFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + backupTempPath;
            File f = new File(backFilePath);
            // Creates missing parent directories so the FileOutputStream can be opened on first
            // use.
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(f);

            // Copies the bytes through a 4096-byte buffer until read returns -1 at the end of the
            // in-memory stream.
            byte[] buf = new byte[4096];
            int rbytes = 0;
            while ((rbytes = inputStream.read(buf, 0, buf.length)) != -1) {
                fos.write(buf, 0, rbytes);
            }
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns false without touching contacts when the backup file is absent. It also returns
     * false if reading, the decry_RC4 call, JSON parsing or any provider write throws, and rows
     * written before such a failure stay written. Returns true once writeContactsBackupData
     * finishes.
     */
    public boolean restoreContacts() {
        FileInputStream fis = null;
        StringBuilder sb = null;
        try {
            String backFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + backupTempPath;
            File f = new File(backFilePath);
            if (!f.exists()) {
                return false;
            }
            fis = new FileInputStream(f);
            byte[] buf = new byte[4096];
            int readLen = 0;
            sb = new StringBuilder(  );
            while ((readLen = fis.read(buf, 0, buf.length)) != -1) {
                // Each chunk of up to 4096 bytes is decoded as UTF-8 on its own and appended to
                // the text later passed to decry_RC4.
                sb.append(new String(buf, 0, readLen, "UTF-8"));
            }
            // 解密
            String jsonContents = RC4Encryptor.decry_RC4(sb.toString());
            ContactBackupData cbd = parseJson2BackupContacts(jsonContents);
            writeContactsBackupData(cbd);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Produces {"contactList":[{id, displayName, rawContactsList:[{id, accountName,
     * dataList:[...]}]}]}, the shape parseJson2BackupContacts reads, with the mimetype under the
     * key mimeTypeId. JSONObject.put with a null value drops the key, so a raw contact with no
     * account name, or a data row with null data1, simply lacks that key.
     */
    private String parseBackupContacts2Json(ContactBackupData cbd) throws Exception {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonObject.put("contactList", jsonArray);
        for (int i = 0; i < cbd.contactList.size(); i++) {
            ContactBackupData.ContactData cd = cbd.contactList.get(i);
            JSONObject obj = new JSONObject();
            obj.put("id", cd.id);
            obj.put("displayName", cd.displayName);

            JSONArray rawContactList = new JSONArray();
            obj.put("rawContactsList", rawContactList);
            for (int j = 0; j < cd.rawContactsList.size(); j++) {
                ContactBackupData.RawContactData raw = cd.rawContactsList.get(j);
                JSONObject rawObj = new JSONObject();
                rawObj.put("id", raw.id);
                rawObj.put("accountName", raw.accountName);

                JSONArray dataJsonArray = new JSONArray();
                rawObj.put("dataList", dataJsonArray);
                for (int k = 0; k < raw.dataList.size(); k++) {
                    ContactBackupData.Data data = raw.dataList.get(k);
                    JSONObject dataJsonObject = new JSONObject();
                    dataJsonObject.put("id", data.id);
                    dataJsonObject.put("isPrimary", data.isPrimary);
                    dataJsonObject.put("isSuperPrimary", data.isSuperPrimary);
                    dataJsonObject.put("mimeTypeId", data.mimeType);
                    dataJsonObject.put("rawContactId", data.rawContactId);
                    dataJsonObject.put("data1", data.data1);
                    dataJsonObject.put("data2", data.data2);
                    dataJsonObject.put("dataVersion", data.dataVersion);
                    dataJsonArray.put(dataJsonObject);
                }

                rawContactList.put(rawObj);
            }

            jsonArray.put(obj);
        }


        return jsonObject.toString();
    }

    /**
     * Reads the shape written by parseBackupContacts2Json. Ids, displayName, mimeTypeId and both
     * primary flags use required getters, so a missing key throws and restoreContacts returns
     * false. accountName, data1, data2 and dataVersion use optString and become "" when absent.
     */
    private ContactBackupData parseJson2BackupContacts(String jsonContents) throws Exception {
        ContactBackupData cbd = new ContactBackupData();
        JSONObject jsonObject = new JSONObject(jsonContents);
        JSONArray jsonArray = jsonObject.getJSONArray("contactList");
        for (int i = 0; i < jsonArray.length(); i++) {
            ContactBackupData.ContactData cd = new ContactBackupData.ContactData();
            JSONObject obj = jsonArray.getJSONObject(i);
            cd.id = obj.getLong("id");
            cd.displayName = obj.getString("displayName");

            JSONArray rawContactList = obj.getJSONArray("rawContactsList");

            for (int j = 0; j < rawContactList.length(); j++) {
                ContactBackupData.RawContactData raw = new ContactBackupData.RawContactData();
                JSONObject rawObj = rawContactList.getJSONObject(j) ;
                raw.id = rawObj.getLong("id");
                raw.accountName = rawObj.optString("accountName");

                JSONArray dataJsonArray = rawObj.getJSONArray("dataList");
                for (int k = 0; k < dataJsonArray.length(); k++) {
                    ContactBackupData.Data data = new ContactBackupData.Data();
                    JSONObject dataJsonObject = dataJsonArray.getJSONObject(k);

                    data.id = dataJsonObject.getLong("id");
                    data.isPrimary = dataJsonObject.getString("isPrimary");
                    data.isSuperPrimary = dataJsonObject.getString("isSuperPrimary");
                    data.mimeType = dataJsonObject.getString("mimeTypeId");
                    data.rawContactId = dataJsonObject.getLong("rawContactId");
                    data.data1 = dataJsonObject.optString("data1");
                    data.data2 = dataJsonObject.optString("data2");
                    data.dataVersion = dataJsonObject.optString("dataVersion");
                    raw.dataList.add(data);
                }
                cd.rawContactsList.add(raw);
            }

            cbd.contactList.add(cd);
        }


        return cbd;
    }

    /**
     * Prints one line to standard output for each contact that has a phone number: the display
     * name followed by ",phone,status" for each phone row. For example, a contact X with two
     * numbers prints X,p1,s1,p2,s2. It changes no stored state.
     */
    private void loadContactsData() {
        Cursor cursor1 = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor1.moveToFirst()) {
            do {
                String contactId = cursor1.getString(cursor1.getColumnIndex("_id"));
                String disname = cursor1.getString(cursor1.getColumnIndex("display_name"));

                // has_phone_number is checked first, so contacts without numbers cost no Phone
                // query.
                if (cursor1.getInt(cursor1.getColumnIndex("has_phone_number")) > 0) {
                    // 查询联系人电话表中联系人的电话
                    Cursor cursor2 = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            "contact_id = " + contactId, null, null);
                    if (cursor2.moveToFirst()) {
                        do {
                            String phone = cursor2.getString(cursor2.getColumnIndex("data1"));
                            String status = cursor2.getString(cursor2.getColumnIndex("contact_status_label"));
                            disname += "," + phone + "," + status;
                        } while (cursor2.moveToNext());
                    }
                    cursor2.close();
                    System.out.println(disname);
                }

            } while ((cursor1.moveToNext()));
        }
        cursor1.close();
    }
}
