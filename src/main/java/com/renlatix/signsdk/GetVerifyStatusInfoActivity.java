/*
 * Checks whether an EDC document can be verified online and reports the outcome as JSON. onCreate
 * initializes the SDK, loads the EDC named by openEdcPath and reads its main and extension XML. It
 * then either opens a DownloadDialog on the extension's online URL, with the outcome arriving
 * through VerifyStatusDownloadListener, or calls reportResult directly. reportResult stores JSON
 * in resultJson when the code is "0000" and in message otherwise, then posts statusSuccess or
 * statusFailure through uiHandler to VerifyStatusHandler. Failures along the way are collected in
 * errorMessage and reported once at the end with code "0001".
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.renlatix.fjcacertsdk.UIHandler;
import com.renlatix.ktsdk.KTSDK;
import com.renlatix.secseal.CRLDeal;
import com.renlatix.secseal.EdcEXmlInfo;
import com.renlatix.secseal.EdcXmlInfo;
import com.renlatix.secseal.SecSeal;
import com.renlatix.secseal.StampData;
import com.renlatix.fjcacertsdk.utils.LogUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVerifyStatusInfoActivity extends Activity {
    protected String message;
    UIHandler uiHandler = new UIHandler(Looper.getMainLooper());
    private final String tag = "GetVerifyStatusInfoActivity";
    private StampData stampData;
    private String openEdcPath;
    /**
     * An empty value means no error; onCreate checks it at the end to decide whether to send a
     * "0001" report.
     */
    private String errorMessage = "";
    private final int statusSuccess = 3;
    private final int statusFailure = 4;
    String resultJson = null;
    /**
     * The listener handed to DownloadDialog when the document names an online verification URL.
     */
    DownloadDialog.DownloadListner downloadListener = new VerifyStatusDownloadListener(this);

    /**
     * For "0000", reportResult("0000","-2","X","") stores
     * {"verifyStatus":"-2","verifyRes":"X","verifyInfo":""} in resultJson and posts what=3. Any
     * other code stores the first two keys in message and posts what=4. If the JSON build fails, a
     * failure message is posted first and the normal message still follows.
     */
    final void reportResult(String code, String verifyStatus, String verifyRes, String verifyInfo) {
        Message msg;
        if (code.equals("0000")) {
            JSONObject Json = new JSONObject();
            try {
                Json.put("verifyStatus", verifyStatus);
                Json.put("verifyRes", verifyRes);
                Json.put("verifyInfo", verifyInfo);
                resultJson = Json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                message = "转换json格式失败";
                Message failureMessage = uiHandler.obtainMessage();
                failureMessage.what = statusFailure;
                uiHandler.sendMessage(failureMessage);
            }
            msg = uiHandler.obtainMessage();
            msg.what = statusSuccess;
        } else {
            JSONObject Json = new JSONObject();
            try {
                Json.put("verifyStatus", verifyStatus);
                Json.put("verifyRes", verifyRes);
                message = Json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                message = "转换json格式失败";
                Message failureMessage = uiHandler.obtainMessage();
                failureMessage.what = statusFailure;
                uiHandler.sendMessage(failureMessage);
            }
            msg = uiHandler.obtainMessage();
            msg.what = statusFailure;
        }
        uiHandler.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHandler();
        KTSDK.KTCore_Initialize();
        SecSeal.KTSDK_Device_Initialize(this.getApplicationInfo().nativeLibraryDir, this.getPackageName());
        SecSeal.SealEdcInitialize_Pub(this);
        SecSeal.KTSDK_Initialize_Pub(this);
        SecSeal.InitIssuerCerts(this, true);
        SecSeal.InitTimestampCerts(this, true);
        SecSeal.KTSDK_Device_Initialize_Pub(this);
        openEdcPath = this.getIntent().getStringExtra("openEdcPath");
        File openEdcFile = new File(openEdcPath);
        if (!openEdcFile.exists()) {
            message = "edc文件不存在";
            Message msg = uiHandler.obtainMessage();
            msg.what = statusFailure;
            uiHandler.sendMessage(msg);
            return;
        }
        try {
            stampData = new StampData();
            int errCode;
            // Releases whatever the engine reports as loaded (isLoad returns 0) before loading
            // this file.
            if (stampData.mSecSeal.isLoad() == 0)
                stampData.mSecSeal.releaseData();
            errCode = stampData.mSecSeal.loadEdc(openEdcPath, false);
            if (errCode == 0) {
                String[] XMLs = new String[2];
                // Fills both slots: slot 0 goes to getEdcXmlInfo and slot 1 to the extension
                // parsers. A non-zero code or a null slot only sets errorMessage.
                errCode = stampData.mSecSeal.getEDCXml(XMLs);
                if (errCode == 0 && XMLs[0] != null && XMLs[1] != null) {
                    if (XMLs[0] != null && !XMLs[0].equals("")) {
                        LogUtils.printLog_Error("getEdcXmlInfo begin \n");
                        EdcXmlInfo mXmlInfo = CRLDeal.getEdcXmlInfo(this, XMLs[0]);
                        if (mXmlInfo == null) {
                            errorMessage = "解析XML信息失败!";
                            LogUtils.printLog_Error(errorMessage);
                        } else {
                            // When CRL checking is requested with a code and a CRL present, the
                            // user is shown a prompt, the data is released, and the error is
                            // reported through errorMessage at the end.
                            if (mXmlInfo.mVerifyCrl && !mXmlInfo.mCode.equals("") && !mXmlInfo.mCrl.equals("")) {
                                Utils.promptDialog(GetVerifyStatusInfoActivity.this, "目前无法进行黑名单验证");
                                errorMessage = "目前无法进行黑名单验证";
                                LogUtils.printLog_Error("releaseData begin \n");
                                stampData.mSecSeal.releaseData();
                            } else {
                                if (XMLs[1] != null && !XMLs[1].equals("")) {
                                    LogUtils.printLog_Error("getEDCExtXmlInfo1 begin \n");
                                    EdcEXmlInfo mEdcEXmlInfo = CRLDeal.getEDCExtXmlInfo1(this, XMLs[1]);
                                    if (mEdcEXmlInfo == null) {
                                        errorMessage = "解析扩展XML信息失败!";
                                        LogUtils.printLog_Error(errorMessage);
                                    } else {
                                        // If the first extension parser finds neither an issuer
                                        // nor an online URL, getEDCExtXmlInfo2 is tried. An online
                                        // URL from either parser opens the download dialog;
                                        // otherwise the document is reported as not supporting
                                        // online verification.
                                        if (mEdcEXmlInfo.mIsser.equals("") && mEdcEXmlInfo.mOnline.equals("")) {
                                            LogUtils.printLog_Error("getEDCExtXmlInfo2 begin \n");
                                            EdcEXmlInfo mEdcEXmlInfo1 = CRLDeal.getEDCExtXmlInfo2(this, XMLs[1]);
                                            if (mEdcEXmlInfo1 != null) {
                                                if (mEdcEXmlInfo1.mIsser.equals("") && mEdcEXmlInfo1.mOnline.equals("")) {
                                                    reportResult("0000", "-2", "该文档不支持在线验证", "");
                                                } else if (!mEdcEXmlInfo1.mOnline.equals("")) {
                                                    LogUtils.printLog_Error("showDownloadDialog begin \n");
                                                    DownloadDialog.showDownloadDialog(this, "在线验证", mEdcEXmlInfo1.mOnline, downloadListener);
                                                } else {
                                                    reportResult("0000", "-2", "该文档不支持在线验证", "");
                                                }
                                            } else {
                                                errorMessage = "解析扩展XML信息失败!";
                                                LogUtils.printLog_Error(errorMessage);

                                            }

                                        } else if (!mEdcEXmlInfo.mOnline.equals("")) {
                                            LogUtils.printLog_Error("showDownloadDialog2 begin \n");
                                            DownloadDialog.showDownloadDialog(this, "在线验证", mEdcEXmlInfo.mOnline, downloadListener);
                                        } else {
                                            reportResult("0000", "-2", "该文档不支持在线验证", "");
                                        }
                                    }
                                } else {
                                    reportResult("0000", "-2", "该文档不支持在线验证", "");
                                }
                            }
                        }
                    } else {
                        LogUtils.printLog_Error("dealVerify begin \n");
                        // An empty main XML is reported as success with verifyStatus "-2", not as
                        // an error.
                        reportResult("0000", "-2", "该文档不支持在线验证", "");
                    }
                } else {
                    errorMessage = "取XML信息失败!";
                }
            } else {
                errorMessage = "加载解析EDC:" + stampData.mSecSeal.getErrMessage();
            }

            // Data is released here only on a failed load or XML read; on the success paths it
            // stays loaded.
            if (errCode != 0)
                stampData.mSecSeal.releaseData();
        } catch (Exception ex) {
            ex.printStackTrace();
            errorMessage = ex.getMessage() != null ? ex.getMessage() : ex.toString();
        }
        // Reports the collected error once, after all branches, with code "0001".
        if (!errorMessage.equals("")) {
            reportResult("0001", "-2", errorMessage, "");
        }
    }

    public void setHandler() {

        // Routes every message posted to uiHandler to VerifyStatusHandler, which is built with
        // this activity.
        uiHandler.setHandler(new VerifyStatusHandler(this));
    }
}
