package com.renlatix.fjcacertsdk;

/**
 * Cipher constants combine an algorithm bit (0x100 SM1, 0x200 SSF33, 0x400 SM4) with a mode bit
 * (ECB 0x01, CBC 0x02, CFB 0x04, OFB 0x08, MAC 0x10). For example, SM4_CBC = 0x400 | 0x02 = 0x402.
 */
public class Contents {
	//证书信息
	public static final String certMessage = "certMessage";
	/**
	 * These strings are keys in the certMessage preferences. Changing a value strands data already
	 * saved under the old key.
	 */
	public static final String certName = "certName";
	public static final String certIdCard = "certIdCard";
	public static final String certMobile="certMobile";
	public static final String certBfz="certBfz";
	public static final String certBegin="certBegin";
	public static final String certEnd="certEnd";
	public static final String certNo="certNo";
	public static final String certQrcode="certQrcode";
	public static final String certSn = "certSn";
	/**
	 * The stored key name differs from the constant name; the string value is what is kept on
	 * disk.
	 */
	public static final String certSn_EncryptedState = "certSnEncrypted";
	public static final String cert_EncryptedState = "certEncrypted";
	//敏感sp信息加解密密钥
	public static final String certEncryptedKey = "SP_ENCRYPTION_KEY_PLACEHOLDER";
	//特征码类型
	public static final int applyCertWhite = 801;
	public static final int applyCertPki = 802;//pki证书
	//内部流程
	public static final int PKCS7Type1=1;//申请  p7数据格式
	public static final int PKCS7Type2=2;//删除
	public static final int PKCS7Type3=3;//修改
	//Sdk
	public static final String ERROR0009 = "0009";

	/**
	 * 分组密码算法SM1 - ECB 模式
	 */
	public static final int KTSGD_SM1_ECB = 0x00000101;
	/**
	 * 分组密码算法SM1 - CBC 模式
	 */
	public static final int KTSGD_SM1_CBC = 0x00000102;
	/**
	 * 分组密码算法SM1 - CFB 模式
	 */
	public static final int KTSGD_SM1_CFB = 0x00000104;
	/**
	 * 分组密码算法SM1 - OFB 模式
	 */
	public static final int KTSGD_SM1_OFB = 0x00000108;
	/**
	 * 分组密码算法SM1 - MAC 模式
	 */
	public static final int KTSGD_SM1_MAC = 0x00000110;
	/**
	 * 分组密码算法SSF33 – ECB 模式
	 */
	public static final int KTSGD_SSF33_ECB = 0x00000201;
	/**
	 * 分组密码算法SSF33 – CBC 模式
	 */
	public static final int KTSGD_SSF33_CBC = 0x00000202;
	/**
	 * 分组密码算法SSF33 – CFB 模式
	 */
	public static final int KTSGD_SSF33_CFB = 0x00000204;
	/**
	 * 分组密码算法SSF33 – OFB 模式
	 */
	public static final int KTSGD_SSF33_OFB = 0x00000208;
	/**
	 * 分组密码算法SSF33 – MAC 模式
	 */
	public static final int KTSGD_SSF33_MAC = 0x00000210;
	/**
	 * 分组密码算法SM4 – ECB 模式
	 */
	public static final int KTSGD_SM4_ECB = 0x00000401;
	/**
	 * 分组密码算法SM4 – CBC 模式
	 */
	public static final int KTSGD_SM4_CBC = 0x00000402;
	/**
	 * 分组密码算法SM4 – CFB 模式
	 */
	public static final int KTSGD_SM4_CFB = 0x00000404;
	/**
	 * 分组密码算法SM4 – OFB 模式
	 */
	public static final int KTSGD_SM4_OFB = 0x00000408;
	/**
	 * 分组密码算法SM4 – MAC 模式
	 */
	public static final int KTSGD_SM4_MAC = 0x00000410;

	//摘要算法
	public static final int KTSGD_SM3 = 0x00000001;
	/**
	 * Digest constants are single bits, so they do not overlap.
	 */
	public static final int KTSGD_SHA1 = 0x00000002;
	public static final int KTSGD_SHA256 = 0x00000004;
	//业务组织代码
	public static final int bjcyCertValue = 501;
	public static String certLibHasCleaned="certLibHasCleaned";
}
