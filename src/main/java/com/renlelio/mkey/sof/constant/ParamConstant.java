package com.renlelio.mkey.sof.constant;

/**
 * <p>功能描述: 接口入参常量</p>
 */
public class ParamConstant
{
	/** PIN 入参取值：不输入 PIN，使用缓存的 PIN */
	public static final String PIN_TYPE_WITHOUT_CACHE = "PIN_TYPE_WITHOUT_CACHE";
	/** PIN 入参取值：不输入 PIN，也不缓存 */
	public static final String PIN_TYPE_WITHOUT_NO_CACHE = "PIN_TYPE_WITHOUT_NO_CACHE";

	/** 密钥长度 */
	public static final int ALG_KEY_LEN_256 = 256;
	public static final int ALG_KEY_LEN_1024 = 1024;
	public static final int ALG_KEY_LEN_2048 = 2048;

	/** 证件类型：身份证 */
	public static final int CARD_IDENTITY = 1;

	/** 证书状态 */
	public static final long CERTSTATUS_UNLOCKED = 0;
	public static final long CERTSTATUS_LOCKED = 1;
	public static final long CERTSTATUS_REVOKE = 2;
}
