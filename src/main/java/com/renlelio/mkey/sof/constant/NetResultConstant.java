/*
 * Lists the result codes the network service returns, each a four-digit string code with a Chinese
 * description, and converts a NetResultVo into a ResultVo built from a ResultCodeConstant.
 * transferSOFResultVo compares the incoming code against selected constants through a chain of
 * string equality checks and copies the chosen constant's int code and description into a new
 * ResultVo. Codes it does not test end up as SAR_UNKNOWN_ERR. Enum constants are single shared
 * instances, so the public setters change a constant's code or description for every caller,
 * including the mapping.
 */
package com.renlelio.mkey.sof.constant;

import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.utils.ParamUtil;

/** 
 * <p>功能描述: 网络接口返回错误码枚举类</p>
 */
public enum NetResultConstant
{
	/**
	 * 返回码码与返回码描述（起始错误码）
	 */
	NET_SUCCESS("0000", "操作成功"), 
	/**
	 * Codes 0001, 0002, 0004, 0005, 9999 and NET_SUCCESS itself have no branch in
	 * transferSOFResultVo, so they all convert to SAR_UNKNOWN_ERR; a converted success response
	 * therefore does not carry a success code.
	 */
	NET_PARAM_ERROR("0001", "参数错误"), 
	NET_OPR_FAILURE("0002", "操作失败"), 
	NET_TOKEN_VERIFY_FAILURE("0003", "token验证失败"), 
	NET_REPLY_DEFEND_FAILURE("0004", "防重放校验失败"),
	NET_TIME_DIFF_LONG("0005", "客户端与服务端时间相差太大"), 
	NET_SMS_SEND_TOO_FREQUENT("0006", "短信验证码发送过频繁"), 
	NET_SMS_SEND_UPPER_LIMITED("0007", "验证码超出同模板同号码天发送上限"),
	NET_SYS_ERROR("9999", "系统异常"),
	
	//系统接口返回码
	/**
	 * 业务错误码 0010~0019
	 */
	NET_BUSI_NOT_EXISTS("0010", "业务不存在"),
	NET_BUSI_DISABLE("0011", "业务已停用"),
	NET_BUSI_CANCEL("0012", "业务已注销"),
	
	/**
	 * 软密码设备错误码 0020~0029
	 */
	NET_MKEY_NOT_EXISTS("0020", "软密码设备不存在"),
	NET_MKEY_DISABLE("0021", "软密码设备已停用"),
	NET_MKEY_CANCEL("0022", "软密码设备已注销"),

	/**
	 * 应用错误码 0030~0039
	 */
	NET_APP_NOT_EXISTS("0030", "应用不存在"),
	NET_APP_DISABLE("0031", "应用已停用"),
	NET_APP_CANCEL("0032", "应用已注销"),
	NET_APP_TO_BE_EFFECTIVE("0033", "应用待生效"),

	/**
	 * 容器错误码 0040~0049
	 */
	NET_CONT_NOT_EXISTS("0040", "容器不存在"),

	/**
	 * 证书错误码 0050~0059
	 */
	NET_CERT_NOT_EXISTS("0050", "证书信息不存在"),
	NET_CERT_FREEZE("0051", "证书已冻结"),
	NET_CERT_REVOKE("0052", "证书已吊销"),
	NET_REISSUE_MISMATCH("0053", "不符合补办条件"),

	/**
	 * 业务用户名错误码 0060~0069
	 */
	NET_BUSI_NAME_NOT_EXISTS("0060", "业务用户名不存在"),

	/**
	 * 证书申请项错误码 0070~0079
	 */
	NET_CERT_APPLY_NO_NOT_EXISTS("0070", "证书申请配置项不存在"),
	NET_CERT_APPLY_NO_DISABLE("0071", "证书申请配置项已停用"),
	NET_CERT_APPLY_NO_CANCEL("0072", "证书申请配置项已注销"),

	/**
	 * 终端信息错误码 0080~0089
	 */
	NET_TERMINAL_NOT_EXISTS("0080", "终端信息不存在"),

