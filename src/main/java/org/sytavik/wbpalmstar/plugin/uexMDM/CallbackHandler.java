/*
 * Turns broadcasts from other MDM modules into messages on a Handler supplied by the caller. The
 * constructor registers a private receiver on the application context for eleven action strings.
 * Each incoming broadcast is mapped to one of the WHAT_* codes 0 to 10. String extras go into
 * msg.obj, and for two actions a numeric extra is parsed into msg.arg1. Each message is then sent
 * to the handler, so results are processed on that handler's thread. clean() unregisters the
 * receiver once, and isClean() reports whether that has happened. Callers should call clean() when
 * finished so the registration is released.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.sytavik.wbpalmstar.plugin.uexMDM.util.LogUtils;

/**
 * mdm多开回到唯一对外回调出口
 */
public class CallbackHandler{
	/**
	 * 接收到消息发送到handler
	 */
	public static final int WHAT_CBONCROSSCHANGED = 0;
	/**
	 * 接受到cbLogin消息
	 */
	public static final int WHAT_CBLOGIN = 1;
	/**
	 * 接受到exit消息
	 */
	public static final int WHAT_APPEXIST = 2;
	/**
	 * 通讯录 备份成功回调
	 */
	public static final int WHAT_CBBACKUPCONTACTS = 3;
	/**
	 * 通讯录 还原成功回调
	 */
	public static final int WHAT_CBRESTORECONTACTS = 4;
	/**
	 * 页面跳转限制回调
	 */
	public static final int WHAT_CBISRESTRICTMEM = 5;
	/**
	 * 验证码界面回调 判断是否需要验证码
	 */
	public static final int WHAT_CBCHECKISNEEDVERIFYCODE = 6;
	/**
	 * 验证码界面回调 判断验证码是否正确
	 */
	public static final int WHAT_CBCHECKVERIFYCODE = 7;
	/**
	 * 界面跳转 随后的操作结果回调
	 */
	public static final int WHAT_EVENTTIRGGER = 8;
	/**
	 * 初始化回调
	 */
	public static final int WHAT_INIT = 9;
	/**
	 * 获取host回调
	 */
	public static final int WHAT_GET_HOST =10;
	
	/**
	 * Every message is sent to this handler, so its looper decides which thread handles callbacks.
	 */
	private Handler handler;
	/**
	 * The same application context is used to register and unregister, so the two calls always
	 * match and do not depend on the lifetime of the caller's context.
	 */
	private Context mCtx;
	/**
	 * Non-null while registered; clean() sets it to null, and isClean() checks exactly that.
	 */
	private CallbackBroadcastReceiver reciver = null;
	
