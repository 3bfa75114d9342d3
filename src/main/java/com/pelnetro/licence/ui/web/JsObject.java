/*
 * Bridges an embedded WebView's JavaScript to the app. H5 pages call the @JavascriptInterface
 * methods to fetch the cached token, report form and submission results, start signing and toggle
 * the header. getToken, getImage and submitMaterial push values back by running javascript: calls
 * in the WebView. Outcomes go to the DzzzCallback held by DzzzApplication's manager, to EventBus
 * events, and to launching screens or finishing the host activity. The static mjson links two
 * calls: sigKtFile stores the page's JSON, and saveH5 must run afterwards to parse that JSON and
 * sign with it.
 */
package com.pelnetro.licence.ui.web;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.renlatix.signinterface.ResultCallBack;
import com.pelnetro.licence.ApiConfig;
import com.pelnetro.licence.DzzzApplication;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.callback.DzzzCallback;
import com.pelnetro.licence.callback.DzzzException;
import com.pelnetro.licence.entity.EventEntity;
import com.pelnetro.licence.entity.MaterialWebEntity;
import com.pelnetro.licence.entity.ReceiveEntity;
import com.pelnetro.licence.entity.User;
import com.pelnetro.licence.ui.license.material.MaterialListActivity;
import com.pelnetro.licence.ui.license.material.MaterialSignerActivity;
import com.pelnetro.licence.ui.multisign.MultiSignActivity;
import com.pelnetro.licence.util.LogUtil;
import com.pelnetro.licence.util.StringUtil2;
import com.pelnetro.licence.util.ToastUtil;

import crypto.CryptoUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

/**
 * webview JS交互
 */

public class JsObject {

    /**
     * Host activity used for finishing, launching screens and the package name; it stays null with
     * the Fragment constructor, so mActivity-guarded paths such as callValue then do nothing.
     */
    private Activity mActivity;
    private WebCallBack mWebCallBack;
    /**
     * Captured once per instance; the KITKAT checks below compare against it to choose between
     * loadUrl and evaluateJavascript.
     */
    final int version= Build.VERSION.SDK_INT;
    /**
     * Optional listener told the material id after receive() accepts a submission with
     * commitStatus 0.
     */
    public interface WebCallBack{
        void  CallBack(String materialId);
    }

    private WebView mWebView;
    private Fragment mFragment;
    public JsObject(WebView webView, Activity activity) {
        mWebView = webView;
        mActivity = activity;
    }

    /**
     * Used when the host wants the id of a successfully submitted material through WebCallBack.
     */
    public JsObject(WebView webView, Activity activity , WebCallBack webCallBack) {
        mWebView = webView;
        mActivity = activity;
        mWebCallBack=webCallBack;
    }

    public JsObject(WebView webView, Fragment fragment) {
        mWebView = webView;
        mFragment = fragment;
    }

    private IHeadOperator mHeadOperator;

    public void setHeadOperator(IHeadOperator headOperator) {
        mHeadOperator = headOperator;
    }

    /**
     * Implemented by the host to show or hide its own header when the page calls showHead or
     * closeHead; with none set, those calls are ignored.
     */
    public interface IHeadOperator {
        void showHead();

        void closeHead();
    }


    @JavascriptInterface
    public void callPicture() {
        takePhoto();
    }

    @JavascriptInterface
    public void callPhotos() {
        pickPhoto();
    }

    @JavascriptInterface
    public void closeHelp() {
        mActivity.finish();
    }


