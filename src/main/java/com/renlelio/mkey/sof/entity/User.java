package com.renlelio.mkey.sof.entity;

/** 
 * <p>功能描述: 个人用户信息</p>
 */
public class User
{
	private String userName;
	private int cardType;
	private String cardNo;
	private String mobile;
	private String email;

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public int getCardType()
	{
		return cardType;
	}

	public void setCardType(int cardType)
	{
		this.cardType = cardType;
	}

	public String getCardNo()
	{
		return cardNo;
	}

	public void setCardNo(String cardNo)
	{
		this.cardNo = cardNo;
	}

	public String getMobile()
	{
		return mobile;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}
}
