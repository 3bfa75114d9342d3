/*
 * Static helpers for request parameter maps. validateParams, also reached through checkParams,
 * checks a map of named values against per-key rules and returns a ResultVo. toQueryString turns
 * such a map into a sorted key=value string joined by '&'. Both walk the keys in sorted order and
 * branch on the runtime class of each value. User and Enterprise values are expanded through
 * toMap, which reads declared fields by reflection. The other methods convert between bytes, hex
 * and strings, or use regular expressions to check mobile numbers, identity card numbers and
 * e-mail addresses, which validateParams applies to nested User and Enterprise objects.
 */
package com.renlelio.mkey.sof.utils;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.EncKeyInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 
 * 参数工具类
 * 
 */   

public class ParamUtil{

		private  static final String TAG = "StringUtil";

		/**
		 * 消息参数编码验证相关常量类定义,字符串拼接
		 * @param map 待转换的参数映射
		 * @return 参数编码字符串
		 */
	    public static String toQueryString(Map<String,Object> map)
	    {   
	        // Any exception while building the string, including a null map, is printed and turns
	        // the whole result into an empty string.
	        try {
	        	 String resultStr = "";
	             //1、创建String 类型数组,并将map对象中的所有key放在数组列表中
	            Set<String> set = map.keySet();
	            // Keys are copied and sorted so the output order does not depend on map iteration;
	            // e.g. {b=2, a="x", c=null} encodes as "a=x&b=2&c=".
	            List<String> keyList = new ArrayList<String>(set);
	             //2、对数组列表进行排序
	             Collections.sort(keyList);
	             //3、将排序后的数组列表进行循环拼凑
	             String keyStr;
	             Object valueObj;
	             // Dates are written as 14 digits, year through second, with no separators, in the
	             // default time zone.
	             DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	             for (int i = 0; i < keyList.size(); i++) {
	                 //3.1、将所有键值中的key取出
					 keyStr = keyList.get(i);
			         //3.2、将所有的键值取出
			         valueObj =map.get(keyList.get(i));
			
					// 3.3、判断key所对应的value如果是String类型则直接将字符串和map中的参数进行交叉拼接
					if (valueObj == null) {
						// A null value still emits the key with an empty value, unlike the String
						// "null" case below.
						resultStr += keyStr  + "=";
					} else {
	
						if (valueObj.getClass() == String.class) {
			               
			             // The strings "null" and "NULL" drop the pair entirely; the continue also
			             // skips the '&' append, so no empty separator is left behind.
			             if ((valueObj != null)
								     && (!(valueObj.equals("null"))) 
								     && (!(valueObj.equals("NULL")))) {
						      resultStr += keyStr + "=" + valueObj;
			               } else {
						   continue;
						 }
						
					 } else{
						   String intStr ="";
						   if (valueObj.getClass() == Integer.class
								|| valueObj.getClass() == int.class){
							    Integer temp = (Integer) valueObj;
							    intStr = Integer.toString(temp.intValue());
							    resultStr += keyStr + "=" + intStr;
							 } else if(valueObj.getClass() == Long.class
									     || valueObj.getClass() == long.class){
									   Long temp = (Long) valueObj;
									   intStr = Long.toString(temp.longValue());
									   resultStr += keyStr + "=" + intStr;
							  } else if(valueObj.getClass() == Double.class
									  || valueObj.getClass()== double.class){
									Double temp = (Double) valueObj;
									intStr = Double.toString(temp.doubleValue());
									resultStr += keyStr + "=" + intStr;
							  }  else if(valueObj.getClass() == Date.class){
									Date temp = (Date) valueObj;
									resultStr += keyStr  + "=" + sdf.format(temp);
							   } else if(valueObj.getClass() == User.class){
								   	AppLog.error("--------进入转换user方法------->>", "进入该方法");
								   	// A User is reflected into a field map and encoded
								   	// recursively; the nested string keeps its own '&' separators,
								   	// so its pairs appear inline after "key=".
								   	Map<String,Object> tempMap = toMap(valueObj);
								   	resultStr += keyStr  + "=" + toQueryString(tempMap);
							  } else if(valueObj.getClass() == Enterprise.class){
								  	Map<String,Object> tempMap = toMap(valueObj);
								   	resultStr += keyStr  + "=" + toQueryString(tempMap);
							  } else {
								  	// Values of any other class, such as Boolean, are omitted
								  	// together with their key and separator.
								  	continue;
							  }
						}
					}
					//6.1、每个键后追加&，循环结束后去掉末尾的&
					resultStr +="&";
			     }
	             // Strips the single trailing '&' added after the last kept pair; if nothing was
	             // kept the string is empty and left as is.
	             if (resultStr.length() > 0) {
	            	 resultStr = resultStr.substring(0, resultStr.length() - 1);
	             }
	             return resultStr;
	    	} catch (Exception e) {
	    		 e.printStackTrace();
	    		 return "";
	    	}
	    }
	    
