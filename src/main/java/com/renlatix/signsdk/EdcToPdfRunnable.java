/*
 * A background task opens an EDC file, checks its embedded XML, extracts the source PDF to
 * saveDir/tmp.pdf and then calls the activity's conversion into savePdfPath. The outcome goes into
 * activity.message and is posted to the activity's UI handler: what 3 for success, what 4 for
 * failure, which EdcToPdfHandler turns into the result callback.
 */
package com.renlatix.signsdk;

import android.os.Message;

import com.renlatix.secseal.CRLDeal;
import com.renlatix.secseal.EdcXmlInfo;
import com.renlatix.secseal.StampData;

import java.io.File;

final class EdcToPdfRunnable implements Runnable {

    final EdcToPdfActivity activity;

    EdcToPdfRunnable(EdcToPdfActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        String error = "";
        File file = new File(activity.saveDir);
        // Creates the save directory first, because the extracted tmp.pdf is written into it.
        if (!file.exists())
            file.mkdirs();
        String pdfPath = (new StringBuilder()).append(activity.saveDir).append(File.separator).append("tmp.pdf").toString();
        int status = -1;
        // Success requires this flag as well as an empty error. A CRL-check rejection, for
        // example, leaves status 0 but never extracts the file.
        boolean sourceExtracted = false;
        try {
            activity.stampData = new StampData();
            // A fresh StampData is created and its seal released if isLoad() returns 0, before
            // loadEdc opens the new file.
            if (activity.stampData.mSecSeal.isLoad() == 0)
                activity.stampData.mSecSeal.releaseData();
            status = activity.stampData.mSecSeal.loadEdc(activity.openEdcPath, false);
            if (status == 0) {
                // getEDCXml fills two slots: the main XML, checked by getEdcXmlInfo, and the
                // extension XML, checked by the two getEDCExtXmlInfo parsers.
                String xmls[] = new String[2];
                status = activity.stampData.mSecSeal.getEDCXml(xmls);
                if (status == 0 && xmls[0] != null && xmls[1] != null) {
                    if (xmls[0] != null && !xmls[0].equals("")) {
                        EdcXmlInfo edcXmlInfo = CRLDeal.getEdcXmlInfo(activity, xmls[0]);
                        if (edcXmlInfo == null) {
                            status = 1;
                            error = "解析XML信息失败!";
                        } else if (edcXmlInfo.mVerifyCrl && !edcXmlInfo.mCode.equals("") && !edcXmlInfo.mCrl.equals("")) {
                            error = "目前无法进行黑名单验证,无法打开此文件！";
                            activity.stampData.mSecSeal.releaseData();
                        } else if (xmls[1] != null && !xmls[1].equals("") && CRLDeal.getEDCExtXmlInfo1(activity, xmls[1]) == null && CRLDeal.getEDCExtXmlInfo2(activity, xmls[1]) == null)
                        {
                            status = 1;
                            error = "解析扩展XML信息失败!";
                        }
                    }
                    if (error.equals("")) {
                        // Extracts the source PDF only when all XML checks set no error.
                        status = activity.stampData.mSecSeal.getSourceFile(pdfPath);
                        if (status != 0)
                            error = (new StringBuilder()).append("取得源文件:").append(activity.stampData.mSecSeal.getErrMessage()).toString();
                        else
                            sourceExtracted = true;
                    }
                } else
                {
                    error = "取XML信息失败!";
                }
            } else
                error = (new StringBuilder()).append("加载解析EDC:").append(activity.stampData.mSecSeal.getErrMessage()).toString();
            // Any non-zero status releases the loaded seal data before reporting.
            if (status != 0)
                activity.stampData.mSecSeal.releaseData();

        } catch (Exception e)
        {
            e.printStackTrace();
            error = e.getMessage();
        }

        Message message;
        // Success needs both an empty error and an extracted source file, and the conversion must
        // write its seal images. Else message 4 is sent.
        if (Utils.isEmpty(error) && sourceExtracted) {
            try {
                // A RuntimeException from the conversion becomes the error, so the result is sent
                // as what 4.
                activity.edcToPdf(pdfPath, activity.savePdfPath);
            } catch (RuntimeException e) {
                e.printStackTrace();
                error = e.getMessage();
            }
        }
        if (!Utils.isEmpty(error) || !sourceExtracted) {
            activity.message = error;
            message = activity.uiHandler.obtainMessage();
            message.what = 4;
            activity.uiHandler.sendMessage(message);
        } else {
            activity.message = "转换成功";
            message = activity.uiHandler.obtainMessage();
            message.what = 3;
            activity.uiHandler.sendMessage(message);
        }
    }
}
