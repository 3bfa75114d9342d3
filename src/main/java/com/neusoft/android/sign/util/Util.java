/*
 * Holds shared constants for the drawing tools and static helpers for pen preferences, a five-slot
 * recent-color history per tool, bitmap layering and tinting, pen device detection and clamping of
 * palette touch points. Every preference helper opens the same private preference file named by
 * SHARED_PREF_NAME_PEN and commits each write at once. History keys join the current tool number,
 * read from CURRENT_PEN_KEY, with a slot key, so changeSaveColor and getChangeColor read and write
 * one shared layout.
 */
package com.neusoft.android.sign.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class Util {
	public final static String DOC_TYPE = "DOC";
	public final static String PDF_TYPE = "PDF";
	public final static String PIC_TYPE = "PIC";
	public final static String FOLDER_TYPE = "FOLDER";
	public static final String JPG_PICTURE_DATA_TYPE = ".JPG";
	public static final String PNG_PICTURE_DATA_TYPE = ".PNG";
	public static final String BMP_PICTURE_DATA_TYPE = ".BMP";
	public static final String WORD_DOC_DATA_TYPE = ".DOC";
	public static final String WORD_DOCX_DATA_TYPE = ".DOCX";
	public static final String PDF_DATA_TYPE = ".PDF";

	public static final int OPTIONS_WEIGHT = 650;
	public static final int OPTIONS_HEIGHT = 600;
	public static final boolean FOR_CAPACITANCE_ELECTROMAGNETIC = false;
	public final static int MARGIN_LEFT = 17;
	public final static int MARGIN_TOP = -33;
	/**
	 * Tool numbers run 0 to 4 as pen, pencil, brush pen, prio and marker, the same order as the
	 * per-tool key arrays below.
	 */
	public static int IS_BRUSHPEN_USEING = 2;
	public static int IS_PENCIL_USEING = 1;
	public static int IS_MARKER_USEING = 4;
	public static int IS_PEN_USEING = 0;
	public static int IS_PEN_BOLD_STYLE = 1;
	public static int IS_PEN_THIN_STYLE = 0;
	private static final String TAG = "Util";
	/**
	 * Bit 27 of a device id; isEPenDeviceTouchEvent treats events with this bit set as pen input.
	 */
	public static final int PEN_EVENT_DEVICE_ID_MARK = 0x08000000;
	public static final boolean PROCESS_PEN_EVENT_ONLY = false;
	public static final int ANIM_TIME = 300;
	public static final int PATH_NAME_TXTSIZE=16;
	public static final int DIALOG_WAIT_TIME = 200;
	public static final int COUNT_MAX = 10;
	/**
	 * Preference key that holds the current tool number, read with IS_PEN_USEING (0) as the
	 * default.
	 */
	public static String CURRENT_PEN_KEY = "currentpen_";

	public static String LAST_SIGN_TYPE = "";

	/**
	 * Palette bounds for the clamp methods at the end: x up to 219, y up to 146, and values at or
	 * below 0 moved to 1.
	 */
	private final static int COLORPALETTEWIDTH = 219;
	public final static int COLORPALETTEHEIGHT = 146;
	private final static int COLORPALETTEMIN = 0;
	private final static int COLORPALETTEMINOTHER = 1;

	/**
	 * The seek clamp keeps y between SEEKCOLORPALETTEWIDTH (8) and this height (154).
	 */
	private final static int SEEKCOLORPALETTEHEIGHT = 154;

	private final static int SEEKCOLORPALETTEWIDTH = 8;
	public final static String PREFS_PDF_NAME = "malata.com.office.pdf";
	public final static String PREFS_DOC_NAME = "malata.com.office.doc";
	public final static String PREFS_PIC_NAME = "malata.com.office.pic";
	public static String OFFICE_PATH = "/Office文档/";
	public static String FOR_PIC_OFFICE = OFFICE_PATH + "已签批文档";
	public static int IS_PRIO_USEING = 3;
	public static final int PRIOCOLOR_COUNT = 3;
	public static final int PENCOLOR_COUNT = 3;
	public static final int BRUSHPENCOLOR_COUNT = 8;
	public static final int MAKERCOLOR_COUNT = 10;
	public static final int PENCILCOLOR_COUNT = 7;
	public static String PEN_KEY_ID = "penid_";
	public static String PEN_KEY_COLOR = "pencolor_";
	public static String PEN_KEY_STYLE = "penstyle_";
	public static String MARKER_KEY_ID = "markerid_";
	public static String MARKER_KEY_COLOR = "markercolor_";
	public static String MARKER_KEY_STYLE = "markerstyle_";
	public static String PRIO_KEY_ID = "prioid_";
	public static String PRIO_KEY_COLOR = "priocolor_";
	public static String PRIO_KEY_STYLE = "priostyle_";
	public static String BRUSHPEN_KEY_ID = "brushpenid_";
	public static String BRUSHPEN_KEY_COLOR = "brushpencolor_";
	public static String BRUSHPEN_KEY_STYLE = "brushpenstyle_";
	public static String PENCIL_KEY_ID = "pencilid_";
	public static String PENCIL_KEY_COLOR = "pencilcolor_";
	public static String PENCIL_KEY_STYLE = "pencilstyle_";
	/**
	 * Recent-color slot keys; a stored key joins a tool number and a slot, for example "2color1_"
	 * for tool 2.
	 */
	public static String PREF_PREFIX_KEY_COLOR1 = "color1_";
	public static String PREF_PREFIX_KEY_COLOR2 = "color2_";
	public static String PREF_PREFIX_KEY_COLOR3 = "color3_";
	public static String PREF_PREFIX_KEY_COLOR4 = "color4_";
	public static String PREF_PREFIX_KEY_COLOR5 = "color5_";


	/**
	 * Index 0 holds the newest color and index 4 the oldest, as changeSaveColor shifts them.
	 */
	public static final String[] COLOR_KEY_LIST = {PREF_PREFIX_KEY_COLOR1,PREF_PREFIX_KEY_COLOR2,
			PREF_PREFIX_KEY_COLOR3,PREF_PREFIX_KEY_COLOR4,PREF_PREFIX_KEY_COLOR5};

	/**
	 * In this array and the next two, entry i belongs to tool number i, from IS_PEN_USEING (0) to
	 * IS_MARKER_USEING (4).
	 */
	public static final String[] LASTCOLOR_KEY_LIST = {PEN_KEY_COLOR,PENCIL_KEY_COLOR,
			BRUSHPEN_KEY_COLOR,PRIO_KEY_COLOR,MARKER_KEY_COLOR};

	public static final String[] PENSTYLE_KEY_LIST = {PEN_KEY_STYLE,PENCIL_KEY_STYLE,
			BRUSHPEN_KEY_STYLE,PRIO_KEY_STYLE,MARKER_KEY_STYLE};

	public static final String[] PEN_BUTTON_KEY_LIST = {PEN_KEY_ID,PENCIL_KEY_ID,
			BRUSHPEN_KEY_ID,PRIO_KEY_ID,MARKER_KEY_ID};





	/**
	 * Records color as the newest recent color of the current tool unless it already is, so
	 * repeating the last color leaves the history as it was.
	 */
	public static void changeSaveColor(Context context, int color, String tag) {
		String pre = String
				.valueOf(loadCommonData(context, CURRENT_PEN_KEY, tag, IS_PEN_USEING));
		if (String.valueOf(color).equals(loadColor(context,
				pre + COLOR_KEY_LIST[0], tag))) {

		} else {
			// shift the recent colors down one slot and put the new one first
			for (int i = 0; i < COLOR_KEY_LIST.length - 1; i++) {
				// Runs from the oldest slot upward: i = 0 copies index 3 into 4, then 2 into 3, 1
				// into 2 and 0 into 1, so each slot is read before it is overwritten and the
				// previous oldest color drops out.
				String tempcolor = loadColor(context,
						pre + COLOR_KEY_LIST[COLOR_KEY_LIST.length - i - 2], tag);
				saveColor(context, tempcolor, pre
						+ COLOR_KEY_LIST[COLOR_KEY_LIST.length - i - 1], tag);
			}
			saveColor(context, String.valueOf(color), pre + COLOR_KEY_LIST[0], tag);
		}

	}

	/**
	 * The result takes the size of two; one is drawn first and two over it, so two covers one
	 * where two is opaque and any part of one beyond two's size is cut off.
	 */
	public static Bitmap creatNewBitmap(Bitmap one, Bitmap two) {
		Bitmap newbit = null;
		int w1 = two.getWidth(), h1 = two.getHeight();
		newbit = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);
		Canvas newCanvas = new Canvas(newbit);
		newCanvas.drawBitmap(one, 0, 0, null);
		newCanvas.drawBitmap(two, 0, 0, null);
		return newbit;
	}

	/**
	 * Replaced on each getChangeColor call, so a list returned earlier is no longer the one held
	 * here.
	 */
	private static List<String> mList = null;

	/**
	 * Returns the five recent colors of the current tool, newest first, with null for any slot
	 * never written.
	 */
	public static List<String> getChangeColor(Context context, String type) {
		String colortype = String.valueOf(loadCommonData(context, CURRENT_PEN_KEY, type,
				IS_PEN_USEING));
		mList = null;
		mList = new ArrayList<String>();
		for (int i = 0; i < COLOR_KEY_LIST.length; i++) {
			String color = loadColor(context, colortype + COLOR_KEY_LIST[i], type);
			mList.add(color);

		}
		return mList;
	}

	public static boolean isNeedToProcessTouchEvent(MotionEvent event,Context context) {
		return true;
	}

	public static boolean isEPenDeviceTouchEvent(MotionEvent event) {
		// Example: a device id of 0x08000003 has bit 27 set and counts as pen input, while 0x3
		// does not.
		if ((event.getDeviceId() & Util.PEN_EVENT_DEVICE_ID_MARK) != 0) {
			return true;
		}  else {
			return false;
		}
	}



	/**
	 * Stores color under the key tag; commit writes before returning.
	 */
	public static void saveColor(Context context, String color, String tag,
								 String type) {
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME_PEN,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(tag, color);
		editor.commit();
	}

	/**
	 * Static, so the helpers above read it at call time despite its later declaration.
	 */
	private static String SHARED_PREF_NAME_PEN = "PEN";

	/**
	 * Same pattern as saveColor, with an int value under tag.
	 */
	public static void saveDefaultData(Context context, String tag, String type,
									   int objectdata) {
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME_PEN,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(tag, objectdata);
		editor.commit();
	}

	public static void saveColorData(Context context, String tag, String type,
									 String objectdata) {
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME_PEN,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(tag, objectdata);
		editor.commit();
	}

	public static void saveButtonId(Context context, int buttonId,
									String buttonTag, String type) {
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME_PEN,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(buttonTag, buttonId);
		editor.commit();
	}


	/**
	 * Deletes the key tag from the pen preference file and commits at once.
	 */
	public static void remove(Context context, String tag, String type) {
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME_PEN,
				Context.MODE_PRIVATE);
		sp.edit().remove(tag).commit();
	}

	/**
	 * Gives null when no string is stored under tag.
	 */
	public static String loadColor(Context context, String tag, String type) {
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME_PEN,
				Context.MODE_PRIVATE);
		String color = sp.getString(tag, null);
		if (color != null) {
			return color;
		}
		return null;
	}

	/**
	 * name is returned when tag holds no string.
	 */
	public static String loadColorData(Context context, String tag,
									   String type, String name) {
		return context.getSharedPreferences(SHARED_PREF_NAME_PEN,
				Context.MODE_PRIVATE).getString(tag, name);
	}

	/**
	 * buttondata is returned when tag holds no int.
	 */
	public static int loadCommonData(Context context, String tag, String type,
									 int buttondata) {
		return context.getSharedPreferences(SHARED_PREF_NAME_PEN,
				Context.MODE_PRIVATE).getInt(tag, buttondata);
	}

	/**
	 * -1 means no id is saved under buttonTag.
	 */
	public static int loadButtonId(Context context, String buttonTag,
								   String buttonId) {
		int id = context.getSharedPreferences(SHARED_PREF_NAME_PEN,
				Context.MODE_PRIVATE).getInt(buttonTag, -1);
		if (id != -1) {
			return id;
		} else {
			return -1;
		}
	}

	/**
	 * Draws src, then fills with color in SRC_IN mode, which keeps color only where src has alpha,
	 * scaled by that alpha; the result is a tinted silhouette of src in a new bitmap of the same
	 * size.
	 */
	public static Bitmap makeSrc(Bitmap src, int color) {
		Bitmap dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dst);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawBitmap(src, 0, 0, paint);

		canvas.drawColor(color, PorterDuff.Mode.SRC_IN);

		return dst;
	}

	/**
	 * Example: 200 becomes 154, 3 becomes 8, and 100 is unchanged.
	 */
	public static float setSeekTouchPointY(float y) {
		if (y > SEEKCOLORPALETTEHEIGHT) {
			y = SEEKCOLORPALETTEHEIGHT;
		}
		if (y <= SEEKCOLORPALETTEWIDTH) {
			y = SEEKCOLORPALETTEWIDTH;
		}
		return y;
	}

	/**
	 * x above 219 becomes 219 and x at or below 0 becomes 1; for example -5 gives 1, while 0.5
	 * passes through.
	 */
	public static float setTouchPointX(float x) {
		if (x > COLORPALETTEWIDTH) {
			x = COLORPALETTEWIDTH;
		}
		if (x <= COLORPALETTEMIN) {
			x = COLORPALETTEMINOTHER;
		}
		return x;
	}

	/**
	 * Works like setTouchPointX, with 146 as the upper bound.
	 */
	public static float setTouchPointY(float y) {
		if (y > COLORPALETTEHEIGHT) {
			y = COLORPALETTEHEIGHT;
		}
		if (y <= COLORPALETTEMIN) {
			y = COLORPALETTEMINOTHER;
		}
		return y;
	}

}
