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

	/** PIN 入参取值：输入 PIN，不缓存 */
	public static final String PIN_TYPE_WITH_NO_CACHE = "PIN_TYPE_WITH_NO_CACHE";

	/** 应用的默认口令（摘要后使用） */
	public static final String MKeyDefultPin = "111111";

	/** 容器的证书变更标识：无未完成操作（成功）、证书更新未完成、证书延期未完成、证书信息更新未完成 */
	public static final int SUCESS = 0;
	public static final int UPDATE_CERT = 1;
	public static final int DELAY_CERT = 2;
	public static final int UPDATE_CERT_INFO = 3;
}
