package com.renlatix.secseal;

/**
 * One online verification answer: the licence, its status with time and reason, and the
 * answer's query time and signature.
 */
public class OnlineInfo {
	public String mFileID = "";
	public String mFileType = "";
	public String mTime = "";
	public String mReason = "";
	public String mQuerytime = "";
	public String mSignture = "";
	public String mStatus = "";
}
