/*
 * Connects router calls from other components to the social SDKs: third-party login and logout,
 * sharing a link or a Base64 image, and opening WeChat mini programs or a WeChat web view. Each
 * public method gets a Context and a RouterCallback, whose Result carries an int code, a message
 * and a payload. The login and share methods cast the Context to Activity. They wrap the callback
 * in an SDK listener or a ShareResultHandler and pass the work to ThirdLoginUtils or ShareUtils.
 * The mini-program methods build a WXLaunchMiniProgram request and send it through an IWXAPI,
 * using the WeChat app id and mini-program settings that Initializer stores in StaticApplication
 * and ThirdConfig.
 */
package com.pelnetro.bigapp.component.accomponentshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentshare.thirdlogin.ThirdLoginUtils;
import com.pelnetro.bigapp.component.accomponentshare.umshare.ShareResultHandler;
import com.pelnetro.bigapp.component.accomponentshare.umshare.ShareUtils;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class ImplementMethod {

	public void getView(Context context, RouterCallback<Fragment> callBack, String jsonObjectText) {
	}

	public void onReceiveConfigData(Context context, RouterCallback<View> callBack,
			String jsonObjectText) {
	}

	public void thirdLogin(Context context, final RouterCallback<Map<String, String>> callBack,
			String type) {
		// Maps the SDK's authorization outcome onto a router result code: 0 with the user data map
		// on completion, 1 with the throwable's message on error, and -1 with no data on cancel;
		// onStart reports nothing.
		UMAuthListener mListener = new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			/**
			 * @desc 授权完成
			 * @param platform 平台名称
			 * @param action 行为序号，开发者用不上
			 * @param data 用户资料返回
			 */
			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				callBack.callback(new RouterCallback.Result<Map<String, String>>(0, "", data));
			}

			/**
			 * @desc 授权失败
			 * @param platform 平台名称
			 * @param action 行为序号，开发者用不上
			 * @param t 错误原因
			 */
			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				callBack.callback(new RouterCallback.Result<Map<String, String>>(1, t.getMessage(),
						null));
			}

			/**
			 * @desc 授权取消
			 * @param platform 平台名称
			 * @param action 行为序号，开发者用不上
			 */
			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				callBack.callback(new RouterCallback.Result<Map<String, String>>(-1, "", null));
			}
		};
		// The context must be an Activity; any other Context type makes this cast throw
		// ClassCastException.
		Activity activity = (Activity) context;
		ThirdLoginUtils.login(activity, type, mListener);
	}

	public void thirdLoginOut(Context context,
			final RouterCallback<Map<String, String>> callBack, String type) {
		// Uses the same code scheme as thirdLogin, except that an error reports an empty message
		// instead of the throwable's text.
		UMAuthListener mListener = new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			/**
			 * @desc 授权完成
			 * @param platform 平台名称
			 * @param action 行为序号，开发者用不上
			 * @param data 用户资料返回
			 */
			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				callBack.callback(new RouterCallback.Result<Map<String, String>>(0, "", data));
			}

			/**
			 * @desc 授权失败
			 * @param platform 平台名称
			 * @param action 行为序号，开发者用不上
			 * @param t 错误原因
			 */
			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				callBack.callback(new RouterCallback.Result<Map<String, String>>(1, "", null));
			}

			/**
			 * @desc 授权取消
			 * @param platform 平台名称
			 * @param action 行为序号，开发者用不上
			 */
			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				callBack.callback(new RouterCallback.Result<Map<String, String>>(-1, "", null));
			}
		};
		Activity activity = (Activity) context;
		// Converts the type string to a platform constant before logging out, whereas thirdLogin
		// passes the raw string to ThirdLoginUtils.login.
		SHARE_MEDIA share_media = SHARE_MEDIA.convertToEmun(type);
		ThirdLoginUtils.loginOut(activity, share_media, mListener);
	}

	public void thirdLoginOnActivityResult(Context context,
			final RouterCallback<Boolean> callBack,
			int requestCode,
			int resultCode, String dataJson) {
		Activity activity = (Activity) context;
		Intent intent = null;
		// An empty JSON string leaves the intent null, so the SDK result handler gets no data
		// Intent; otherwise Gson rebuilds the Intent from its JSON form.
		if (!StringUtil.isEmpty(dataJson)) {
			intent = GsonUtil.jsonToBean(dataJson, Intent.class);
		}
		ThirdLoginUtils.onActivityResult(activity, requestCode, resultCode, intent);
	}

	public void shareBitmap(Context context,
			final RouterCallback<Boolean> callBack,
			String type, String base64Str) {
		SHARE_MEDIA share_media = SHARE_MEDIA.convertToEmun(type);
		// An unrecognised type ends the call silently, with no toast and no callback.
		if (share_media == null) {
			return;
		}
		Activity activity = (Activity) context;
		UMShareAPI shareAPI = UMShareAPI.get(context);
		boolean isInstall = shareAPI.isInstall(activity, share_media);
		// When the target app is not installed, only a toast is shown and callBack is not invoked.
		if (!isInstall) {
			ToastUtils.show(context, "没有安装该应用");
			return;
		}

		// Success and failure both report code 0; callers tell them apart by the Boolean payload,
		// true or false.
		ShareUtils shareUtils = new ShareUtils(activity, new ShareResultHandler<Object>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess() {
				callBack.callback(new RouterCallback.Result<Boolean>(0, "", true));
				super.onSuccess();
			}

			@Override
			public boolean onFail() {
				callBack.callback(new RouterCallback.Result<Boolean>(0, "", false));
				return super.onFail();
			}
		});
		// The decoded bitmap serves as both the full image and its thumbnail, and SCALE
		// compression applies to the thumbnail copy; title, URL and description are passed as
		// empty strings.
		Bitmap bitmap = stringToBitmap(base64Str);
		UMImage image = new UMImage(activity, bitmap);
		UMImage thumb = new UMImage(activity, bitmap);
		thumb.compressStyle = UMImage.CompressStyle.SCALE;
		image.setThumb(thumb);
		shareUtils.share(share_media, "", "", "", image);
	}

	/**
	 * Decodes a Base64 string with the DEFAULT flags into a Bitmap. It returns null when the bytes
	 * are not a decodable image, or when decoding throws (for example on malformed Base64); the
	 * exception is caught and printed.
	 */
	public static Bitmap stringToBitmap(String string) {
		// 将字符串转换成Bitmap类型
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = new byte[0];
			// Below this API level the array stays empty, so decodeByteArray yields null.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				bitmapArray = Base64.decode(string, Base64.DEFAULT);
			}
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Shares a web link. The description and image arrive URL-encoded and are decoded before use,
	 * each in its own try so that one failure does not skip the other.
	 */
	public void share(Context context, final RouterCallback<Boolean> callBack, String type,
			String title, String url, String image, String description) {
		SHARE_MEDIA share_media = SHARE_MEDIA.convertToEmun(type);
		if (share_media == null) {
			return;
		}
		Activity activity = (Activity) context;
		UMShareAPI shareAPI = UMShareAPI.get(context);
		boolean isInstall = shareAPI.isInstall(activity, share_media);
		if (!isInstall) {
			ToastUtils.show(context, "没有安装该应用");
			return;
		}
		ShareUtils shareUtils = new ShareUtils(activity, new ShareResultHandler<Object>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess() {
				callBack.callback(new RouterCallback.Result<Boolean>(0, "", true));
				super.onSuccess();
			}

			@Override
			public boolean onFail() {
				callBack.callback(new RouterCallback.Result<Boolean>(0, "", false));
				return super.onFail();
			}
		});
		try {
			description = URLDecoder.decode(description, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			image = URLDecoder.decode(image, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// After decoding, an empty image or the literal text "null" is replaced by the common
		// module's icon drawable with a scaled thumbnail; any other value goes to the overload
		// that takes the image as a string.
		if (TextUtils.isEmpty(image) || "null".equals(image)) {
			UMImage umImage = new UMImage(activity, com.pelnetro.common.R.drawable.icon);
			UMImage thumb = new UMImage(activity, com.pelnetro.common.R.drawable.icon);
			thumb.compressStyle = UMImage.CompressStyle.SCALE;
			umImage.setThumb(thumb);
			shareUtils.share(share_media, title, url, description, umImage);
		} else {
			shareUtils.share(share_media, title, url, image, description);
		}
	}

	public void launchMiniProgram(Context context, final RouterCallback<Boolean> callBack,
			String appId, String userName, String path, int type) {
		try {
			path = URLDecoder.decode(path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// A caller-supplied appId takes precedence; when it is empty, the id that Initializer's
		// wechat setup stored in StaticApplication is used.
		IWXAPI api =
				WXAPIFactory.createWXAPI(context, TextUtils.isEmpty(appId) ? StaticApplication.getWechatAppId() : appId);

		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		// 填小程序原始id
		req.userName = userName;
		// 拉起小程序页面的可带参路径，不填默认拉起小程序首页
		req.path = path;

		// Type 0 selects the release build, 1 the test build and 2 the preview build; any other
		// number, for example 5, falls back to release.
		switch (type) {
		case 0:
			// 可选打开 开发版，体验版和正式版
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
			break;
		case 1:
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
			break;
		case 2:

			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
			break;
		default:
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
			break;
		}

		api.sendReq(req);

	}

	/**
	 * 启动微信小程序
	 * @param context
	 * @param callBack
	 * @param userName
	 * @param path
	 * @param type
	 */
	public void launchWXMiniProgram(Context context, final RouterCallback<Map<String, String>> callBack,
			String userName, String path, int type) {
		// The path arrives URL-encoded, so for example pages/index?id%3D1 becomes pages/index?id=1
		// before it is put into the request.
		try {
			path = URLDecoder.decode(path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		IWXAPI api = WXAPIFactory.createWXAPI(context, StaticApplication.getWechatAppId());
		// Without WeChat installed, the method stops after a toast and the callback is not called.
		if (api == null || !api.isWXAppInstalled()) {
			ToastUtils.show(context, "没有安装微信");
			return;
		}

		// Starts WeChat's launch activity before sending the request; this API check holds on
		// every release from CUPCAKE onward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
			PackageManager packageManager = context.getPackageManager();
			context.startActivity(packageManager.getLaunchIntentForPackage("com.tencent.mm"));
		}

		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		// 填小程序原始id
		req.userName = userName;
		// 拉起小程序页面的可带参路径，不填默认拉起小程序首页
		req.path = path;

		// Uses the same mapping as launchMiniProgram: 1 is test, 2 is preview, and anything else
		// is release.
		if (type == 1) {
			// 可选打开 开发版，体验版和正式版 0 打开正式版，默认 1 打开测试版 2 打开体验版
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
		} else if (type == 2) {
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
		} else {
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
		}

		api.sendReq(req);

	}

	/**
	 * Asks WeChat to open the decoded URL in its web view. It uses the given app id or, when that
	 * is empty, the one stored in StaticApplication.
	 */
	public static void wechatWithholding(Context context, final RouterCallback<Boolean> callBack,
			String wechatAppId, String openWebviewText) throws Exception {

		try {
			openWebviewText = URLDecoder.decode(openWebviewText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(wechatAppId)) {
			wechatAppId = StaticApplication.getWechatAppId();
		}
		IWXAPI wxapi = WXAPIFactory.createWXAPI(context, wechatAppId);
		// Registers the app id with the SDK before the request is sent through the same IWXAPI
		// instance.
		wxapi.registerApp(wechatAppId);

		OpenWebview.Req request = new OpenWebview.Req();

		request.url = openWebviewText;

		//向微信发送请求。
		wxapi.sendReq(request);
	}

	/**
	 * 小程序登陆
	 * @param context
	 * @param callBack
	 */
	public void launchWXMiniLogin(Context context, final RouterCallback<Map<String, String>> callBack) {
		// Uses the user name, login path and program type that Initializer.initWXMini stored in
		// ThirdConfig.
		launchWXMiniProgram(context, callBack, ThirdConfig.getWxminiUserName(), ThirdConfig.getWxminiLoginPath(), ThirdConfig.getWxminiProgramType());
	}

	/**
	 * 小程序认证
	 * @param context
	 * @param callBack
	 * @param componentSign
	 */
	public void launchWXMiniAuth(Context context, final RouterCallback<Map<String, String>> callBack, String componentSign) {
		String userName = ThirdConfig.getWxminiUserName();
		String authPath = ThirdConfig.getWxminiAuthPersonalPath();
		// A componentSign that starts with this prefix switches to the face-auth path; every other
		// sign, including one that only contains the text later on, keeps the personal-auth path.
		if (componentSign.startsWith("ACComponentItemAuthFaceWXMini")) {
			authPath = ThirdConfig.getWxminiAuthFacePath();
		}
		launchWXMiniProgram(context, callBack, userName, authPath, ThirdConfig.getWxminiProgramType());
	}
}
