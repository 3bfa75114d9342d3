/*
 * Stand-in for the vendor's native seal engine (libpdfview2, libSealEdc) behind the given SecSeal class, which is
 * not rebuilt. SecSeal stays as given: this Robolectric shadow (registered in robolectric.properties) gives its called
 * natives a body in plain Java, and Robolectric turns its System.loadLibrary calls into no-ops.
 * A document is a PDF (OpenPDF reads it). A placed seal image is signed through the mobile key (KTSDK's device) over
 * the SHA-256 of the source PDF, its page, place and image; the exported EDC file is a header line and the source
 * PDF with one incremental revision that draws each seal on its page and keeps the seals' records and the EDC XML in the
 * document information, so the source can be taken back out and the seals verified. The device calls are KTSDK's.
 */
package com.renlatix.secseal;

import android.util.Base64;

import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.renlatix.fjcacertsdk.BjcyUtils;
import com.renlatix.ktsdk.KTSDK;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.security.auth.x500.X500Principal;

@Implements(SecSeal.class)
public class ShadowSecSeal {
    /** An EDC file is this line and the PDF, so that readers take it for a PDF while the SDK's check does not. */
    static final String EDC_HEADER = "%EDC-1.0\n";
    static final String SEALS_KEY = "RenlatixSeals";
    static final String SOURCE_LENGTH_KEY = "RenlatixSourceLength";
    static final String XML_KEY = "RenlatixXml";
    static final String EXT_XML_KEY = "RenlatixExtXml";
    /** An image's pixels are 300 dpi: a pixel is 0.24 point, as the callers scale it. */
    static final float POINTS_PER_PIXEL = 72f / 300f;

    /** The document that the static verify calls read: the one loaded last. */
    private static ShadowSecSeal current;
    private static boolean deviceLogin;
    /** The mobile key user of setMKEnv, until the device closes; else the single-certificate business user. */
    private static String envUser;

    private byte[] source;
    private final List<JSONObject> oldSeals = new ArrayList<>();
    private final List<JSONObject> newSeals = new ArrayList<>();
    private byte[] pendingImage;
    private String[] xml = {"", ""};
    private String errMessage = "";

    @Implementation
    protected void release() {
        releaseData();
    }

    @Implementation
    protected int loadPdf(String fileName, boolean append) {
        try {
            byte[] bytes = Files.readAllBytes(new File(fileName).toPath());
            new PdfReader(bytes).close();
            load(bytes, new JSONArray(), new String[]{"", ""});
            return 0;
        } catch (Exception e) {
            return fail("打开PDF失败:" + e.getMessage());
        }
    }

    @Implementation
    protected int loadEdc(String fileName, boolean append) {
        try {
            byte[] bytes = Files.readAllBytes(new File(fileName).toPath());
            PdfReader reader = new PdfReader(bytes);
            java.util.Map<String, String> info = reader.getInfo();
            reader.close();
            if (!new String(bytes, 0, EDC_HEADER.length(), "ISO-8859-1").equals(EDC_HEADER)
                    || info.get(SEALS_KEY) == null || info.get(SOURCE_LENGTH_KEY) == null) {
                return fail("不是有效的EDC文件");
            }
            byte[] sourceBytes = new byte[Integer.parseInt(info.get(SOURCE_LENGTH_KEY))];
            System.arraycopy(bytes, EDC_HEADER.length(), sourceBytes, 0, sourceBytes.length);
            load(sourceBytes, new JSONArray(info.get(SEALS_KEY)),
                    new String[]{info.get(XML_KEY), info.get(EXT_XML_KEY)});
            return 0;
        } catch (Exception e) {
            return fail("打开EDC失败:" + e.getMessage());
        }
    }

    private void load(byte[] bytes, JSONArray seals, String[] xmls) throws Exception {
        releaseData();
        source = bytes;
        for (int i = 0; i < seals.length(); i++) {
            oldSeals.add(seals.getJSONObject(i));
        }
        xml = xmls;
        current = this;
    }

    @Implementation
    protected int isLoad() {
        return source != null ? 0 : 1;
    }

    @Implementation
    protected void releaseData() {
        source = null;
        oldSeals.clear();
        newSeals.clear();
        pendingImage = null;
        xml = new String[]{"", ""};
    }

    @Implementation
    protected String getErrMessage() {
        return errMessage;
    }

    private int fail(String message) {
        errMessage = message;
        return 1;
    }

    /** rank 1 counts the seals the file holds, 2 the seals placed since, any other all of them. */
    @Implementation
    protected int getAllCount(int rank) {
        return seals(rank).size();
    }

    private List<JSONObject> seals(int rank) {
        if (rank == 1) {
            return oldSeals;
        } else if (rank == 2) {
            return newSeals;
        }
        List<JSONObject> all = new ArrayList<>(oldSeals);
        all.addAll(newSeals);
        return all;
    }

    @Implementation
    protected int getEDCXml(String[] xmls) {
        if (source == null) {
            return fail("未加载文件");
        }
        xmls[0] = xml[0];
        xmls[1] = xml[1];
        return 0;
    }

