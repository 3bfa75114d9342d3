/*
 * Static helpers used by the signing code. They cover resource lookup, API-level checks, a
 * persistent device identifier, dp-to-pixel conversion and turning an image into a one-page A4
 * PDF. Others save or delete a signature PNG under the app files directory, sort files, draw a red
 * seal bitmap from a name, check the network, parse dates, show prompt dialogs and finish an
 * activity with a result. The only shared state is currentDialog, the most recently created prompt
 * dialog.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;
import com.renlatix.ui.DialogMes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Utils {
	/**
	 * Replaced on every promptDialog call, so only the latest dialog is referenced.
	 */
	static DialogMes currentDialog;

	/**
	 * Looks the name and type up in the app's own package; the Resources lookup yields 0 when
	 * nothing matches.
	 */
	public static int getDrawableId(Context context, String drawableName, String type) {
		return context.getResources().getIdentifier(drawableName, type, context.getPackageName());
	}

	/**
	 * Returns the resolved color value, not the resource id.
	 */
	public static int getColorId(Context context, String colorName) {
		return context.getResources().
				getColor(context.getResources().getIdentifier(colorName, "color", context.getPackageName()));
	}

	public static boolean isAboveP(){
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
	}

	public static boolean isAboveAndrM(){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static boolean isAboveAndrP(){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
	}

	public static String getId(Context context){
		// The identifier is cached in the private preferences file "device2" under "id", so once
		// it is stored both branches return it unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//10.0的手机，读唯一识别码
			SharedPreferences sharedPreferences = context.getSharedPreferences("device2", Context.MODE_PRIVATE);
			String uniqueID = sharedPreferences.getString("id", null);//读取唯一识别码
			if (uniqueID == null || uniqueID.trim().length() == 0) {
				uniqueID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);//获取android_id存起来
				if (uniqueID == null || uniqueID.trim().length() == 0) {
					// Fallback: a random UUID with dashes removed, upper-cased, giving 32 hex
					// characters.
					uniqueID = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
				}
				//上面返回空时，随机生成唯一码存起来
				sharedPreferences.edit().putString("id", uniqueID).apply();
			}
			return uniqueID;//返回唯一识别码
		} else {//10.0以下继续原来的方式
			SharedPreferences sharedPreferences = context.getSharedPreferences("device2", Context.MODE_PRIVATE);
			String uniqueID = sharedPreferences.getString("id", null);
			//读取唯一识别码
			if (uniqueID == null || uniqueID.trim().length() == 0) {
				// Before Android 10 the id starts from the IMEI, falling back to the SIM serial
				// and then to an empty string.
				TelephonyManager tm = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
				//获取设备唯一识别码IMEI
				String imei = tm.getDeviceId();
				if (imei == null || imei.trim().length() == 0) {
					//获取sim唯一识别码
					imei = tm.getSimSerialNumber();
					if (imei == null || imei.trim().length() == 0) {
						imei = "";
					}
				}
				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				//以mac地址为基础
				String mac = wm.getConnectionInfo().getMacAddress();
				// The MAC is appended only when it is non-blank and differs from the fixed address
				// compared here. For example, an empty IMEI and MAC "aa:bb" give "aa:bb", which
				// becomes "aabb" after colons are stripped.
				if (mac != null && mac.trim().length() > 0 && !"02:00:00:00:00:00".equals(mac)) uniqueID = imei + mac;
				else uniqueID = imei;
				uniqueID = uniqueID.replace(":", "");
				//处理硬件数据为空情况
				if (uniqueID == null || uniqueID.trim().length() == 0) {
					uniqueID = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
				}
				//上面返回空时，随机生成唯一码存起来
				sharedPreferences.edit().putString("id", uniqueID).apply();
			}
			return uniqueID;//返回唯一识别码
		}
	}

	/**
	 * Rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which is cast to 28.
	 */
	public static int dip2px(Context context, float dp) {
		return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
	}

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * 图片保存到本地生成pdf
	 */
	public static boolean ImgToPdf(String imgPath, String pdfPath) {
		// Returns false without writing a PDF when the image file does not exist or when PDF or
		// I/O work throws.
		File file = new File(imgPath);
		if (file.exists()) {
			Document document = new Document();
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(pdfPath);
				PdfWriter.getInstance(document, fos);
				document.addAuthor("renlatix");
				document.addSubject("pdf");
				document.setPageSize(PageSize.A4);
				document.open();
				// 加入图片
				Image image = Image.getInstance(imgPath);
				// 获取原来的高度和宽度
				float height = image.getScaledHeight();
				float width = image.getScaledWidth();
				// 设置pdf的标准高度和宽度
				float standardHeight = PageSize.A4.getHeight();
				float standardWidth = PageSize.A4.getWidth();
				//按比压缩图片1%
				int percent = 1;
				//超过标准宽高就压缩
				while (height > standardHeight || width > standardWidth) {
					image.scalePercent(100 - percent);
					percent++;
					height = image.getScaledHeight();
					width = image.getScaledWidth();
				}
				//居中
				image.setAbsolutePosition((standardWidth - width) / 2, (standardHeight - height) / 2);
				image.scaleAbsolute(width, height);
				document.add(image);
				document.close();
				fos.flush();
				//删除图片
				file.delete();
				return true;
			} catch (DocumentException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}

	public static void saveNameBitmapToPic(Activity parent, Bitmap bitmap, String bitmapName) {
		// Files go to <filesDir>/SignImages/<bitmapName>/0.png, the same path that
		// delNameBitmapToPic deletes.
		String path = parent.getFilesDir().getAbsolutePath() + File.separator + "SignImages" + File.separator + bitmapName + File.separator;
		File tempFile = new File(path);
		if (!tempFile.exists()) {
			try {
				tempFile.mkdirs();
				runAndWait("chmod 777 " + tempFile);
				runAndWait("sync");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		String fileName = path + "0" + ".png";

		OutputStream os = null;
		FileOutputStream fos = null;

		try {
			os = new ByteArrayOutputStream();
			fos = new FileOutputStream(new File(fileName));

			// The bitmap is encoded as PNG into memory first, then the bytes are written to the
			// file in one call.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			byte[] bytes = ((ByteArrayOutputStream) os).toByteArray();

			if (bytes != null) {
				fos.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The bitmap is recycled even when saving failed, so callers must not draw it after this
		// call.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Runs a command and blocks until it exits. An interrupt restores the thread's interrupt flag
	 * rather than clearing it, and the process is destroyed in every case.
	 */
	private static void runAndWait(String command) throws IOException {
		Process process = Runtime.getRuntime().exec(command);
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			process.destroy();
		}
	}

	public static void delNameBitmapToPic(Activity parent, String bitmapName) {
		// Builds the same path as saveNameBitmapToPic; a missing file leads to no action, not even
		// the sync.
		String name = parent.getFilesDir().getAbsolutePath() + File.separator + "SignImages" + File.separator + bitmapName + File.separator + "0" + ".png";
		File file = new File(name);
		if (file.exists()) {
			try {
				file.delete();
				runAndWait("sync");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the array into a list, sorts it with FileNameNumberComparator and returns a new
	 * array. The input array keeps its order, and an empty input gives an empty array.
	 */
	public static File[] getFileSort(File[] files) {
		// 拿到List的对象
		List<File> fileList = new ArrayList<File>();
		for (File f : files) {
			fileList.add(f);
		}
		// 对文件进行排序
		if (fileList.size() > 0) {
			Collections.sort(fileList, new FileNameNumberComparator());
		}

		// 重新排序后的文件
		File[] fileSortArray = new File[fileList.size()];
		for (int i = 0; i < fileList.size(); i++) {
			fileSortArray[i] = fileList.get(i);
		}
		return fileSortArray;
	}

	/**
	 * 去掉文件扩展名
	 */
	public static String getFileNameNoEx(String filename) {
		if ((filename != null) && (filename.length() > 0)) {
			// Cuts at the last dot: "a.b.pdf" gives "a.b" and ".cfg" gives "". A name with no dot,
			// or a null or empty name, is returned as given.
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length()))) {
				filename = filename.substring(0, dot);
			}
		}
		return filename;
	}

	public static Bitmap drawPersonSeal(int xWidth, int xHeight, String companyName) {
		Bitmap bitmap;
		// A null or blank name yields null rather than a bitmap.
		if(isEmpty(companyName)) return null;
		int length = companyName.length();
		// Names longer than four characters become a one-line seal with text size 86 and a height
		// of 140. The width is the measured text width plus 40, with a 20-pixel stroke border
		// along the edges.
		if(length > 4) {
			Paint paint = new Paint();
			Typeface font = Typeface.create("楷体", Typeface.BOLD);
			paint.setColor(Color.RED);
			paint.setTypeface(font);
			paint.setTextSize(86);
			Rect bounds = new Rect();// 文字的宽度
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setAntiAlias(true);//抗锯齿
			paint.setStrokeWidth(20);
			paint.setStyle(Paint.Style.STROKE);//空心
			paint.getTextBounds(companyName, 0, companyName.length(), bounds);// 一定要先设置TextSize
			bitmap = Bitmap.createBitmap(bounds.width() + 40, 140, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);//建立画布
			canvas.drawColor(Color.TRANSPARENT);//透明背景
			Rect rect = new Rect(0, 0, bounds.width() + 40, 140);
			canvas.drawRect(rect, paint);
			paint.setStyle(Paint.Style.FILL);
			// With center alignment, x = width/2 + 20 is the middle of a bitmap that is 40 wider
			// than the text. The baseline sits 10 pixels above the point that would center the
			// text vertically.
			canvas.drawText(companyName, bounds.width() / 2 +20 , (bitmap.getHeight() + bounds.height()) / 2 - 10, paint);
			return bitmap;
		} else {
			Paint paint = new Paint();
			Typeface font = Typeface.create("楷体", Typeface.BOLD);
			paint.setColor(Color.RED);
			paint.setTypeface(font);
			paint.setAntiAlias(true);//抗锯齿
			paint.setStrokeWidth(20);
			paint.setStyle(Paint.Style.STROKE);
			Rect rect = new Rect(0, 0, xWidth, xHeight);
			paint.setTextAlign(Paint.Align.CENTER);
			bitmap = Bitmap.createBitmap(xWidth, xHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);//建立画布
			canvas.drawColor(Color.TRANSPARENT);//透明背景
			canvas.drawRect(rect, paint);
			// Text size is 38% of the width: an xWidth of 200 gives (200 - 48) / 2 = 76.
			paint.setTextSize((float) ((xWidth - xWidth * 0.24) / 2));
			paint.setStyle(Paint.Style.FILL);
			// Names of one to three characters are padded to exactly four with seal suffixes, so
			// each substring call below has a character to read.
			if (length == 1) {
				companyName = companyName + "之之印";
			} else if (length == 2) {
				companyName = companyName + "之印";
			} else if (length == 3) {
				companyName = companyName + "印";
			}
			// Characters fill the right column first, top then bottom, then the left column. For a
			// 200×200 seal the right column sits at x 140 and the left at x 60, with baselines at
			// y 90 and 170.
			canvas.drawText(companyName.substring(0, 1), (xWidth * 3) / 4 - 10, (xHeight * 3) / 8 + 15, paint);
			canvas.drawText(companyName.substring(1, 2), (xWidth * 3) / 4 - 10, (xHeight * 7) / 8 - 5, paint);
			canvas.drawText(companyName.substring(2, 3), (xWidth * 1) / 4 + 10, (xHeight * 3) / 8 + 15, paint);
			canvas.drawText(companyName.substring(3, 4), (xWidth * 1) / 4 + 10, (xHeight * 7) / 8 - 5, paint);
			return bitmap;
		}
	}

	public static boolean isConn(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the result is false; otherwise it is that network's availability
		// flag.
		if (conn.getActiveNetworkInfo() != null) {
			return conn.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}

	/**
	 * 按指定格式将字符串解析为日期
	 */
	public static Date stringToDate(String dateStr, String format) {
		// A new formatter is created on each call; a string that fails to parse raises an
		// unchecked RuntimeException wrapping the ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			return sdf.parse(dateStr);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	public static void promptDialog(Context context, String message) {
		DialogMes.Builder builder = new DialogMes.Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogDismissListener());
		// Overwrites the static reference, so an earlier dialog still on screen is no longer
		// tracked here.
		currentDialog = builder.create();
		currentDialog.show();
	}

	public static void promptDialog(Context context, String message, Runnable confirmTask, Runnable cancelTask) {
		DialogMes.Builder builder = new DialogMes.Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage(message);
		// The confirm and cancel tasks are passed to the button listeners rather than being run
		// here.
		builder.setPositiveButton("确定", new DismissAndRunAltListener(confirmTask));
		builder.setNegativeButton("取消", new DismissAndRunListener(cancelTask));
		currentDialog = builder.create();
		currentDialog.show();
	}

	/**
	 * Puts code and info into the result Intent's extras under the keys "code" and "info", sets
	 * the given result code and finishes the activity.
	 */
	public static void backActivity(Activity activity, String code, String info, int result) {
		Bundle bundle = new Bundle();
		bundle.putString("code", code);
		bundle.putString("info", info);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		activity.setResult(result, intent);
		activity.finish();
	}
}
