/*
 * Parses a command received as an XML property list and keeps its command UUID, its request type
 * and its inner Command dictionary for later lookups. parseCommandTemplate must succeed before any
 * getter that reads a dictionary is called, since those getters cast and dereference without null
 * checks.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM.command;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.dd.plist.XMLPropertyListParser;

import java.io.ByteArrayInputStream;

import org.sytavik.wbpalmstar.plugin.uexMDM.util.LogUtils;

public class MDMCommandTemplateBase {

	private String commandUUIDString = null;
	private String requestTypeString = null;
	private NSDictionary commandDictionary = null;
	/**
	 * Inner Command dictionary cached by parsing; clear leaves it in place, so getIdentifier still
	 * reads the last parsed command.
	 */
	private NSDictionary commandDict;
	
	public MDMCommandTemplateBase()
	{
		
	}

	public void clear()
	{
		 commandUUIDString = null;
		 requestTypeString = null;
		 commandDictionary = null;
	}
	
	public String getCommandUUIDString()
	{
		return commandUUIDString;
	}
	
	public String getRequestTypeString()
	{
		return requestTypeString;
	}
	
	public NSDictionary getCommandDictionary()
	{
		return (NSDictionary)commandDictionary.get("Command");
	}
	
	public String getPayloadIdentifier()
	{
		NSString payId = (NSString) commandDictionary.get("PayloadIdentifier");
		return payId.toString();
	}
	
	
	public String getIdentifier()
	{
		NSString payId = (NSString)commandDict.get("Identifier");
		return payId.toString();
	}
	
	/**
	 * Returns false for null or empty text and for any parse or cast failure. The root is stored
	 * before the UUID and type are read, so a failure partway leaves the new root beside the
	 * previous UUID and type.
	 */
	public boolean parseCommandTemplate(String params)
	{
		if (params == null || params.equals("")) {
			return false;
		}
		NSDictionary rootDict = null;
		try {
			rootDict = (NSDictionary) XMLPropertyListParser
					.parse(new ByteArrayInputStream(params.getBytes("UTF-8")));
			commandDictionary = rootDict;
			NSString uuid = (NSString) commandDictionary.get("CommandUUID");
			commandUUIDString = uuid.toString();
			commandDict = (NSDictionary) commandDictionary
					.get("Command");
			NSString type = (NSString) commandDict.get("RequestType");
			requestTypeString = type.toString();
			return true;
		} catch (Exception e) {
			LogUtils.oe("parseCommandTemplate", e);
			e.printStackTrace();
			return false;
		}
	}
}
