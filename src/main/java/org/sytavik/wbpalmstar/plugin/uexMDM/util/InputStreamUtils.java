package org.sytavik.wbpalmstar.plugin.uexMDM.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream whole into text and turns text back into a stream.
 */
public class InputStreamUtils {

	public static String InputStreamTOString(InputStream in, String encoding) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return new String(out.toByteArray(), encoding);
	}

	public static InputStream StringTOInputStream(String in) throws IOException {
		return new ByteArrayInputStream(in.getBytes("UTF-8"));
	}
}
