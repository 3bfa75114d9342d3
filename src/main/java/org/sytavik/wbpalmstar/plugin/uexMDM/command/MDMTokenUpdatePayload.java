/*
 * Builds check-in messages for the management server as XML property lists. TokenUpdate carries
 * the push magic, the push and unlock tokens and the app id. CheckOut and ReActive carry only the
 * topic and the device identifier.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM.command;

import com.dd.plist.NSData;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;

import java.io.IOException;

public class MDMTokenUpdatePayload {

    public static String generateTokenPayload(String pushMagic,
                                              String pushToken, String topic, String mUdid,
                                              String unlockToken, String appid) throws IOException {
        NSDictionary dict = new NSDictionary();
        dict.put("MessageType", new NSString("TokenUpdate"));
        dict.put("PushMagic", new NSString(pushMagic));
        // pushToken and unlockToken must be Base64 text, which NSData decodes to bytes; malformed
        // input surfaces as the declared IOException.
        NSData tokenData = new NSData(pushToken);
        dict.put("Token", tokenData);
        dict.put("Topic", new NSString(topic));
        dict.put("UDID", new NSString(mUdid));
        NSData unlockData = new NSData(unlockToken);
        dict.put("UnlockToken", unlockData);
        dict.put("appid", new NSString(appid));
        dict.put("systype", new NSString("Android"));
        return dict.toXMLPropertyList();
    }

    public static String generateCheckOutTokenPayload(String topic, String mUdid)
            throws IOException {
        NSDictionary dict = new NSDictionary();
        dict.put("MessageType", new NSString("CheckOut"));
        dict.put("Topic", new NSString(topic));
        dict.put("UDID", new NSString(mUdid));
        return dict.toXMLPropertyList();
    }

    /**
     * Same shape as the CheckOut message, differing only in MessageType.
     */
    public static String generateReActiveTokenPayload(String topic, String mUdid)
            throws IOException {
        NSDictionary dict = new NSDictionary();
        dict.put("MessageType", new NSString("ReActive"));
        dict.put("Topic", new NSString(topic));
        dict.put("UDID", new NSString(mUdid));
        return dict.toXMLPropertyList();
    }
}
