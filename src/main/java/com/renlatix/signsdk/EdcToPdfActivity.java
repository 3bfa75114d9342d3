/*
 * Turns the image seals of an EDC document into a PDF by drawing each seal picture onto its page.
 * onCreate first points uiHandler at EdcToPdfHandler, then initializes the KTSDK and SecSeal
 * engines, reads openEdcPath and savePdfPath from the intent, and starts EdcToPdfRunnable on a new
 * thread. edcToPdf walks the seals of stampData and writes each image seal to a PNG in saveDir. It
 * then chains Renlatix_PDF_HW_Tool.delHWToPDF calls, so that each call's output PDF becomes the
 * next call's input and the last call writes the destination. edcToPdf dereferences stampData,
 * which onCreate never assigns, so stampData must be set and loaded before edcToPdf is called.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;

import com.neusoft.android.pdf.data.PathInfoInputStream;
import com.renlatix.fjcacertsdk.UIHandler;
import com.renlatix.ktsdk.KTSDK;
import com.renlatix.secseal.SecSeal;
import com.renlatix.secseal.StampData;
import com.renlatix.utils.DealFileClass;
import com.renlatix.utils.Renlatix_PDF_HW_Tool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class EdcToPdfActivity extends Activity {
    protected String message;
    UIHandler uiHandler = new UIHandler(Looper.getMainLooper());
    /**
     * A scratch folder for the per-seal files i.png and i.pdf, which edcToPdf empties when it
     * finishes.
     */
    String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "kinsecsdk" + File.separator + "edcToPdf" + File.separator;
    private final String tag = "EdcToPdfActivity";
    StampData stampData;
    String openEdcPath = null;
    String savePdfPath = null;
    /**
     * The msg.what values posted through uiHandler; message carries the text for a failure.
     */
    private final int statusSuccess = 3;
    private final int statusFailure = 4;

    // 将各签名图片依次写入PDF：首个读源文件，逐个生成中间文件，最后一个写入目标文件
    void edcToPdf(String srcPdfPath, String destPdfPath) {
        stampData.mSecSeal.isLoad();
        stampData.mSecSeal.getAllCount(1);
        // Works only when isLoad returns 0 and getAllCount(1) is positive; otherwise nothing is
        // written and saveDir is left as it is.
        if (stampData.mSecSeal.isLoad() == 0 && stampData.mSecSeal.getAllCount(1) > 0) {
            int sealCount = stampData.mSecSeal.getAllCount(1);
            for (int i = 0; i < sealCount; i++) {
                // Out-parameters: imageData[0] receives the seal image bytes. In sealInfo, [0] is
                // used as the page, [1] as the horizontal centre and [2] as the vertical centre.
                byte[][] imageData = new byte[1][];
                int[] sealInfo = new int[4];
                new ArrayList<>();
                if (stampData.mSecSeal.getAllFromRank(false, i, imageData, sealInfo) == 0) {
                    // Keeps the low 16 bits of sealInfo[0] with their sign, so 0x00030005 gives 5
                    // and 0x0000FFFF gives -1. Non-negative values mean a single page; negative
                    // values go to the page-type comparisons below.
                    short pageType = (short) (sealInfo[0] << 16 >> 16);
                    if (pageType >= 0) {
                        // A seal counts as handwriting only when its data deserializes through
                        // PathInfoInputStream. A corrupt stream sets the key to "", and other read
                        // errors leave it null, so in those cases the seal is still stamped as an
                        // image.
                        byte[] handSignData = stampData.mSecSeal.getHandSignData(false, i);
                        String handSignKey = null;
                        if (handSignData != null) {
                            String key = StampData.createKey(StampData.KEY_STYLE_SIGN, false, sealInfo[0], i);
                            ByteArrayInputStream bis = new ByteArrayInputStream(handSignData);
                            try {
                                ObjectInputStream ois = new PathInfoInputStream(bis);
                                ois.readObject();
                                ois.close();
                                bis.close();
                                handSignKey = key;
                            } catch (StreamCorruptedException e) {
                                e.printStackTrace();
                                handSignKey = "";
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        // Only image seals, and handwriting that could not be read, reach the PDF
                        // step; a seal whose bitmap fails to decode is skipped.
                        if (handSignKey == null || handSignKey.equals("")) {
                            StampData.createKey(StampData.KEY_STYLE_SEAL, false, sealInfo[0], i);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData[0], 0, imageData[0].length);
                            if (bitmap != null) {
                                // The picture is scaled to 24% and centred on the seal point. A
                                // 500x300 bitmap at (200, 400) gives a 120x72 box with left 140
                                // and top 364.
                                int width = (int) (bitmap.getWidth() * 0.24);
                                int height = (int) (bitmap.getHeight() * 0.24);
                                int left = sealInfo[1] - width / 2;
                                int top = sealInfo[2] - height / 2;
                                // Chain naming: seal i reads (i-1).pdf and writes i.pdf. With
                                // three seals the steps are src→0.pdf, 0.pdf→1.pdf, 1.pdf→dest;
                                // with a single seal it is src→dest.
                                String pngPath = saveDir + i + ".png";
                                String outPdfPath = saveDir + i + ".pdf";
                                String inPdfPath = saveDir + (i - 1) + ".pdf";
                                DealFileClass.createFile(bitmap, pngPath);
                                int page;
                                if (i == 0) {
                                    if (sealCount != 1) {
                                        page = sealInfo[0];
                                        inPdfPath = srcPdfPath;
                                    } else {
                                        page = sealInfo[0];
                                        inPdfPath = srcPdfPath;
                                        outPdfPath = destPdfPath;
                                    }
                                } else if (i != sealCount - 1) {
                                    page = sealInfo[0];
                                } else {
                                    page = sealInfo[0];
                                    outPdfPath = destPdfPath;
                                }
                                // The full sealInfo[0] is passed as the page, with a fixed scale
                                // of 1.0 and the box computed above.
                                Renlatix_PDF_HW_Tool.delHWToPDF(inPdfPath, outPdfPath, pngPath, 1.0F, page, left, top, width, height);
                            }
                        }
                    } else if (pageType == SecSeal.PAGE_ALL) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData[0], 0, imageData[0].length);
                        if (bitmap != null) {
                            bitmap.getWidth();
                            bitmap.getHeight();
                        }
                    } else if (pageType == SecSeal.PAGE_RANGE) {
                        String pageRange = stampData.mSecSeal.getPageRangeFromRank(false, i);
                        if (pageRange != null && !pageRange.equals("")) {
                            ArrayList<Boolean> pages = SecSeal.ParsePagesStringToPages(pageRange, 0);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData[0], 0, imageData[0].length);
                            if (bitmap != null) {
                                bitmap.getWidth();
                                bitmap.getHeight();
                                pages.size();
                            }
                        }
                    } else if (pageType == SecSeal.Page_RANGE_EXTEND) {
                        String pageRange = stampData.mSecSeal.getPageRangeFromRank(false, i);
                        if (pageRange != null && !pageRange.equals("")) {
                            ArrayList pages = SecSeal.ParsePagesStringToPages_Extend(pageRange, 0);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData[0], 0, imageData[0].length);
                            if (bitmap != null) {
                                bitmap.getWidth();
                                bitmap.getHeight();
                                for (int j = 0; j < pages.size(); j++) {
                                    // Each entry's first int is a 1-based page number; it is
                                    // shifted to 0-based, and entries that come out negative are
                                    // ignored.
                                    int pageIndex = ((int[]) pages.get(j))[0] - 1;
                                    if (pageIndex >= 0) {
                                        StampData.createKey(StampData.KEY_STYLE_SEAL, false, pageIndex, i);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Removes the intermediate PNG and PDF files only after every seal has been processed.
            DealFileClass.cleanDirectory(saveDir);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is attached first, so that the failure message below has a receiver.
        setHandler();

        // The SDK and seal engines are initialized in this order before any EDC work starts.
        KTSDK.KTCore_Initialize();
        SecSeal.KTSDK_Device_Initialize(this.getApplicationInfo().nativeLibraryDir, this.getPackageName());
        SecSeal.SealEdcInitialize_Pub(this);
        SecSeal.KTSDK_Initialize_Pub(this);
        SecSeal.InitIssuerCerts(this, true);
        SecSeal.InitTimestampCerts(this, true);
        SecSeal.KTSDK_Device_Initialize_Pub(this);
        openEdcPath = this.getIntent().getStringExtra("openEdcPath");
        savePdfPath = this.getIntent().getStringExtra("savePdfPath");
        File openEdcFile = new File(openEdcPath);
        // A missing EDC posts statusFailure with message set, and execution continues on to start
        // the worker.
        if (!openEdcFile.exists()) {
            message = "edc文件不存在";
            Message msg = uiHandler.obtainMessage();
            msg.what = statusFailure;
            uiHandler.sendMessage(msg);
        }
        new Thread(new EdcToPdfRunnable(this)).start();
    }

    public void setHandler() {

        // Routes every statusSuccess and statusFailure message posted to uiHandler to
        // EdcToPdfHandler, which is built with this activity.
        uiHandler.setHandler(new EdcToPdfHandler(this));
    }
}