	public CallbackHandler(Context context,Handler h){
		this.handler = h;
		reciver = new CallbackBroadcastReceiver();
		this.mCtx=context.getApplicationContext();
		Log.d("mdmFlowerController", "callbackHandler create, register broadcast");
		//动态注册广播接收器
		//------------注册发送广播发送监听类需要发送并且接收的广播--------
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.sytavik.wbpalmstar.plugin.uexMDM.cbOnCrossChanged");
        filter.addAction("org.sytavik.wbpalmstar.plugin.uexMDM.cbLogin");
        filter.addAction("org.sytavik.wbpalmstar.plugin.uexMDM.exit");
        filter.addAction("org.sytavik.wbpalmstar.plugin.uexMDM.cbRestoreContacts");
        filter.addAction("org.sytavik.wbpalmstar.plugin.uexMDM.cbBackupContacts");
        filter.addAction("org.sytavik.wbpalmstar.plugin.uexMDM.isRestrictMEM");
        filter.addAction("org.sytavik.wbpalmstar.plugin.uexMDM.checkIsNeedVerifyCode");
        filter.addAction("org.sytavik.wbpalmstar.plugin.uexMDM.checkVerifyCode");
        filter.addAction("org.sytavik.wbpalmstar.plugin.uexMDM.eventTirgger");
        filter.addAction("org.sytavik.wbpalmstar.plugin.uexMDM.init");
        filter.addAction("org.sytavik.wbpalmstar.plugin.uexMDM.getHost");
        // From API 33 a dynamically registered receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to this app. On older versions, senders must
        // instead hold the permission named by the package name plus a fixed suffix.
        if (Build.VERSION.SDK_INT >= 33) {
            mCtx.registerReceiver(reciver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mCtx.registerReceiver(reciver, filter, mCtx.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
	}

	/**
	 * Repeated calls are no-ops because the field is nulled after the first call; unregistering
	 * the same receiver twice would throw IllegalArgumentException.
	 */
	public void clean(){
		if(reciver!=null){
			//注销广播接收器
			mCtx.unregisterReceiver(reciver);
			reciver=null;
		}
	}
	
	public boolean isClean(){
		return reciver==null;
	}
	
	/**
	 * 接收其他模块发送过来的广播接收器
	 * 模块间通信
	 * @see CallbackHandler
	 */
	private class CallbackBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		    String action = intent.getAction();
		    LogUtils.o("CallbackBroadcastReceiver onReceive: "+action);
		    // Integer.parseInt throws NumberFormatException when the "status" or "opId" extra is
		    // missing or not numeric; the catch below then drops that broadcast without sending a
		    // message.
		    try {
			    if (action.equals("org.sytavik.wbpalmstar.plugin.uexMDM.cbOnCrossChanged")) { //切换空间
			    	// obtainMessage reuses a pooled Message already targeted at the handler, so
			    	// sendToTarget needs no further setup.
			    	Message msg=handler.obtainMessage(CallbackHandler.WHAT_CBONCROSSCHANGED);  
			    	// Example: status "1" and msg "ok" arrive as arg1 = 1 and obj = "ok".
			    	msg.arg1=Integer.parseInt(intent.getStringExtra("status"));  
			    	msg.obj=intent.getStringExtra("msg");  
			        msg.sendToTarget();  
			      //登录
			    } else if (action.equals("org.sytavik.wbpalmstar.plugin.uexMDM.cbLogin")) {
			    	// The login callback carries no extras; only the code is delivered.
			    	Message msg=handler.obtainMessage(CallbackHandler.WHAT_CBLOGIN);  
			        msg.sendToTarget(); 
			       //退出空间
			    } else if (action.equals("org.sytavik.wbpalmstar.plugin.uexMDM.exit")) { //退出空间
			    	Message msg=handler.obtainMessage(CallbackHandler.WHAT_APPEXIST);  
			    	msg.obj=intent.getStringExtra("msg");  
			        msg.sendToTarget();  
			       //备份通讯录回调
			    } else if(action.equals("org.sytavik.wbpalmstar.plugin.uexMDM.cbBackupContacts")){
			    	Message msg=handler.obtainMessage(CallbackHandler.WHAT_CBBACKUPCONTACTS);  
			    	msg.obj=intent.getStringExtra("isSuccess");  
			        msg.sendToTarget();  
			       //还原通讯录回调
			    } else if(action.equals("org.sytavik.wbpalmstar.plugin.uexMDM.cbRestoreContacts")){
			    	Message msg=handler.obtainMessage(CallbackHandler.WHAT_CBRESTORECONTACTS);  
			    	msg.obj=intent.getStringExtra("isSuccess");  
			        msg.sendToTarget();
			       //还原通讯录回调
			    } else if(action.equals("org.sytavik.wbpalmstar.plugin.uexMDM.cbRestoreContacts")){
			    	Message msg=handler.obtainMessage(CallbackHandler.WHAT_CBRESTORECONTACTS);  
			    	msg.obj=intent.getStringExtra("isSuccess");  
			        msg.sendToTarget();
			       //页面跳转限制
			    } else if(action.equals("org.sytavik.wbpalmstar.plugin.uexMDM.isRestrictMEM")){
			    	Message msg=handler.obtainMessage(CallbackHandler.WHAT_CBISRESTRICTMEM);  
			    	msg.obj=intent.getStringExtra("isRestricted");  
			        msg.sendToTarget();
			       //验证码界面是否需要跳过
			    } else if(action.equals("org.sytavik.wbpalmstar.plugin.uexMDM.checkIsNeedVerifyCode")){
			    	Message msg=handler.obtainMessage(CallbackHandler.WHAT_CBCHECKISNEEDVERIFYCODE);  
			    	// This reads the "isRestricted" extra, the same key the page-restriction
			    	// branch uses, and passes it on as obj.
			    	msg.obj=intent.getStringExtra("isRestricted");  
			        msg.sendToTarget();
			       //验证码界面是否正确
			    } else if(action.equals("org.sytavik.wbpalmstar.plugin.uexMDM.checkVerifyCode")){
			    	Message msg=handler.obtainMessage(CallbackHandler.WHAT_CBCHECKVERIFYCODE);  
			    	msg.obj=intent.getStringExtra("isSuccess");  
			        msg.sendToTarget();
			        //事件触发的回调
			    } else if(action.equals("org.sytavik.wbpalmstar.plugin.uexMDM.eventTirgger")){
			    	Message msg=handler.obtainMessage(CallbackHandler.WHAT_EVENTTIRGGER);  
			    	// Example: opId "3" and isSuccess "true" become arg1 = 3 and obj = "true", so
			    	// the receiver can tell which operation finished.
			    	msg.arg1=Integer.parseInt(intent.getStringExtra("opId"));  
			    	msg.obj=intent.getStringExtra("isSuccess");  
			        msg.sendToTarget();
			        //初始化接口的回调
			    } else if(action.equals("org.sytavik.wbpalmstar.plugin.uexMDM.init")){
			    	Message msg=handler.obtainMessage(CallbackHandler.WHAT_INIT);  
			    	msg.obj=intent.getStringExtra("msg");  
			        msg.sendToTarget();
			        //获取host的回调
			    } else if(action.equals("org.sytavik.wbpalmstar.plugin.uexMDM.getHost")){
			    	Message msg=handler.obtainMessage(CallbackHandler.WHAT_GET_HOST);  
			    	msg.obj=intent.getStringExtra("msg");  
			        msg.sendToTarget();
			    }
			    
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
