/*
 * Models a contact backup as a three-level tree. Each contact holds raw contacts, and each raw
 * contact holds data rows. Field names match columns of the platform's contacts provider: ids,
 * mime type, data1, data2, data15 and the primary flags. Every list starts empty rather than null,
 * so callers can append without a null check. toString walks the tree depth-first and joins each
 * row's data1, data2 and mimeType.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM;

import java.util.LinkedList;
import java.util.List;

public class ContactBackupData {
    /**
     * Top of the tree; an empty list gives an empty string from toString.
     */
    public List<ContactData> contactList = new LinkedList<ContactData>();
    
    public static class ContactData {
        public Long id;
        public String displayName;
        public String photoId;
        public List<RawContactData> rawContactsList  = new LinkedList<RawContactData>();
    }
    
    public static class RawContactData {
        public Long id;
        public Long contactId;
        public String accountType;
        public String accountName;
        /**
         * Rows are nested under their raw contact; rawContactId repeats the parent's id by value.
         */
        public List<Data> dataList = new LinkedList<Data>();
    }
    
    public static class Data {
        public Long id;
        public Long rawContactId;
        public String dataVersion;
        public String mimeType;
        public String data1;
        public String data2;
        public String data15;
        public String isPrimary;
        public String isSuperPrimary;
    }
    
    @Override
    public String toString() {
    
        StringBuilder sb = new StringBuilder();
        for (ContactData contactData : this.contactList) {
            for (RawContactData rawContactData : contactData.rawContactsList) {
                for (Data data : rawContactData.dataList) {
                    // No separator is added between rows, so rows "a b c" and "d e f" produce "a b
                    // cd e f", and null fields appear as "null".
                    sb.append(data.data1+" "+data.data2+" "+data.mimeType);
                }
            }
        }
        return sb.toString();
    }
}