	    /**
		 * 通过将字节码转换为16进制
		 * @param src 待转换的字节数组
		 * @return 参数编码字符串
		 */
	    public static String bytesToHex(byte[] src){ 
	        StringBuilder stringBuilder = new StringBuilder(""); 
	        // Null or zero-length input returns null, not an empty string.
	        if (src == null || src.length <= 0) { 
	            return null; 
	        } 
	        for (int i = 0; i < src.length; i++) { 
	            // Masking with 0xFF maps negative bytes to 0..255, so toHexString gives one or two
	            // digits and values below 16 get a leading zero; e.g. {0x0A, (byte)0xFF} gives
	            // "0aff" in lowercase.
	            int v = src[i] & 0xFF; 
	            String hv = Integer.toHexString(v); 
	            if (hv.length() < 2) { 
	                stringBuilder.append(0); 
	            } 
	            stringBuilder.append(hv); 
	        } 
	        return stringBuilder.toString(); 
	    } 
	    
	    /**
	     * 判断字符串是否为空
	     * @param str
	     * @return
	     */
	    public static boolean isEmpty(String str){
	    	if(str == null || str.length() == 0) {
	    		return true;
	    	}
	    	return false;
	    }

		/**
		 * 将字节数组转换为字符串
		 * @param src
		 * @param charset
		 * @return
		 */
		public static String bytesToString(byte[]src, String charset){
			// A null or empty charset falls back to GB2312; an unknown charset name or a null
			// array ends in the catch and returns null.
			if (isEmpty(charset)) {
				charset = "gb2312";
			}
			try {
				return new String(src,charset);
			} catch (Exception e) {
				return null;
			}
		}

		/**
		 * 将字符串转换为字节数组
		 * @param str
		 * @param charset
		 * @return
		 */
		public static byte[] stringToBytes(String str, String charset){
			// Same GB2312 default; an unsupported charset name or a null str yields null rather
			// than an exception.
			if (isEmpty(charset)) {
				charset = "gb2312";
			}
			try {
				return str.getBytes(charset);
			} catch (Exception e){
				return null;
			}
		}

