/*
 * Wraps Android logging and file logging behind one static switch, isDebug. The switch starts
 * false, so every method does nothing until a caller sets it. The log directory, a RenlatixLogs
 * folder under external storage, is fixed once when the class loads and shared by the file-writing
 * methods, each of which creates it on demand. Error text is appended to a file there, and the
 * same directory is handed to KTSDK for its own logs.
 */
package com.renlatix.fjcacertsdk.utils;

import android.os.Environment;
import android.util.Log;

import com.renlatix.ktsdk.KTSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LogUtils {
    /**
     * Defaults to false; any caller can set it, and every method checks it on each call.
     */
    public static boolean isDebug;
    private static String logDir;
    static {
        logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"RenlatixLogs"+File.separator;
    }
    /**
     * Throws so that even reflective construction fails; the class is used only through its static
     * members.
     */
    private LogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void d(String msg) {
        if (isDebug)
            Log.d("", msg);
    }
    public static void d(String tag,String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e("", msg);
    }
    public static void e(String tag,String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void i(String msg) {
        if (isDebug)
            Log.i("", msg);
    }
    public static void i(String tag ,String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void v(String msg) {
        if (isDebug)
            Log.v("", msg);
    }
    public static void v(String tag ,String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void printLog_Error(String e) {
    	if (!isDebug)
            return;
    	OutputStream out = null;
    	File folder = new File(logDir);
    	if(!folder.exists()) {
    		folder.mkdirs();
    	}
        String fname = logDir + "Error_Log.txt";
        File file = new File(fname);
        // The file is created once, then made readable and writable by all through a shell chmod
        // whose completion is awaited; failures are printed and the write is still attempted.
        if (!file.exists()) {
            try {
                file.createNewFile();

				Process chmod = Runtime.getRuntime().exec("chmod 0777 " + fname);
				chmod.waitFor();
				chmod.destroy();
            } catch (IOException | InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        // Bytes use the platform default charset; a null message throws NullPointerException here,
        // after the file has been created.
        byte[] bs = e.getBytes();
        if (bs != null) {
            try {
                // Opens in append mode, so each call adds to earlier errors; no separator or
                // newline is added between messages.
                out = new FileOutputStream(file,true);
                out.write(bs);
            }catch (Exception e1) {
                e1.printStackTrace();
            }finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    public static void printLog_C_KTSDK() {
        if (!isDebug)
            return;
        File folder = new File(logDir);
        if(!folder.exists()) {
            folder.mkdirs();
        }
        // The directory path with its trailing separator is passed, not a file name; appending an
        // empty string leaves it unchanged.
        KTSDK.KTSDK_SetLogFilePath(logDir+"");
    }

    public static void printLog_C_SecSeal() {
        if (!isDebug)
            return;
        File folder = new File(logDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String path = logDir + "C_SecSeal_Log.txt";
    }

}
