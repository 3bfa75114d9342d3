/*
 * Builds the two fixed status reports a device returns as XML plist text: Idle, which carries only
 * the device identifier, and Acknowledged, which also echoes the command's UUID.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM.command;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;

public class MDMStatusPayload {

	public static String generatetatusIdlePayload(String udid) {
		NSDictionary dict = new NSDictionary();
		dict.put("Status", new NSString("Idle"));
		dict.put("UDID", new NSString(udid));
		return dict.toXMLPropertyList();
	}
	
	public static String generateStatusAckPayload(String udid,String commandUUIDString)
	{
		NSDictionary dict = new NSDictionary();
		dict.put("CommandUUID", new NSString(commandUUIDString));
		dict.put("Status", new NSString("Acknowledged"));
		dict.put("UDID", new NSString(udid));
		return dict.toXMLPropertyList();
	}
	
}
