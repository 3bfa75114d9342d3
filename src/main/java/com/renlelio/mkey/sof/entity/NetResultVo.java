package com.renlelio.mkey.sof.entity;

/** 
 * <p>功能描述: 网络接口返回结果：返回码（四位数字串）</p>
 */
public class NetResultVo
{
	private String resultCode;

	public String getResultCode()
	{
		return resultCode;
	}

	public void setResultCode(String resultCode)
	{
		this.resultCode = resultCode;
	}
}
