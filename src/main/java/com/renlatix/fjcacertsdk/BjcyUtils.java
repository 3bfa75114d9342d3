/*
 * Wraps the KTSDK certificate library for an Android app: it initializes the SDK and an
 * MKeyWithPin instance, signs data with a certificate held on the device, and reads fields such as
 * common name, serial number, validity dates and extension values from device or Base64
 * certificates. The mutable static business fields are shared state: the init methods read them,
 * and the signing methods pass mBusinessUserName, alone or joined with "#" and an ID number, to
 * KTSDK_Device_SetMKEnv. Device work follows one sequence: set the environment where needed, open
 * with Contents.bjcyCertValue, optionally log in, select and read a certificate, parse it, query
 * or sign, then close. Signing, login and query methods return null when they succeed and a
 * message string when a step fails, and they write results into a caller-supplied outFromCert
 * array.
 */
package com.renlatix.fjcacertsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.renlelio.mkey.sof.factory.MKeyFactory;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlatix.ktsdk.KTSDK;
import com.renlatix.utils.AppConfig;

import java.io.File;
import java.security.MessageDigest;

/**
 * All members are static, so no instance is needed, and the non-final static fields are seen by
 * every caller in the process.
 */
public class BjcyUtils {

    /**
     * Business number read by both init overloads: it goes into the SHA-1 sign string and is
     * passed to initialize as businessNo, so it has to be set before init runs.
     */
    public static String mBusinessNO = "";

    /**
     * Used as-is by init(Context) and as the environment user in the signing overloads without an
     * ID, and joined as mBusinessUserName + "#" + idNo in the ID overloads, so the user string
     * differs between the two forms.
     */
    public static String mBusinessUserName = "";

    /**
     * Appended as the key=... part of the sign string; in the init methods it reaches initialize
     * only inside the SHA-1 digest.
     */
    public static String mBusinessKey = "";

    public static final int certCommon = 0x02;

    public static final int certBegin = 0x0b;

    public static final int certEnd = 0x0c;

    public static final String certFail = "fail";

    public static final int algKeyLen = 256;

    public static final boolean isDouble = false; // 单证书系统

    public static final String algorithm = "SM2_1"; //加密算法

    /**
     * OID passed to KTSDK_GetCertInfoByOid by PKCS7Sign and the field readers; it is the same
     * string as the local sm2Oid in singData(Context, String, String, String, String[]).
     */
    public static final String certHm = "1 2 156 10260 4 1 1"; //Hm扩展项对应的ID

    public static String mCertApplyNO = "";  //申请号

