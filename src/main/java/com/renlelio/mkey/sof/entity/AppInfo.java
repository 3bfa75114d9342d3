package com.renlelio.mkey.sof.entity;

/** 
 * <p>功能描述: 应用信息（application_info 表的一行）</p>
 */
public class AppInfo
{
	private String appName;
	private int appStatus;
	private int appIsUpload;
	private String pin;
	private String pinCacheTimeST;
	private String pinLockTimeST;
	private String businessUserName;
	private String businessNo;
	private String applicationNo;
	private int isPinSet;

	public String getAppName()
	{
		return appName;
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public int getAppStatus()
	{
		return appStatus;
	}

	public void setAppStatus(int appStatus)
	{
		this.appStatus = appStatus;
	}

	public int getAppIsUpload()
	{
		return appIsUpload;
	}

	public void setAppIsUpload(int appIsUpload)
	{
		this.appIsUpload = appIsUpload;
	}

	public String getPin()
	{
		return pin;
	}

	public void setPin(String pin)
	{
		this.pin = pin;
	}

	public String getPinCacheTimeST()
	{
		return pinCacheTimeST;
	}

	public void setPinCacheTimeST(String pinCacheTimeST)
	{
		this.pinCacheTimeST = pinCacheTimeST;
	}

	public String getPinLockTimeST()
	{
		return pinLockTimeST;
	}

	public void setPinLockTimeST(String pinLockTimeST)
	{
		this.pinLockTimeST = pinLockTimeST;
	}

	public String getBusinessUserName()
	{
		return businessUserName;
	}

	public void setBusinessUserName(String businessUserName)
	{
		this.businessUserName = businessUserName;
	}

	public String getBusinessNo()
	{
		return businessNo;
	}

	public void setBusinessNo(String businessNo)
	{
		this.businessNo = businessNo;
	}

	public String getApplicationNo()
	{
		return applicationNo;
	}

	public void setApplicationNo(String applicationNo)
	{
		this.applicationNo = applicationNo;
	}

	public int getIsPinSet()
	{
		return isPinSet;
	}

	public void setIsPinSet(int isPinSet)
	{
		this.isPinSet = isPinSet;
	}
}
