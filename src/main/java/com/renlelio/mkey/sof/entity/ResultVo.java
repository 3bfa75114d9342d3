package com.renlelio.mkey.sof.entity;

/** 
 * <p>功能描述: SOF 接口返回结果：返回码与返回码描述</p>
 */
public class ResultVo
{
	private int resultCode;
	private String resultDesc;

	public int getResultCode()
	{
		return resultCode;
	}

	public void setResultCode(int resultCode)
	{
		this.resultCode = resultCode;
	}

	public String getResultDesc()
	{
		return resultDesc;
	}

	public void setResultDesc(String resultDesc)
	{
		this.resultDesc = resultDesc;
	}
}