    /**
     * 初始化证书服务
     *
     * @param context
     * @return
     */
    public static MKeyWithPin init(Context context) {
        // Runs the four SDK initialize calls, including the LDAP one that init(Context, String)
        // and initKTSDK leave out, and hands the native library directory and package name to the
        // device layer.
        KTSDK.KTSDK_Initialize();
        KTSDK.KTCore_Initialize();
        KTSDK.KTSDK_LDAP_Initialize();
        KTSDK.KTSDK_Device_Initialize(context.getApplicationInfo().nativeLibraryDir, context.getPackageName());

        // When the factory returns null, the method returns null after the SDK has already been
        // initialized.
        MKeyWithPin iMKey = MKeyFactory.getMKeyWithPinInstance();
        if (iMKey != null) {
            String businessNo = mBusinessNO;
            String userName = mBusinessUserName;

            // The sign string has the fixed form busiNo=<no>&businessUserName=<name>&key=<key>;
            // for example no A, name B and key K give busiNo=A&businessUserName=B&key=K.
            // getBytes() uses the platform default charset (UTF-8 on Android), so non-ASCII names
            // are hashed in that encoding.
            String traderSign = "busiNo=" + businessNo + "&businessUserName=" + userName + "&key=" + mBusinessKey;
            byte[] tempSignBytes;
            try {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                sha1.update(traderSign.getBytes());
                tempSignBytes = sha1.digest();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // A SHA-1 digest is 20 bytes, so sign is 40 lowercase hex characters.
            String sign = bytes2hex(tempSignBytes);
            // setContext returns the key object, so initialize is chained on it with the same user
            // name and business number that went into the digest.
            iMKey.setContext(context).initialize(userName, businessNo, sign);
            return iMKey;
        }
        return null;
    }
    /**
     * 初始化证书服务
     *
     * @param context
     * @return
     */
    public static MKeyWithPin init(Context context,String SfzNo) {
        // Same sequence as init(Context) but without KTSDK_LDAP_Initialize.
        KTSDK.KTSDK_Initialize();
        KTSDK.KTCore_Initialize();
        KTSDK.KTSDK_Device_Initialize(context.getApplicationInfo().nativeLibraryDir, context.getPackageName());

        MKeyWithPin iMKey = MKeyFactory.getMKeyWithPinInstance();
        // The user name becomes mBusinessUserName + "#" + SfzNo, so U and 123 give U#123. The
        // ID-based signing methods pass this same form to KTSDK_Device_SetMKEnv. Here it is both
        // hashed into the sign string and passed to initialize.
        String userName = mBusinessUserName+"#"+SfzNo;
        if (iMKey != null) {
            String businessNo = mBusinessNO;

            String traderSign = "busiNo=" + businessNo + "&businessUserName=" + userName + "&key=" + mBusinessKey;
            byte[] tempSignBytes;
            try {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                sha1.update(traderSign.getBytes());
                tempSignBytes = sha1.digest();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            String sign = bytes2hex(tempSignBytes);
            iMKey.setContext(context).initialize(userName, businessNo, sign);
            return iMKey;
        }
        return null;
    }
    /**
     * Initializes the SDK core and device layer without creating an MKeyWithPin; these are the
     * same three calls that init(Context, String) makes.
     */
    public static void initKTSDK(Context context) {
        KTSDK.KTSDK_Initialize();
        KTSDK.KTCore_Initialize();
        KTSDK.KTSDK_Device_Initialize(context.getApplicationInfo().nativeLibraryDir, context.getPackageName());
    }

    public static String bytes2hex(byte[] bytes) {
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255 before formatting, so -1 becomes
            // ff instead of ffffffff.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // Single-digit values are left-padded, so 0x0A gives "a" and then "0a", which keeps
            // two characters per byte; an empty array yields an empty string.
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sign.append(hex);
        }
        return sign.toString();
    }
    /**
     * 判断是否含有该用户的证书数据
     * @param activity
     * @param identifier 用户唯一标示 (如身份证号)
     * @return
     */
    public static boolean hasCert(Activity activity, String identifier) {
        // Each identifier has its own preferences file named certMessage + identifier. A
        // certificate counts as present when that file's certName entry is non-empty according to
        // CommonUtils.isEmpty.
        SharedPreferences sp = activity.getSharedPreferences("certMessage" + identifier, Context.MODE_PRIVATE);
        String userName = sp.getString("certName", null);
        return !(CommonUtils.isEmpty(userName));
    }
    /**
     * 判断是否含有该用户的证书数据
     *
     * @return
     */
    public static boolean hasCert(Activity activity) {
        // Reads the shared certMessage file, the one that the singData and PKCS7Sign overloads
        // without an ID read.
        SharedPreferences sp = activity.getSharedPreferences("certMessage", Context.MODE_PRIVATE);
        String userName = sp.getString("certName", null);
        return !(CommonUtils.isEmpty(userName));
    }
    /**
     * 删除所有证书数据 (FqOqOZ+4ZNkVPtcfVJbK3kLBxckURSoRPEK78B5DQQ=  ccit.db3 zPqSd9zMPhgeQddXvx0Bxq37b2UNxtPh1XpLygx0OWg=)
     * 仅当 idNo 为"未初始化"时执行
     *
     * @param idNo
     * @return 是否执行了删除
     */
    public static boolean deleteCyData(Context context, String idNo) {
        // Deletion happens only for this exact sentinel text. Any other idNo, including null,
        // returns false without touching files or settings.
        if("未初始化".equals(idNo)){
            String path = context.getFilesDir().getPath();
            File f = new File(path);
            // Only entries directly in the app files directory are examined, not subdirectories.
            File[] files = f.listFiles();
            for (File ff : files) {
                // A file is deleted when its name contains either fixed fragment or equals
                // ccit.db3; the result of delete is not checked, and the method still returns
                // true.
                if (ff.getName().contains("FqOqOZ+4ZNkVPtcfVJbK3kLBxckURSoRPEK78B5DQQ=") || "ccit.db3".equals(ff.getName()) || ff.getName().contains("zPqSd9zMPhgeQddXvx0Bxq37b2UNxtPh1XpLygx0OWg=")) {
                    ff.delete();
                }
            }
            // Clears only the shared certMessage file, not the per-ID certMessage<id> files;
            // commit writes synchronously before the method continues.
            context.getSharedPreferences("certMessage", Context.MODE_PRIVATE).edit().clear().commit();
            // Resets the encrypted password, fingerprint id and fingerprint-login flag kept in
            // AppConfig alongside the certificate data.
            AppConfig.getInstance(context).setPasswordEncrypted("");
            AppConfig.getInstance(context).setFingerprintsIdString("");
            AppConfig.getInstance(context).setFingerprintsLoginOpen(false);
            return true;
        }
        return false;
    }

    /**
     * Signs data with the certificate whose certHm extension equals idNo. The Base64 signature
     * goes to outFromCert[0] and the Base64 certificate to outFromCert[1], so the array needs at
     * least two slots. The method returns null on success.
     */
    public static String singData(Context context, String idNo, String password, String data, String[] outFromCert) {
        byte[] dataBytes;
        try {
            // The signature covers the GBK bytes of data; a null data throws NullPointerException
            // inside the try, which is caught here and also yields "get bytes error".
            dataBytes = data.getBytes("GBK");
        } catch (Exception e) {
            return "get bytes error";
        }
        String retVal = null;
        String strImei = CommonUtils.getId(context);
        String certPath = "/data/data/" + context.getPackageName();
        String packageName = context.getPackageName();
        // Starts as null because the search loop may never assign it, and the variable is still
        // referenced in the SM2 branch below.
        byte[] certBytes = null;
        // Reads the per-ID file. When certEncrypted is non-empty, the stored certNo is decrypted
        // with CommonUtils.decryptedSPInfo; otherwise it is used as stored. A null certNo stops
        // the method before the device is touched.
        SharedPreferences sp = context.getSharedPreferences("certMessage" + idNo, Context.MODE_PRIVATE);
        String certNo = null;
        String encryptString = sp.getString("certEncrypted", null);
        if (!CommonUtils.isEmpty(encryptString)) {
            certNo = CommonUtils.decryptedSPInfo(context, sp.getString("certNo", null));
        } else {
            certNo = sp.getString("certNo", null);
        }
        if (certNo == null) {
            return "证书不存在";
        }
        // The environment combines the app data path, package name, the id from CommonUtils.getId,
        // the stored certNo and the same user form that init(Context, String) uses.
        KTSDK.KTSDK_Device_SetMKEnv(certPath, packageName, strImei, certNo, mBusinessUserName+"#"+idNo);
        if (KTSDK.KTSDK_Device_Open2(Contents.bjcyCertValue) == 0) {
            //获取证书数量
            int certNoCount = KTSDK.KTSDK_Device_GetCertNo();
            // A negative count is an SDK error. A count of zero passes this check, but then the
            // loop runs no iterations and the not-found message is returned.
            if (certNoCount < 0) {
                retVal = "获取cert no失败:" + KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
                return retVal;
            }

            boolean isFind = false;
            String sm2Oid = "1 2 156 10260 4 1 1";
            // Slots are numbered from 1 to certNoCount. A slot that cannot be selected, read or
            // parsed is skipped rather than ending the search.
            for (int br = 1; br <= certNoCount; br++) {
                if (KTSDK.KTSDK_Device_SetCurrentCert(br) != 0)  continue;

                certBytes = KTSDK.KTSDK_Device_ReadCert();
                if (certBytes == null || certBytes.length == 0) continue;

                // The SDK getters used next take no certificate argument, so
                // KTSDK_GetCertInfoByOid and later KTSDK_IsSM2Cert read the certificate parsed
                // here.
                if (KTSDK.KTSDK_ParseCert(certBytes) != 0) continue;

                String pt = KTSDK.KTSDK_GetCertInfoByOid(sm2Oid);
                // The break leaves certBytes, the selected slot and the parsed state all on the
                // matching certificate, which is the one the signing step uses. idNo must be
                // non-null to reach this comparison safely.
                if (idNo.equals(pt)) {
                    isFind = true;
                    break;
                }
            }

            if (!isFind) {
                retVal = "找不到该用户对应的证书";
                KTSDK.KTSDK_Device_Close();
                return retVal;
            }

            // Login is attempted only after a matching certificate is found, so the not-found path
            // returns without calling KTSDK_Device_Login.
            if (KTSDK.KTSDK_Device_Login(password, true) != 0) {
                int c = KTSDK.KTSDK_Device_GetRemainRetryCount(true);
                KTSDK.KTSDK_Device_Close();

                // The retry count is read before Close. A negative value gives a plain
                // wrong-password message, zero says the tries are used up, and a value such as 2
                // gives a message reporting 2 tries left.
                if (c < 0) retVal = "登录口令错误";
                else if (c == 0) retVal = "口令尝试次数已用尽，请重新申请证书";
                else retVal = "登录口令错误,剩余尝试次数" + c + "次";
                return retVal;
            }

            byte[] signDataBase64;
            // The algorithm follows the parsed certificate: RSA signing takes only the data, while
            // SM2 signing also takes the certificate bytes.
            boolean isSM2 = KTSDK.KTSDK_IsSM2Cert();

            if (!isSM2) signDataBase64 = KTSDK.KTSDK_Device_RSASign(dataBytes);
            else
                signDataBase64 = KTSDK.KTSDK_Device_SM2Sign(dataBytes, certBytes);

            // Both branches return raw bytes that are Base64-encoded here. An empty or null
            // encoded result is treated as a signing failure and reported with the SDK error text.
            retVal = KTSDK.KTSDK_Base64Encode(signDataBase64);
            if (CommonUtils.isEmpty(retVal)) {
                retVal = "数据签名失败:" + KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
                return retVal;
            }

            String b64CertBytes = KTSDK.KTSDK_Base64Encode(certBytes);

            // The output array is written only after signing succeeds, so every earlier failure
            // leaves it unchanged.
            outFromCert[0] = retVal;
            outFromCert[1] = b64CertBytes;
            KTSDK.KTSDK_Device_Close();
            return null;
        } else {
            return "打开设备失败：" + KTSDK.KTSDK_GetErrorString();
        }

    }

    /**
     * Signs with slot 1, using the shared certMessage file and plain mBusinessUserName.
     * outFromCert needs two slots: [0] for the Base64 signature and [1] for the Base64
     * certificate.
     */
    public static String singData(Context context, String password, String data, String[] outFromCert) {
        byte[] dataBytes;
        try {
            dataBytes = data.getBytes("GBK");
        } catch (Exception e) {
            return "get bytes error";
        }
        String retVal = null;
        String strImei = CommonUtils.getId(context);
        String certPath = "/data/data/" + context.getPackageName();
        String packageName = context.getPackageName();
        byte[] certBytes;
        SharedPreferences sp = context.getSharedPreferences("certMessage", Context.MODE_PRIVATE);
        String certNo = null;
        String encryptString = sp.getString("certEncrypted", null);
        if (!CommonUtils.isEmpty(encryptString)) {
            certNo = CommonUtils.decryptedSPInfo(context, sp.getString("certNo", null));
        } else {
            certNo = sp.getString("certNo", null);
        }
        if (certNo == null) {
            return "证书不存在";
        }
        KTSDK.KTSDK_Device_SetMKEnv(certPath, packageName, strImei, certNo, mBusinessUserName);
        if (KTSDK.KTSDK_Device_Open2(Contents.bjcyCertValue) == 0) {
            // A missing device serial number is reported as a failure before any login attempt.
            String devSN = KTSDK.KTSDK_Device_GetDevSN();
            if (devSN == null || devSN.length() == 0) {
                retVal = "打开dev sn失败：" + KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
                return retVal;
            }
            // Unlike the ID overload, this overload logs in before any certificate is selected, so
            // a wrong password is reported even when the device holds no usable certificate.
            if (KTSDK.KTSDK_Device_Login(password, true) != 0) {
                int c = KTSDK.KTSDK_Device_GetRemainRetryCount(true);
                KTSDK.KTSDK_Device_Close();

                if (c < 0) retVal = "登录口令错误";
                else if (c == 0) retVal = "口令尝试次数已用尽，请重新申请证书";
                else retVal = "登录口令错误,剩余尝试次数" + c + "次";
                return retVal;
            }
            //获取证书数量
            int certNoCount = KTSDK.KTSDK_Device_GetCertNo();
            if (certNoCount < 0) {
                retVal = "获取cert no失败:" + KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
                return retVal;
            }

            // Slot 1 is selected without checking that the count is at least 1; the count check
            // above only guards against a negative error value.
            if (KTSDK.KTSDK_Device_SetCurrentCert(1) != 0) {
                retVal = "设置cert失败:" + KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
                return retVal;
            }

            certBytes = KTSDK.KTSDK_Device_ReadCert();

            if (certBytes == null || certBytes.length == 0) {
                retVal = "读取证书失败:" + KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
                return retVal;
            }

            // Parsing has to succeed here because KTSDK_IsSM2Cert below reads the parsed
            // certificate.
            if (KTSDK.KTSDK_ParseCert(certBytes) != 0) {
                retVal = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
                return retVal;
            }

            byte[] signDataBase64;
            boolean isSM2 = KTSDK.KTSDK_IsSM2Cert();

            if (!isSM2) signDataBase64 = KTSDK.KTSDK_Device_RSASign(dataBytes);
            else
                signDataBase64 = KTSDK.KTSDK_Device_SM2Sign(dataBytes, certBytes);

            // Same empty-result check as the other signing paths; the message carries the SDK
            // error text.
            retVal = KTSDK.KTSDK_Base64Encode(signDataBase64);
            if (CommonUtils.isEmpty(retVal)) {
                retVal = "数据签名失败:" + KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
                return retVal;
            }

            String b64CertBytes = KTSDK.KTSDK_Base64Encode(certBytes);

            outFromCert[0] = retVal;
            outFromCert[1] = b64CertBytes;
            KTSDK.KTSDK_Device_Close();
            return null;
        } else {
            return "打开设备失败：" + KTSDK.KTSDK_GetErrorString();
        }

    }

    /**
     * Same flow as the overload that takes a String, but it receives the bytes to sign directly,
     * so there is no GBK conversion and no "get bytes error" case.
     */
    public static String singData(Context context, String password, byte[] dataBytes, String[] outFromCert) {
        String retVal = null;
        String strImei = CommonUtils.getId(context);
        String certPath = "/data/data/" + context.getPackageName();
        String packageName = context.getPackageName();
        byte[] certBytes;
        SharedPreferences sp = context.getSharedPreferences("certMessage", Context.MODE_PRIVATE);
        String certNo = null;
        String encryptString = sp.getString("certEncrypted", null);
        if (!CommonUtils.isEmpty(encryptString)) {
            certNo = CommonUtils.decryptedSPInfo(context, sp.getString("certNo", null));
        } else {
            certNo = sp.getString("certNo", null);
        }
        if (certNo == null) {
            return "证书不存在";
        }
        KTSDK.KTSDK_Device_SetMKEnv(certPath, packageName, strImei, certNo, mBusinessUserName);
        if (KTSDK.KTSDK_Device_Open2(Contents.bjcyCertValue) == 0) {
            String devSN = KTSDK.KTSDK_Device_GetDevSN();
            if (devSN == null || devSN.length() == 0) {
                retVal = "打开dev sn失败：" + KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
                return retVal;
            }
            if (KTSDK.KTSDK_Device_Login(password, true) != 0) {
                int c = KTSDK.KTSDK_Device_GetRemainRetryCount(true);
                KTSDK.KTSDK_Device_Close();

                if (c < 0) retVal = "登录口令错误";
                else if (c == 0) retVal = "口令尝试次数已用尽，请重新申请证书";
                else retVal = "登录口令错误,剩余尝试次数" + c + "次";
                return retVal;
            }
            //获取证书数量
            int certNoCount = KTSDK.KTSDK_Device_GetCertNo();
            if (certNoCount < 0) {
                retVal = "获取cert no失败:" + KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
                return retVal;
            }

            if (KTSDK.KTSDK_Device_SetCurrentCert(1) != 0) {
                retVal = "设置cert失败:" + KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
                return retVal;
            }

            certBytes = KTSDK.KTSDK_Device_ReadCert();

            if (certBytes == null || certBytes.length == 0) {
                retVal = "读取证书失败:" + KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
                return retVal;
            }

            if (KTSDK.KTSDK_ParseCert(certBytes) != 0) {
                retVal = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
                return retVal;
            }

            byte[] signDataBase64;
            boolean isSM2 = KTSDK.KTSDK_IsSM2Cert();

            if (!isSM2) signDataBase64 = KTSDK.KTSDK_Device_RSASign(dataBytes);
            else
                signDataBase64 = KTSDK.KTSDK_Device_SM2Sign(dataBytes, certBytes);

            retVal = KTSDK.KTSDK_Base64Encode(signDataBase64);
            if (CommonUtils.isEmpty(retVal)) {
                retVal = "数据签名失败:" + KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
                return retVal;
            }

            String b64CertBytes = KTSDK.KTSDK_Base64Encode(certBytes);

            outFromCert[0] = retVal;
            outFromCert[1] = b64CertBytes;
            KTSDK.KTSDK_Device_Close();
            return null;
        } else {
            return "打开设备失败：" + KTSDK.KTSDK_GetErrorString();
        }

    }

    /**
     * Produces a PKCS#7 signature over the GBK bytes of data and writes its Base64 form to
     * outFromCert[0]. includeMessage is passed unchanged as the first argument of
     * KTSDK_SignDataByP7. Unlike singData, an empty device id from CommonUtils.getId is rejected
     * before the preferences are read.
     */
    public static String PKCS7Sign(Context context, String password,  boolean includeMessage,String data, String[] outFromCert) {
        byte[] dataBytes;
        try {
            dataBytes = data.getBytes("GBK");
        } catch (Exception e) {
            return "get bytes error";
        }
        String retVal = null;
        String strImei = CommonUtils.getId(context);
        if (CommonUtils.isEmpty(strImei)) return "获取strImei失败";

        String certPath = "/data/data/" + context.getPackageName();
        String packageName = context.getPackageName();
        String certNo = null;
        SharedPreferences sp = context.getSharedPreferences("certMessage", Context.MODE_PRIVATE);
        String encryptString = sp.getString("certEncrypted", null);
        if (!CommonUtils.isEmpty(encryptString)) {
            certNo = CommonUtils.decryptedSPInfo(context, sp.getString("certNo", null));
        } else {
            certNo = sp.getString("certNo", null);
        }
        if (certNo == null) {
            return "证书不存在";
        }
        KTSDK.KTSDK_Device_SetMKEnv(certPath, packageName, strImei, certNo, mBusinessUserName);
        // When the open fails, the method returns directly without calling Close.
        if (KTSDK.KTSDK_Device_Open2(Contents.bjcyCertValue) != 0) {
            return "打开设备失败：" + KTSDK.KTSDK_GetErrorString();
        }
        if (KTSDK.KTSDK_Device_Login(password, true) != 0) {
            int c = KTSDK.KTSDK_Device_GetRemainRetryCount(true);
            KTSDK.KTSDK_Device_Close();
            if (c < 0) retVal = "登录口令错误";
            else if (c == 0) retVal = "口令尝试次数已用尽，请重新申请证书";
            else retVal = "登录口令错误,剩余尝试次数" + c + "次";
            return retVal;
        }
        // The count is checked only for an error value; no slot is selected or read before
        // KTSDK_SignDataByP7 is called.
        int certCount =  KTSDK.KTSDK_Device_GetCertNo();
        if(certCount < 0) {
            retVal = "获取cert no失败:" + KTSDK.KTSDK_GetErrorString();
            KTSDK.KTSDK_Device_Close();
            return retVal;
        }

        // Failure paths from here log out before closing, whereas the login failure above only
        // closes.
        byte[] signDataBase64 = KTSDK.KTSDK_SignDataByP7(includeMessage, dataBytes);
        if (signDataBase64 == null || signDataBase64.length == 0) {
            retVal = "PKCS7签名失败:" + KTSDK.KTSDK_GetErrorString();
            KTSDK.KTSDK_Device_Logout();
            KTSDK.KTSDK_Device_Close();
            return retVal;

        }

        outFromCert[0] = KTSDK.KTSDK_Base64Encode(signDataBase64);

        // On success, Logout also comes before Close.
        KTSDK.KTSDK_Device_Logout();
        KTSDK.KTSDK_Device_Close();
        return null;
    }


    /**
     * ID variant of PKCS7Sign. It uses the per-ID preferences and mBusinessUserName + "#" + idNo,
     * selects the certificate whose certHm extension equals idNo, then logs in and signs. getChild
     * is passed as the first argument of KTSDK_SignDataByP7.
     */
    public static String PKCS7Sign(Context context,String idNo, String password, boolean getChild,String data, String[] outFromCert) {
        byte[] dataBytes;
        try {
            dataBytes = data.getBytes("GBK");
        } catch (Exception e) {
            return "get bytes error";
        }
        String retVal = null;
        String strImei = CommonUtils.getId(context);
        if (CommonUtils.isEmpty(strImei)) return "获取strImei失败";

        byte[] certBytes;
        String certPath = "/data/data/" + context.getPackageName();
        String packageName = context.getPackageName();
        String certNo = null;
        SharedPreferences sp = context.getSharedPreferences("certMessage" + idNo, Context.MODE_PRIVATE);
        String encryptString = sp.getString("certEncrypted", null);
        if (!CommonUtils.isEmpty(encryptString)) {
            certNo = CommonUtils.decryptedSPInfo(context, sp.getString("certNo", null));
        } else {
            certNo = sp.getString("certNo", null);
        }
        if (certNo == null) {
            return "证书不存在";
        }
        KTSDK.KTSDK_Device_SetMKEnv(certPath, packageName, strImei, certNo, mBusinessUserName+"#"+idNo);
        if (KTSDK.KTSDK_Device_Open2(Contents.bjcyCertValue) != 0) {
            return "打开设备失败：" + KTSDK.KTSDK_GetErrorString();
        }
        // Unlike the overload without an ID, this one searches certificates before logging in.
        int certNoCount = KTSDK.KTSDK_Device_GetCertNo();
        if (certNoCount < 0) {
            retVal = "获取cert no失败:" + KTSDK.KTSDK_GetErrorString();
            KTSDK.KTSDK_Device_Close();
            return retVal;
        }

        boolean isFind = false;
        // Uses the same skip-on-failure search as singData with idNo; after the break, the matched
        // certificate is both the selected slot and the last certificate parsed.
        for (int br = 1; br <= certNoCount; br++) {
            if (KTSDK.KTSDK_Device_SetCurrentCert(br) != 0)  continue;

            certBytes = KTSDK.KTSDK_Device_ReadCert();
            if (certBytes == null || certBytes.length == 0) continue;

            if (KTSDK.KTSDK_ParseCert(certBytes) != 0) continue;

            String pt = KTSDK.KTSDK_GetCertInfoByOid(certHm);
            if (idNo.equals(pt)) {
                isFind = true;
                break;
            }
        }

        if (!isFind) {
            // Returns before KTSDK_Device_Login is called, so the password is never presented when
            // no certificate matches.
            retVal = "找不到该用户对应的证书，请重新申请证书";
            KTSDK.KTSDK_Device_Close();
            return retVal;
        }
        if (KTSDK.KTSDK_Device_Login(password, true) != 0) {

            int c = KTSDK.KTSDK_Device_GetRemainRetryCount(true);
            KTSDK.KTSDK_Device_Close();
            if (c < 0) retVal = "登录口令错误";
            else if (c == 0) retVal = "口令尝试次数已用尽，请重新申请证书";
            else retVal = "登录口令错误,剩余尝试次数" + c + "次";
            return retVal;
        }

        byte[] signDataBase64 = KTSDK.KTSDK_SignDataByP7(getChild, dataBytes);
        if (signDataBase64 == null || signDataBase64.length == 0) {
            retVal = "PKCS7签名失败:" + KTSDK.KTSDK_GetErrorString();
            KTSDK.KTSDK_Device_Logout();
            KTSDK.KTSDK_Device_Close();
            return retVal;

        }

        // Only the signature is written; the certificate bytes found by the search are not
        // returned, so one slot is enough.
        outFromCert[0] = KTSDK.KTSDK_Base64Encode(signDataBase64);

        KTSDK.KTSDK_Device_Logout();
        KTSDK.KTSDK_Device_Close();
        return null;
    }
    /**
     * 登录 即登录证书使用的口令
     */
    public static String login(String password) {
        String retVal;
        // Checks the password by opening the device, logging in and closing. It does not call
        // KTSDK_Device_SetMKEnv itself.
        if (KTSDK.KTSDK_Device_Open2(Contents.bjcyCertValue) != 0) {
            retVal = "打开设备失败：" + KTSDK.KTSDK_GetErrorString();
            // Close is called even after a failed open, unlike the signing methods, which return
            // directly in that case.
            KTSDK.KTSDK_Device_Close();
            return retVal;
        }

        if (KTSDK.KTSDK_Device_Login(password, true) != 0) {
            int c = KTSDK.KTSDK_Device_GetRemainRetryCount(true);
            KTSDK.KTSDK_Device_Close();

            if (c < 0) retVal = "登录口令错误";
            else if (c == 0) retVal = "口令尝试次数已用尽，请重新申请证书";
            else retVal = "登录口令错误,剩余尝试次数" + c + "次";
            return retVal;
        }

        // On success, the session is closed without calling KTSDK_Device_Logout.
        KTSDK.KTSDK_Device_Close();
        return null;
    }
    /**
     * 获取证书通用名 、身份证号 开始时间 结束时间
     * @param outFromCert
     * @return
     */
    public static String getSfzNameDate(String[] outFromCert){
        // The array needs four slots. Fields are written in order, and the method stops at the
        // first empty value, leaving the slots written before it set.
        String retVal = null;
        if (KTSDK.KTSDK_Device_Open2(Contents.bjcyCertValue) == 0) {
            //获取证书数量
            KTSDK.KTSDK_Device_GetCertNo();
            // Only slot 1 is read. If it cannot be selected, the SDK error text becomes the return
            // value after the final Close.
            if (KTSDK.KTSDK_Device_SetCurrentCert(1) == 0) {
                byte[] certBytes = KTSDK.KTSDK_Device_ReadCert();
                if (certBytes == null || certBytes.length == 0) {
                    retVal = "证书不存在";
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                }
                if (KTSDK.KTSDK_ParseCert(certBytes) != 0) {
                    retVal = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                }
                //获取证书通用名
                String strSN = KTSDK.KTSDK_GetCertCN();
                if (CommonUtils.isEmpty(strSN)) {
                    retVal = "获取证书名称失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                } else {
                    outFromCert[0] = strSN;
                }
                //取扩展项的信息
                strSN = KTSDK.KTSDK_GetCertInfoByOid(certHm);
                if (CommonUtils.isEmpty(strSN)) {
                    retVal = "获取身份证号失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                } else {
                    outFromCert[1] = strSN;
                }
                // 获取证书开始时间
                String beg = KTSDK.KTSDK_GetCertNotBefore();
                if (CommonUtils.isEmpty(beg)) {
                    retVal = "获取证书开始时间失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                } else {
                    outFromCert[2] = beg;
                }
                // 获取证书结束时间
                beg = KTSDK.KTSDK_GetCertNotAfter();
                if (CommonUtils.isEmpty(beg)) {
                    retVal = "获取证书结束时间失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                } else {
                    outFromCert[3] = beg;
                }

            } else {
                retVal = KTSDK.KTSDK_GetErrorString();
            }
        } else {
            retVal = KTSDK.KTSDK_GetErrorString();
        }
        // The success path and the select or open failure branches share this Close; the early
        // returns above close on their own.
        KTSDK.KTSDK_Device_Close();
        return retVal;
    }
    /**
     * 解析Base64证书，获取证书通用名 、身份证号 开始时间 结束时间
     * @param outFromCert
     * @return
     */
    public static String getSfzNameDate(String b64Cert,String[] outFromCert){
        // Works on a Base64 certificate through KTSDK_Base64Decode without opening the device, and
        // fills the same four slots in the same order as the device overload.
        String retVal = null;
        byte[] decodeCert  = KTSDK.KTSDK_Base64Decode(b64Cert);
        if (KTSDK.KTSDK_ParseCert(decodeCert) != 0) {
            retVal = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
            KTSDK.KTSDK_Device_Close();
            return retVal;
        }
        //获取证书通用名
        String strSN = KTSDK.KTSDK_GetCertCN();
        if (CommonUtils.isEmpty(strSN)) {
            retVal = "获取证书名称失败:" + KTSDK.KTSDK_GetErrorString();
            return retVal;
        } else {
            outFromCert[0] = strSN;
        }
        //取扩展项的信息
        strSN = KTSDK.KTSDK_GetCertInfoByOid(certHm);
        if (CommonUtils.isEmpty(strSN)) {
            retVal = "获取身份证号失败:" + KTSDK.KTSDK_GetErrorString();
            return retVal;
        } else {
            outFromCert[1] = strSN;
        }
        // 获取证书开始时间
        String beg = KTSDK.KTSDK_GetCertNotBefore();
        if (CommonUtils.isEmpty(beg)) {
            retVal = "获取证书开始时间失败:" + KTSDK.KTSDK_GetErrorString();
            return retVal;
        } else {
            outFromCert[2] = beg;
        }
        // 获取证书结束时间
        beg = KTSDK.KTSDK_GetCertNotAfter();
        if (CommonUtils.isEmpty(beg)) {
            retVal = "获取证书结束时间失败:" + KTSDK.KTSDK_GetErrorString();
            return retVal;
        } else {
            outFromCert[3] = beg;
        }
        return retVal;
    }
    /**
     * 获取证书Base64内容 开始时间 结束时间 通用名
     * @param outFromCert
     * @return
     */
    public static String getCertTimeName(String[] outFromCert){
        // Slot order differs from getSfzNameDate: [0] holds the Base64 certificate, [1]
        // not-before, [2] not-after and [3] the common name.
        String retVal = null;
        byte[] certBytes;
        if (KTSDK.KTSDK_Device_Open2(Contents.bjcyCertValue) == 0) {
            //获取证书数量
            KTSDK.KTSDK_Device_GetCertNo();
            if (KTSDK.KTSDK_Device_SetCurrentCert(1) == 0) {
                certBytes = KTSDK.KTSDK_Device_ReadCert();
                if (certBytes == null || certBytes.length == 0) {
                    retVal = "没有证书不存在";
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                }
                // The certificate is stored as single-line Base64 before parsing, so
                // outFromCert[0] is already set even when parsing then fails.
                outFromCert[0] = android.util.Base64.encodeToString(certBytes, android.util.Base64.NO_WRAP);
                if (KTSDK.KTSDK_ParseCert(certBytes) != 0) {
                    retVal = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                }
                // 获取证书开始时间
                String beg = KTSDK.KTSDK_GetCertNotBefore();
                if (CommonUtils.isEmpty(beg)) {
                    retVal = "获取证书开始时间失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                } else {
                    outFromCert[1] = beg;
                }
                // 获取证书结束时间
                beg = KTSDK.KTSDK_GetCertNotAfter();
                if (CommonUtils.isEmpty(beg)) {
                    retVal = "获取证书结束时间失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                } else {
                    outFromCert[2] = beg;
                }
                // 获取证书通用名
                String common = KTSDK.KTSDK_GetCertCN();
                if (CommonUtils.isEmpty(common)) {
                    retVal = "获取通用名失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                } else {
                    outFromCert[3] = common;
                }

            } else {
                retVal = KTSDK.KTSDK_GetErrorString();
            }
        } else {
            retVal = KTSDK.KTSDK_GetErrorString();
        }
        KTSDK.KTSDK_Device_Close();
        return retVal;
    }
    /**
     * 获取多证书中（这里选择第一个）的多证书中oid对应的扩展属性
     * @param outFromCert
     * @return
     */
    public static String getInfoByOid(String[] outFromCert,String keyIdentity){
        // keyIdentity is an OID string in the same space-separated form as certHm. Only slot 1 is
        // read, and only outFromCert[0] is written.
        String retVal = null;
        if (KTSDK.KTSDK_Device_Open2(Contents.bjcyCertValue) == 0) {
            //获取证书数量
            KTSDK.KTSDK_Device_GetCertNo();
            if (KTSDK.KTSDK_Device_SetCurrentCert(1) == 0) {
                byte[] certBytes = KTSDK.KTSDK_Device_ReadCert();
                if (certBytes == null || certBytes.length == 0) {
                    retVal = "证书不存在";
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                }
                if (KTSDK.KTSDK_ParseCert(certBytes) != 0) {
                    retVal = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                }
                //取扩展项的信息
                String strSN = KTSDK.KTSDK_GetCertInfoByOid(keyIdentity);
                if (CommonUtils.isEmpty(strSN)) {
                    retVal = "获取扩展项失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                } else {
                    outFromCert[0] = strSN;
                }
            } else {
                retVal = KTSDK.KTSDK_GetErrorString();
            }
        } else {
            retVal = KTSDK.KTSDK_GetErrorString();
        }
        KTSDK.KTSDK_Device_Close();
        return retVal;
    }
    /**
     * 解析Base64证书，获取身份证号 开始时间 结束时间 通用名 DN
     * @param outFromCert
     * @return
     */
    public static String getBase64CertMes(String b64Cert, String[] outFromCert){
        String retVal = null;
        // android.util.Base64.decode throws IllegalArgumentException on malformed input rather
        // than returning null. An empty string decodes to an empty array and takes the branch
        // below.
        byte[] certBytes = Base64.decode(b64Cert, Base64.NO_WRAP);
        if (certBytes == null || certBytes.length == 0) {
            return "没有证书不存在";
        }
        if (KTSDK.KTSDK_ParseCert(certBytes) != 0) {
            retVal = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
            KTSDK.KTSDK_Device_Close();
            return retVal;
        }
        //取扩展项的信息，失败时错误信息写入outFromCert[0]并继续
        String strSN = KTSDK.KTSDK_GetCertInfoByOid(certHm);
        if (CommonUtils.isEmpty(strSN)) {
            outFromCert[0] = "获取身份证号失败:" + KTSDK.KTSDK_GetErrorString();
        } else {
            outFromCert[0] = strSN;
        }
        // 获取证书开始时间
        String beg = KTSDK.KTSDK_GetCertNotBefore();
        if (CommonUtils.isEmpty(beg)) {
            retVal = "获取证书开始时间失败:" + KTSDK.KTSDK_GetErrorString();
            return retVal;
        } else {
            outFromCert[1] = beg;
        }
        // 获取证书结束时间
        beg = KTSDK.KTSDK_GetCertNotAfter();
        if (CommonUtils.isEmpty(beg)) {
            retVal = "获取证书结束时间失败:" + KTSDK.KTSDK_GetErrorString();
            return retVal;
        } else {
            outFromCert[2] = beg;
        }
        // 获取证书通用名
        String common = KTSDK.KTSDK_GetCertCN();
        if (CommonUtils.isEmpty(common)) {
            retVal = "获取通用名失败:" + KTSDK.KTSDK_GetErrorString();
            return retVal;
        } else {
            outFromCert[3] = common;
        }
        // 获取证书DN
        String dn = KTSDK.KTSDK_GetCertDN();
        if (CommonUtils.isEmpty(dn)) {
            retVal = "获取通用名O失败:" + KTSDK.KTSDK_GetErrorString();
            return retVal;
        } else {
            outFromCert[4] = dn;
        }
        return retVal;
    }
    /**
     * 获取第一个证书颁发者DN中最后一个"="之后的内容
     * @param outFromCert
     * @return
     */
    public static String getCertDN(String[] outFromCert){
        String retVal = null;
        if (KTSDK.KTSDK_Device_Open2(Contents.bjcyCertValue) == 0) {
            //获取证书数量
            KTSDK.KTSDK_Device_GetCertNo();
            if (KTSDK.KTSDK_Device_SetCurrentCert(1) == 0) {
                byte[] certBytes = KTSDK.KTSDK_Device_ReadCert();
                if (certBytes == null || certBytes.length == 0) {
                    retVal = "证书不存在";
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                }
                if (KTSDK.KTSDK_ParseCert(certBytes) != 0) {
                    retVal = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                }
                // 获取颁发者DN
                String issuer = KTSDK.KTSDK_GetCertIssuerDN();
                if (CommonUtils.isEmpty(issuer)) {
                    retVal = "获取颁发者失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                } else {
                    // Splitting on '=' and keeping the last piece returns the text after the final
                    // '=', so an issuer of C=CN,O=Org,CN=Root CA gives Root CA.
                    String[] parts = issuer.split("=");
                    outFromCert[0] = parts[parts.length - 1];
                }
            } else {
                retVal = KTSDK.KTSDK_GetErrorString();
            }
        } else {
            retVal = KTSDK.KTSDK_GetErrorString();
        }
        KTSDK.KTSDK_Device_Close();
        return retVal;
    }
    /**
     * 获取第一个证书的序列号
     * @param outFromCert
     * @return
     */
    public static String getSn(String[] outFromCert){
        // Follows the same open, select slot 1, read and parse sequence as getSfzNameDate, then
        // writes KTSDK_GetCertSN to outFromCert[0].
        String retVal = null;
        if (KTSDK.KTSDK_Device_Open2(Contents.bjcyCertValue) == 0) {
            //获取证书数量
            KTSDK.KTSDK_Device_GetCertNo();
            if (KTSDK.KTSDK_Device_SetCurrentCert(1) == 0) {
                byte[] certBytes = KTSDK.KTSDK_Device_ReadCert();
                if (certBytes == null || certBytes.length == 0) {
                    retVal = "证书不存在";
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                }
                if (KTSDK.KTSDK_ParseCert(certBytes) != 0) {
                    retVal = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                }
                //获取证书序列号
                String strSN = KTSDK.KTSDK_GetCertSN();
                if (CommonUtils.isEmpty(strSN)) {
                    retVal = "获取sn失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                } else {
                    outFromCert[0] = strSN;
                }
            } else {
                retVal = KTSDK.KTSDK_GetErrorString();
            }
        } else {
            retVal = KTSDK.KTSDK_GetErrorString();
        }
        KTSDK.KTSDK_Device_Close();
        return retVal;
    }
    /**
     * 获取第一个证书的开始时间 结束时间 序列号
     * @param outFromCert
     * @return
     */
    public static String getValidityDateSn(String[] outFromCert){
        // For slot 1 it fills [0] not-before, [1] not-after and [2] the serial number, stopping at
        // the first empty value and leaving the earlier slots filled.
        String retVal = null;
        if (KTSDK.KTSDK_Device_Open2(Contents.bjcyCertValue) == 0) {
            //获取证书数量
            KTSDK.KTSDK_Device_GetCertNo();
            if (KTSDK.KTSDK_Device_SetCurrentCert(1) == 0) {
                byte[] certBytes = KTSDK.KTSDK_Device_ReadCert();
                if (certBytes == null || certBytes.length == 0) {
                    retVal = "没有证书不存在";
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                }
                if (KTSDK.KTSDK_ParseCert(certBytes) != 0) {
                    retVal = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                }
                // 获取证书开始时间
                String beg = KTSDK.KTSDK_GetCertNotBefore();
                if (CommonUtils.isEmpty(beg)) {
                    retVal = "获取证书开始时间失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                } else {
                    outFromCert[0] = beg;
                }
                // 获取证书结束时间
                beg = KTSDK.KTSDK_GetCertNotAfter();
                if (CommonUtils.isEmpty(beg)) {
                    retVal = "获取证书结束时间失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                } else {
                    outFromCert[1] = beg;
                }
                //获取证书序列号
                String strSN = KTSDK.KTSDK_GetCertSN();
                if (CommonUtils.isEmpty(strSN)) {
                    retVal = "获取sn失败:" + KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Close();
                    return retVal;
                } else {
                    outFromCert[2] = strSN;
                }
            } else {
                retVal = KTSDK.KTSDK_GetErrorString();
            }
        } else {
            retVal = KTSDK.KTSDK_GetErrorString();
        }
        // Paths that reach this line close here once; the early returns above close before they
        // return.
        KTSDK.KTSDK_Device_Close();
        return retVal;
    }

}
