/*
 * Runs a document-signing flow with no screen of its own. onCreate reads the document, the
 * signature image and the stamp positions from shared preferences and intent extras, decodes the
 * document into a temp file and initializes the seal and device SDKs. When initializeCallBack
 * reports success, loadSignFile opens the file as PDF or EDC. checkCertAndLogin then logs the
 * device in and hands off to addSealsToPages, which stamps the image at each position and starts a
 * background runnable. Failures are reported through SignFileSDKInstance.resultCallBack with code
 * "0001" and a message, and the activity finishes when a callback is registered. Steps share state
 * through stampData, the activity fields and Global statics, so onCreate must complete before
 * initializeCallBack runs.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlatix.fjcacertsdk.BjcyUtils;
import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.fjcacertsdk.UIHandler;
import com.renlatix.ktsdk.KTSDK;
import com.renlatix.secseal.CRLDeal;
import com.renlatix.secseal.EdcXmlInfo;
import com.renlatix.secseal.SecSeal;
import com.renlatix.secseal.StampData;
import com.renlatix.signinterface.BtnOnClickListener;
import com.renlatix.utils.FileUtils;
import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.neusoft.android.pdf.core.PDF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

/**
 * Implementing InitializeCallBack lets device initialization report back through
 * initializeCallBack, which is where document loading starts.
 */
public class SignFileNoUIActivity extends Activity implements InitializeCallBack {
    private final String logTag = "SignFileNoUIActivity";

    // 界面提示信息
    String uiMessage;

    /**
     * Taken from the "pwd" extra in onCreate and copied into Global.defaultCertPwd; onDestroy
     * clears the global copy.
     */
    private String certPassword;

    private boolean pendingFlag = false;
    /**
     * Selects what checkPassword does after a successful login: "sign" only logs, "export" starts
     * the finish runnable.
     */
    String operation;

    // 用户是否点击选择
    private Boolean selectFlag = false;
    /**
     * Read from the "more" extra. When true, certificate lookup, preference names and login are
     * keyed by idCard instead of the single default certificate.
     */
    private boolean moreMode = false;
    private String idCard;

    // 文件类型
    private String fileType = null;
    /**
     * One row per stamp, filled from the "fixedShowLocationN" extras. addSealsToPages reads [0] as
     * a 1-based page number and [1], [2] as the centre x and y, in the same units as
     * PDF.getPageSize.
     */
    private float[][] fixedLocations;

    // 结果码，结果描述
    private String resultCode = "";
    String resultMessage = "";

    // 签名图片
    private Bitmap signImage = null;

    // 签批功能按钮接口
    private BtnOnClickListener btnClickListener = null;

    // 临时文件夹路径
    String tmpDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "renlatixSdk" + File.separator + "tmp" + File.separator;

    // 临时文件路径
    private String tmpFilePath = "";


    /**
     * Set by exportNewEdc to the path the signed EDC is written to, either the caller's "savePath"
     * or a fixed name in tmpDir.
     */
    String edcTmpPath = null;

    // 待处理的文件路径
    private String pdfPath = "";

    // 印章业务操作类
    StampData stampData;

    // Handler
    UIHandler uiHandler = new UIHandler(Looper.getMainLooper());
    /**
     * "what" codes posted on uiHandler. uiHandler is built on the main looper, and its handler
     * object is installed in onCreate.
     */
    private final int msgInit = 3;
    private final int msgCheckLogin = 4;
    private final int msgSignSuccess = 5;
    private final int msgError = 6;
    private final int msgExportSuccess = 7;
    private final int msgNeedLogin = 8;

