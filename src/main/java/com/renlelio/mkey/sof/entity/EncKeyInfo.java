package com.renlelio.mkey.sof.entity;

/** 
 * <p>功能描述: 加密密钥信息：密钥与密钥类型</p>
 */
public class EncKeyInfo
{
	private String symAlg;
	private String pfxCertPin;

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

	public String getSymAlg()
	{
		return symAlg;
	}

	public void setSymAlg(String symAlg)
	{
		this.symAlg = symAlg;
	}

	public String getPfxCertPin()
	{
		return pfxCertPin;
	}

	public void setPfxCertPin(String pfxCertPin)
	{
		this.pfxCertPin = pfxCertPin;
	}
}
