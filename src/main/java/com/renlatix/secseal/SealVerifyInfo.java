package com.renlatix.secseal;

/**
 * One seal's verification result as the seal engine fills it: the seal's image and name, its
 * issuer, the signer and signing certificate, and the time-stamp and local signing times in
 * seconds.
 */
public class SealVerifyInfo {
	public byte[] mByteImage;
	public byte[] mByteSignCert;
	public String mSealName = "";
	public String mIssuerName = "";
	public String mSignName = "";
	public int mNStampTime;
	public int mNStampLocalTime;
}
