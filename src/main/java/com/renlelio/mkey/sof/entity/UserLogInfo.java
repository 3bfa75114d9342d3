package com.renlelio.mkey.sof.entity;

/** 
 * <p>功能描述: 用户操作日志（user_log_info 表的一行）</p>
 */
public class UserLogInfo
{
	private int id;
	private String businessUserName;
	private int operation;
	private int result;
	private String code;
	private String failReason;
	private int certNo;
	private String operationTime;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getBusinessUserName()
	{
		return businessUserName;
	}

	public void setBusinessUserName(String businessUserName)
	{
		this.businessUserName = businessUserName;
	}

	public int getOperation()
	{
		return operation;
	}

	public void setOperation(int operation)
	{
		this.operation = operation;
	}

	public int getResult()
	{
		return result;
	}

	public void setResult(int result)
	{
		this.result = result;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getFailReason()
	{
		return failReason;
	}

	public void setFailReason(String failReason)
	{
		this.failReason = failReason;
	}

	public int getCertNo()
	{
		return certNo;
	}

	public void setCertNo(int certNo)
	{
		this.certNo = certNo;
	}

	public String getOperationTime()
	{
		return operationTime;
	}

	public void setOperationTime(String operationTime)
	{
		this.operationTime = operationTime;
	}
}