	/**
	 * APP认证错误码 0090~0099
	 */
	NET_APP_CHECK_FAILURE("0090", "App验证失败"),

	/**
	 * 加密机错误码 0100~0109
	 */
	NET_CONNECT_ENCEQUIP_FAILURE("0100", "连接加密机失败"),
	NET_DECRYPT_FAILURE("0101", "加密机解密失败"),

	/**
	 * CA机构错误码 0110~0119
	 */
	NET_CA_NOT_EXISTS("0110", "CA机构不存在"),

	/**
	 * 计费系统错误码 0130~0139
	 */
	NET_BUSI_ORDER_NOT_EXISTS("0130", "业务计费订购关系不存在"),
	NET_BUSI_ORDER_EXPIRED("0131", "业务计费订购关系已过期"),
	NET_ORDER_RELATIONSHIP_CAP_QUANTITY("0132", "已达计费订购关系封顶数量"),
	/**
	 * Codes 0140 to 0144 each map one-to-one onto a separate account-related ResultCodeConstant in
	 * transferSOFResultVo.
	 */
	NET_BUSI_ACCOUNT_NOT_EXISTS("0140", "业务方账户不存在"),
	NET_BUSI_ACCOUNT_OVERDUE("0141", "业务方账户已欠费"),
	NET_BUSI_ACCOUNT_NO_CANCEL("0142", "业务方账户已注销"),
	NET_BUSI_ACCOUNT_NO_MONEY("0143", "业务方账户余额不足"), 
	NET_BUSI_ACCOUNT_DISABLE ("0144", "业务方账户已冻结"), 

	/**
	 * 白名单错误码 0150~0159
	 */
	NET_WHITE_LIST_CHECK_ERROR ("0150", "白名单审核失败"), 

	/**
	 * 实名认证错误码 0160~0169
	 */
	NET_USER_ID_ILLEGAL ("0160", "用户身份非法"), 
	NET_USER_ID_NOT_AUDIT ("0161", "用户身份未审核"), 
	NET_USER_ID_AUDIT_TIME_OUT ("0162", "用户身份审核已超时"), 

	/**
	 * APP错误码 0190~0199
	 */
	NET_APP_PRE_LICENSE_FAIL ("0190", "用户未预授权或预授权超时"), 
	
	/**
	 * APP错误码 0200~0209
	 */
	NET_APP_PUPPET ("0200", "license文件非法"), 
	NET_APP_REACH_LIMIT ("0201", "应用数量达到上限"), 

	/**
	 * 接口其他错误  != 0000
	 */
	NET_OVERTIME("9000", "请求超时"), 
	NET_GET_TOKEN_FAILURE("9001", "接口请求token生成失败"), 
	NET_BASE64_DECODE_FAILURE("9002", "接口回参解base64出错"), 
	NET_RESPONSE_NULL("9003", "接口回参为null"), 
	NET_JSON_TO_OBJECT_FAILURE("9004", "接口回参转换实体类出错"),
	NET_PARAM_ADD_FAILURE("9005", "接口请求参数添加失败");
	
	
	/**
	 * The code is kept as a String and matched with String.equals, so leading zeros count: "0010"
	 * matches NET_BUSI_NOT_EXISTS, while "10" matches nothing and falls back to SAR_UNKNOWN_ERR.
	 */
	private String resultCode;
	private String resultDesc;

	/**
	 * Every constant passes a non-null literal here, so getResultCode can be used as the receiver
	 * of equals in transferSOFResultVo as long as no setter replaces it with null.
	 */
	private NetResultConstant(String resultCode, String resultDesc)
	{
		this.resultCode = resultCode;
		this.resultDesc = resultDesc;
	}
	
