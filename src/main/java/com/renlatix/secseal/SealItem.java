/*
 * Flattens a seal image's bytes, path, names and two ints into a Parcel and rebuilds them through
 * CREATOR in the same field order.
 */
package com.renlatix.secseal;

import android.os.Parcel;
import android.os.Parcelable;

public class SealItem implements Parcelable {

	public byte[] mByteImage;
	public String mPath;
	public String mSealName;
	public String mIssuerName;
	public int mNStart;
	public int mNEnd;
	
	// Plain method, not a constructor: it only resets the fields when called explicitly.
	public void SealItem() {
		mByteImage = null;
		mPath = "";
		mSealName = "";
		mIssuerName = "";
		mNStart = 0;
		mNEnd = 0;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPath);
		// A null or empty image writes length 0 and no array, so either comes back as null.
		int nByteLength = mByteImage != null ? mByteImage.length : 0;
		dest.writeInt(nByteLength);		
		if (nByteLength > 0)
			dest.writeByteArray(mByteImage);
		dest.writeString(mSealName);
		dest.writeString(mIssuerName);
		dest.writeInt(mNStart);
		dest.writeInt(mNEnd);
	}

	public static final Parcelable.Creator<SealItem> CREATOR = new Creator<SealItem>() {

		@Override
		public SealItem createFromParcel(Parcel source) {
			// This uses the implicit default constructor, so fields start null or zero, not the
			// empty strings set by the reset method.
			SealItem sealItem = new SealItem();
			sealItem.mPath = source.readString();
			// Reads must mirror the write order exactly, or later fields are read from the wrong
			// offsets.
			int nByteLength = source.readInt();
			if (nByteLength > 0) {
				sealItem.mByteImage = new byte[nByteLength];
				source.readByteArray(sealItem.mByteImage);
			}
			sealItem.mSealName = source.readString();
			sealItem.mIssuerName = source.readString();
			sealItem.mNStart = source.readInt();
			sealItem.mNEnd = source.readInt();
			return sealItem;
		}

		@Override
		public SealItem[] newArray(int size) {
			return new SealItem[size];
		}
	};
}
