package com.renlelio.mkey.sof.entity;

/** 
 * <p>功能描述: 加密密钥信息：密钥与密钥类型</p>
 */
public class EncKeyInfo
{
	private String encKey;
	private String encKeyType;

	public String getEncKey()
	{
		return encKey;
	}

	public void setEncKey(String encKey)
	{
		this.encKey = encKey;
	}

	public String getEncKeyType()
	{
		return encKeyType;
	}

	public void setEncKeyType(String encKeyType)
	{
		this.encKeyType = encKeyType;
	}
}