    /**
     * Opens the device, walks its certificates and picks the one whose value for the given OID
     * equals userName, then verifies the PIN against it. An empty or null return means success;
     * any other string is the error message.
     */
    private String loginCertWithPin(String userName, String pin) {
        String uniqueStr = CommonUtils.getId(this);
        String strLibPath = "/data/data/" + getPackageName();
        String strAudiFilePath = this.getPackageName();

        // Preferences are per user ("certMessage" + userName). A missing certNo is reported as no
        // certificate before the device is touched.
        SharedPreferences certInfo = getSharedPreferences("certMessage" + userName, MODE_PRIVATE);
        String certNo = certInfo.getString("certNo", null);
        if (certNo == null) {
            return "证书不存在";
        }
        String strAlias = BjcyUtils.mBusinessUserName + "#" + userName;
        SecSeal.setMKEnv(strLibPath, strAudiFilePath, uniqueStr, certNo, strAlias);

        // SecSeal calls here return an empty string on success, so any text is treated as an error
        // and returned unchanged.
        String iRet = SecSeal.KTSDK_Device_OpenEx(SignFileContents.bjcyCertValue);
        if (!TextUtils.isEmpty(iRet)) {
            return iRet;
        }

        // A negative count closes the device and fails. A count of zero skips the loop and ends in
        // the not-found branch.
        int certCount = SecSeal.KTSDK_Device_GetCertNo();

        if (certCount < 0) {
            SecSeal.KTSDK_Device_Close();
            return "获取证书个数失败";
        }

        // 遍历证书
        boolean found = false;
        // Certificate indexes are 1-based. A certificate that cannot be selected, read or parsed
        // is skipped rather than failing the whole lookup.
        for (int index = 1; index <= certCount; index++) {
            iRet = SecSeal.KTSDK_Device_SetCurrentCert(index);

            if (!TextUtils.isEmpty(iRet)) {
                continue;
            }

            // The one-element arrays act as out-parameters for the native calls.
            byte[][] bytes = new byte[1][];
            iRet = SecSeal.KTSDK_Device_ReadCert(bytes);

            if (!TextUtils.isEmpty(iRet)) {
                continue;
            }
            String[] info = new String[1];

            iRet = SecSeal.GetCertInfoByOid(bytes[0], "1 2 156 10260 4 1 1", info);
            if (!TextUtils.isEmpty(iRet)) {
                continue;
            }

            // Breaking here leaves the matching certificate as the current one, so VerifyPin below
            // runs against it.
            if (userName.equals(info[0])) {
                found = true;
                break;
            }

        }

        if (!found) {
            SecSeal.KTSDK_Device_Close();
            return "证书不存在";
        }

        // On this path the device is left open and the PIN result is returned as is.
        iRet = SecSeal.KTSDK_Device_VerifyPin(pin);
        return iRet;
    }


    /**
     * 检测证书
     */
    final void checkCertAndLogin() {

        // An existing device login stamps straight away. Otherwise a non-empty
        // Global.defaultCertPwd triggers a password login; it and certPassword both come from the
        // "pwd" extra.
        boolean certFlag = false;

        //更多模式
        if (moreMode) {
            // 证书校验
            certFlag = BjcyUtils.hasCert(SignFileNoUIActivity.this, idCard);
        } else {
            // 证书校验
            certFlag = BjcyUtils.hasCert(SignFileNoUIActivity.this);
        }

        if (certFlag) {
            if (SecSeal.isDeviceLogin()) {
                addSealsToPages();
            } else {
                if (!TextUtils.isEmpty(Global.defaultCertPwd)) {
                    operation = "sign";
                    if (checkPassword(certPassword)) {
                        addSealsToPages();
                    }
                    // Returning here skips the failure callback below, because checkPassword
                    // reports its own failures.
                    return;
                } else {
                    this.resultMessage = "口令为空";
                }
            }
        } else {
            // A missing certificate and an empty password both fall through to the single failure
            // report at the end.
            resultCode = "0001";
            this.resultMessage = "证书不存在";
        }

        //返回未签名失败
        if (SignFileSDKInstance.resultCallBack != null) {
            SignFileSDKInstance.resultCallBack.ResCallBack("0001", this.resultMessage);
            finish();
        }
    }


