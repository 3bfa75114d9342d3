/*
 * Registers this share component with the router at startup and turns the third-party
 * configuration array into SDK settings. onCreate registers a ServiceStub, obtains the share API
 * and subscribes to StaticApplication's init callbacks. When the third-party array arrives, each
 * entry is routed by its "type" field to one platform initializer. Each initializer reads a short
 * key first, falls back to a platform-prefixed key, and then writes the values into
 * PlatformConfig, UMConfigure, StaticApplication or ThirdConfig, where ImplementMethod later reads
 * them.
 */
package com.pelnetro.bigapp.component.accomponentshare;

import android.app.Application;
import android.content.Context;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.utils.StringUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this component with the router and configures the third-party SDKs at application startup.
 */
public class Initializer extends ACComponentBase {

	/**
	 * will be called while application onCreate
	 *
	 * @param application The application that created during startup.
	 */
	public void onCreate(final Application application) {
		//注册到Router
		ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {

			// The stub identifies this module by the id that the base class derives from the
			// Initializer class.
			@Override
			public String initModule() {
				return Initializer.this.getId(Initializer.class);
			}
		});

		// Obtains the share API instance early with the application context, and turns off the
		// share SDK's debug flag.
		UMShareAPI.get(application.getApplicationContext());
		Config.DEBUG = false;
		// Only the third-party callback does any work; the base-init callback is left empty.
		StaticApplication.addOnApplicationInitListener(new StaticApplication.OnApplicationInitListener() {
			@Override
			public void onBaseInit(JSONObject data) {
			}

			@Override
			public void onThirdInit(JSONArray data) {
				initThirdConfig(application.getApplicationContext(), data);
			}
		});
	}

	/**
	 * A null array is ignored. A malformed element prints its JSONException, and the loop
	 * continues with the next index.
	 */
	private static void initThirdConfig(Context context, JSONArray data) {
		if (data == null) {
			return;
		}
		int len = data.length();
		for (int i = 0; i < len; i++) {
			try {
				initThirdConfig(context, data.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private static void initThirdConfig(Context context, JSONObject data) {

		String type = StaticApplication.getString(data, "type", "");
		// Entries of type "ACComponentShare" and "umeng" both go to initUmeng; unknown types, and
		// entries without a type (which read as ""), are skipped.
		switch (type) {
		case "ACComponentShare":
			initUmeng(context, data);
			break;
		case "umeng":
			initUmeng(context, data);
			break;
		case "wechat":
			initWehcat(context, data);
			break;
		case "weibo":
			initWeibo(context, data);
			break;
		case "qq":
			initQQ(context, data);
			break;
		case "wxmini":
			initWXMini(context, data);
			break;
		}
	}

	/**
	 * The app key falls back to the app id when empty; the channel is fixed as "Umeng" and the
	 * push secret is passed empty.
	 */
	private static void initUmeng(Context context, JSONObject data) {
		String appKey = StaticApplication.getAppKey(data);
		if (StringUtil.isEmpty(appKey)) {
			appKey = StaticApplication.getAppId(data);
		}
		UMConfigure.init(context, appKey, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
	}

	/**
	 * For example, {"type":"wechat","wechatAppId":"x"} has no "appId", so "x" is used. The id is
	 * also stored in StaticApplication as the default for the mini-program and web-view launches.
	 */
	private static void initWehcat(Context context, JSONObject data) {
		String appId = StaticApplication.getString(data, "appId", "");
		if (StringUtil.isEmpty(appId)) {
			appId = StaticApplication.getString(data, "wechatAppId", "");
		}
		String appSecret = StaticApplication.getString(data, "appSecret", "");
		if (StringUtil.isEmpty(appSecret)) {
			appSecret = StaticApplication.getString(data, "wechatAppSecret", "");
		}
		PlatformConfig.setWeixin(appId, appSecret);
		StaticApplication.setWechatAppId(appId);
	}

	/**
	 * Weibo needs a redirect URL as well as an id and a secret; each value follows the same
	 * short-key-then-weibo-prefixed fallback.
	 */
	private static void initWeibo(Context context, JSONObject data) {
		String appId = StaticApplication.getString(data, "appId", "");
		if (StringUtil.isEmpty(appId)) {
			appId = StaticApplication.getString(data, "weiboAppId", "");
		}
		String appSecret = StaticApplication.getString(data, "appSecret", "");
		if (StringUtil.isEmpty(appSecret)) {
			appSecret = StaticApplication.getString(data, "weiboAppSecret", "");
		}
		String redirectUrl = StaticApplication.getString(data, "redirectUrl", "");
		if (StringUtil.isEmpty(redirectUrl)) {
			redirectUrl = StaticApplication.getString(data, "weiboRedirectUrl", "");
		}
		PlatformConfig.setSinaWeibo(appId, appSecret, redirectUrl);
	}

	/**
	 * QQ reads only an id and a secret, with "qqAppId" and "qqAppSecret" as the fallback keys.
	 */
	private static void initQQ(Context context, JSONObject data) {
		String appId = StaticApplication.getString(data, "appId", "");
		if (StringUtil.isEmpty(appId)) {
			appId = StaticApplication.getString(data, "qqAppId", "");
		}
		String appSecret = StaticApplication.getString(data, "appSecret", "");
		if (StringUtil.isEmpty(appSecret)) {
			appSecret = StaticApplication.getString(data, "qqAppSecret", "");
		}
		PlatformConfig.setQQZone(appId, appSecret);
	}

	/**
	 * Stores the mini-program user name, login path and both auth paths in ThirdConfig, where
	 * launchWXMiniLogin and launchWXMiniAuth read them.
	 */
	private static void initWXMini(Context context, JSONObject data) {
		String userName = StaticApplication.getString(data, "userName", "");
		if (StringUtil.isEmpty(userName)) {
			userName = StaticApplication.getString(data, "wxminiUserName", "");
		}
		ThirdConfig.setWxminiUserName(userName);
		String loginPath = StaticApplication.getString(data, "loginPath", "");
		if (StringUtil.isEmpty(loginPath)) {
			loginPath = StaticApplication.getString(data, "wxminiLoginPath", "");
		}
		ThirdConfig.setWxminiLoginPath(loginPath);
		String authPersonalPath = StaticApplication.getString(data, "authPersonalPath", "");
		if (StringUtil.isEmpty(authPersonalPath)) {
			authPersonalPath = StaticApplication.getString(data, "wxminiAuthPersonalPath", "");
		}
		ThirdConfig.setWxminiAuthPersonalPath(authPersonalPath);
		String authFacePath = StaticApplication.getString(data, "authFacePath", "");
		if (StringUtil.isEmpty(authFacePath)) {
			authFacePath = StaticApplication.getString(data, "wxminiAuthFacePath", "");
		}
		ThirdConfig.setWxminiAuthFacePath(authFacePath);

		String type = StaticApplication.getString(data, "miniProgramType", "");
		if (StringUtil.isEmpty(type)) {
			type = StaticApplication.getString(data, "wxminiMiniProgramType", "");
		}
		// A missing or non-numeric type, for example "" or "release", fails to parse and leaves 0,
		// which the launch code treats as the release build.
		int miniProgramType = 0;
		try {
			miniProgramType = Integer.parseInt(type);
		} catch (Exception e) {
		}
		ThirdConfig.setWxminiProgramType(miniProgramType);
	}
}
