package com.renlelio.mkey.sof.entity;

/** 
 * <p>功能描述: 网络接口返回结果：返回码（四位数字串）</p>
 */
public class NetResultVo
{
	private String resultDesc;
	private String applicationNo;
	private String applicationState;
	private String certNo;
	private String signCert;
	private String encCert;
	private String scsn;
	private String ecsn;
	private String encKey;
	private String symAlg;
	private String padding;
	private String parameter;
	private String protectedType;
	private String pfxCertPin;
	private String pubKeyBlobType;
	private String mkeyState;
	private String currentTime;
	private User user;
	private Enterprise enterprise;
	private String p1;
	private String r;
	private String s2;
	private String s3;
	private String t2;
	private String sm4DigitalEnvelope;

	private String resultCode;

	public String getResultCode()
	{
		return resultCode;
	}

	public void setResultCode(String resultCode)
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

	public String getApplicationNo()
	{
		return applicationNo;
	}

	public void setApplicationNo(String applicationNo)
	{
		this.applicationNo = applicationNo;
	}

	public String getApplicationState()
	{
		return applicationState;
	}

	public void setApplicationState(String applicationState)
	{
		this.applicationState = applicationState;
	}

	public String getCertNo()
	{
		return certNo;
	}

	public void setCertNo(String certNo)
	{
		this.certNo = certNo;
	}

	public String getSignCert()
	{
		return signCert;
	}

	public void setSignCert(String signCert)
	{
		this.signCert = signCert;
	}

	public String getEncCert()
	{
		return encCert;
	}

	public void setEncCert(String encCert)
	{
		this.encCert = encCert;
	}

	public String getScsn()
	{
		return scsn;
	}

	public void setScsn(String scsn)
	{
		this.scsn = scsn;
	}

	public String getEcsn()
	{
		return ecsn;
	}

	public void setEcsn(String ecsn)
	{
		this.ecsn = ecsn;
	}

	public String getEncKey()
	{
		return encKey;
	}

	public void setEncKey(String encKey)
	{
		this.encKey = encKey;
	}

	public String getSymAlg()
	{
		return symAlg;
	}

	public void setSymAlg(String symAlg)
	{
		this.symAlg = symAlg;
	}

	public String getPadding()
	{
		return padding;
	}

	public void setPadding(String padding)
	{
		this.padding = padding;
	}

	public String getParameter()
	{
		return parameter;
	}

	public void setParameter(String parameter)
	{
		this.parameter = parameter;
	}

	public String getProtectedType()
	{
		return protectedType;
	}

	public void setProtectedType(String protectedType)
	{
		this.protectedType = protectedType;
	}

	public String getPfxCertPin()
	{
		return pfxCertPin;
	}

	public void setPfxCertPin(String pfxCertPin)
	{
		this.pfxCertPin = pfxCertPin;
	}

	public String getPubKeyBlobType()
	{
		return pubKeyBlobType;
	}

	public void setPubKeyBlobType(String pubKeyBlobType)
	{
		this.pubKeyBlobType = pubKeyBlobType;
	}

	public String getMkeyState()
	{
		return mkeyState;
	}

	public void setMkeyState(String mkeyState)
	{
		this.mkeyState = mkeyState;
	}

	public String getCurrentTime()
	{
		return currentTime;
	}

	public void setCurrentTime(String currentTime)
	{
		this.currentTime = currentTime;
	}

	public User getUser()
	{
		return user;
	}

	public void setUser(User user)
	{
		this.user = user;
	}

	public Enterprise getEnterprise()
	{
		return enterprise;
	}

	public void setEnterprise(Enterprise enterprise)
	{
		this.enterprise = enterprise;
	}

	public String getP1()
	{
		return p1;
	}

	public void setP1(String p1)
	{
		this.p1 = p1;
	}

	public String getR()
	{
		return r;
	}

	public void setR(String r)
	{
		this.r = r;
	}

	public String getS2()
	{
		return s2;
	}

	public void setS2(String s2)
	{
		this.s2 = s2;
	}

	public String getS3()
	{
		return s3;
	}

	public void setS3(String s3)
	{
		this.s3 = s3;
	}

	public String getT2()
	{
		return t2;
	}

	public void setT2(String t2)
	{
		this.t2 = t2;
	}

	public String getSm4DigitalEnvelope()
	{
		return sm4DigitalEnvelope;
	}

	public void setSm4DigitalEnvelope(String sm4DigitalEnvelope)
	{
		this.sm4DigitalEnvelope = sm4DigitalEnvelope;
	}
}
