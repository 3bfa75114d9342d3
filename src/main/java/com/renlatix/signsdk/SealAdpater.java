/*
 * Supplies list rows for seals, each row built from a HashMap whose HMAP_TAG_SEALITEM entry holds
 * a SealItem. getView draws the seal image and four text lines, and colors the text by the seal's
 * validity window. It paints the row at the selected index with SEL_COLOR. The selection index is
 * shared by setSelection, getSelection, getSelItem and getView, and it starts at 0, so the first
 * row counts as selected until it is changed.
 */
package com.renlatix.signsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlatix.secseal.SealItem;
import com.renlatix.fjcacertsdk.utils.LogUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SealAdpater extends BaseAdapter {
	/**
	 * Held by reference and read only through the HMAP_TAG_SEALITEM key; the other key constants
	 * are not read by this class.
	 */
	private List<HashMap<String, Object>> items = null;
	private Context context = null;
	public static final String HMAP_TAG_SEALITEM = "SealItem";
	public static final String SEAL_NAME = "Seal_Name";
	public static final String SEAL_DATA = "Seal_Data";
	public static final String SEAL_SIGNER = "Seal_Signer";
	public static final String SEAL_BEGIN_DATE = "Seal_Begin_Date";
	public static final String SEAL_END_DATE = "Seal_End_Date";
	public static final int SEL_COLOR = 0xFFAAAAFF;
	/**
	 * Edge length handed to Utils.dip2px for the square row image; it is static, so every instance
	 * of this adapter shares it.
	 */
	public static int SEAL_ITEM_HEIGHT;
	private int selection;

	SealAdpater(Context con, List<HashMap<String, Object>> list) {
		items = list;
		context = con;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns null when the index is out of range, for example after setSelection(-1) or after the
	 * list shrinks below the stored index.
	 */
	public SealItem getSelItem() {
		if (selection < 0 || selection >= items.size()) {
			return null;
		}

		return (SealItem) items.get(selection).get(HMAP_TAG_SEALITEM);
	}

	public int getSelection() {
		return selection;
	}

	@Override
	public View getView(int position, View convetView, ViewGroup parent) {
		// Reuses a recycled row when the list supplies one and inflates a new layout only when
		// convetView is null.
		if (convetView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convetView = inflater.inflate(Utils.getDrawableId(context,
					"renlatix_seal_item", "layout"), null);
		}
		SealItem it = (SealItem) items.get(position).get(HMAP_TAG_SEALITEM);
		Bitmap bitmap = BitmapFactory.decodeByteArray(it.mByteImage, 0,
				it.mByteImage.length);
		int size = Utils.dip2px(context, SEAL_ITEM_HEIGHT);
		bitmap = Bitmap.createScaledBitmap(bitmap, size,
				size, true);
		ImageView img = (ImageView) convetView.findViewById(Utils.getDrawableId(context,
				"ItemImage", "id"));
		img.setImageBitmap(bitmap);

		// mNStart and mNEnd are seconds; casting to long before multiplying by 1000 keeps the
		// millisecond value from overflowing int.
		long sStart = ((long) it.mNStart * 1000);
		long sEnd = ((long) it.mNEnd * 1000);
		long currentTime = Calendar.getInstance().getTime().getTime();
		int color = Color.BLACK;

		// Red marks a time before the start or after the end of the validity window.
		if (currentTime < sStart || currentTime > sEnd) {
			color = Color.RED;
		} else {
			// remaining validity in days; warn when it runs out within 30 days
			long cha = sEnd - currentTime;
			// Integer division truncates, so 29.9 days left gives 29 and turns yellow, while 30.5
			// days gives 30 and stays black.
			cha = cha / (24L * 3600 * 1000);
			if (cha < 30) {
				color = Color.YELLOW;
			}
		}

		TextView textView = (TextView) convetView.findViewById(Utils.getDrawableId(context,
				"sealname_txt", "id"));
		textView.setText("名　　称:  " + it.mSealName);
		textView.setTextColor(color);

		textView = (TextView) convetView.findViewById(Utils.getDrawableId(context,
				"signer_txt", "id"));
		textView.setText("颁  发  者:  " + it.mIssuerName);
		textView.setTextColor(color);

		textView = (TextView) convetView.findViewById(Utils.getDrawableId(context,
				"begindate_txt", "id"));
		// A zero start or end time leaves that date line blank instead of formatting the epoch.
		textView.setText(it.mNStart != 0 ? DateFormat.format("签发日期:  yyyy年MM月dd日 kk:mm:ss", sStart).toString() : "");
		textView.setTextColor(color);

		textView = (TextView) convetView.findViewById(Utils.getDrawableId(context,
				"enddate_txt", "id"));
		textView.setText(it.mNEnd != 0 ? DateFormat.format("有效日期:  yyyy年MM月dd日 kk:mm:ss", sEnd).toString() : "");
		textView.setTextColor(color);

		// The background is set on every call, so a recycled row that was selected before goes
		// back to white.
		convetView.setBackgroundColor(position == selection ? SEL_COLOR
				: Color.WHITE);

		LogUtils.i("MyAdpater", String.valueOf(position));
		return convetView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void setSelection(int position) {
		selection = position;
	}

}
