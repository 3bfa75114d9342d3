/*
 * Provides one shared object through which a host Activity sets signing options and launches the
 * SDK's signing screens. getInstance copies the business credentials into static fields of
 * BjcyUtils once, on the first call. The option setters write to static or instance fields, and
 * the launch methods read them when they build their Intents, so options must be set before
 * launching. Each launch method packs paths and options into Intent extras and starts an Activity
 * for result with REQ, PHOTO_REQ or MZT_REQ, which the caller's onActivityResult has to match.
 * Callbacks and listeners are kept in static fields rather than in the Intent, so each new call
 * replaces the previous one.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import com.renlatix.fjcacertsdk.BjcyUtils;
import com.renlatix.signinterface.BtnOnClickListener;
import com.renlatix.signinterface.ResultCallBack;
import com.renlatix.signinterface.SignFileCallBack;

import java.io.ByteArrayOutputStream;

/**
 *
 * 海量SDK操作单例类，启用时间戳、登录框设置、电签图片文件签署操作。
 */
public class SignFileSDKInstance {

    /**
     * Request code for edcToPdf, getVerifyStatusInfo and most signFile overloads.
     */
    public static final int REQ = 1159;
    public static final int RES = 1169;

    /**
     * Request code for photoSign and the photo branch of the fixed-point signFile overload; it has
     * the same value as PHOTO_RES.
     */
    public static final int PHOTO_REQ = 1179;
    public static final int PHOTO_RES = 1179;

    /**
     * Request code for saveFile and the multi-sign signFile overload; it has the same value as
     * MZT_RES.
     */
    public static final int MZT_REQ = 1189;
    public static final int MZT_RES = 1189;

    /**
     * Set only by the overloads that take a Bitmap; being static, it outlives the call and is
     * overwritten by the next such call.
     */
    public static BtnOnClickListener onclickListener;
    // 电子签章单例对象
    private static SignFileSDKInstance instance;

    /**
     * Holds the login dialog text while the tip is shown; setLoginDialogTip resets it when the tip
     * is hidden.
     */
    public static String loginDialogTip = "";
    public static BtnOnClickListener onclickLoginDialogTipListener;
    //是否开启时间戳
    private boolean timeStampEnabled = false;
    //是否生成图片标记值
    public static int isPic = 0;
    //是否设置签章颜色
    public static int isSetColor = 0;

    // startActivityForResult()的回调，传递数据结果
    public static ResultCallBack resultCallBack;
    //回调处理
    public static SignFileCallBack signFileCallBack;
    //是否回调
    public static boolean isCallBack;

    /**
     * Int flag written by isShowVerifyStatusBarInfo(int); no range is enforced here.
     */
    public static int isShowVerifyStatusBarInfo = 0;

    /**
     * 获取电子签章对象,首次创建时传入业务账户、业务编号、业务KEY、用户证书申请编号参数进行初始化
     *
     * @param businessAccount 业务账号
     * @param businessNO      业务编号
     * @param businessKey     业务KEY
     * @param certApplyNO     用户证书申请编号
     * @return SignFileSDKInstance对象
     */
    public static SignFileSDKInstance getInstance(String businessAccount,
                                                  String businessNO, String businessKey, String certApplyNO ) {
        // The first check skips locking once the instance exists, and the second check inside the
        // lock lets only one thread initialize it. Arguments from later calls are ignored:
        // getInstance("a", …) followed by getInstance("b", …) keeps "a" in BjcyUtils.
        if (instance == null) {
            synchronized ("sync") {

                if (instance == null) {
                    // 初始化操作
                    // 设置业务账号
                    BjcyUtils.mBusinessUserName = businessAccount;
                    // 设置业务编号
                    BjcyUtils.mBusinessNO = businessNO;
                    //设置业务KEY
                    BjcyUtils.mBusinessKey = businessKey;
                    // 设置证书申请编号
                    BjcyUtils.mCertApplyNO = certApplyNO;

                    // 实例化单例对象
                    instance = new SignFileSDKInstance();
                }
            }
        }

        // Every call returns the same object.
        return instance;
    }

