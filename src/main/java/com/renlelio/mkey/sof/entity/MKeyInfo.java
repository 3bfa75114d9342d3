package com.renlelio.mkey.sof.entity;

/** 
 * <p>功能描述: 软密码设备信息（mkey_info 表的一行）</p>
 */
public class MKeyInfo
{
	private String mKeyId;
	private int mKeyStatus;
	private int isUpload;

	public String getmKeyId()
	{
		return mKeyId;
	}

	public void setmKeyId(String mKeyId)
	{
		this.mKeyId = mKeyId;
	}

	public int getmKeyStatus()
	{
		return mKeyStatus;
	}

	public void setmKeyStatus(int mKeyStatus)
	{
		this.mKeyStatus = mKeyStatus;
	}

	public int getIsUpload()
	{
		return isUpload;
	}

	public void setIsUpload(int isUpload)
	{
		this.isUpload = isUpload;
	}
}
