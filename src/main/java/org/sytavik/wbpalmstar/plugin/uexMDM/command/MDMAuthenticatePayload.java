/*
 * Builds the XML property list for an Authenticate check-in message, holding the topic, device
 * identifier, push token and a fixed Android system type.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM.command;

import com.dd.plist.NSData;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;

import java.io.IOException;

public class MDMAuthenticatePayload
{

	public static String generateAuthenticatePayload(String topic, String mUdid,
			String pushToken) throws IOException
			 {
		NSDictionary dict = new NSDictionary();
		dict.put("MessageType", new NSString("Authenticate"));
		dict.put("Topic", new NSString(topic));
		dict.put("UDID", new NSString(mUdid));
		dict.put("UDID", new NSString(mUdid));
		// The push token must arrive as Base64 text, which NSData decodes to raw bytes; malformed
		// text surfaces as the declared IOException.
		NSData pushTokenData=new NSData(pushToken);
		dict.put("Token", pushTokenData);
		dict.put("systype", new NSString("Android"));
	
		return dict.toXMLPropertyList();
	}

}
