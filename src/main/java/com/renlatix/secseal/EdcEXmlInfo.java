package com.renlatix.secseal;

/**
 * The extended fields of an EDC file: its issuer and its online verification address.
 */
public class EdcEXmlInfo {
	public String mIsser = "";
	public String mOnline = "";
}
