package com.renlelio.mkey.sof.entity;

/** 
 * <p>功能描述: 企业用户信息</p>
 */
public class Enterprise
{
	private String contactMan;
	private String country;
	private String province;
	private String city;

	private String entName;
	private String entCreditCode;
	private String entRegNo;
	private String entOrgCode;
	private String entTINNo;
	private int contactCardType;
	private String contactCardNo;
	private String contactMoblie;
	private String contactEmail;

	public String getEntName()
	{
		return entName;
	}

	public void setEntName(String entName)
	{
		this.entName = entName;
	}

	public String getEntCreditCode()
	{
		return entCreditCode;
	}

	public void setEntCreditCode(String entCreditCode)
	{
		this.entCreditCode = entCreditCode;
	}

	public String getEntRegNo()
	{
		return entRegNo;
	}

	public void setEntRegNo(String entRegNo)
	{
		this.entRegNo = entRegNo;
	}

	public String getEntOrgCode()
	{
		return entOrgCode;
	}

	public void setEntOrgCode(String entOrgCode)
	{
		this.entOrgCode = entOrgCode;
	}

	public String getEntTINNo()
	{
		return entTINNo;
	}

	public void setEntTINNo(String entTINNo)
	{
		this.entTINNo = entTINNo;
	}

	public int getContactCardType()
	{
		return contactCardType;
	}

	public void setContactCardType(int contactCardType)
	{
		this.contactCardType = contactCardType;
	}

	public String getContactCardNo()
	{
		return contactCardNo;
	}

	public void setContactCardNo(String contactCardNo)
	{
		this.contactCardNo = contactCardNo;
	}

	public String getContactMoblie()
	{
		return contactMoblie;
	}

	public void setContactMoblie(String contactMoblie)
	{
		this.contactMoblie = contactMoblie;
	}

	public String getContactEmail()
	{
		return contactEmail;
	}

	public void setContactEmail(String contactEmail)
	{
		this.contactEmail = contactEmail;
	}

	public String getContactMan()
	{
		return contactMan;
	}

	public void setContactMan(String contactMan)
	{
		this.contactMan = contactMan;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public String getProvince()
	{
		return province;
	}

	public void setProvince(String province)
	{
		this.province = province;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}
}
