/*
 * Java side of a native seal and signature library: static helpers parse page-range text into page
 * lists, empty the app cache, and copy certificate files from app assets to private directories,
 * while the many native methods do the document, device and signing work. Each instance calls
 * SecSealInit when constructed and release when finalized, and instance natives work on documents
 * loaded through loadEdc or loadPdf. The static init wrappers first ask native flags such as
 * isInitSecSeal or isInitKT, so repeated calls skip work already done, and KTSDK_Initialize_Pub
 * runs SealEdcInitialize_Pub before its own step. Issuer certificates copied by InitIssuerCerts
 * land in the same directory that SealEdcInitialize_Pub passes to the native side.
 */
package com.renlatix.secseal;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.renlatix.fjcacertsdk.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SecSeal {
    /**
     * Used both as the asset folder name and as a directory name beside the files dir
     * (InitIssuerCerts, SealEdcInitialize_Pub) or inside it (ImportIssuerCerts).
     */
    public static final String ISSUERDIR_STRING = "IssuerCerts";
    public static final String TIMESTAMP_CERTS = "TimestampDerCerts";
    /**
     * Process-wide flag set only after InitTimestampCerts lists its assets and registers the
     * directory, so later non-forced calls return at once, while a failed listing leaves it false
     * and the next call retries.
     */
    private static boolean m_bTimestampInit = false;
    private static final String TAG = "SecSeal";

    public static final String SEAL_PATH = "com.Renlatix.SecSeal" + File.separator + "Arch";

    public static final int PAGE_RANGE = -3;
    public static final int Page_RANGE_EXTEND = -4;
    public static final int PAGE_ALL = -2;


    static {
        // Runs once when the class is first initialized, loading both libraries in this order;
        // every native method below needs them loaded or it fails with UnsatisfiedLinkError.
        System.loadLibrary("pdfview2");
        System.loadLibrary("SealEdc");
    }

    /**
     * Input is groups split by ';', each "pages|a|b"; every page in the first field yields an
     * int[]{page, a, b}, kept in input order with duplicates. Example: "1-3|10|20;5|0|0" gives
     * {1,10,20},{2,10,20},{3,10,20},{5,0,0}. A group with fewer than three '|' fields, or a
     * non-numeric part, throws instead of being skipped.
     */
    public static ArrayList<int[]> ParsePagesStringToPages_Extend(String pPageRangeString, int nTotalPages) {
        ArrayList<int[]> pageArr = new ArrayList<int[]>();
        String[] pageString = null;
        String[] pPageString = pPageRangeString.split(";");

        for (String temp : pPageString) {
            pageString = temp.split("\\|");
            // Fullwidth comma and em dash become ',' and '-', and ASCII and ideographic spaces are
            // removed, so "1，2—4" reads as "1,2-4"; only the page field is cleaned, so fields a
            // and b must already be plain digits.
            pageString[0] = pageString[0].replace("\uff0c", ",");
            pageString[0] = pageString[0].replace("\u2014", "-");
            pageString[0] = pageString[0].replace(" ", "");
            pageString[0] = pageString[0].replace("\u3000", "");

            String[] pageRaneTemp = pageString[0].split(",");
            for (int i = 0; i < pageRaneTemp.length; i++) {
                if (!pageRaneTemp[i].contains("-")) {
                    int[] pages = {Integer.parseInt(pageRaneTemp[i]),
                            Integer.parseInt(pageString[1]), Integer.parseInt(pageString[2])};
                    pageArr.add(pages);
                } else {
                    // Split at the first '-' only: "2-4" gives 2..4, while "4-2" adds nothing
                    // because the loop never starts, and "-3" throws since the low part is empty.
                    int nLowP = Integer.parseInt(pageRaneTemp[i].substring(0,
                            pageRaneTemp[i].indexOf("-")));
                    int nHighP = Integer.parseInt(pageRaneTemp[i].substring(
                            pageRaneTemp[i].indexOf("-") + 1,
                            pageRaneTemp[i].length()));
                    for (int j = nLowP; j <= nHighP; j++) {
                        int[] pages = {j, Integer.parseInt(pageString[1]),
                                Integer.parseInt(pageString[2])};
                        pageArr.add(pages);
                    }
                }
            }
        }
        return pageArr;
    }

    /**
     * Returns one Boolean per page, true where selected, or null when the cleaned string is empty.
     * Each comma item is packed into one int (low page in bits 0-15, high page above) and unpacked
     * afterwards. Example with 8 pages: "2,4-6" gives [F,T,F,T,T,T,F,F]. Items that are not ranges
     * still parse: "-5" splits to "" and "5", the empty part becomes 0, and only page 5 is
     * selected.
     */
    public static ArrayList<Boolean> ParsePagesStringToPages(
            String pPageRangeString, int nTotalPages) {
        int nDstLow = 0, nDstHigh = 0;

        pPageRangeString = pPageRangeString.replace("\uff0c", ",");
        pPageRangeString = pPageRangeString.replace("\u2014", "-");
        pPageRangeString = pPageRangeString.replace(" ", "");
        pPageRangeString = pPageRangeString.replace("\u3000", "");
        int nLen = pPageRangeString.length();
        ArrayList<Integer> aTemp = new ArrayList<Integer>();

        if (nLen > 0) {
            String[] pPageString = pPageRangeString.split(",");
            int i, nLowP = 0, nHighP = 0, nDst = 0;

            for (i = 0; i < pPageString.length; i++) {
                if (pPageString[i].length() > 0) {
                    String[] pDuanString = pPageString[i].split("-");
                    // parts that are not numbers count as 0
                    nLowP = 0;
                    nHighP = 0;
                    if (pDuanString.length > 0) {
                        try {
                            nLowP = Integer.parseInt(pDuanString[0].trim());
                        } catch (Exception ex) {
                            nLowP = 0;
                        }
                    }
                    if (pDuanString.length > 1) {
                        try {
                            nHighP = Integer.parseInt(pDuanString[1].trim());
                        } catch (Exception ex) {
                            nHighP = 0;
                        }
                    }
                    // low page in the lower 16 bits, high page in the upper 16 bits
                    if (nLowP == nHighP) {
                        nDstLow = nDstHigh = nHighP;
                        nDst = (nDstHigh << 16);
                    } else if (nLowP > nHighP) {
                        nDstLow = nHighP;
                        nDstHigh = nLowP;
                        // Shifting left then right by 16 keeps the sign-extended low 16 bits, so
                        // pages must stay at or below 32767 in either half to decode to the same
                        // number.
                        nDst = (nDstLow << 16 >> 16);
                        nDst = (nDst | (nDstHigh << 16));
                    } else {
                        nDstLow = nLowP;
                        nDstHigh = nHighP;
                        nDst = (nDstLow << 16 >> 16);
                        nDst = (nDst | (nDstHigh << 16));
                    }
                    // An item whose parts both parse to 0, such as "x" or "0", is dropped.
                    if (nDst != 0)
                        aTemp.add(nDst);
                }
            }
        }
        // An input made only of dropped items does not reach this null; it returns an all-false
        // list of nTotalPages entries.
        if (nLen <= 0) {
            return null;
        }
        ArrayList<Boolean> pages = new ArrayList<Boolean>();
        for (int i = 0; i < nTotalPages; i++) {
            pages.add(false);
        }
        for (int j = 0; j < aTemp.size(); j++) {
            // Mirrors the packing: the sign-extending shifts recover the low half and the
            // arithmetic right shift recovers the high half.
            int nLow = (aTemp.get(j) << 16 >> 16);
            int nHigh = (aTemp.get(j) >> 16);
            int nCur;
            // Each item whose high page exceeds nTotalPages appends that many extra false entries,
            // so the list size is at least nHigh and set(nHigh - 1) stays in bounds; the returned
            // list can therefore be longer than nTotalPages.
            if (nHigh > nTotalPages) {
                for (int k = 0; k < nHigh - nTotalPages; k++)
                    pages.add(false);
            }
            // Low 0 marks a single page held in the high half.
            if (nLow == 0) {
                if (nHigh > 0) {
                    pages.set(nHigh - 1, true);
                }
            } else if (nLow > 0) {
                nCur = nLow;
                // Ranges pad a second time, so the list grows by twice the excess for them.
                if (nHigh > nTotalPages) {
                    for (int k = 0; k < nHigh - nTotalPages; k++)
                        pages.add(false);
                }
                while (nCur > 0 && nCur <= nHigh) {
                    pages.set(nCur - 1, true);
                    nCur++;
                }
            }
        }
        return pages;
    }

    /**
     * A null context is a no-op; only files are removed, and the cache directory and its
     * subdirectories remain.
     */
    public static void clearAPPCache(Context context) {
        if (context != null) {
            File dir = context.getCacheDir();// 1.通过这个方法来获取缓存路径
            LogUtils.v(TAG, "dir " + dir.getPath());
            deleteCache(dir);

        }
    }

    /**
     * Recurses depth-first into subdirectories and deletes only regular files; the result of each
     * delete is not checked, so files that cannot be removed are passed over silently.
     */
    private static void deleteCache(File dir) {
        if (dir == null) {
            return;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();// 2.把获取的这个路径下的文件全部用数组来存储起来
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteCache(file);
                } else {
                    LogUtils.d(TAG, "delete : " + file.getName());

                    file.delete(); // 3.删除文件
                }
            }

        }
    }

    // C interface
    public static native int SetCACertsDir(String certsdir);

    /**
     * Called only from the constructor, once per instance.
     */
    private native int SecSealInit();

    /**
     * Called only from finalize.
     */
    private native void release();

    public native int loadEdc(String pStrFileName, boolean bAppend);

    public native int loadPdf(String pStrFileName, boolean bAppend);

    public native int getSealCount(int rank);

    public native int getSignCount(int rank);

    public native String getPageRangeFromRank(boolean bNew, int rank);

    public native int getAllFromRank(boolean bNew, int rank, byte[][] puPic,
                                     int[] nLen);

    public static native int getSealAttachCount(int rank, int num);

    public static native int getSealAttachData(int rank, int num, int i,
                                               byte[][] puPic);

    // 获取第rank次，第num个印章的验章信息
    public static native int getSealVerifyInfo(int rank, int num, int sign_num,
                                               ArrayList<SealVerifyInfo> pVerifyInfo);

    public static native int getSealVerifySignCert(int rank, int num,
                                                   byte[][] signCert);

    public static native int getSealVerifyTimeCert(int rank, int num,
                                                   byte[][] timeCert);

    public static native int getSealVerifyIssuerCert(int rank, int num,
                                                     byte[][] issuerCert);

    public static native int getAllCount_ST(int rank, int num);// 获得第rank次，第num个印章上的签名和时间戳总数。

    public native int getAllCount(int rank);// 获得印章总数（含骑缝章）

    public native int exportEDC(String pStrFileName);

    public native int exportNewEDC(String pStrFileName);

    public native int exportBDC(String pStrFileName);

    public native int isExportEDC();

    public native int isExportNewEDC();

    public native int isExportBDC();

    public native int isBDC();

    public native int isLoad();

    public native int getSourceFile(String pFileName);

    public native int getEDCXml(String[] xml);

    public native String getErrMessage();

    public native void releaseData();

    public native int addSealBegin(String strImagePath);

    public native int addSealBeginFromImg(String strImagePath);

    public native int addSealBeginFromImgBuf(byte[] strImagePath);

    public native int addSealBeginFromHandSign(String strImagePath,
                                               byte[] handSign);

    public native int addSealBeginFromHandSignBuf(byte[] strImagePath,
                                                  byte[] handSign);

    public native int addSealStop();

    public native int addSealEndAndSign(int[] objs);

    public native int isDealSeal();

    public native byte[] getHandSignData(boolean bNew, int nIndex);

    public native int removeNewSeal(int nIndex);

    public native int addAttachImageSealImg(byte[] strImagePath);

    public native int removeAttachSealImg(int nIndex);

    public native int removeAllAttachSealImg();

    /**
     * Called only by SealEdcInitialize_Pub, with its three paths and null as the second argument.
     */
    @SuppressWarnings("unused")
    private static native String SealEdcInitialize(String[] paths,
                                                   String[] strcert);

    @SuppressWarnings("unused")
    private static native String setPackageName(String name);

    @SuppressWarnings("unused")
    private static native String setProviderPath(String path);

    private static native String setPFXDir(String providerpath);

    @SuppressWarnings("unused")
    private static native String KTSDK_Device_Initialize(String path);

    @SuppressWarnings("unused")
    private static native String KTSDK_Finalize();

    /**
     * The native result string is discarded, so callers get no status.
     */
    public static void KTSDK_Finalize_Pub() {
        KTSDK_Finalize();
    }

    @SuppressWarnings("unused")
    private static native String KTSDK_Initialize();

    public static native void KTSDK_SetLogFilePath(String path);

    public static native void SetLogFilePath(String path);

    public static native String SignBuf(byte[] strbuf, byte[][] sign);

    public static native String VerifySignBuf(byte[] strbuf, byte[] sign);

    public static native String VerifySign(String strbuf, String sign);

    public static native String SM2Sign(byte[] strcontent, byte[] id,
                                        byte[][] psign);

    public static native String RSASign(byte[] strcontent, byte[][] psign);

    public static native String KTSDK_SetTSSURL(String url);

    public static native String KTSDK_SetTSSCertKeyWord(String keyword);

    public static native String KTSDK_SetTssServer(String host, int port);

    public static native String KTSDK_SetTssProvider(int TssProvider);

    public static native String KTSDK_GetTssServer();

    public static native String GetCertInfoByOid(byte[] cert, String oid,
                                                 String[] info);

    public static native String GetCommonNameFromCert(byte[] cert,
                                                      String[] commonname);

    public static native String GetDeviceCertInfo(String[] info);

    public static native String GetDeviceGetCertItem(int certidx, String cmd,
                                                     String[] info);

    public static native String GetSealItem(String strKey, SealItem[] item);

    public static native String GetSealItemArray(String strKey, ArrayList<SealItem> items);

    /**
     * When isInitSecSeal already reports true it does nothing and returns null; otherwise it
     * returns the result of SealEdcInitialize. path[0] is the app data dir (parent of the files
     * dir), path[1] is the same dir or, when external storage is mounted, the parent of the
     * external files dir, and path[2] is the issuer certificate dir with a trailing separator,
     * created beforehand.
     */
    public static String SealEdcInitialize_Pub(Context con) {
        String strEdcOut = null;
        if (!SecSeal.isInitSecSeal()) {
            String path[] = new String[3];
            path[0] = con.getFilesDir().getParent();
            path[1] = con.getFilesDir().getParent();

            // Same directory that InitIssuerCerts fills, so certificates copied there reach the
            // native side through this path.
            path[2] = path[0] + File.separator + ISSUERDIR_STRING
                    + File.separator;
            File F = new File(path[2]);
            F.mkdirs();
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                File file = con.getExternalFilesDir(null);
                path[1] = file.getParent().toString();
            }

            strEdcOut = SealEdcInitialize(path, null);
            LogUtils.i(TAG, "SealEdcInitialize:" + strEdcOut);

            // These three setters run after SealEdcInitialize and their results are ignored.
            setPackageName(con.getPackageName());
            setProviderPath("com/duicky/TestProvider");

            setPFXDir(Environment.getExternalStorageDirectory().toString()
                    + "/data/data/com.renlatix.SecReader/PFXCert/");
        }
        return strEdcOut;
    }

    /**
     * The SealEdcInitialize_Pub step runs on every call and its result is dropped; the core init
     * and the non-forced issuer copy run only while isInitKT is false, so a second call returns
     * null.
     */
    public static String KTSDK_Initialize_Pub(Context con) {
        SecSeal.SealEdcInitialize_Pub(con);
        String strEdcOut = null;
        if (!SecSeal.isInitKT()) {
            strEdcOut = KTSDK_Initialize();
            InitIssuerCerts(con, false);
            LogUtils.i(TAG, "KTSDKInitialize_Pub:" + strEdcOut);
        }

        return strEdcOut;
    }

    /**
     * Unlike KTSDK_Initialize_Pub this does not run SealEdcInitialize_Pub first; it is guarded by
     * isInitKTDevice and returns null when that flag is already set.
     */
    public static String KTSDK_Device_Initialize_Pub(Context con) {
        String strEdcOut = null;
        if (!SecSeal.isInitKTDevice()) {
            // directory of the pkcs11 libraries
            String strPkcs11lib = con.getFilesDir().getParent() + "/lib";
            strEdcOut = KTSDK_Device_Initialize(strPkcs11lib);
            InitIssuerCerts(con, false);
            LogUtils.i(TAG, "KTSDK_Device_Initialize_Pub:" + strEdcOut);
        }
        return strEdcOut;
    }

    // ***********key start*********
    public static native String KTSDK_Device_Open();

    public static native String KTSDK_Device_OpenEx(int nReserve);

    public static native String KTSDK_Device_Close();

    /**
     * Public two-argument overload returning int, separate from the private single-argument
     * KTSDK_Device_Initialize used by KTSDK_Device_Initialize_Pub.
     */
    public static native int KTSDK_Device_Initialize(String stDeviceType,
                                                     String stPKCS11IniFileName);

    public static native int KTSDK_Device_GetDevType();

    public static native String KTSDK_Device_Login(String pw);

    public static native String KTSDK_Device_LoginEx(int nType,
                                                     String pw);

    public static String KTSDK_Device_Login_Pub(String pw) {
        return KTSDK_Device_Login(pw);
    }

    private static native String KTSDK_Device_Logout();

    /**
     * Discards the native result, as KTSDK_Device_Finalize_Pub does below.
     */
    public static void KTSDK_Device_Logout_Pub() {
        KTSDK_Device_Logout();
    }

    private static native String KTSDK_Device_Finalize();

    public static void KTSDK_Device_Finalize_Pub() {
        KTSDK_Device_Finalize();
    }

    public static native int KTSDK_Device_GetCertNo();

    public static native String KTSDK_Device_ReadCert(byte[][] pCertInfor);

    public static native String KTSDK_Device_SetCurrentCert(int nCertIndex);

    public static native String KTSDK_Device_SetPin(String pOldPin, String pNewPin);

    public static native String KTSDK_Device_VerifyPin(String pPin);

    public static native String KTSDK_Device_GenRandom(int uRandNumberLen, byte[][] pRandomNumber);
    public static native boolean isDeviceLogin();

    /**
     * True only when both native flags are set, so one missing step sends KTSDK_Initialize_Pub
     * through the core init again.
     */
    public static boolean isInitKT() {
        return SecSeal.isInitKTSDK() && SecSeal.isInitKTCore();
    }

    public static native boolean isInitKTCore();

    public static native boolean isInitKTSDK();

    public static native boolean isInitKTDevice();

    public static native boolean isInitSecSeal();

    public static native String setMKEnv(String tssServer, String mkIndex, String appKey, String userId, String entropy);

    /**
     * Copies each asset in TimestampDerCerts to a same-named directory beside the files dir, then
     * registers that directory with SetCACertsDir. Without bForce, existing regular files are
     * kept, and after the first success the whole method returns at once. A failure on one file is
     * logged and the loop goes on, so registration happens even if some copies failed.
     */
    public static void InitTimestampCerts(Context con, boolean bForce) {
        if (bForce || !m_bTimestampInit) {
            AssetManager assets = con.getAssets();
            File dir = con.getFilesDir();
            File issuerdir = new File(dir.getParent().toString()
                    + File.separator + TIMESTAMP_CERTS + File.separator);
            issuerdir.mkdirs();
            String dirStr = issuerdir.toString();
            try {
                String[] fileNames = assets.list(TIMESTAMP_CERTS);
                for (int i = 0; i < fileNames.length; i++) {
                    FileOutputStream fos = null;
                    try {
                        InputStream caCert = assets.open(TIMESTAMP_CERTS
                                + File.separator + fileNames[i]);
                        byte[] buffer;
                        try {
                            buffer = new byte[caCert.available()];
                            caCert.read(buffer);
                        } finally {
                            caCert.close();
                        }
                        String strFileName = dirStr + File.separator + fileNames[i];
                        try {
                            File itemFile = new File(strFileName);
                            // The asset has already been read by this point, so skipped files
                            // still cost a read; the finally block still runs on continue, with
                            // fos null.
                            if (!bForce && itemFile.exists() && !itemFile.isDirectory()) {
                                continue;
                            }
                            LogUtils.i(TAG, strFileName);
                            fos = new FileOutputStream(strFileName);
                            fos.write(buffer);
                            // Checked after writing, for the log only; it does not affect the
                            // outcome.
                            String strInfo = itemFile.exists() ? "存在" + strFileName : "不存在" + strFileName;
                            LogUtils.i(TAG, strInfo);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            LogUtils.i(TAG, "时间戳根证书 写入失败");
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.i(TAG, e.toString());
                    }
                }
                SetCACertsDir(dirStr);
                m_bTimestampInit = true;
            } catch (Exception e) {
                LogUtils.i(TAG, e.toString());
            }
        }
    }

    /**
     * Same copy as InitTimestampCerts, but with no flag, so every call lists the assets again, and
     * it does not call SetCACertsDir; the native side learns this directory through
     * SealEdcInitialize_Pub. An IOException while opening or reading an asset is caught outside
     * the loop and stops the remaining files, while a write failure skips only that file.
     */
    public static void InitIssuerCerts(Context con, boolean bForce) {
        AssetManager assets = con.getAssets();
        File dir = con.getFilesDir();
        File issuerdir = new File(dir.getParent().toString()
                + File.separator + ISSUERDIR_STRING + File.separator);
        issuerdir.mkdirs();
        String dirStr = issuerdir.toString();
        try {
            String[] fileNames = assets.list(ISSUERDIR_STRING);
            for (int i = 0; i < fileNames.length; i++) {
                InputStream caCert = assets.open(ISSUERDIR_STRING
                        + File.separator + fileNames[i]);
                byte[] buffer;
                try {
                    buffer = new byte[caCert.available()];
                    caCert.read(buffer);
                } finally {
                    caCert.close();
                }
                LogUtils.i(TAG, "版发者证书:" + fileNames[i]);

                String strFileName = dirStr + File.separator + fileNames[i];

                try {
                    File itemFile = new File(strFileName);
                    // Without bForce an existing certificate of the same name is left as it is,
                    // even if the asset's content differs.
                    if (!bForce && itemFile.exists() && !itemFile.isDirectory()) {
                        continue;
                    }
                    LogUtils.i(TAG, strFileName);
                    FileOutputStream fos1 = new FileOutputStream(strFileName);
                    fos1.write(buffer);
                    fos1.close();
                    String strInfo = itemFile.exists() ? "存在" + strFileName : "不存在" + strFileName;
                    LogUtils.i(TAG, strInfo);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    LogUtils.i(TAG, "版发者证书 写入失败");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i(TAG, "版本者证书 循环");
        }
    }

    /**
     * Writes a caller-supplied certificate to <filesDir>/IssuerCerts/<common name>.crt. This is
     * inside the files dir, not beside it as InitIssuerCerts uses. A null return from
     * GetCommonNameFromCert is taken as success, with the name in cn[0]. An existing file of that
     * name is overwritten. Returns true only after the bytes are written.
     */
    public static boolean ImportIssuerCerts(Context con, byte[] buffer) {
        AssetManager assets = con.getAssets();
        File dir = con.getFilesDir();
        File issuerdir = new File(dir.toString() + File.separator
                + ISSUERDIR_STRING + File.separator);
        issuerdir.mkdirs();
        String dirStr = issuerdir.toString();
        String[] cn = new String[1];
        String ret = GetCommonNameFromCert(buffer, cn);
        if (ret == null) {
            String strFileName = dirStr + File.separator + cn[0] + ".crt";
                try {
                    // The name comes from the certificate content, so a common name with
                    // separators or ".." could resolve elsewhere; such a path is refused and false
                    // is returned.
                    if (!isInsideDir(issuerdir, new File(strFileName))) {
                        LogUtils.i(TAG, "版发者证书 写入失败");
                        return false;
                    }
                    LogUtils.i(TAG, strFileName);
                    FileOutputStream fos1 = new FileOutputStream(strFileName);
                    fos1.write(buffer);
                    fos1.close();
                    String strInfo = (new File(strFileName).exists() ? "存在" + strFileName : "不存在" + strFileName);
                    LogUtils.i(TAG, strInfo);
                    return true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    LogUtils.i(TAG, "版发者证书 写入失败");
                }
        }
        return false;
    }

    /**
     * Compares canonical paths, so ".." and links are resolved first; the appended separator stops
     * a sibling such as "/x/IssuerCertsB/a.crt" from matching base "/x/IssuerCerts". An
     * IOException here reaches the caller's catch and yields false.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    public static native String GetValidityFromCert(byte[] cert, String[] strState);

    public SecSeal() {
        SecSealInit();
        LogUtils.i(TAG, "SecSeal 构造 " + this);
    }

    /**
     * Besides the garbage collector, StampData.freeData calls this directly, so it can run more
     * than once for the same object.
     */
    @Override
    protected void finalize() throws Throwable {
        LogUtils.i(TAG, "SecSeal finalize " + this);
        release();
        super.finalize();
    }

}
