package com.renlatix.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Files to and from Base64 text, as the no-UI signing hands them over. */
public class FileUtils {
    /** Writes the file that the Base64 text holds to the path. */
    public static void decoderBase64File(String base64, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(Base64.decode(base64, Base64.NO_WRAP));
        }
    }

    /** The Base64 text of the file at the path. */
    public static String encodeBase64File(String path) throws IOException {
        return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
    }
}