    /**
     * 远程数据取证回调
     */
    public static void  signFileCallBack(boolean isCallBack , SignFileCallBack callBack) {
        // Stored statically and not tied to the instance, so this can be called before
        // getInstance.
        SignFileSDKInstance.isCallBack = isCallBack;
        SignFileSDKInstance.signFileCallBack = callBack;
    }

    /**
     * 将EDC文件转换为PDF文件
     *
     * @param activity
     *            当前操作Activity
     * @param inputFilePath
     *            EDC文件路径
     * @param outputFilePath
     *            PDF文件的保存路径
     */
    public void edcToPdf(Activity activity, String inputFilePath,
                        String outputFilePath, ResultCallBack callback) {

        // 设置回调
        resultCallBack = callback;

        // The callback is stored before the launch; the input and output paths travel as
        // "openEdcPath" and "savePdfPath".
        Intent intent = new Intent();
        intent.putExtra("openEdcPath", inputFilePath);
        intent.putExtra("savePdfPath", outputFilePath);
        intent.setClass(activity, EdcToPdfActivity.class);

        activity.startActivityForResult(intent, REQ);
    }

    /**
     * Reuses the "openEdcPath" key and the REQ code of edcToPdf, and replaces any callback stored
     * by an earlier call.
     */
    public void getVerifyStatusInfo(Activity activity, String inputFilePath,
                         ResultCallBack callback) {
        // 设置回调
        resultCallBack = callback;

        Intent intent = new Intent();
        intent.putExtra("openEdcPath", inputFilePath);
        intent.setClass(activity, GetVerifyStatusInfoActivity.class);

        activity.startActivityForResult(intent, REQ);
    }

    /**
     *
     * 是否创建个性签名图
     * 参数isPictrue
     * 1：系统生成个性签名图
     * 2：系统移除个性签名图
     * 3：系统默认，不做操作
     */
    public void isCreateSignPic(int isPictrue) {
        // isPic is static, so this affects every later SignViewActivity.loadSignImages: 1 creates
        // the generated image, 2 deletes it, and any other value leaves the files alone.
        this.isPic = isPictrue;
    }

    /**
     * 是否设置签章颜色
     * @param isColor 签章颜色设置标记
     */
    public void isSetSignColor(int isColor) {
        // Written to a static field, so the value persists across calls and objects.
        this.isSetColor = isColor;
    }

    /**
     * 是否显示验证状态栏
     * @param isShowed 验证状态栏显示标记
     */
    public void isShowVerifyStatusBarInfo(int isShowed) {
        this.isShowVerifyStatusBarInfo = isShowed;
    }

    /**
     * 是否开启时间戳，isEnabled传true并传入正确的ip和port即可开启，
     * 传false则关闭开启。默认是关闭。
     *
     * @param isEnabled 是否开启时间戳标志（true表示开启，false表示关闭）
     * @param ip        时间戳服务器ip地址
     * @param port      时间戳服务器port端口
     */
    public void openTimeStamp(boolean isEnabled, String ip, Integer port) {
        // 是否开启时间戳标志
        timeStampEnabled = isEnabled;

        // 开启时间戳时，传true并传入正确的ip和port即可开启
        if (timeStampEnabled) {
            // ip and port are stored as given, with no check here.
            SignFileContents.tsIp = ip;
            SignFileContents.tsPort = port;
        } else {
            // 关闭时间戳
            SignFileContents.tsIp = "";
            // Disabling resets the server to an empty host and port 0.
            SignFileContents.tsPort = 0;
        }
    }

    /**
     * The "ts" extra is the time-stamp flag at launch time, so openTimeStamp must be called before
     * this.
     */
    public void photoSign(Activity activity,String outPath){

        Intent intent = new Intent();
        intent.putExtra("savePath", outPath);
        intent.putExtra("ts", timeStampEnabled);
        intent.setClass(activity, PhotoSignActivity.class);
        activity.startActivityForResult(intent, PHOTO_REQ);
    }

