/*
 * Builds one verification row for each signature index from 0 to count-1. Each row queries
 * SecSeal.getSealVerifyInfo as it is drawn, so the adapter holds no data. Rows whose seal name is
 * "签名批注" use a layout that shows the signer and the certificate value fetched by OID. Other rows
 * show the seal name and the issuer. setHeight picks the static image width from the screen width
 * before the list is shown.
 */
package com.renlatix.signsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlatix.secseal.SealVerifyInfo;
import com.renlatix.secseal.SecSeal;
import com.renlatix.fjcacertsdk.utils.LogUtils;

import java.util.ArrayList;

public class SealVerifyAdapter extends BaseAdapter {
	public static final int SEL_COLOR = 0xFFAAAAFF;
	/**
	 * Static and set only by setHeight, so the width passed in the last call applies to every
	 * instance.
	 */
	public static int SEAL_ITEM_HEIGHT;
	private int sourceType = 0;
	private int count = 0;
	private Context context = null;
	private int selection = -1;

	@Override
	public int getCount() {
		return count;
	}

	SealVerifyAdapter(Context con, int st, int c) {
		sourceType = st;
		count = c;
		context = con;
	}

	@Override
	public Object getItem(int position) {
		// Rows are fetched by index when drawn, so the position itself is returned as the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getSelection() {
		return selection;
	}

	@Override
	public View getView(int position, View convetView, ViewGroup parent) {
		ArrayList<SealVerifyInfo> infoList = new ArrayList<SealVerifyInfo>();
		LogUtils.printLog_Error("getSealVerifyInfo begin \n");
		// A nonzero return counts as failure, and the list is replaced by one default
		// SealVerifyInfo so that index 0 below always exists.
		if (SecSeal.getSealVerifyInfo(sourceType, position, 7, infoList) != 0) {
			infoList.clear();
			infoList.add(new SealVerifyInfo());
		}

		SealVerifyInfo it = infoList.get(0);
		View convertView;
		// A new view is inflated on every call, whatever convetView holds, and the layout chosen
		// depends on the row's seal name.
		if (!it.mSealName.equals("签名批注")) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(Utils.getDrawableId(context,
					"renlatix_seal_verify_item", "layout"), null);
		} else {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(Utils.getDrawableId(context, "renlatix_sign_item",
					"layout"), null);
		}

		LogUtils.printLog_Error("GetCertInfoByOid \n");
		String[] sn = new String[1];
		// Writes the certificate value for this OID into sn[0]; it is displayed only on the
		// annotation layout.
		SecSeal.GetCertInfoByOid(it.mByteSignCert, "1 2 156 10260 4 1 1", sn);

		// Rows without image bytes leave the image view as it was inflated.
		if (it.mByteImage != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(it.mByteImage, 0,
					it.mByteImage.length);

			int size = Utils.dip2px(context, SEAL_ITEM_HEIGHT);

			// Width is fixed at size and height follows the aspect ratio, so size 200 with a
			// 400x100 image gives 200*100/400 = 50.
			int scaledHeight = size * bitmap.getHeight() / bitmap.getWidth();

			bitmap = Bitmap.createScaledBitmap(bitmap, size, scaledHeight,
					true);

			ImageView img = (ImageView) convertView.findViewById(Utils
					.getDrawableId(context, "ItemImage", "id"));
			img.setImageBitmap(bitmap);
		}

		if (!it.mSealName.equals("签名批注")) {
			TextView textView = (TextView) convertView.findViewById(Utils
					.getDrawableId(context, "sealname_txt", "id"));
			textView.setText(it.mSealName);

			textView = (TextView) convertView.findViewById(Utils
					.getDrawableId(context, "issuer_txt", "id"));
			textView.setText(it.mIssuerName);
		}
		TextView textView = (TextView) convertView.findViewById(Utils
				.getDrawableId(context, "signer_txt", "id"));
		textView.setText(it.mSignName);
		if (it.mSealName.equals("签名批注")) {
			textView = (TextView) convertView.findViewById(Utils.getDrawableId(
					context, "signer_id", "id"));
			textView.setText(sn[0]);
		}
		textView = (TextView) convertView.findViewById(Utils.getDrawableId(context,
				"timeLocal_txt", "id"));
		// Times are seconds, widened by 1000L to milliseconds; a zero time shows dashes instead of
		// a date.
		textView.setText(it.mNStampLocalTime != 0 ? DateFormat.format(
				"yyyy年MM月dd日 kk:mm:ss", it.mNStampLocalTime*1000L).toString()
				: "------");

		textView = (TextView) convertView.findViewById(Utils
				.getDrawableId(context, "timeStamp_txt", "id"));
		textView.setText(it.mNStampTime != 0 ? DateFormat.format(
				"yyyy年MM月dd日 kk:mm:ss", it.mNStampTime*1000L).toString()
				: "------");

		infoList.clear();

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void setSelection(int position) {
		selection = position;
	}

	/**
	 * Maps a pixel width to the image size. A width of 1080 falls in 1000..1499 and gives 130,
	 * 1500 and above gives 145, 500..999 gives 100, and anything below 500 gives 60.
	 */
	public void setHeight(int i) {
		if (i >= 1500) {
			SEAL_ITEM_HEIGHT = 145;
		} else if (1000 <= i && i < 1500) {
			SEAL_ITEM_HEIGHT  = 130;
		} else if ( 500 <= i && i < 1000) {
			SEAL_ITEM_HEIGHT  = 100;
		} else if (i < 500) {
			SEAL_ITEM_HEIGHT = 60;
		}
	}
}