    /**
     * 获取token并回传给JS
     */
    @JavascriptInterface
    public void callValue() {
        if (mActivity != null) {
            // JavaScript bridge methods are invoked off the main thread, and WebView calls must
            // happen on the UI thread, so the lookup and reply are posted there.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User user = DzzzApplication.getInstance().getCacheUtil().getUser();
                    // A missing user or empty token still answers the page, with an empty value,
                    // instead of leaving the script without a reply.
                    String value = "";
                    if (user != null && !TextUtils.isEmpty(user.token)) {
                        value = user.token;
                    }
                    getToken(value);
                }
            });
        }
    }

    /**
     * 提交材料
     * @param json
     */
    @JavascriptInterface
    public void receive(String json) {
        LogUtil.info("==============receive:"+json);
        // Only a non-empty payload is processed; an empty one leaves the activity open.
        if(!TextUtils.isEmpty(json)){
            ReceiveEntity entity= new Gson().fromJson(json, ReceiveEntity.class);
            // Only commitStatus 0 counts as success; other statuses skip every notification but
            // still reach finish() below.
            if(entity!=null&&entity.getCommitStatus()==0){
                DzzzCallback callback=DzzzApplication.getManager().getCallback();
                // The SDK caller's callback gets the page's transParams, and only when a
                // materialId came back.
                if(callback!=null &&!TextUtils.isEmpty(entity.getMaterialId())){
                    LogUtil.debug("callback transParams = "+entity.getTransParams());
                    callback.onSuccess(entity.getTransParams());
                }
                if("1".equals(entity.getPageFrom())){
                    MaterialListActivity.start(mActivity);
                }
                if(mWebCallBack!=null){
                    LogUtil.debug("mWebCallBack");
                    mWebCallBack.CallBack(entity.getMaterialId());
                }
                EventBus.getDefault().post(new EventEntity<>("material_creater_success"));
                // When signing is not instant the user gets a toast saying signing completes
                // later; with ApiConfig.signInstantly set, a second event,
                // creater_material_success, is posted instead of the toast.
                if(!ApiConfig.signInstantly){
                    ToastUtil.showLong("提交成功。系统将在5分钟内完成电子签章。");
                }else{
                    EventBus.getDefault().post(new EventEntity<>("creater_material_success"));
                }

            }
            // Reached for every non-empty payload, successful or not, so the page closes after any
            // submission report.
            mActivity.finish();
        }


    }

    /**
     * 返回 材料列表
     * @param json
     */
    @JavascriptInterface
    public void materialList(String json) {
        // The payload is only logged; the list screen opens regardless of its contents.
        LogUtil.debug("返回的结果materialList :"+json);
        MaterialListActivity.start(mActivity);
    }

    /**
     * 表单回调
     * @param json
     */
    @JavascriptInterface
    public void formCallBack(String json) {
        LogUtil.debug("返回的结果:"+json);
        // Three outcomes: head status "0" continues by signType, any other status reports failure
        // code 16 with the server message, and empty input or a parse error also reports code 16.
        if(!TextUtils.isEmpty(json)){
            Gson gson=new Gson();
            MaterialWebEntity entity =null;
            try {
                entity=gson.fromJson(json, MaterialWebEntity.class);
                if(entity!=null){
                    // Any exception below, including a null head or data, lands in the catch and
                    // is reported as a parse error.
                    if("0".equals(entity.getHead().getStatus())){
                        String url=entity.getData().getDocSignUrl();
                        CachConfigDataUtil util=DzzzApplication.getInstance().getCacheUtil();
                        // Entity and material id are cached before branching; the signType "2"
                        // path removes them again before closing.
                        util.setMaterialWebEntity(entity);
                        String materialId=entity.getData().getMaterialId();
                        if(!TextUtils.isEmpty(materialId)){
                            util.setMaterialId(materialId);
                        }
                        // signType "1" appends the user's credentials and material details to
                        // docSignUrl as a query string; for example userId "u1", token "t",
                        // signModel "m" and materialId "9" give
                        // url?userId=u1&token=t&signModel=m&finish_callback_type=android&materialId=9&...,
                        // with materialType and catalogId last.
                        if("1".equals(entity.getData().getSignType())){
                            User user = DzzzApplication.getInstance().getCacheUtil().getUser();
                            if (user != null && !TextUtils.isEmpty(user.userId)&& !TextUtils.isEmpty(user.token)) {
                                String userid=user.userId;
                                String token =user.token;
                                String signModel=entity.getData().getSignModel();
                                String materialType="&materialType="+entity.getData().getMaterialType();
                                String catalogId="&catalogId="+entity.getData().getCatalogId();
                                String material="?userId="+userid+"&token="+token+"&signModel="+signModel+"&finish_callback_type=android&materialId="+materialId+"&interfaceType=1&packageName="+DzzzApplication.getInstance().getContext().getPackageName()+"&componentType=sdk&coordinate=1&pageFrom=0"+materialType+catalogId;
                                url=url+material;
                                String transParams=entity.getData().getTransParams();
                                if(!TextUtils.isEmpty(transParams)){
                                    // After the query above the URL already contains "?", so
                                    // transParams is joined with "&" here.
                                    if(url.contains("?")){
                                        url=url+"&transParams="+transParams;
                                    }else{
                                        url=url+"?transParams="+transParams;
                                    }

                                }


                            }else{
                                // The toast does not stop the flow: the unmodified docSignUrl
                                // still reaches the signer launch below.
                                ToastUtil.showShort("用户id和token不能为空!");
                            }

                        }else if("2".equals(entity.getData().getSignType())){
                            DzzzCallback callback=DzzzApplication.getManager().getCallback();
                            if(callback!=null){
                                String transParams=entity.getData().getTransParams();
                                if(!TextUtils.isEmpty(transParams)){
                                    callback.onSuccess(transParams);
                                }

                            }
                            util.remove("material_info");
                            if(!TextUtils.isEmpty(materialId)){
                                util.remove("materialId");
                            }
                            ToastUtil.showShort("填表完成!");
                            mActivity.finish();
                            return;
                        }


                        // Any other signType also arrives here with the raw docSignUrl; an empty
                        // URL leaves the page open without a message.
                        if(!TextUtils.isEmpty(url)){
                            MaterialSignerActivity.startSignerWithType(mActivity, url,"材料签名",entity.getData().getSignType());
                            mActivity.finish();
                        }
                    }else{

                        ToastUtil.showShort(entity.getHead().getMessage());
                        DzzzCallback callback=DzzzApplication.getManager().getCallback();
                        if(callback!=null){
                            callback.onFail(new DzzzException(16,"后端失败返回!"));
                        }
                    }

                }else{
                    ToastUtil.showShort("解析异常!");
                    DzzzCallback callback=DzzzApplication.getManager().getCallback();
                    if(callback!=null){
                        callback.onFail(new DzzzException(16,"解析出错了!"));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                DzzzCallback callback=DzzzApplication.getManager().getCallback();
                if(callback!=null){
                    callback.onFail(new DzzzException(16,"解析出错了!"));
                }
            }
        }else{
            ToastUtil.showShort("返回为空!");
            DzzzCallback callback=DzzzApplication.getManager().getCallback();
            if(callback!=null){
                callback.onFail(new DzzzException(16,"返回为空!"));
            }
        }
    }

    /**
     * 通知刷新代理列表并关闭页面
     *
     * @param json
     */

    @JavascriptInterface
    public void receiveLWT1(String json) {
        // The agent-list refresh event is posted even when there is no activity to close; the
        // caller's onSuccess(0) fires only when one exists.
        EventEntity entity = new EventEntity("updateAgentList");
        EventBus.getDefault().post(entity);
        if(mActivity!=null){
            DzzzCallback callback=DzzzApplication.getManager().getCallback();
            if(callback!=null){
                callback.onSuccess(0);
            }
            mActivity.finish();
        }else{
            LogUtil.info("activity为空关不掉");
        }
    }

    @JavascriptInterface
    public void callAppAlert(String json) {
        // The alert payload is only logged; nothing is shown to the user.
        LogUtil.debug("web回调=============================：" + json);

    }

    @JavascriptInterface
    public void addPersonAction(String json) {
        // The raw page JSON is handed to MultiSignActivity unparsed.
        MultiSignActivity.start(mActivity, json);
    }

    @JavascriptInterface
    public void callAppFace() {
    }

    /**
     * 调用JS的submitMaterial
     *
     * @param materialId
     */
    private void submitMaterial(int materialId) {
        // Quoting the id makes the script receive it as a string, e.g. 42 becomes
        // submitMaterial("42"); below KITKAT only loadUrl is available, and from KITKAT on the
        // evaluateJavascript result is discarded.
        if(version<Build.VERSION_CODES.KITKAT){
            mWebView.loadUrl("javascript:submitMaterial(\"" + materialId + "\")");
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            mWebView.evaluateJavascript("javascript:submitMaterial(\"" + materialId + "\")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }

    }

    /**
     * 将token和包名回传给JS
     *
     * @param result
     */
    private void getToken(String result) {
        if(version<Build.VERSION_CODES.KITKAT){
            // The page receives token and package name joined by "&" in one string, e.g. token
            // "abc" in package "com.example" gives getValue("abc&com.example"); an empty token
            // gives "&com.example".
            mWebView.loadUrl("javascript:getValue(\"" + result + "&" + mActivity.getPackageName() + "\")");
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            mWebView.evaluateJavascript("javascript:getValue(\"" + result + "&" + mActivity.getPackageName() + "\")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }

    }

    private void pickPhoto() {
    }

    private void takePhoto() {
    }

    /**
     * js回调函数，获取Image Url
     *
     * @param url
     */
    public void getImage(String url) {
        // Not exposed to JavaScript; Java code calls it to hand an image URL to the page's
        // getImageUrl function.
        if(version<Build.VERSION_CODES.KITKAT){
            mWebView.loadUrl("javascript:getImageUrl(\"" + url + "\")");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            mWebView.evaluateJavascript("javascript:getImageUrl(\"" + url + "\")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }
    }

    @JavascriptInterface
    public void showHead() {
        // Header requests are ignored until setHeadOperator has supplied a handler.
        if (mHeadOperator != null) {
            mHeadOperator.showHead();
        }
    }

    @JavascriptInterface
    public void closeHead() {
        if (mHeadOperator != null) {
            mHeadOperator.closeHead();
        }
    }

    /**
     * Static, so the JSON is shared by every JsObject instance and kept until the next sigKtFile
     * call overwrites it; saveH5 reads it.
     */
    static String mjson;

    //js获取的json字符串
    @JavascriptInterface
    public void sigKtFile(String json) {
        LogUtil.debug("sigKtFile = 1111111111111111111");
        // The payload is stored first so a later saveH5 call can parse it; nothing here parses or
        // checks it.
        mjson = json;
        LogUtil.info("sigKtFile :" + json);
        SessionManager.getInstance().start();
    }

    public void sigKtFile(String openFileBase64, String materialFileFormat, String handWriteImageBase64, float[][] signPositions, String password){}

    public void getKtCertMessage() {
    }

    /**
     * Requires a prior sigKtFile; with mjson empty or null it only shows a toast and returns.
     */
    public void saveH5(){
        try {
            if (StringUtil2.isEmpty(mjson)){
                ToastUtil.showLong( "json为空");
                return;
            }
            // Each getString or getJSONArray below throws JSONException when its key is missing,
            // which the outer catch turns into a toast and onFail code 16.
            jsObject = new JSONObject(mjson);
            final String openFileBase64 =jsObject.getString("openFileBase64");
            String handWriteImageBase64 = jsObject.getString("handWriteImageBase64");
            final String materialId = jsObject.getString("materialId");
            final String sealId = jsObject.getString("sealId");
            final String catalogId = jsObject.getString("catalogId");
            final String materialFileFormat = jsObject.getString("materialFileFormat");
            // Each signPositions entry becomes one row [pageNo, x, y]; for example
            // {"pageNo":2,"center":{"x":120,"y":340}} yields {2.0, 120.0, 340.0}.
            float[][] signPointArray = new float[jsObject.getJSONArray("signPositions").length()][3];
            for (int i=0;i<jsObject.getJSONArray("signPositions").length();i++) {
                JSONObject signPosition = (JSONObject) jsObject.getJSONArray("signPositions").get(i);
                int pageNo = signPosition.getInt("pageNo");
                int x = signPosition.getJSONObject("center").getInt("x");
                int y = signPosition.getJSONObject("center").getInt("y");
                for (int j=0;j<3;j++) {
                    if (j == 0) {
                        signPointArray[i][j] = pageNo;
                    }
                    if (j == 1) {
                        signPointArray[i][j] = x;
                    }
                    if (j == 2) {
                        signPointArray[i][j] = y;
                    }
                }

            }
            LogUtil.info("signPointArray"+DzzzApplication.getInstance().getGson().toJson(signPointArray));
            // Fallback kept when no user is cached; with a user, the stored securityPasswd is
            // decrypted with the first and second 16 characters of userId as the two key
            // arguments.
            String securityPasswd = "123456";
            User user = DzzzApplication.getInstance().getCacheUtil().getUser();
            if (user != null){
                try {
                    securityPasswd = CryptoUtil.decrypt(user.securityPasswd, user.userId.substring(0, 16), user.userId.substring(16, 32));
                } catch (Exception e) {
                    e.printStackTrace();
                    securityPasswd = "";
                }
            }
            SessionManager.getInstance().sign(openFileBase64, materialFileFormat, handWriteImageBase64, signPointArray, securityPasswd, new ResultCallBack() {
                @Override
                public void ResCallBack(String code, String message) {
                    LogUtil.info("签章结果:"+message);
                    // Only code "0000" counts as success and is forwarded to whichever of the two
                    // signing activities hosts the page, with materialFileFormat passed in two
                    // argument slots; any other code shows a failure toast with the message.
                    if (code.equals("0000")){
                        if (mActivity instanceof MaterialWebActivity){
                            ((MaterialWebActivity)mActivity).sigSuccess(code,message,materialId,sealId,"2",catalogId,"","",materialFileFormat,materialFileFormat,"");
                        }
                        if (mActivity instanceof MaterialSignerActivity) {
                            ((MaterialSignerActivity) mActivity).handleSignResult(code, message, materialId, sealId, "2", catalogId, "", "", materialFileFormat, materialFileFormat, "");
                        }
                    }else {
                        ToastUtil.showLong(code.equals("0000")?"签章成功":"签章失败:"+message);
                    }


                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showLong("解析出错了!");
            DzzzCallback callback=DzzzApplication.getManager().getCallback();
            if(callback!=null){
                callback.onFail(new DzzzException(16,"解析出错了!"));
            }
        }
    }

    /**
     * Holds the object parsed by the most recent saveH5 call; only saveH5 uses it.
     */
    JSONObject jsObject = null;

}
