/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and moves the ciphertext
 * to and from Base64 text through Base64Util. The one-argument encrypt and decrypt use the key and
 * iv fields of the single shared object from getInstance. The static encrypt and the
 * three-argument decrypt take key and IV from the caller. Each call builds and initialises its own
 * Cipher, so no cipher state carries from one call to the next.
 */
package com.renlelio.mkey.sof.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES CBC加密
 */

public class AesCipherUtil {

    /**
     * The platform-default bytes of this string become the AES key as they are, so their byte
     * count sets the key size and must be a length AES accepts.
     */
    private String key = "smkldospdosldaaa";   //必须是16
    /**
     * Its bytes become the CBC initialisation vector, which must be exactly 16 bytes (the AES
     * block size), or cipher.init throws InvalidAlgorithmParameterException.
     */
    private String iv = "0392039203920300";
    private static AesCipherUtil instance;

    private AesCipherUtil(){

    }

    /**
     * The first call creates the object and later calls return that same object, so every caller
     * shares one key and iv.
     */
    public static AesCipherUtil getInstance(){
        if(instance == null){
            instance = new AesCipherUtil();
        }
        return instance;
    }


    public static String encrypt(String content, String key ,String iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // A null key or a key that is not 16 characters long returns null instead of throwing, so
        // callers must check for null; iv is not checked, and a null iv throws at iv.getBytes().
        if(key == null){
            return null;
        }
        if(key.length()!=16){
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv1 = new IvParameterSpec(iv.getBytes());//使用CBC模式，需要一个向量iv，可增加加密算法的强度
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv1);
        // PKCS5 padding always adds 1 to 16 bytes, so a 5-byte UTF-8 plaintext gives 16 bytes of
        // ciphertext and a 16-byte plaintext gives 32.
        byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
        return Base64Util.encodeBase64(encrypted);//此处使用BASE64做转码

    }




    /**
     * Each byte becomes two lowercase letters, high nibble first, because adding 97 maps a nibble
     * of 0 to 'a' and 15 to 'p'; 0x3C gives "dm", and & 0xf drops sign bits so 0xFF gives "pp".
     */
    public static String bytesToLetters(byte[] a){

        StringBuffer sb = new StringBuffer();

        for(int i=0; i < a.length; i++){
            sb.append((char)((a[i] >> 4 & 0xf) + 97));
            sb.append((char)((a[i] & 0xf) + 97));
        }

        return sb.toString();
    }

    /**
     * Same steps as the static encrypt, but with the field key and iv and no length check.
     */
    public String encrypt(String content) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv1 = new IvParameterSpec(iv.getBytes());//使用CBC模式，需要一个向量iv，可增加加密算法的强度
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv1);
        byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
        return Base64Util.encodeBase64(encrypted);//此处使用BASE64做转码

    }


    /**
     * Undoes encrypt: Base64-decode, AES-decrypt, then read the bytes as UTF-8. Bad Base64, a
     * wrong key or broken padding are all caught and give null.
     */
    public String decrypt(String content) {
        try {
            SecretKeySpec key = new SecretKeySpec(this.key.getBytes("ASCII"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
            byte[] result = cipher.doFinal(Base64Util.decodeBase64(content));
            return new String(result, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Works like the one-argument decrypt with the caller's key and iv; a null key or iv also ends
     * in null because the NullPointerException is caught.
     */
    public String decrypt(String content,String key,String iv) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("ASCII"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,keySpec, new IvParameterSpec(iv.getBytes()));
            byte[] result = cipher.doFinal(Base64Util.decodeBase64(content));
            return new String(result, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }



    public static void main(String[] args) {
        Long time = System.currentTimeMillis();

        String res = AesCipherUtil.getInstance().decrypt("x7aNjB9VYMopIjUog7bl0LVDw6qiH4fRYYqIn0tsb3U=");
    }
}
