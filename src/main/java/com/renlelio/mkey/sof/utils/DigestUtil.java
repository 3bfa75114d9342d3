/*
 * Computes message digests of strings and formats bytes as lowercase hex. sha1, sha256, sha384 and
 * sha512 all pass through digest, which hashes the string's default-charset bytes with a fresh
 * MessageDigest in one update. toHex is static and formats any byte array, such as a digest.
 */
package com.renlelio.mkey.sof.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {


    /**
     * 转16进制(该方法用于显示摘要的)
     *
     * @param bytes
     *            摘要
     * @return 16进制字符串
     */
    public static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; ++i) {
            // & 0xFF maps a signed byte to 0..255, so -1 becomes 255 and prints "ff" instead of a
            // sign-extended value.
            int value=bytes[i] & 0xFF;
            // toHexString leaves off the leading zero, so values below 16 are padded (10 becomes
            // "0a"), and the output is always twice the input length.
            if(value<16){
                sb.append("0");
            }
            sb.append(Integer.toHexString(value));
        }
        return sb.toString();
    }


    public static void main(String[] args) throws NoSuchAlgorithmException {

        DigestUtil util = new DigestUtil();

        // res is true only if the SHA-1 of exactly this string, as hex, equals the fixed expected
        // value; nothing is printed.
        boolean res = "2b157a52a71bd0ff3b9fa8d1eee510bcb1b77ddb".equals(toHex(util.sha1("busiNo=YOUR_BUSI_NO&businessUserName=demouser&key=YOUR_KEY")));
    }


    /**
     * SHA1消息摘要
     *
     * @param data
     * @return
     * @throws NoSuchAlgorithmException
     */
    public byte[] sha1(String data) throws NoSuchAlgorithmException {
        return digest(data, "SHA1");
    }


    /**
     * An unknown algorithm name throws NoSuchAlgorithmException. getBytes uses the platform
     * charset, so non-ASCII text hashes to different values under different default charsets.
     */
    public byte[] digest(String data, String algorithm)
            throws NoSuchAlgorithmException {
        MessageDigest md = null;
        md = MessageDigest.getInstance(algorithm);

        md.update(data.getBytes());
        return md.digest();
    }


    /**
     * sha256消息摘要
     *
     * @param data
     * @return
     * @throws NoSuchAlgorithmException
     */
    public byte[] sha256(String data) throws NoSuchAlgorithmException {
        return digest(data, "SHA-256");
    }


    /**
     * sha384消息摘要
     *
     * @param data
     * @return
     * @throws NoSuchAlgorithmException
     */
    public byte[] sha384(String data) throws NoSuchAlgorithmException {
        return digest(data, "SHA-384");
    }



    /**
     * sha512消息摘要
     *
     * @param data
     * @return
     * @throws NoSuchAlgorithmException
     */
    public byte[] sha512(String data) throws NoSuchAlgorithmException {
        return digest(data, "SHA-512");
    }


}
