/*
 * Keeps the emergency contact list as one JSON array under a single SharedPreferences key. Every
 * read parses the whole array, and every change reads the list, edits it and writes all of it back
 * through save. The stored order matters, because getLabel numbers a contact by its position.
 * getLabel uses the static context, so setContext must be called before it, as Initializer does at
 * startup.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemsosalert.dto.EmergencyContact;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.UUIDGeneratorNew;

import java.util.ArrayList;
import java.util.List;

public class ContactDataManager {
    private static final String KEY = "ContactDataManager";
    public static Context context;

    /**
     * Chinese numerals for positions 0 to 9; getLabel picks one by the contact's index in the
     * stored list.
     */
    private static String[] indexName = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static List<EmergencyContact> getAllContacts(Context context) {
        // The default "[]" means nothing stored yet parses to an empty list, not to null.
        String data = (String) SharedPreferencesUtil.get(context, KEY, "[]");
        List<EmergencyContact> emergencyContacts = GsonUtil.jsonToBean(data,
                new TypeToken<List<EmergencyContact>>() {
                }.getType());
        // Copies into a fresh ArrayList so callers can add to and remove from the result before
        // passing it to save.
        ArrayList<EmergencyContact> lists = new ArrayList<>();
        lists.addAll(emergencyContacts);
        return lists;
    }

    public static void addItem(EmergencyContact contact, Context context) {
        List<EmergencyContact> contacts = getAllContacts(context);
        // A new UUID is always assigned here and replaces any id the caller already set.
        contact.setId(UUIDGeneratorNew.getUUID());
        contacts.add(contact);
        save(contacts, context);
    }

    public static void modifyItem(EmergencyContact contact, Context context) {
        List<EmergencyContact> contacts = getAllContacts(context);
        // Starts at size, so a contact whose id is not found is appended at the end instead of
        // replacing anything.
        int position = contacts.size();
        for (int i = 0; i < contacts.size(); i++) {
            EmergencyContact emergencyContact = contacts.get(i);
            if (TextUtils.equals(contact.getId(), emergencyContact.getId())) {
                position = i;
                // Removing and then inserting at the same index keeps the contact's place, so its
                // getLabel number stays the same.
                contacts.remove(emergencyContact);
                break;
            }
        }
        contacts.add(position, contact);
        save(contacts, context);
    }

    public static void save(List<EmergencyContact> contacts, Context context) {
        SharedPreferencesUtil.save(context, KEY, GsonUtil.getJsonStr(contacts));
    }

    public static void deleteItem(EmergencyContact contact, Context context) {
        List<EmergencyContact> contacts = getAllContacts(context);
        // List.remove drops the first element that equals the given contact according to
        // EmergencyContact.equals; if none matches, the list is saved unchanged.
        contacts.remove(contact);
        save(contacts, context);
    }

    public static EmergencyContact accordingIdGetEmergencyContact(Context context, String id) {
        List<EmergencyContact> contacts = getAllContacts(context);
        for (EmergencyContact contact : contacts) {
            if (TextUtils.equals(contact.getId(), id)) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Uses the static context rather than a parameter. The label is built from the contact's
     * position: for example, the second stored contact gives "联系人二". An id that is not found gives
     * an empty string.
     */
    public static String getLabel(String id){
        List<EmergencyContact> contacts = getAllContacts(context);
        int i = 0;
        for (EmergencyContact contact : contacts) {
            if (TextUtils.equals(contact.getId(), id)){
                return "联系人"+indexName[i];
            }
            i++;
        }
        return "";
    }
}
