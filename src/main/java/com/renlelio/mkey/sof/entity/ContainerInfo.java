package com.renlelio.mkey.sof.entity;

/** 
 * <p>功能描述: 容器信息（container_info 表的一行）</p>
 */
public class ContainerInfo
{
	private String appName;
	private String containerName;
	private int isDouble;
	private int isCertExist;
	private int algkeyLen;
	private long certNo;
	private String thresholdNo;
	private int isCertImport;
	private String certApplyNo;
	private int certChangeFlag;

	public String getAppName()
	{
		return appName;
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public String getContainerName()
	{
		return containerName;
	}

	public void setContainerName(String containerName)
	{
		this.containerName = containerName;
	}

	public int getIsDouble()
	{
		return isDouble;
	}

	public void setIsDouble(int isDouble)
	{
		this.isDouble = isDouble;
	}

	public int getIsCertExist()
	{
		return isCertExist;
	}

	public void setIsCertExist(int isCertExist)
	{
		this.isCertExist = isCertExist;
	}

	public int getAlgkeyLen()
	{
		return algkeyLen;
	}

	public void setAlgkeyLen(int algkeyLen)
	{
		this.algkeyLen = algkeyLen;
	}

	public long getCertNo()
	{
		return certNo;
	}

	public void setCertNo(long certNo)
	{
		this.certNo = certNo;
	}

	public String getThresholdNo()
	{
		return thresholdNo;
	}

	public void setThresholdNo(String thresholdNo)
	{
		this.thresholdNo = thresholdNo;
	}

	public int getIsCertImport()
	{
		return isCertImport;
	}

	public void setIsCertImport(int isCertImport)
	{
		this.isCertImport = isCertImport;
	}

	public String getCertApplyNo()
	{
		return certApplyNo;
	}

	public void setCertApplyNo(String certApplyNo)
	{
		this.certApplyNo = certApplyNo;
	}

	public int getCertChangeFlag()
	{
		return certChangeFlag;
	}

	public void setCertChangeFlag(int certChangeFlag)
	{
		this.certChangeFlag = certChangeFlag;
	}
}