    /**
     * 启动多文件保存操作
     *
     * @param activity       当前操作Activity
     * @param inputFilePath  文件目录路径
     * @param outputFilePath 文件的保存路径
     * @param signInfo       签署信息
     * @param useDefaultDir  是否使用外部存储下的esignsdk目录
     */
    public void saveFile(Activity activity, String inputFilePath,
                         String outputFilePath, String signInfo, boolean useDefaultDir) {

        // "multiSave" marks the batch mode. With useDefaultDir true and an external storage root
        // of /sdcard, "filePath" becomes /sdcard/esignsdk and inputFilePath is ignored.
        Intent intent = new Intent();
        intent.putExtra("savePath", outputFilePath);
        intent.putExtra("ts", timeStampEnabled);
        intent.putExtra("signInfo", signInfo);
        intent.putExtra("multiSave", true);
        intent.putExtra("filePath", useDefaultDir ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/esignsdk" : inputFilePath);
        intent.setClass(activity, SignFileActivity.class);

        // Uses MZT_REQ, not REQ, so results of a batch save can be told apart.
        activity.startActivityForResult(intent, MZT_REQ);
    }

    /**
     * 对本地文件启动签署操作
     *
     * @param activity       当前操作Activity
     * @param inputFilePath  签署文件的文件路径
     * @param outputFilePath 签署完文件的保存路径
     */
    public void signFile(Activity activity, String inputFilePath,
                         String outputFilePath) {

        // Simplest launch: input path, output path and the time-stamp flag.
        Intent intent = new Intent();
        intent.putExtra("filePath", inputFilePath);
        intent.putExtra("savePath", outputFilePath);
        intent.putExtra("ts", timeStampEnabled);
        intent.setClass(activity, SignFileActivity.class);

        activity.startActivityForResult(intent, REQ);
    }

    /**
     * 对本地文件启动签署操作
     *
     * @param activity       当前操作Activity
     * @param inputFilePath  签署文件的文件路径
     * @param outputFilePath 签署完文件的保存路径
     * @param pageNumber     第几页
     * @param x              x坐标
     * @param y              y坐标
     */
    public void signFile(Activity activity, String inputFilePath,
                         String outputFilePath, int pageNumber, float x, float y) {

        // The page goes as an int and the coordinates as floats under "page", "xPoint" and
        // "yPoint".
        Intent intent = new Intent();
        intent.setClass(activity, SignFileActivity.class);
        intent.putExtra("filePath", inputFilePath);
        intent.putExtra("savePath", outputFilePath);
        intent.putExtra("ts", timeStampEnabled);
        intent.putExtra("page", pageNumber);
        intent.putExtra("xPoint", x);
        intent.putExtra("yPoint", y);

        activity.startActivityForResult(intent, REQ);
    }

    /**
     * 启动签署文件的动作
     */
    public void signFile(Activity activity, String inputFilePath,
                         String outputFilePath, int pageNumber, float x, float y, Bitmap bitmap, BtnOnClickListener listener) {

        //将bitmap转换为byte[]类型
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // bitmap must be non-null in this overload. PNG is lossless, so the quality value 100 has
        // no effect; the bytes travel as the "bitmapByte" extra.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();

        // The listener is kept statically, not passed in the Intent.
        onclickListener = listener;

        Intent intent = new Intent();
        intent.setClass(activity, SignFileActivity.class);
        intent.putExtra("filePath", inputFilePath);
        intent.putExtra("savePath", outputFilePath);
        intent.putExtra("ts", timeStampEnabled);
        intent.putExtra("page", pageNumber);
        intent.putExtra("xPoint", x);
        intent.putExtra("yPoint", y);

        intent.putExtra("bitmapByte", bitmapByte);

        activity.startActivityForResult(intent, REQ);

    }

    /**
     * 启动签署文件的动作 多页电子签章 或 图片签章
     */
    public void signFile(Activity activity, String inputFilePath,
                         String outputFilePath, int pageNumber, float x, float y, boolean isPdfSign, boolean isMzSign, Bitmap bitmap, BtnOnClickListener listener) {
        // Every branch carries "multi" true and uses MZT_REQ; the flags decide the target screen.
        Intent intent = new Intent();

        //将bitmap转换为byte[]类型
        if (bitmap != null) {
            // The listener is stored only when a bitmap is given; with a null bitmap any earlier
            // listener stays in place.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bitmapByte = baos.toByteArray();

            onclickListener = listener;
            intent.putExtra("bitmapByte", bitmapByte);
        }

        intent.putExtra("savePath", outputFilePath);
        intent.putExtra("ts", timeStampEnabled);
        intent.putExtra("multi", true);
        // isPdfSign is checked first, so isPdfSign=true with isMzSign=true still opens
        // SignFileActivity with the page and the point.
        if (isPdfSign) {//PDF电子签章
            intent.setClass(activity, SignFileActivity.class);
            intent.putExtra("filePath", inputFilePath);
            intent.putExtra("page", pageNumber);
            intent.putExtra("xPoint", x);
            intent.putExtra("yPoint", y);
        } else if (isMzSign) {//图片电子签章
            // The photo branch sends no filePath, page or point; those arguments are ignored here.
            intent.setClass(activity, PhotoSignActivity.class);
        } else {//PDF电子签章（可编辑位置）
            // Neither flag set: only the file is passed, with no position.
            intent.setClass(activity, SignFileActivity.class);
            intent.putExtra("filePath", inputFilePath);
        }

        activity.startActivityForResult(intent, MZT_REQ);

    }

    /**
     * 启动签署文件的动作（需要传入自定义图片）
     */
    public void signFile(Activity activity, String inputFilePath,
                         String outputFilePath, Bitmap bitmap, BtnOnClickListener listener) {

        //将bitmap转换为byte[]类型
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // bitmap must be non-null here, as the null check of the later overloads is absent.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();

        onclickListener = listener;

        Intent intent = new Intent();
        intent.putExtra("filePath", inputFilePath);
        intent.putExtra("savePath", outputFilePath);
        intent.putExtra("ts", timeStampEnabled);
        intent.putExtra("bitmapByte", bitmapByte);
        intent.setClass(activity, SignFileActivity.class);

        activity.startActivityForResult(intent, REQ);
    }

    /**
     * 对本地文件启动签署操作
     *
     * @param activity       当前操作Activity
     * @param inputFilePath  签署文件的文件路径
     * @param outputFilePath 签署完文件的保存路径
     * @param fileTitle      签署文件的标题
     */
    public void signFile(Activity activity, String inputFilePath,
                         String outputFilePath, String fileTitle) {
        // Same as the basic overload, plus a "fileTitle" extra.
        Intent intent = new Intent();
        intent.putExtra("filePath", inputFilePath);
        intent.putExtra("savePath", outputFilePath);
        intent.putExtra("fileTitle", fileTitle);
        intent.putExtra("ts", timeStampEnabled);
        intent.setClass(activity, SignFileActivity.class);

        activity.startActivityForResult(intent, REQ);
    }

    /**
     * 签署文件（无界面）
     * suffix文件后缀
     */
    public void signFile(Activity activity, String openFileBase64,
                         String suffix, String handWriteImageBase64 , float signPointArray[][], String outputFilePath,
                         ResultCallBack callback) {

        // The no-UI variant reports through the static resultCallBack, replacing any earlier one.
        resultCallBack = callback;

        Intent intent = new Intent();
        intent.setClass(activity, SignFileNoUIActivity.class);

        // The Base64 file and handwriting image go to a private SharedPreferences file, not the
        // Intent. commit() writes synchronously, so they are stored before the Activity starts.
        SharedPreferences preferences = activity.getSharedPreferences("RENLATIX_SIGNFILE_NOUI", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("openFileBase64", openFileBase64);
        editor.putString("handWriteImageBase64", handWriteImageBase64);
        editor.commit();

        intent.putExtra("ts", timeStampEnabled);

        // A count key plus one key per row: two rows give "fixedShowLocation"=2,
        // "fixedShowLocation0" and "fixedShowLocation1". signPointArray must be non-null.
        Bundle location = new Bundle();
        location.putInt("fixedShowLocation", signPointArray.length);
        for (int i = 0; i < signPointArray.length; i++) {
            location.putFloatArray("fixedShowLocation" + String.valueOf(i), signPointArray[i]);//二维数据，[i]来区分
        }

        // The array is also sent whole as a serializable float[][] extra, beside the flattened
        // Bundle form.
        intent.putExtra("signPointArray", signPointArray);
        intent.putExtra("fileType", suffix);
        intent.putExtra("savePath", outputFilePath);
        // Sends the password most recently set by setCertPwd.
        intent.putExtra("pwd", Global.defaultCertPwd);
        intent.putExtras(location);

        activity.startActivityForResult(intent, REQ);
    }

    /**
     * 启动签署文件的动作
     */
    public void signFile(Activity activity, String inputFilePath,
                         String outputFilePath, boolean signPdfPoint, float signPointArray[][], boolean isOnceSign, int openPage, boolean isMzSign, Bitmap bitmap, BtnOnClickListener listener) {

        // Every branch carries "fixedShow" true; the flags pick the screen and the request code.
        Intent intent = new Intent();

        //将bitmap转换为byte[]类型
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bitmapByte = baos.toByteArray();

            onclickListener = listener;
            intent.putExtra("bitmapByte", bitmapByte);
        }

        intent.putExtra("savePath", outputFilePath);
        intent.putExtra("ts", timeStampEnabled);

        intent.putExtra("fixedShow", true);
        // signPdfPoint wins over isMzSign. Fixed points use REQ, the photo branch uses PHOTO_REQ
        // (unlike the multi-sign overload), and the editable branch uses REQ.
        if (signPdfPoint) {// PDF固定坐标固定签章
            Bundle location = new Bundle();
            location.putInt("fixedShowLocation", signPointArray.length);
            for (int i = 0; i < signPointArray.length; i++) {
                location.putFloatArray("fixedShowLocation" + String.valueOf(i), signPointArray[i]);//二维数据，[i]来区分
            }
            intent.setClass(activity, SignFileActivity.class);
            intent.putExtra("filePath", inputFilePath);
            intent.putExtra("signPointArray", signPointArray);
            intent.putExtra("isOnceSign", isOnceSign);
            intent.putExtra("openPage", openPage);
            intent.putExtras(location);
            activity.startActivityForResult(intent, REQ);
        } else if (isMzSign) {//图片签章电子签章
            intent.setClass(activity, PhotoSignActivity.class);
            activity.startActivityForResult(intent, PHOTO_REQ);
        } else {//PDF电子签章（可编辑位置）
            intent.setClass(activity, SignFileActivity.class);
            intent.putExtra("filePath", inputFilePath);
            activity.startActivityForResult(intent, REQ);
        }
    }

    /**
     * 设置默认证书密码
     */
    public void setCertPwd(String pwd) {
        // Stored globally and read when the no-UI signFile builds its "pwd" extra.
        Global.defaultCertPwd = pwd;
    }

    /**
     * 设置登录对话框 上面文字
     *
     * @param isShow isShow 表示是否显示
     * @param text   text 表示对话框上面的文字
     */
    public void setLoginDialogTip(boolean isShow, String text, BtnOnClickListener listener) {

        // Hiding clears both the text and the listener, so no stale handler remains.
        if (isShow) {
            loginDialogTip = text;
            onclickLoginDialogTipListener = listener;
        } else {
            loginDialogTip = "";
            onclickLoginDialogTipListener = null;
        }
    }
}