		/**
		 * 将实体类转换为map
		 * @param object 待转对象
		 * @return
		 */
		public static Map<String,Object> toMap(Object object) {
			Map<String, Object> map = new HashMap<String, Object>();
			AppLog.error("--------进入实体类转map方法------->>","进入该方法" + object);
			// A null object returns null instead of an empty map, although the log line above has
			// already run.
			if (object == null) {
				return null;
			}

			// Only fields declared on the object's own runtime class are read, private and static
			// ones included; inherited fields are not. Map keys are the field names.
			Field[] fields = object.getClass().getDeclaredFields();
			try {
				for (int i = 0; i < fields.length; i++) {
					try {
						Field f = object.getClass().getDeclaredField(
								fields[i].getName());
						// setAccessible lets private fields be read; a field that fails is logged
						// and left out while the remaining fields are still copied.
						f.setAccessible(true);
						Object o = null;
						o = f.get(object);
						map.put(fields[i].getName(), o);
					} catch (NoSuchFieldException e) {
						AppLog.error("--------进入实体类转map方法1------->>","进入该方法" + e.toString());
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						AppLog.error("--------进入实体类转map方法2------->>","进入该方法" + e.toString());
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						AppLog.error("--------进入实体类转map方法3------->>","进入该方法" + e.toString());
						e.printStackTrace();
					}
				}
			} catch (SecurityException e1) {
				e1.printStackTrace();
				AppLog.error("--------进入实体类转map方法------->>","进入该方法" + e1.toString());
			}

			return map;
		}
		/**
		 * 将所有的字符串列表进行非空判断
		 * @param str
		 * @return
		 */
		public static boolean allNotEmpty(String[] str) {
			// Stops at the first null or empty entry; a zero-length array returns true.
			for (int i = 0; i < str.length; i++) {
				if (str[i] == null) {
					return false;
				} else {
					if (str[i].equals("")) {
						return false;
					}
				}
			}
			return true;
		}