    @Implementation
    protected int getSourceFile(String fileName) {
        if (source == null) {
            return fail("未加载文件");
        }
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            out.write(source);
            return 0;
        } catch (Exception e) {
            return fail(e.getMessage());
        }
    }

    /** The image of seal rank and its place: info[0] page, info[1] x and info[2] y of its centre in points. */
    @Implementation
    protected int getAllFromRank(boolean bNew, int rank, byte[][] pic, int[] info) {
        List<JSONObject> seals = bNew ? newSeals : oldSeals;
        if (rank < 0 || rank >= seals.size()) {
            return fail("印章不存在");
        }
        JSONObject seal = seals.get(rank);
        pic[0] = Base64.decode(seal.optString("image"), Base64.NO_WRAP);
        info[0] = seal.optInt("page");
        info[1] = seal.optInt("x");
        info[2] = seal.optInt("y");
        return 0;
    }

    /** Seals here are images, not handwriting paths. */
    @Implementation
    protected byte[] getHandSignData(boolean bNew, int index) {
        return null;
    }

    @Implementation
    protected String getPageRangeFromRank(boolean bNew, int rank) {
        return null;
    }

    @Implementation
    protected int addSealBeginFromImgBuf(byte[] image) {
        if (source == null) {
            return fail("未加载文件");
        }
        pendingImage = image;
        return 0;
    }

    /** objs: page index, x and y of the centre in points, and the seal kind. */
    @Implementation
    protected int addSealEndAndSign(int[] objs) {
        if (pendingImage == null) {
            return fail("未设置印章图片");
        }
        if (!deviceLogin) {
            return fail("设备未登录");
        }
        try {
            JSONObject seal = new JSONObject();
            seal.put("page", objs[0]);
            seal.put("x", objs[1]);
            seal.put("y", objs[2]);
            seal.put("image", Base64.encodeToString(pendingImage, Base64.NO_WRAP));
            byte[] sign = KTSDK.KTSDK_SignDataByP7(false, digest(seal));
            if (sign == null) {
                return fail("签名失败:" + KTSDK.KTSDK_GetErrorString());
            }
            seal.put("sign", Base64.encodeToString(sign, Base64.NO_WRAP));
            seal.put("time", System.currentTimeMillis() / 1000);
            newSeals.add(seal);
            pendingImage = null;
            return 0;
        } catch (Exception e) {
            return fail("签名失败:" + e.getMessage());
        }
    }

    /** What a seal's signature covers: the source PDF, the seal's page, place and image. */
    private byte[] digest(JSONObject seal) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(source);
        md.update((seal.getInt("page") + ":" + seal.getInt("x") + ":" + seal.getInt("y") + ":"
                + seal.getString("image")).getBytes("UTF-8"));
        return md.digest();
    }

    @Implementation
    protected int isExportNewEDC() {
        return source == null ? fail("未加载文件") : 0;
    }

    /** Writes the source with one revision that draws every seal and records them. */
    @Implementation
    protected int exportNewEDC(String fileName) {
        if (source == null) {
            return fail("未加载文件");
        }
        try {
            List<JSONObject> all = seals(0);
            PdfReader reader = new PdfReader(source);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PdfStamper stamper = new PdfStamper(reader, out, '\0', true);
            JSONArray records = new JSONArray();
            for (JSONObject seal : all) {
                Image image = Image.getInstance(Base64.decode(seal.getString("image"), Base64.NO_WRAP));
                float width = image.getWidth() * POINTS_PER_PIXEL;
                float height = image.getHeight() * POINTS_PER_PIXEL;
                int page = seal.getInt("page") + 1;
                float pageHeight = reader.getPageSize(page).getHeight();
                image.scaleAbsolute(width, height);
                image.setAbsolutePosition(seal.getInt("x") - width / 2, pageHeight - seal.getInt("y") - height / 2);
                stamper.getOverContent(page).addImage(image);
                records.put(seal);
            }
            JSONObject last = all.isEmpty() ? null : all.get(all.size() - 1);
            HashMap<String, String> info = new HashMap<>();
            info.put(SEALS_KEY, records.toString());
            info.put(SOURCE_LENGTH_KEY, String.valueOf(source.length));
            info.put(XML_KEY, "<RenlatixCertData><RenlatixD><Field name=\"CRL验证\" value=\"0\"/>"
                    + "<Field name=\"打印\" value=\"1\"/></RenlatixD></RenlatixCertData>");
            info.put(EXT_XML_KEY, last == null ? "" : extXml(last));
            stamper.setMoreInfo(info);
            stamper.close();
            try (FileOutputStream file = new FileOutputStream(fileName)) {
                file.write(EDC_HEADER.getBytes("ISO-8859-1"));
                file.write(out.toByteArray());
            }
            return 0;
        } catch (Exception e) {
            return fail("导出失败:" + e.getMessage());
        }
    }

    /** The issuer of the last seal's certificate and its online verify address at the verify server. */
    private String extXml(JSONObject seal) throws Exception {
        X509Certificate cert = certificate(seal);
        String url = System.getProperty("zwfw.serviceUrl", "http://localhost:8090") + "/seal/verify?fileID="
                + toHex(digest(seal)) + "&sign=" + toHex(Base64.decode(seal.getString("sign"), Base64.NO_WRAP));
        return "<RenlatixCertData><ExtData><Field name=\"颁证单位\" value=\""
                + escape(commonName(cert.getIssuerX500Principal())) + "\"/><Field name=\"证照在线验证地址\" value=\""
                + escape("在线验证;" + url) + "\"/></ExtData></RenlatixCertData>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String commonName(X500Principal name) {
        X500Name x500 = X500Name.getInstance(name.getEncoded());
        return IETFUtils.valueToString(x500.getRDNs(BCStyle.CN)[0].getFirst().getValue());
    }

    /** The signer's certificate that the seal's PKCS#7 signature carries. */
    private static X509Certificate certificate(JSONObject seal) throws Exception {
        byte[] der = KTSDK.KTSDK_GetP7SignDataInfo(Base64.decode(seal.getString("sign"), Base64.NO_WRAP), 2);
        return (X509Certificate) CertificateFactory.getInstance("X.509", new BouncyCastleProvider())
                .generateCertificate(new ByteArrayInputStream(der));
    }

    /** Seal num of the document loaded last, with its signature checked against its certificate. */
    @Implementation
    protected static int getSealVerifyInfo(int rank, int num, int signNum, ArrayList<SealVerifyInfo> infos) {
        if (current == null || num < 0 || num >= current.seals(rank).size()) {
            return 1;
        }
        try {
            JSONObject seal = current.seals(rank).get(num);
            if (KTSDK.KTSDK_VerifySignedDataByP7(Base64.decode(seal.getString("sign"), Base64.NO_WRAP),
                    current.digest(seal)) != 0) {
                return 2;
            }
            X509Certificate cert = certificate(seal);
            SealVerifyInfo info = new SealVerifyInfo();
            info.mByteImage = Base64.decode(seal.getString("image"), Base64.NO_WRAP);
            info.mByteSignCert = cert.getEncoded();
            info.mSealName = "电子签章";
            info.mIssuerName = commonName(cert.getIssuerX500Principal());
            info.mSignName = commonName(cert.getSubjectX500Principal());
            info.mNStampLocalTime = seal.getInt("time");
            infos.add(info);
            return 0;
        } catch (Exception e) {
            return 3;
        }
    }

    // ---- the signing device: the mobile key, through KTSDK's device calls; null answers success ----

    @Implementation
    protected static String setMKEnv(String libPath, String packageName, String unique, String certNo, String user) {
        envUser = user;
        return answer(KTSDK.KTSDK_Device_SetMKEnv(libPath, packageName, unique, certNo, user));
    }

    @Implementation
    protected static String KTSDK_Device_OpenEx(int reserve) {
        KTSDK.KTSDK_Device_SetMKEnv(null, null, null, null, envUser != null ? envUser : BjcyUtils.mBusinessUserName);
        return answer(KTSDK.KTSDK_Device_Open2(reserve));
    }

    /** Opens the device of the type and logs in with the PIN. */
    @Implementation
    protected static String KTSDK_Device_LoginEx(int type, String pin) {
        String answer = KTSDK_Device_OpenEx(type);
        return answer != null ? answer : KTSDK_Device_VerifyPin(pin);
    }

    @Implementation
    protected static String KTSDK_Device_VerifyPin(String pin) {
        String answer = answer(KTSDK.KTSDK_Device_Login(pin, true));
        deviceLogin = answer == null;
        return answer;
    }

    @Implementation
    protected static boolean isDeviceLogin() {
        return deviceLogin;
    }

    @Implementation
    protected static String KTSDK_Device_Logout() {
        deviceLogin = false;
        return answer(KTSDK.KTSDK_Device_Logout());
    }

    @Implementation
    protected static String KTSDK_Device_Close() {
        deviceLogin = false;
        envUser = null;
        return answer(KTSDK.KTSDK_Device_Close());
    }

    @Implementation
    protected static int KTSDK_Device_GetCertNo() {
        return KTSDK.KTSDK_Device_GetCertNo();
    }

    @Implementation
    protected static String KTSDK_Device_SetCurrentCert(int index) {
        return answer(KTSDK.KTSDK_Device_SetCurrentCert(index));
    }

    @Implementation
    protected static String KTSDK_Device_ReadCert(byte[][] cert) {
        cert[0] = KTSDK.KTSDK_Device_ReadCert();
        return cert[0] != null ? null : KTSDK.KTSDK_GetErrorString();
    }

    @Implementation
    protected static String GetCertInfoByOid(byte[] cert, String oid, String[] info) {
        if (cert == null || KTSDK.KTSDK_ParseCert(cert) != 0) {
            return "证书解析失败";
        }
        info[0] = KTSDK.KTSDK_GetCertInfoByOid(oid);
        return null;
    }

    private static String answer(int result) {
        return result == 0 ? null : KTSDK.KTSDK_GetErrorString();
    }
}
