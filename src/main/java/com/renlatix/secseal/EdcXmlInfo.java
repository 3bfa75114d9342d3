package com.renlatix.secseal;

/**
 * The seal data fields of an EDC file: organisation code, CRL address and the verify, print,
 * black export and copy switches.
 */
public class EdcXmlInfo {
	public String mCode = "";
	public String mCrl = "";
	public boolean mVerifyCrl;
	public boolean mPrint;
	public boolean mExportBlack;
	public boolean mCento;
}