		/**
		 * 用户信息入参校验方法
		 */
		public static ResultVo validateParams(Map<String, Object> map) {
			// The result starts as SAR_OK and changes only at the first failing key, because every
			// failure breaks out of the loop.
			ResultVo resultVo = new ResultVo();
			resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
			ResultCodeConstant result = ResultCodeConstant.SAR_OK;
			Set<String> set = map.keySet();
			List<String> keyList = new ArrayList<String>(set);
			Collections.sort(keyList);
			String keyStr;
			Object valueObj;
					// Keys are checked in sorted order, so when several values are invalid the
					// reported error belongs to the alphabetically first one.
					for (int i = 0; i < keyList.size(); i++) {
						keyStr = keyList.get(i).trim();
						keyStr = keyStr.trim();
						valueObj = map.get(keyList.get(i));
						// A null value fails for any key, even a key that has no other rule.
						if (valueObj == null) {
							result = ResultCodeConstant.SAR_IN_DATA_ERR;
							resultVo.setResultCode(result.getResultCode());
							break;
						} else {
							if (valueObj.getClass() == String.class) {
								String valueStr = (String) valueObj;
								if (isEmpty(valueStr)) {
									result = ResultCodeConstant.SAR_IN_DATA_ERR;
									resultVo.setResultCode(result.getResultCode());
									break;
								} else {
									// userCN may be at most 128 characters, businessUserName 32,
									// and businessNO and certApplyNO 16. pin needs at least 6
									// characters unless it equals one of the two PIN type
									// constants, so pin "1234" gives SAR_IN_DATA_LEN_ERR.
									if (("userCN".equals(keyStr) && valueStr
											.length() > 128)
											|| ("pin".equals(keyStr)
													&& !ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE
															.equals(valueStr)
													&& !ParamConstant.PIN_TYPE_WITHOUT_CACHE
															.equals(valueStr) && valueStr
													.length() < 6)
											|| ("businessUserName".equals(keyStr) && valueStr
													.length() > 32)
											|| ("businessNO".equals(keyStr) && valueStr
													.length() > 16)
											|| ("certApplyNO".equals(keyStr) && valueStr
													.length() > 16)) {
										result = ResultCodeConstant.SAR_IN_DATA_LEN_ERR;
										resultVo.setResultCode(result
												.getResultCode());
										break;
									}
									// Algorithm names must be known to AlgorithmConstants: asyAlg
									// and algorithm use the asymmetric lookup, symAlg the
									// symmetric one, and signAlg the signature-to-hash one; an
									// unknown name gives SAR_ALGO_TYPE_ERR.
									if (("asyAlg".equals(keyStr) && AlgorithmConstants
											.getAsyNameByAsyAlgName(valueStr) == null)
											|| ("symAlg".equals(keyStr) && AlgorithmConstants
													.getSymmNameBySymmAlgName(valueStr) == null)
											|| ("signAlg".equals(keyStr) && AlgorithmConstants
													.getHashNameBySignAlgName(valueStr) == null)
											|| ("algorithm".equals(keyStr) && AlgorithmConstants
													.getAsyNameByAsyAlgName(valueStr) == null)) {
										result = ResultCodeConstant.SAR_ALGO_TYPE_ERR;
										resultVo.setResultCode(result
												.getResultCode());
										break;
									}

								}
							} else if (valueObj.getClass() == Integer.class
									|| valueObj.getClass() == int.class) {
								// Integer values under keys with no rule here pass unchecked.
								Integer valueInt = (Integer) valueObj;
								if ("algKeyLen".equals(keyStr)) {
									// algKeyLen must equal one of the three ParamConstant key
									// lengths; the comparison unboxes valueInt.
									int keyLen[] = {
											ParamConstant.ALG_KEY_LEN_256,
											ParamConstant.ALG_KEY_LEN_1024,
											ParamConstant.ALG_KEY_LEN_2048 };
									boolean isContains = false;
									int j;
									for (j = 0; j < keyLen.length; j++) {
										if (keyLen[j] == valueInt) {
											isContains = true;
											break;
										}
									}
									if (!isContains) {
										result = ResultCodeConstant.SAR_IN_DATA_ERR;
										resultVo.setResultCode(result
												.getResultCode());
										break;
									}
								} else if (("month".equals(keyStr) && valueInt < 0)
										|| ("userInfoType".equals(keyStr) && (valueInt <= 0 || valueInt > 19))) {
									result = ResultCodeConstant.SAR_IN_DATA_ERR;
									resultVo.setResultCode(result.getResultCode());
									break;
								} else if ("signDataType".equals(keyStr)) {
									// signDataType accepts only 1, 2 or 3; p7Type below accepts
									// only 0 or 1.
									int signDataTypes[] = { 1, 2, 3 };
									boolean isContains = false;
									int j;
									for (j = 0; j < signDataTypes.length; j++) {
										if (signDataTypes[j] == valueInt) {
											isContains = true;
											break;
										}
									}
									if (!isContains) {
										result = ResultCodeConstant.SAR_IN_DATA_ERR;
										resultVo.setResultCode(result
												.getResultCode());
										break;
									}
								} else if ("p7Type".equals(keyStr)) {
									int p7Types[] = { 0, 1 };
									boolean isContains = false;
									int j;
									for (j = 0; j < p7Types.length; j++) {
										if (p7Types[j] == valueInt) {
											isContains = true;
											break;
										}
									}
									if (!isContains) {
										result = ResultCodeConstant.SAR_IN_DATA_ERR;
										resultVo.setResultCode(result
												.getResultCode());
										break;
									}
								} 
							} else if (valueObj.getClass() == Long.class
									|| valueObj.getClass() == long.class) {
								Long valueLong = (Long) valueObj;
								// certStatus must match one of the three ParamConstant certificate
								// states; other Long keys pass.
								if("certStatus".equals(keyStr)){
									long status[] = { ParamConstant.CERTSTATUS_LOCKED,
											ParamConstant.CERTSTATUS_REVOKE,
											ParamConstant.CERTSTATUS_UNLOCKED };
									boolean isContains = false;
									int j;
									for (j = 0; j < status.length; j++) {
										if (status[j] == valueLong) {
											isContains = true;
											break;
										}
									}
									if (!isContains) {
										result = ResultCodeConstant.SAR_IN_DATA_ERR;
										resultVo.setResultCode(result
												.getResultCode());
										break;
									}
								}
							} else if (valueObj.getClass() == User.class) {
								User temp = (User) valueObj;
								String userName = temp.getUserName();
								int cardType = temp.getCardType();
								String cardNo = temp.getCardNo();
								String mobile = temp.getMobile();
								String email = temp.getEmail();
								// A User needs a non-empty name of at most 128 characters. With
								// the identity-card type only cardNo is pattern-checked; with any
								// other type mobile and email are. Each check is skipped for an
								// empty field.
								if (!isEmpty(userName)) {
									if (userName.length() > 128) {
										result = ResultCodeConstant.SAR_IN_DATA_LEN_ERR;
										resultVo.setResultCode(result
												.getResultCode());
										break;
									} else {
										if (cardType == ParamConstant.CARD_IDENTITY) {
											if (!isEmpty(cardNo)
													&& !isIdCard(cardNo)) {
												result = ResultCodeConstant.SAR_IN_DATA_ERR;
												resultVo.setResultCode(result
														.getResultCode());
												break;
											}
										} else {
											if (!isEmpty(mobile)
													&& !isMobile(mobile)) {
												result = ResultCodeConstant.SAR_IN_DATA_ERR;
												resultVo.setResultCode(result
														.getResultCode());
												break;
											}
											if (!isEmpty(email)
													&& !isEmail(email)) {
												result = ResultCodeConstant.SAR_IN_DATA_ERR;
												resultVo.setResultCode(result
														.getResultCode());
												break;
											}
										}
									}
								} else {
									result = ResultCodeConstant.SAR_IN_DATA_ERR;
									resultVo.setResultCode(result
											.getResultCode());
									break;
								}
							} else if (valueObj.getClass() == Enterprise.class) {
								Enterprise temp = (Enterprise) valueObj;
								String entName = temp.getEntName();
								int cardType = temp.getContactCardType();
								String cardNo = temp.getContactCardNo();
								String mobile = temp.getContactMoblie();
								String email = temp.getContactEmail();
								// An Enterprise follows the same rules, using the enterprise name
								// and the contact card, mobile and e-mail fields.
								if (!isEmpty(entName)) {
									if (entName.length() > 128) {
										result = ResultCodeConstant.SAR_IN_DATA_LEN_ERR;
										resultVo.setResultCode(result
												.getResultCode());
										break;
									} else {
										if (cardType == ParamConstant.CARD_IDENTITY) {
											if (!isEmpty(cardNo)
													&& !isIdCard(cardNo)) {
												result = ResultCodeConstant.SAR_IN_DATA_ERR;
												resultVo.setResultCode(result
														.getResultCode());
												break;
											}
										} else {
											if (!isEmpty(mobile)
													&& !isMobile(mobile)) {
												result = ResultCodeConstant.SAR_IN_DATA_ERR;
												resultVo.setResultCode(result
														.getResultCode());
												break;
											}
											if (!isEmpty(email)
													&& !isEmail(email)) {
												result = ResultCodeConstant.SAR_IN_DATA_ERR;
												resultVo.setResultCode(result
														.getResultCode());
												break;
											}
										}
									}
								} else {
									result = ResultCodeConstant.SAR_IN_DATA_ERR;
									resultVo.setResultCode(result.getResultCode());
									break;
								}
							} else if(valueObj.getClass() == EncKeyInfo.class){
								EncKeyInfo temp = (EncKeyInfo)valueObj;
								String encKey = temp.getEncKey();
								String encKeyType = temp.getEncKeyType();
								// EncKeyInfo needs both the key and the key type non-empty.
								if(isEmpty(encKey) || isEmpty(encKeyType)){
									result = ResultCodeConstant.SAR_IN_DATA_ERR;
									resultVo.setResultCode(result.getResultCode());
									break;
								}
							}
						}
					}
			// Only the description is filled from the final result; the code was set at the
			// failure or is still SAR_OK, so an empty map yields SAR_OK.
			resultVo.setResultDesc(result.getResultDesc());
			return resultVo;
		}
		
		
		/**
		 * 解密用户信息
		 * @param obj
		 * @return
		 */
		public static Object encryptFields(Object obj) {
			// Decrypts sensitive fields in place on the passed object using the shared AES helper;
			// obj must not be null, because getClass is called on it directly.
			AesCipherUtil aesCipher = AesCipherUtil.getInstance();
			if (obj.getClass() == User.class) {
				User user = (User) obj;
				if (user != null) {
					String userName = user.getUserName();
					String cardNo = user.getCardNo();
					String mobile = user.getMobile();
					try {
						// Empty fields are left alone. If any decryption throws, null is returned,
						// though earlier fields on the same object may already have been replaced.
						if (!isEmpty(userName)) {
							userName = aesCipher.decrypt(userName);
							user.setUserName(userName);
						}
						if (!isEmpty(cardNo)) {
							cardNo = aesCipher.decrypt(cardNo);
							user.setCardNo(cardNo);
						}
						if (!isEmpty(mobile)) {
							mobile = aesCipher.decrypt(mobile);
							user.setMobile(mobile);
						}

					} catch (Exception e) {
						user = null;
					}
				}
				obj = user;
			} else if (obj.getClass() == Enterprise.class) {
				Enterprise enterprise = (Enterprise) obj;
				if (enterprise != null) {
					// An Enterprise has its credit code, registration number, organisation code
					// and TIN decrypted the same way; objects of any other class are returned
					// unchanged.
					String entCreditCode = enterprise.getEntCreditCode();
					String entRegNo = enterprise.getEntRegNo();
					String entOrgCode = enterprise.getEntOrgCode();
					String entTINNo = enterprise.getEntTINNo();
					try {
						if (!isEmpty(entCreditCode)) {
							entCreditCode = aesCipher
									.decrypt(entCreditCode);
							enterprise.setEntCreditCode(entCreditCode);
						}
						if (!isEmpty(entRegNo)) {
							entRegNo = aesCipher.decrypt(entRegNo);
							enterprise.setEntRegNo(entRegNo);
						}
						if (!isEmpty(entOrgCode)) {
							entOrgCode = aesCipher.decrypt(entOrgCode);
							enterprise.setEntOrgCode(entOrgCode);
						}
						if (!isEmpty(entTINNo)) {
							entTINNo = aesCipher.decrypt(entTINNo);
							enterprise.setEntTINNo(entTINNo);
						}
					} catch (Exception e) {
						enterprise = null;
					}
				}
				obj = enterprise;
			}
			return obj;
		}
		