	/** 
	 * <p>描述: 网络接口返回结果转SOF接口结果</p>
	 * @param netResultVo
	 * @return
	 */
	public static ResultVo transferSOFResultVo(NetResultVo netResultVo)
	{
		// A null input returns null instead of a ResultVo, so callers have to handle null as well
		// as a result object.
		if(netResultVo == null)
			return null;
		
		// A result code that ParamUtil.isEmpty reports as empty also returns null, not
		// SAR_UNKNOWN_ERR.
		if(ParamUtil.isEmpty(netResultVo.getResultCode()))
			return null;
		
		// Past the emptiness check, netResultCode holds text; each comparison below calls equals
		// on the constant's code, so the input is only ever the argument.
		String netResultCode = netResultVo.getResultCode();
		
		ResultVo returnVo = new ResultVo();
		// SAR_UNKNOWN_ERR is the default that stands when no branch matches; the code and
		// description read here are overwritten before either return.
		ResultCodeConstant sofReturnCodeEnum = ResultCodeConstant.SAR_UNKNOWN_ERR;
		int resultCode = sofReturnCodeEnum.getResultCode();
		String resultDesc = sofReturnCodeEnum.getResultDesc();
		
		// Two network codes share one target: "0003" (token check) and "0090" (app check) both
		// become SAR_BUSINESS_APP_ERR. As declared, every constant's code is distinct, so the
		// order of the branches does not change the result; if a setter gave two constants the
		// same code, the earlier branch would win.
		if (NET_TOKEN_VERIFY_FAILURE.getResultCode().equals(netResultCode) || 
				NET_APP_CHECK_FAILURE.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum=ResultCodeConstant.SAR_BUSINESS_APP_ERR;
		} 
		else if (NET_BUSI_NOT_EXISTS.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_BUSINESS_NOT_EXIST;
		}
		else if (NET_BUSI_DISABLE.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_BUSINESS_LOCKED;
		}
		else if (NET_BUSI_CANCEL.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_BUSINESS_REVOKED;
		}
		else if (NET_MKEY_DISABLE.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_MKEY_LOCKED;
		}
		else if (NET_MKEY_CANCEL.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_MKEY_REVOKED;
		}
		else if (NET_MKEY_NOT_EXISTS.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_MKEY_NOT_EXISTS;
		}
		else if (NET_CERT_FREEZE.getResultCode().equals(netResultCode))
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_CERT_LOCKED;
		}
		else if (NET_CERT_REVOKE.getResultCode().equals(netResultCode))
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_CERT_REVOKED;
		}
		else if (NET_CERT_APPLY_NO_NOT_EXISTS.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_CERT_APPLY_NO_NOT_EXISTS;
		}
		else if (NET_CERT_APPLY_NO_DISABLE.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_CERT_APPLY_NO_STOP;
		}
		else if (NET_CERT_APPLY_NO_CANCEL.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_CERT_APPLY_NO_CANLL;
		}
		else if (NET_APP_NOT_EXISTS.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_APPLICATION_NAME_NOT_EXISTS;
		}
		else if (NET_APP_DISABLE.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_APPLICATION_NAME_STOP;
		}
		else if (NET_APP_CANCEL.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_APPLICATION_NAME_CANLL;
		}
		else if (NET_REISSUE_MISMATCH.getResultCode().equals(netResultCode)) 
		{
			// "0053" (reissue conditions not met) maps to SAR_CERT_NOT_FOUND, while "0050" on the
			// next branch maps to SAR_CERT_NOT_FOUNT, a different constant, so the two cases stay
			// separate for the caller.
			sofReturnCodeEnum = ResultCodeConstant.SAR_CERT_NOT_FOUND;
		}
		else if (NET_CERT_NOT_EXISTS.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_CERT_NOT_FOUNT;
		}
		else if (NET_BUSI_ORDER_NOT_EXISTS.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_BUSI_ORDER_NOT_EXISTS;
		}
		else if (NET_BUSI_ORDER_EXPIRED.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_BUSI_ORDER_EXPIRED;
		}
		else if (NET_ORDER_RELATIONSHIP_CAP_QUANTITY.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_ORDER_RELATIONSHIP_CAP_QUANTITY;
		}
		else if (NET_BUSI_ACCOUNT_NOT_EXISTS.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_BUSI_ACCOUNT_NOT_EXISTS;
		}
		else if (NET_BUSI_ACCOUNT_OVERDUE.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_BUSI_ACCOUNT_OVERDUE;
		}
		else if (NET_BUSI_ACCOUNT_NO_CANCEL.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_BUSI_ACCOUNT_NO_CANCEL;
		}
		else if (NET_BUSI_ACCOUNT_NO_MONEY.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_ACCOUT_BALANCE_INSUFFICIENT;
		}
		else if (NET_BUSI_ACCOUNT_DISABLE.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_ACCOUT_BLOCKED;
		}
		else if (NET_WHITE_LIST_CHECK_ERROR.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_MOBILE_NOT_WHITE_LIST;
		}
		else if (NET_SMS_SEND_TOO_FREQUENT.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_SMS_CODE_FREQUENT;
		}
		else if (NET_SMS_SEND_UPPER_LIMITED.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_SMS_CODE_UPPER_LIMITED;
		}
		else if (NET_USER_ID_AUDIT_TIME_OUT.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_USER_ID_AUDIT_TIME_OUT;
		}
		else if (NET_USER_ID_ILLEGAL.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_USER_ID_ILLEGAL;
		}
		else if (NET_USER_ID_NOT_AUDIT.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_USER_ID_NOT_AUDIT;
		}
		else if (NET_APP_PRE_LICENSE_FAIL.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_USER_PRE_LICENSE_FAIL;
		}
		else if (NET_APP_PUPPET.getResultCode().equals(netResultCode)) 
		{
			// "0200" is mapped explicitly to SAR_UNKNOWN_ERR, which gives the same ResultVo as the
			// fallback but reaches it through the shared tail below.
			sofReturnCodeEnum = ResultCodeConstant.SAR_UNKNOWN_ERR;
		}
		else if (NET_APP_REACH_LIMIT.getResultCode().equals(netResultCode)) 
		{
			sofReturnCodeEnum = ResultCodeConstant.SAR_APPLICATION_TO_LIMIT_RESULTCODE;
		}
		else if (NET_OVERTIME.getResultCode().equals(netResultCode)) 
		{
			// Among the 9xxx codes, only "9000" has a mapping; "9001" to "9005" and "9999" reach
			// the else branch and become SAR_UNKNOWN_ERR.
			sofReturnCodeEnum = ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT;	
		}
		else 
		{
			// sofReturnCodeEnum is still SAR_UNKNOWN_ERR here, so this early return builds the
			// same ResultVo that the shared tail would; for example "0040" yields
			// SAR_UNKNOWN_ERR's code and description.
			resultCode = sofReturnCodeEnum.getResultCode();
			resultDesc = sofReturnCodeEnum.getResultDesc();
			returnVo.setResultCode(resultCode);
			returnVo.setResultDesc(resultDesc);
			return returnVo;
		}
		
		// The code and description are read again because the values taken at initialisation
		// belong to SAR_UNKNOWN_ERR, not to the branch's choice.
		resultCode = sofReturnCodeEnum.getResultCode();
		resultDesc = sofReturnCodeEnum.getResultDesc();
		
		// The returned ResultVo is new on each call, so callers can change it without affecting
		// other results.
		returnVo.setResultCode(resultCode);
		returnVo.setResultDesc(resultDesc);
		
		return returnVo;
	}

	/**
	 * Returns the current value, which reflects any earlier setResultCode call on this shared
	 * constant.
	 */
	public final String getResultCode()
	{
		return resultCode;
	}

	public final String getResultDesc()
	{
		return resultDesc;
	}

	/**
	 * Changing a constant's code also changes which input transferSOFResultVo matches to it: after
	 * NET_OVERTIME.setResultCode("9100"), "9000" falls back to SAR_UNKNOWN_ERR and "9100" maps to
	 * SAR_NET_CONNECT_TIMEOUT.
	 */
	public final void setResultCode(String resultCode)
	{
		this.resultCode = resultCode;
	}

	/**
	 * The description is not read by transferSOFResultVo, which takes its description from
	 * ResultCodeConstant, so changing it only affects callers of getResultDesc.
	 */
	public final void setResultDesc(String resultDesc)
	{
		this.resultDesc = resultDesc;
	}
}
