/*
 * Holds passcode policy values parsed from a plist dictionary and carries them across Android
 * Parcels. Most int fields use -1 to mean the key was absent, and boolean keys become 1 or 0.
 * writeToParcel and CREATOR must agree on field order, which differs from declaration order
 * because minComplexChars is written fifth.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dd.plist.NSDictionary;

public class MDMPasswordConfigInfo  implements Parcelable {

	/**
	 * A value of -1 means not specified, 1 means true and 0 means false.
	 */
	public int isRequiredPassword = -1;
	public int isRequiredAlphanumeric = -1;
	public int isAllowSimple = -1;
	public int minlength = -1;
	public int maxPinAgeIndays = -1;
	public int maxInactivity = -1;
	public int maxGracePeriod = -1;
	public int maxFailedAttempts = -1;
	public int pinHistory = -1;
	
	
	
	/**
	 * Has no initializer, so it stays 0 when its key is absent, unlike the -1 default of the other
	 * fields.
	 */
	public int minComplexChars;
	
	/**
	 * Boolean keys compare the value's string form with "true", so any other text gives 0. Numeric
	 * keys go through Integer.parseInt, so non-integer text throws NumberFormatException to the
	 * caller. Key names such as maxPINAgeInDays differ in case from the field names. For example,
	 * {forcePIN=true, minLength=6} gives isRequiredPassword 1 and minlength 6, leaves the others
	 * at -1, and leaves minComplexChars at 0.
	 */
	public static MDMPasswordConfigInfo createMDMPasswordConfigInfo(NSDictionary dit) throws Exception{
		MDMPasswordConfigInfo info = new MDMPasswordConfigInfo();
		if(dit.containsKey("forcePIN")){
			info.isRequiredPassword = dit.get("forcePIN").toString().equals("true") ? 1 : 0;
		}
		
		if(dit.containsKey("allowSimple")){
			info.isAllowSimple = dit.get("allowSimple").toString().equals("true") ? 1 : 0;
		}
		
		if(dit.containsKey("requireAlphanumeric")){
			info.isRequiredAlphanumeric = dit.get("requireAlphanumeric").toString().equals("true") ? 1 : 0;
		}
		
		if(dit.containsKey("minLength")){
			info.minlength = Integer.parseInt(dit.get("minLength").toString());
		}
		
		if(dit.containsKey("minComplexChars")){
			info.minComplexChars =  Integer.parseInt(dit.get("minComplexChars").toString());
		}
		
		if(dit.containsKey("maxPINAgeInDays")){
			info.maxPinAgeIndays = Integer.parseInt(dit.get("maxPINAgeInDays").toString());
		}
		
		if(dit.containsKey("maxInactivity")){
			info.maxInactivity = Integer.parseInt(dit.get("maxInactivity").toString());
		}
		
		if(dit.containsKey("maxGracePeriod")){
			info.maxGracePeriod = Integer.parseInt(dit.get("maxGracePeriod").toString());
		}
		
		if(dit.containsKey("maxFailedAttempts")){
			info.maxFailedAttempts = Integer.parseInt(dit.get("maxFailedAttempts").toString());
		}
		
		if(dit.containsKey("pinHistory")){
			info.pinHistory = Integer.parseInt(dit.get("pinHistory").toString());
		}
		
		return info;
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries only ints and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match createFromParcel read for read, or values land in the wrong
		// fields.
		dest.writeInt(isRequiredPassword);
		dest.writeInt(isRequiredAlphanumeric);
		dest.writeInt(isAllowSimple);
		dest.writeInt(minlength);
		dest.writeInt(minComplexChars);
		dest.writeInt(maxPinAgeIndays);
		dest.writeInt(maxInactivity);
		dest.writeInt(maxGracePeriod);
		dest.writeInt(maxFailedAttempts);
		dest.writeInt(pinHistory);
	}
	
	/**
	 * Rebuilds an instance by reading the ten ints in the same sequence writeToParcel used.
	 */
	public static final Creator<MDMPasswordConfigInfo> CREATOR = new Creator<MDMPasswordConfigInfo>() {

		@Override
		public MDMPasswordConfigInfo createFromParcel(Parcel source) {
			MDMPasswordConfigInfo info = new MDMPasswordConfigInfo();
			info.isRequiredPassword = source.readInt();
			info.isRequiredAlphanumeric = source.readInt();
			info.isAllowSimple = source.readInt();
			info.minlength = source.readInt();
			info.minComplexChars = source.readInt();
			info.maxPinAgeIndays = source.readInt();
			info.maxInactivity = source.readInt();
			info.maxGracePeriod = source.readInt();
			info.maxFailedAttempts = source.readInt();
			info.pinHistory = source.readInt();
			return info;
		}

		@Override
		public MDMPasswordConfigInfo[] newArray(int size) {
			return new MDMPasswordConfigInfo[size];
		}
	};
}
