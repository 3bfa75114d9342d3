/*
 * Holds MDM enrollment settings read from an XML property-list profile. The parser walks the root
 * dictionary's PayloadContent array and fills fields from two kinds of payload dictionaries: one
 * holding AccessRights supplies the URLs and topic, and one holding Password supplies the
 * certificate file name, the Base64 payload data and the password. The Parcel constructor reads
 * the same seven fields in a fixed order.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM.data;

import android.os.Parcel;

import com.dd.plist.NSArray;
import com.dd.plist.NSData;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSString;
import com.dd.plist.XMLPropertyListParser;

import java.io.InputStream;
import java.io.Serializable;

public class MDMMobileConfig implements Serializable{

	public int accessRights;
	public String checkInUrl = null;
	public String serverUrl = null;
	public String payloadCertificateFileName = null;
	public String dataP12 = null;
	public String password = null;
	public String topic = null;
	
	public MDMMobileConfig() {
		
	}
	
	/**
	 * Reads in a fixed order (the int, then checkInUrl, serverUrl, file name, data, password,
	 * topic), so any writer must write them in exactly this order.
	 */
	public MDMMobileConfig(Parcel source){
		accessRights = source.readInt();
		checkInUrl = source.readString();
		serverUrl = source.readString();
		payloadCertificateFileName = source.readString();
		dataP12 = source.readString();
		password = source.readString();
		topic = source.readString();
	}

	/**
	 * Null input returns null. A PayloadContent array that is absent or has fewer than two entries
	 * leaves every field at its default. A later matching dictionary overwrites an earlier one. A
	 * missing key inside a matched dictionary throws NullPointerException, and a wrong value type
	 * throws ClassCastException; both reach the caller.
	 */
	public static MDMMobileConfig parseMobileConfigProfile(InputStream input) throws Exception{
		if(input == null)
			return null;
		
		NSDictionary rootDict = (NSDictionary)XMLPropertyListParser.parse(input);
		MDMMobileConfig mobileConfig = new MDMMobileConfig();
		
		NSArray payloadDicts = (NSArray)rootDict.get("PayloadContent");
		if(payloadDicts != null && payloadDicts.count() >= 2){
			
			for(int i = 0;i<payloadDicts.count();i++){
				
				NSDictionary rootDict0 = (NSDictionary)payloadDicts.objectAtIndex(i);
				if(rootDict0.containsKey("AccessRights")){
					mobileConfig.accessRights = ((NSNumber)rootDict0.get("AccessRights")).intValue();
					mobileConfig.checkInUrl = ((NSString)rootDict0.get("CheckInURL")).toString();
					mobileConfig.serverUrl = ((NSString)rootDict0.get("ServerURL")).toString();
					mobileConfig.topic = ((NSString)rootDict0.get("Topic")).toString();
				}else if(rootDict0.containsKey("Password")){
					mobileConfig.payloadCertificateFileName = ((NSString)rootDict0.get("PayloadCertificateFileName")).toString();
					mobileConfig.dataP12 = ((NSData)rootDict0.get("PayloadContent")).getBase64EncodedData();
					mobileConfig.password = ((NSString)rootDict0.get("Password")).toString();
				}
					
			}
		}
		return mobileConfig;
	}

	/**
	 * Lists all seven fields, the password and data text included.
	 */
	@Override
	public String toString() {
		return "MDMMobileConfig [accessRights=" + accessRights
				+ ", checkInUrl=" + checkInUrl + ", serverUrl=" + serverUrl
				+ ", payloadCertificateFileName=" + payloadCertificateFileName
				+ ", dataP12=" + dataP12 + ", password=" + password
				+ ", topic=" + topic + "]";
	}
}