		/**
		 * 正则表达式验证，移动电话号码
		 * @param mobile
		 * @return
		 */
		public static boolean isMobile(String mobile){
			 if (isEmpty(mobile)) 
				 return false;
			 
			// Matches exactly 11 characters: the digit 1 followed by ten digits.
			String regexp = "^1\\d{10}$";
			return mobile.matches(regexp);
		}

		/**
		 * 正则表达式验证，居民身份证
		 * @param IdCard
		 * @return
		 */
		public static boolean isIdCard(String IdCard){
			if (isEmpty(IdCard)) 
				return false;
			
		// Accepts a 15-digit form (a nonzero digit, 7 digits, month 00–12, day 00–31, 3 digits) or
		// an 18-digit form (a nonzero digit, 5 digits, a nonzero digit, 3 digits, month, day, then
		// 4 digits or 3 digits plus X or x).
		String regexp = "^(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([012]\\d)|3[0-1])\\d{3}$)|(^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([012]\\d)|3[0-1])((\\d{4})|\\d{3}[Xx])$)$";
		return IdCard.matches(regexp);
	}
		
		/**
		 * 正则表达式验证，电子邮箱
		 * @param email
		 * @return
		 */
		public static boolean isEmail(String email){
			if (isEmpty(email)) 
				return false;
			String regexp = "^([a-zA-Z0-9]+[_|\\-|\\.])*[a-zA-Z0-9]+@([a-zA-Z0-9]+[_|\\-|\\.])*[a-zA-Z0-9]+(\\.[a-zA-Z]{2,3})+$";
			return email.matches(regexp);
		}

		/**
		 * Delegates to validateParams and returns the same result.
		 */
		public static ResultVo checkParams(Map<String, Object> map) {
			return validateParams(map);
		}
}
