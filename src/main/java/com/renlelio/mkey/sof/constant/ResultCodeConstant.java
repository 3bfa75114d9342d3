package com.renlelio.mkey.sof.constant;

/** 
 * <p>功能描述: SOF 接口返回码枚举类：返回码与返回码描述</p>
 */
public enum ResultCodeConstant
{
	SAR_OK(0x00000000, "操作成功"),
	SAR_UNKNOWN_ERR(0x0A000001, "未知错误"),
	SAR_IN_DATA_ERR(0x0A000002, "输入参数错误"),
	SAR_IN_DATA_LEN_ERR(0x0A000003, "输入参数长度错误"),
	SAR_ALGO_TYPE_ERR(0x0A000004, "算法类型错误"),
	SAR_NET_CONNECT_TIMEOUT(0x0A000005, "网络连接超时"),
	SAR_BUSINESS_APP_ERR(0x0A000006, "业务应用验证失败"),
	SAR_BUSINESS_NOT_EXIST(0x0A000007, "业务不存在"),
	SAR_BUSINESS_LOCKED(0x0A000008, "业务已停用"),
	SAR_BUSINESS_REVOKED(0x0A000009, "业务已注销"),
	SAR_MKEY_NOT_EXISTS(0x0A00000A, "软密码设备不存在"),
	SAR_MKEY_LOCKED(0x0A00000B, "软密码设备已停用"),
	SAR_MKEY_REVOKED(0x0A00000C, "软密码设备已注销"),
	SAR_APPLICATION_NAME_NOT_EXISTS(0x0A00000D, "应用不存在"),
	SAR_APPLICATION_NAME_STOP(0x0A00000E, "应用已停用"),
	SAR_APPLICATION_NAME_CANLL(0x0A00000F, "应用已注销"),
	SAR_APPLICATION_TO_LIMIT_RESULTCODE(0x0A000010, "应用数量达到上限"),
	SAR_CERT_NOT_FOUNT(0x0A000011, "证书信息不存在"),
	SAR_CERT_NOT_FOUND(0x0A000012, "不符合补办条件"),
	SAR_CERT_LOCKED(0x0A000013, "证书已冻结"),
	SAR_CERT_REVOKED(0x0A000014, "证书已吊销"),
	SAR_CERT_APPLY_NO_NOT_EXISTS(0x0A000015, "证书申请配置项不存在"),
	SAR_CERT_APPLY_NO_STOP(0x0A000016, "证书申请配置项已停用"),
	SAR_CERT_APPLY_NO_CANLL(0x0A000017, "证书申请配置项已注销"),
	SAR_BUSI_ORDER_NOT_EXISTS(0x0A000018, "业务计费订购关系不存在"),
	SAR_BUSI_ORDER_EXPIRED(0x0A000019, "业务计费订购关系已过期"),
	SAR_ORDER_RELATIONSHIP_CAP_QUANTITY(0x0A00001A, "已达计费订购关系封顶数量"),
	SAR_BUSI_ACCOUNT_NOT_EXISTS(0x0A00001B, "业务方账户不存在"),
	SAR_BUSI_ACCOUNT_OVERDUE(0x0A00001C, "业务方账户已欠费"),
	SAR_BUSI_ACCOUNT_NO_CANCEL(0x0A00001D, "业务方账户已注销"),
	SAR_ACCOUT_BALANCE_INSUFFICIENT(0x0A00001E, "业务方账户余额不足"),
	SAR_ACCOUT_BLOCKED(0x0A00001F, "业务方账户已冻结"),
	SAR_MOBILE_NOT_WHITE_LIST(0x0A000020, "手机号不在白名单内"),
	SAR_USER_ID_ILLEGAL(0x0A000021, "用户身份非法"),
	SAR_USER_ID_NOT_AUDIT(0x0A000022, "用户身份未审核"),
	SAR_USER_ID_AUDIT_TIME_OUT(0x0A000023, "用户身份审核已超时"),
	SAR_USER_PRE_LICENSE_FAIL(0x0A000024, "用户未预授权或预授权超时"),
	SAR_SMS_CODE_FREQUENT(0x0A000025, "短信验证码发送过频繁"),
	SAR_SMS_CODE_UPPER_LIMITED(0x0A000026, "验证码超出当天发送上限");

	private final int resultCode;
	private final String resultDesc;

	private ResultCodeConstant(int resultCode, String resultDesc)
	{
		this.resultCode = resultCode;
		this.resultDesc = resultDesc;
	}

	public final int getResultCode()
	{
		return resultCode;
	}

	public final String getResultDesc()
	{
		return resultDesc;
	}
}
