package org.sytavik.wbpalmstar.plugin.uexMDM.encryption;

import java.io.UnsupportedEncodingException;

/**
 * RC4 of the contacts backup file: UTF-8 text in, lower-case hex out, and back.
 */
public class RC4Encryptor {

	private static final String KEY = "uexMDMContactsBackup";

	public static String encry_RC4_string(String data) throws UnsupportedEncodingException {
		byte[] out = rc4(data.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder(out.length * 2);
		for (byte b : out) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	public static String decry_RC4(String hex) throws UnsupportedEncodingException {
		byte[] in = new byte[hex.length() / 2];
		for (int i = 0; i < in.length; i++) {
			in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(rc4(in), "UTF-8");
	}

	private static byte[] rc4(byte[] data) throws UnsupportedEncodingException {
		byte[] key = KEY.getBytes("UTF-8");
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + key[i % key.length]) & 0xff;
			int t = s[i]; s[i] = s[j]; s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int k = 0, i = 0, j = 0; k < data.length; k++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i]; s[i] = s[j]; s[j] = t;
			out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}
}