    /**
     * 加载签批文档
     *
     * @param path 签批文档的路径
     */
    final void loadSignFile(String path) {
        // Type detection reads byte by byte, skipping spaces. At the first other byte it appends
        // the next three bytes and compares with "%PDF" ignoring case. Example: "  %PDF-1.7" skips
        // two spaces, reads '%' then "PDF", and is loaded as PDF. Any file not matched this way
        // takes the EDC branch.
        boolean bRetFlag = false;

        // 文件加载失败的消息，用于最终的显示
        String sMessage = "";
        String pdfNewPath = "";

        File file = new File(path);

        try {
            FileInputStream fis = new FileInputStream(file);

            try {
                // available() only bounds the header scan; the loop always breaks at the first
                // non-space byte.
                int length = fis.available();

                // 确保是PDF文件，还是EDC文件
                boolean bPDF = false;

                byte[] buffer = new byte[1];
                String strFirst;
                for (int idx = 0; idx < length; ++idx) {
                    fis.read(buffer);
                    strFirst = EncodingUtils.getString(buffer, "UTF-8");
                    if (strFirst.equals(" ")) {
                        continue;
                    }

                    if (length - idx >= 3) {
                        buffer = new byte[3];
                        fis.read(buffer);
                        strFirst += EncodingUtils.getString(buffer, "UTF-8");
                        if (strFirst.compareToIgnoreCase("%PDF") == 0) {
                            bPDF = true;
                        }
                    }
                    break;
                }
                // The stream is closed before the SDK opens the file by path.
                fis.close();

                if (bPDF) {
                    // 加载PDF文件
                    if (stampData.mSecSeal.isLoad() == 0) {
                        stampData.mSecSeal.releaseData();
                    }

                    // The PDF branch loads stampData.mFileString rather than path.
                    // initializeCallBack passes that same value.
                    int nLastError = stampData.mSecSeal.loadPdf(stampData.mFileString, true);
                    if (nLastError != 0) {
                        sMessage = stampData.mSecSeal.getErrMessage();
                        stampData.mSecSeal.releaseData();
                        if (sMessage == null || sMessage.equals("")) {
                            sMessage = "未知错误";
                        }
                        resultCode = "0001";
                        this.resultMessage = sMessage;
                    } else {
                        pdfNewPath = stampData.mFileString;
                        bRetFlag = true;
                    }
                } else {
                    // 加载EDC文件
                    if (stampData.mSecSeal.isLoad() == 0) {
                        stampData.mSecSeal.releaseData();
                    }

                    // The EDC branch must pass, in order, parsing, XML extraction and checks, and
                    // source extraction. Any failure leaves a message in sMessage.
                    int nLastError = stampData.mSecSeal.loadEdc(path, true);
                    if (nLastError != 0) {
                        sMessage = "加载解析EDC:" + stampData.mSecSeal.getErrMessage();
                        // Normalized to 1 so the release at the end of this branch runs.
                        nLastError = 1;
                    } else {
                        String[] tmp = new String[2];
                        // Fills two XML strings. Both must be non-null, or loading fails with
                        // 取XML信息失败.
                        nLastError = stampData.mSecSeal.getEDCXml(tmp);
                        if (nLastError != 0 || tmp[0] == null || tmp[1] == null) {
                            sMessage = "取XML信息失败!";
                        } else {
                            if (tmp[0] != null && !tmp[0].equals("")) {
                                EdcXmlInfo info = null;
                                info = CRLDeal.getEdcXmlInfo(SignFileNoUIActivity.this, tmp[0]);
                                LogUtils.i(logTag, tmp[0]);
                                LogUtils.i(logTag, tmp[1]);
                                if (info == null) {
                                    nLastError = 1;
                                    sMessage = "解析XML信息失败!";
                                } else if (info.mVerifyCrl && !info.mCode.equals("") && !info.mCrl.equals("")) {
                                    sMessage = "目前无法进行黑名单验证,无法打开此文件！";
                                    stampData.mSecSeal.releaseData();
                                } else if (tmp[1] != null && !tmp[1].equals("")) {
                                    // The extension XML is accepted if either of the two parsers
                                    // returns a result.
                                    if (CRLDeal.getEDCExtXmlInfo1(SignFileNoUIActivity.this, tmp[1]) == null
                                            && CRLDeal.getEDCExtXmlInfo2(SignFileNoUIActivity.this, tmp[1]) == null) {
                                        nLastError = 1;
                                        sMessage = "解析扩展XML信息失败!";
                                    }
                                }
                            }

                            // Only when no message has been set is the embedded source written to
                            // a random-named PDF in the external cache. That file becomes pdfPath.
                            if (sMessage.equals("")) {
                                String strDirPath = getApplicationContext().getExternalCacheDir().toString();
                                String pdfName = strDirPath + File.separator + UUID.randomUUID().toString() + ".pdf";
                                nLastError = stampData.mSecSeal.getSourceFile(pdfName);
                                if (nLastError != 0) {
                                    sMessage = "取得源文件:" + stampData.mSecSeal.getErrMessage();
                                } else {
                                    pdfNewPath = pdfName;
                                    bRetFlag = true;
                                }
                            }
                        }
                    }

                    if (nLastError != 0) {
                        stampData.mSecSeal.releaseData();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                sMessage = e.getMessage();
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            sMessage = e.getMessage();
        }

        // Success needs both an empty message and bRetFlag. Stamping then continues synchronously
        // through checkCertAndLogin.
        if (Utils.isEmpty(sMessage) && bRetFlag) {
            pdfPath = pdfNewPath;
            stampData.m_bLoad = true;
            checkCertAndLogin();
        } else {
            resultCode = "0001";
            this.resultMessage = sMessage;
            if (SignFileSDKInstance.resultCallBack != null) {
                SignFileSDKInstance.resultCallBack.ResCallBack("0001", this.resultMessage);
                finish();
            }
        }
    }


    /**
     * 导出签批后的EDC文件，并通知界面处理结果
     */
    static void exportNewEdc(SignFileNoUIActivity activity) {
        // Static and given the activity, so it can run off the main thread. It posts exactly one
        // message per call; the checks run in order: nothing added, export not allowed, device not
        // logged in, then the export itself.
        int what;
        // A count of zero or less for type 2 is reported as 请先手写签批 before any export is attempted.
        if (activity.stampData.mSecSeal.getAllCount(2) <= 0) {
            activity.uiMessage = "请先手写签批";
            what = activity.msgError;
        } else if (activity.stampData.mSecSeal.isExportNewEDC() != 0) {
            activity.uiMessage = activity.stampData.mSecSeal.getErrMessage();
            what = activity.msgError;
        } else if (!SecSeal.isDeviceLogin()) {
            what = activity.msgNeedLogin;
        } else {
            // 创建临时文件夹
            File dir = new File(activity.tmpDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 导出到调用方给的保存路径，未给时导出到临时文件夹
            String savePath = activity.getIntent().getStringExtra("savePath");
            // Without a "savePath" extra every export writes the same file in tmpDir, overwriting
            // the previous one.
            activity.edcTmpPath = Utils.isEmpty(savePath) ? activity.tmpDir + "renlatix_tmpFile_new.edc" : savePath;
            if (activity.stampData.mSecSeal.exportNewEDC(activity.edcTmpPath) == 0) {
                what = activity.msgExportSuccess;
            } else {
                String errorMsg = activity.stampData.mSecSeal.getErrMessage();
                if (Utils.isEmpty(errorMsg)) {
                    errorMsg = "未知错误";
                }
                activity.uiMessage = errorMsg;
                what = activity.msgError;
            }
        }
        // The result is delivered through the main-looper handler, so the caller's thread does not
        // matter.
        activity.uiHandler.sendEmptyMessage(what);
    }


    /**
     * 往所有页签名
     */
    private void addSealsToPages() {
        String errorMsg = null;
        int signW = 0;
        int signH = 0;
        int pageW = 0;
        int pageH = 0;
        int locationX = 0;
        int locationY = 0;
        // Rows are processed in order; a failed row posts msgError and the loop moves on to the
        // next.
        int fixedLength = fixedLocations.length;
        String key = null;

        PDF pdf = new PDF(new File(pdfPath), 2);
        int pageNumber = pdf.getPageCount();

        for (int i = 0; i < fixedLength; i++) {
            errorMsg = null;
            // Page numbers are rounded and made 0-based: 1.0 becomes index 0, and 2.6 rounds to 3,
            // which is index 2.
            int pageIndex = Math.round(fixedLocations[i][0]) - 1;
            // Indexes outside 0 to pageNumber-1 are skipped silently, with no error posted.
            if (pageIndex > pageNumber || pageIndex == pageNumber || pageIndex < 0) {
                continue;
            }

            PDF.Size mPageSize = new PDF.Size();
            float cx = fixedLocations[i][1];
            float cy = fixedLocations[i][2];
            pdf.getPageSize(pageIndex, mPageSize);
            pageW = mPageSize.width;
            pageH = mPageSize.height;
            signW = signImage.getWidth();
            signH = signImage.getHeight();
            // The stamp size is scaled by 0.24. A 500x200 image gives signW 120 and signH 48.
            signW = (int) (signW * 0.24);
            signH = (int) (signH * 0.24);
            locationX = (int) cx;
            locationY = (int) cy;

            // 签名图片四边的位置
            int right = locationX + signW / 2;
            int bottom = locationY + signH / 2;
            int left = locationX - signW / 2;
            int top = locationY - signH / 2;

            if (right > pageW) {
                locationX = locationX - (right - pageW);
            }
            if (bottom > pageH) {
                locationY = locationY - (bottom - pageH);
            }

            if (left < 0) {
                locationX = locationX + (0 - left);
            }
            if (top < 0) {
                locationY = locationY + (0 - top);
            }
            // 生成印章关键字
            key = StampData.createKey(StampData.KEY_STYLE_SEAL, true, pageIndex,
                    stampData.mSecSeal.getAllCount(2));
            stampData.curKeyString = key;
            // 印章对象
            int[] stampInfo = new int[4];

            // 设置印章信息
            stampInfo[0] = pageIndex;
            stampInfo[1] = locationX;
            stampInfo[2] = locationY;
            stampInfo[3] = 1;

            // 处理PNG图片
            Matrix matrix = new Matrix();
            int width = signW;
            int height = signH;
            //适应页面适应分辨率
            width = width * 300 / 72;
            height = height * 300 / 72;
            // 缩放比例
            int bitmapWidth = signImage.getWidth();
            int bitmapHeight = signImage.getHeight();
            float scaleWidth = ((float) width) / bitmapWidth;
            float scaleHeight = ((float) height) / bitmapHeight;

            matrix.postScale(scaleWidth, scaleHeight);

            Bitmap newBitmap = Bitmap.createBitmap(signImage, 0, 0, bitmapWidth, bitmapHeight,
                    matrix, true);
            // 将bitmap转为二进制
            ByteArrayOutputStream stamp = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            newBitmap.compress(Bitmap.CompressFormat.PNG, 100, stamp);

            try {
                stamp.flush();
                stamp.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            byte[] bytes = stamp.toByteArray();
            // 设置印章开始
            if (null != bytes && bytes.length > 0) {
                int nLastError = stampData.mSecSeal.addSealBeginFromImgBuf(bytes);

                if (nLastError != 0) {
                    errorMsg = stampData.mSecSeal.getErrMessage();
                    if (errorMsg == null || errorMsg.equals("")) {
                        errorMsg = "签批未知错误";
                    }
                } else {
                    // 设备类型为301时不在此处结束签名
                    int nDevType = SecSeal.KTSDK_Device_GetDevType();
                    LogUtils.i("JNICALLBACK", "nDevType = " + nDevType);
                    if (nDevType != 301) {
                        // 设置印章结束
                        nLastError = stampData.mSecSeal.addSealEndAndSign(stampInfo);
                        if (nLastError != 0) {
                            errorMsg = stampData.mSecSeal.getErrMessage();
                            if (errorMsg == null || errorMsg.equals("")) {
                                errorMsg = "未知错误";
                            }
                        }
                    }
                }
            } else {
                errorMsg = "获取签名图片失败";
            }
            // Each successful stamp is recorded as a one-element key list in m_NewSealKeys.
            if (errorMsg == null) {
                ArrayList<String> vecTmp = new ArrayList<String>();
                vecTmp.add(stampData.curKeyString);
                stampData.m_NewSealKeys.add(vecTmp);
            } else {
                uiMessage = errorMsg;
                uiHandler.sendEmptyMessage(msgError);
            }
        }

        //关闭pdf
        pdf.freePdfMemory();
        pdf.finalize();

        //刷新保存文件
        Thread thread = new Thread(new SignFileNoUIRunnable(SignFileNoUIActivity.this));
        thread.start();
    }

    /**
     * 验证口令并登录设备
     *
     * @param pwd 证书口令
     */
    final boolean checkPassword(String pwd) {
        boolean flag = false;

        // 证书登录
        String resultCode = "";
        // More mode selects the certificate by idCard and verifies the PIN. Otherwise the device
        // is opened and logged in with the default certificate value.
        if (moreMode) {
            resultCode = loginCertWithPin(idCard, pwd);
        } else {
            String strErrCode = SecSeal.KTSDK_Device_OpenEx(SignFileContents.bjcyCertValue);
            if (!TextUtils.isEmpty(strErrCode)) {
                if (SignFileSDKInstance.resultCallBack != null) {
                    SignFileSDKInstance.resultCallBack.ResCallBack("0001", strErrCode);
                    finish();
                }
                return false;
            }

            //登录设备
            resultCode = SecSeal.KTSDK_Device_LoginEx(SignFileContents.bjcyCertValue, pwd);
        }

        // An empty result means the login succeeded. For "sign" the caller stamps when this
        // returns true.
        if (TextUtils.isEmpty(resultCode)) {
            if ("sign".equals(operation)) {
                if (!Global.bDefalut || !selectFlag) {
                    LogUtils.i(logTag, "checkPassword select");
                }
            } else if ("export".equals(operation)) {
                //口令验证成功后，开启子线程导出文件
                new Thread(new SignFileNoUIFinishRunnable(SignFileNoUIActivity.this)).start();
            }
            flag = true;
        } else {
            //登录失败,返回错误信息
            if (SignFileSDKInstance.resultCallBack != null) {
                SignFileSDKInstance.resultCallBack.ResCallBack("0001", resultCode);
                finish();
            }
        }
        return flag;
    }

    /**
     * 设备初始化结果回调函数：错误码、错误描述
     */
    @Override
    public void initializeCallBack(ResultVo vo) {
        // On failure outside more mode, a true result from deleteCyData sets resultCode to "0009"
        // and asks for a new certificate. The callback still receives "0001" with that message.
        if (vo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            if (!moreMode && BjcyUtils.deleteCyData(SignFileNoUIActivity.this, vo.getResultDesc())) {
                resultCode = "0009";
                this.resultMessage = "请重新申请证书";
            } else {
                resultCode = "0001";
                this.resultMessage = "初始化设备失败:" + vo.getResultDesc();
            }

            //返回未签名失败
            if (SignFileSDKInstance.resultCallBack != null) {
                SignFileSDKInstance.resultCallBack.ResCallBack("0001", this.resultMessage);
                finish();
            }

        } else {
            // On success this loads the temp file that onCreate decoded and stored in
            // stampData.mFileString.
            loadSignFile(stampData.mFileString);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 with RESULT_OK runs stamping; any other result is ignored.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            // 执行签批操作
            addSealsToPages();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Called only for its side effect: on API 19 and later it has the app-specific
            // external directories created. The returned array is discarded.
            getExternalFilesDirs(null);
        }

        // The handler is installed before any step can post a message.
        uiHandler.setHandler(new SignFileNoUIHandler(SignFileNoUIActivity.this));

        certPassword = getIntent().getStringExtra("pwd");
        Global.defaultCertPwd = certPassword;

        /*
         * 设备登出 ,确保再签批界面的时候是未登录的状态
         */
        SecSeal.KTSDK_Device_Logout_Pub();

        // The SDK initialization calls below run in sequence, after the logout that starts each
        // signing session logged out.
        KTSDK.KTCore_Initialize();

        String strInternalPath = getApplicationInfo().nativeLibraryDir;
        String strAudiFilePath = this.getPackageName();
        SecSeal.KTSDK_Device_Initialize(strInternalPath, strAudiFilePath);

        SecSeal.SealEdcInitialize_Pub(this);
        SecSeal.KTSDK_Initialize_Pub(this);
        SecSeal.InitIssuerCerts(this, true);
        SecSeal.InitTimestampCerts(this, true);
        SecSeal.KTSDK_Device_Initialize_Pub(this);


        // 初始化证书环境
        moreMode = getIntent().getBooleanExtra("more", false);
        if (moreMode) {
            idCard = getIntent().getStringExtra("idCard");
        }
        // The certificate environment is initialized with idCard in more mode. A null result
        // aborts before any file is read.
        Object key = moreMode ? BjcyUtils.init(this, idCard) : BjcyUtils.init(this);
        if (key == null) {
            resultCode = "0001";
            this.resultMessage = "初始化失败";

            //返回未签名失败
            if (SignFileSDKInstance.resultCallBack != null) {
                SignFileSDKInstance.resultCallBack.ResCallBack("0001", this.resultMessage);
                finish();
            }
            return;
        }

        moreMode = getIntent().getBooleanExtra("more", false);

        // 读取待签文件及签名图片
        SharedPreferences sharedPreferences = getSharedPreferences("RENLATIX_SIGNFILE_NOUI", MODE_PRIVATE);
        // The value under "openFileBase64" is given to FileUtils.decoderBase64File as input, and
        // the output goes to tmpFilePath.
        String path = sharedPreferences.getString("openFileBase64", null);
        String base64 = sharedPreferences.getString("handWriteImageBase64", null);


        // 印章位置信息
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Bundle.getInt returns 0 when the key is absent. That gives an empty array, and
            // addSealsToPages then stamps nothing.
            int fixedShowLocation = bundle.getInt("fixedShowLocation");
            fixedLocations = new float[fixedShowLocation][3];
            for (int i = 0; i < fixedShowLocation; i++) {
                // Each row is replaced by the float array from "fixedShowLocation0",
                // "fixedShowLocation1" and so on.
                fixedLocations[i] = getIntent()
                        .getFloatArrayExtra("fixedShowLocation" + i);
            }
            if (fixedLocations == null) {
                this.resultMessage = "签名坐标为空";

                //返回未签名失败
                if (SignFileSDKInstance.resultCallBack != null) {
                    SignFileSDKInstance.resultCallBack.ResCallBack("0001", this.resultMessage);
                    finish();
                    return;
                }
            }
        }

        if (moreMode) {
            idCard = getIntent().getStringExtra("idCard");
            // More mode requires a non-empty idCard. It is published in Global.idCard for other
            // code to read.
            if (Utils.isEmpty(idCard)) {
                resultCode = "0001";
                this.resultMessage = "身份证为空";

                //返回未签名失败
                if (SignFileSDKInstance.resultCallBack != null) {
                    SignFileSDKInstance.resultCallBack.ResCallBack("0001", this.resultMessage);
                    finish();
                }
                return;
            }
            Global.idCard = idCard;
        }

        // 创建临时文件夹
        File dir = new File(tmpDir);
        // 不存在则创建
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // 根据文件类型创建临时文件
        fileType = getIntent().getStringExtra("fileType");
        // The "fileType" extra becomes the extension: "pdf" gives tmpDir + "renlatix_tmpFile.pdf".
        tmpFilePath = tmpDir + "renlatix_tmpFile." + fileType;
        File tmpFile = new File(tmpFilePath);
        // Rejects a file type that would resolve outside tmpDir, for example one containing "../",
        // before anything is written.
        if (!isDirectChild(dir, tmpFile)) {
            resultCode = "0001";
            this.resultMessage = "文件类型错误";

            //返回未签名失败
            if (SignFileSDKInstance.resultCallBack != null) {
                SignFileSDKInstance.resultCallBack.ResCallBack("0001", this.resultMessage);
                finish();
            }
            return;
        }
        // The file is created only when missing; an existing one is overwritten by the decode
        // below.
        if (!tmpFile.exists()) {
            try {
                tmpFile.createNewFile();
                String[] cmd = new String[]{"chmod", "0777",
                        tmpFilePath};
                Process chmod = Runtime.getRuntime().exec(cmd);
                chmod.waitFor();
                chmod.destroy();
            } catch (IOException | InterruptedException e1) {
                e1.printStackTrace();
            }

        }

        try {
            FileUtils.decoderBase64File(path, tmpFilePath);
        } catch (Exception e1) {
            e1.printStackTrace();
            resultCode = "0001";
            this.resultMessage = "文件解码失败";

            //返回未签名失败
            if (SignFileSDKInstance.resultCallBack != null) {
                SignFileSDKInstance.resultCallBack.ResCallBack("0001", this.resultMessage);
                finish();
            }
            return;
        }

        byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);

        // 处理签名图片信息
        if (null != bytes && bytes.length > 0) {
            try {
                signImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            this.resultMessage = "获取签名图片失败";

            //返回未签名失败
            if (SignFileSDKInstance.resultCallBack != null) {
                SignFileSDKInstance.resultCallBack.ResCallBack("0001", this.resultMessage);
                finish();
                return;
            }
        }

        // 创建业务操作类
        stampData = new StampData();
        stampData.mFileString = tmpFilePath;

        /**
         * 通过 Intent 参数设置是否连接TSS
         */
        boolean bTSS = getIntent().getBooleanExtra("ts", false);
        // With the "ts" extra set, TSS provider 3 is selected. If that throws, or the extra is
        // false, the TSS server is set to ("", 0).
        if (bTSS) {
            try {
                KTSDK.KTSDK_SetTSSProvider(3);
            } catch (Exception e) {
                e.printStackTrace();
                SecSeal.KTSDK_SetTssServer("", 0);
            }
        } else {
            SecSeal.KTSDK_SetTssServer("", 0);
        }

        /**
         * 证书检验
         */
        SharedPreferences certInfo = getSharedPreferences(moreMode ? "certMessage" + idCard : "certMessage", MODE_PRIVATE);
        String certName = certInfo.getString("certName", null);
        // An empty certName ends the session here. It calls certErrCallBack when
        // SignFileSDKInstance.isCallBack is set, and reports "0001" otherwise.
        if (CommonUtils.isEmpty(certName)) {
            if (SignFileSDKInstance.isCallBack) {
                // 证书不存在回调函数
                SignFileSDKInstance.signFileCallBack.certErrCallBack();
                finish();
            } else {
                resultCode = "0001";
                this.resultMessage = "证书不存在";

                // 返回签名失败
                if (SignFileSDKInstance.resultCallBack != null) {
                    SignFileSDKInstance.resultCallBack.ResCallBack("0001", this.resultMessage);
                    finish();
                }
            }
            return;
        } else {
            String tmp = certInfo.getString("certEncrypted", null);
            // A non-empty certEncrypted marks the stored id and name as encrypted, so they are
            // decrypted before being copied to Global.
            if (!CommonUtils.isEmpty(tmp)) {
                Global.idCard = CommonUtils.decryptedSPInfo(this,
                        certInfo.getString("certIdCard", null));
                Global.name = CommonUtils.decryptedSPInfo(this,
                        certInfo.getString("certName", null));
            } else {
                Global.idCard = certInfo.getString("certIdCard", "");
                Global.name = certInfo.getString("certName", "");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped so none are handled after destroy.
        uiHandler.removeCallbacksAndMessages(null);

        // The device is logged out and closed and the shared password cleared, so the next session
        // starts logged out.
        SecSeal.KTSDK_Device_Logout_Pub();
        SecSeal.KTSDK_Device_Close();
        Global.defaultCertPwd = "";
        if (SecSeal.isDeviceLogin()) {
            LogUtils.i(logTag, "isDeviceLogin  yse");
        } else {
            LogUtils.i(logTag, "isDeviceLogin  no");
        }
        try {
            // Marks the document as not loaded before stampData is finalized and dropped.
            stampData.m_bLoad = false;
            try {
                if (stampData != null) {
                    stampData.finalize();
                    stampData = null;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                stampData.finalize();
                stampData = null;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, so "." and ".." parts and links are resolved first.
     * tmpDir/renlatix_tmpFile.pdf passes; a file in any other directory, or an IOException, gives
     * false.
     */
    private static boolean isDirectChild(File dir, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The lifecycle overrides below only log and call through to the superclass.
     */
    @Override
    protected void onPause() {
        LogUtils.i(logTag, "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        LogUtils.i(logTag, "onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        LogUtils.i(logTag, "onStop");
        super.onStop();
    }

}
