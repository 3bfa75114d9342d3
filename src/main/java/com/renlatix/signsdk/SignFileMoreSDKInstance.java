/*
 * Entry point for multi-account signing: a singleton that copies business credentials into
 * BjcyUtils' static fields when first created, then launches PhotoSignActivity or SignFileActivity
 * for a result. Each launch marks the intent with more=true and the caller's idCard so the started
 * activity works per account, and copies the current time-stamp switch into the "ts" extra.
 * openTimeStamp also writes the server host and port into SignFileContents, so launches after it
 * see the new setting.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.renlatix.fjcacertsdk.BjcyUtils;
import com.renlatix.signinterface.BtnOnClickListener;

import java.io.ByteArrayOutputStream;

public class SignFileMoreSDKInstance {
	/**
	 * Request codes passed to startActivityForResult, for callers to match in onActivityResult.
	 */
	public static final int PHOTO_REQ = 1179;
	private static SignFileMoreSDKInstance instance = null;
	public static final int REQ = 1159;
	public static final int RES = 1169;
	public static final int PHOTO_RES = 1179;

	/**
	 * Static, so a listener set by the bitmap overload stays here after that call returns.
	 */
	public static BtnOnClickListener onclickListener = null;

	/**
	 * 是否使用时间戳标志
	 */
	private boolean timeStampEnabled = false;

	/**
	 * Double-checked creation: the arguments are applied only on the first call, and later calls
	 * return the existing instance and ignore new credentials.
	 */
	public static SignFileMoreSDKInstance getInstance(String mBusinessUserName, String mBusinessNO, String mBusinessKey, String mCertApplyNO){
		if(instance==null){
			synchronized ("sync") {
				if (instance==null) {
					BjcyUtils.mBusinessUserName = mBusinessUserName;
					BjcyUtils.mBusinessNO = mBusinessNO;
					BjcyUtils.mBusinessKey = mBusinessKey;
					BjcyUtils.mCertApplyNO = mCertApplyNO;
					instance = new SignFileMoreSDKInstance();
				}
			}
		}
		return instance;
	}

	/**
	 * 使用时间戳开关 默认关闭
	 * @param openTS 是否使用时间戳
	 * @param host 时间戳服务地址
	 * @param port 时间戳服务端口
	 */
	public void openTimeStamp(boolean openTS, String host, Integer port) {
		// Disabling resets the server to an empty host and port 0.
		this.timeStampEnabled = openTS;
		if (timeStampEnabled) {
			SignFileContents.tsIp = host;
			SignFileContents.tsPort = port;
		} else {
			SignFileContents.tsIp = "";
			SignFileContents.tsPort = 0;
		}
	}


	/**
	 * Result arrives under PHOTO_REQ.
	 */
	public void photoSign(Activity activity, String idCard, String savePath) {
		Intent intent = new Intent();
		//传递多账号模式下多账号之间的不同的idCard用以区分
		intent.putExtra("more", true);
		intent.putExtra("idCard", idCard);
		intent.putExtra("savePath",savePath);
		intent.putExtra("ts", timeStampEnabled);
		intent.setClass(activity, PhotoSignActivity.class);

		activity.startActivityForResult(intent, PHOTO_REQ);
	}




	/**
	 * Signs with default placement; the result arrives under REQ.
	 */
	public void signFile(Activity activity, String idCard, String filePath, String savePath) {
		Intent intent = new Intent();
		//传递多账号模式下多账号之间的不同的idCard用以区分
		intent.putExtra("more", true);
		intent.putExtra("idCard", idCard);
		intent.putExtra("filePath", filePath);
		intent.putExtra("savePath", savePath);
		intent.putExtra("ts", timeStampEnabled);
		intent.setClass(activity, SignFileActivity.class);
		activity.startActivityForResult(intent, REQ);
	}

	/**
	 * 签名图片自定义大小（配置文件）
	 * @param activity 跳转Activity
	 * @param idCard 用户id
	 * @param filePath 文件路径
	 * @param savePath 文件保存路径
	 * @param pageNo 显示签名的Pdf页码
	 * @param xPercent x起始位置(文件页面宽度百分比)
	 * @param yPercent y起始位置(文件页面高度百分比)
	 * @param widthPercent 签名图片宽度(文件页面宽度百分比)
	 * @param heightPercent 签名图片高度(文件页面高度百分比)
	 */
	public void signFile(Activity activity, String idCard, String filePath, String savePath, int pageNo, float xPercent, float yPercent, float widthPercent, float heightPercent) {
		Intent intent = new Intent();
		intent.setClass(activity, SignFileActivity.class);
		//传递多账号模式下多账号之间的不同的idCard用以区分
		intent.putExtra("more", true);
		intent.putExtra("idCard", idCard);
		intent.putExtra("filePath", filePath);
		intent.putExtra("savePath", savePath);
		intent.putExtra("ts", timeStampEnabled);
		//签名图片自定义大小（配置文件）
		intent.putExtra("page", pageNo);
		intent.putExtra("xPercent", xPercent);
		intent.putExtra("yPercent",yPercent);
		intent.putExtra("widthPercent",widthPercent);
		intent.putExtra("heightPercent",heightPercent);
		activity.startActivityForResult(intent, REQ);
	}

	/**
	 * 指定路径签名(可置入自定义的按钮事件)
	 * @param activity 跳转Activity
	 * @param idCard 用户id
	 * @param filePath 文件路径
	 * @param savePath 文件保存路径
	 * @param pageBit 签名图片
	 * @param onclickListener 签名接口实现类
	 */
	public void signFile(Activity activity, String idCard, String filePath, String savePath, Bitmap pageBit,BtnOnClickListener onclickListener) {
		// The bitmap is encoded as PNG bytes so it can travel as an intent extra.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		pageBit.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] imgByte = baos.toByteArray();
		// Replaces any listener stored by an earlier call.
		this.onclickListener  = onclickListener;
		Intent intent = new Intent();
		//传递多账号模式下多账号之间的不同的idCard用以区分
		intent.putExtra("more", true);
		intent.putExtra("idCard", idCard);
		intent.putExtra("filePath", filePath);
		intent.putExtra("savePath", savePath);
		intent.putExtra("ts", timeStampEnabled);
		intent.putExtra("bitmapByte",imgByte);
		intent.setClass(activity, SignFileActivity.class);
		activity.startActivityForResult(intent, REQ);
	}
}
