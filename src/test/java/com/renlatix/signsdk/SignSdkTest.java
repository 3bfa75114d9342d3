package com.renlatix.signsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.sign.paintutil.Stroke;
import com.renlatix.fjcacertsdk.CertSDKInstance;
import com.renlatix.fjcacertsdk.Contents;
import com.renlatix.itf.ApplyCertCallBack;
import com.renlatix.ktsdk.KTSDK;
import com.renlatix.secseal.SealItem;
import com.renlatix.secseal.SecSeal;
import com.renlatix.secseal.ShadowSecSeal;
import com.renlatix.ui.LinePathView;
import com.renlatix.ui.camera.CameraActivity;
import com.renlatix.ui.camera.ImageCropActivity;
import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.mkey.sof.cert.apply.MKeyManager;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;

import cn.zzhkgqgov.zwfwapp.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The sign SDK's jobs over the mobile key and the seal engine stand-in, against the stand-in services. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignSdkTest {
    /** The app's screen that applies for the holder's certificate through the certificate SDK. */
    static class Holder extends ContextWrapper implements InitializeCallBack, ApplyUserCertCallBack, ApplyCertCallBack {
        final List<String> codes = new ArrayList<String>();
        CertSDKInstance sdk;

        Holder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void initializeCallBack(ResultVo resultVo) {
            sdk.InitializeCallBack(resultVo);
        }

        @Override
        public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
            sdk.ApplyUserCertCallBack(applyCertResultVo);
        }

        @Override
        public void applyCertCallBack(String resultCode, String resultDesc) {
            codes.add(resultCode);
        }

        @Override
        public void sendMessageCallBack(String resultCode, String resultDesc) {
            codes.add(resultCode);
        }
    }

    /** Each test is a new start of the app: the SDKs' process-wide objects start over. */
    @Before
    public void restartProcess() throws Exception {
        TestServer.start();
        // the device log-in that the seal engine and the crypto library keep, as a new process has none
        SecSeal.KTSDK_Device_Close();
        KTSDK.KTSDK_Device_Initialize(null, null);
        for (Class<?> type : new Class<?>[] {ServiceLocator.class, SoftMethods.class, CertSDKInstance.class,
                SignFileSDKInstance.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        MKeyManager.initialized = false;
    }

    /** Runs the main looper until the condition holds: key generation and the services take a while on a busy machine. */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            SystemClock.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The holder's certificate on the mobile key, PIN 123456. */
    private void applyCertificate() {
        Holder holder = new Holder();
        holder.sdk = CertSDKInstance.getInstance("citizen", "B0001", "app-token", "A0001");
        holder.sdk.applyCert(holder, "{\"name\":\"张三\",\"idCard\":\"410102199003071230\",\"mobile\":\"13800000001\"}",
                "123456", Contents.applyCertWhite);
        await(() -> !holder.codes.isEmpty());
        assertEquals("0000", holder.codes.get(0));
    }

    /** A two-page A4 PDF with a line of text on each page. */
    private static File twoPagePdf() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "contract.pdf");
        Document document = new Document(PageSize.A4);
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        document.add(new Paragraph("Contract page one"));
        document.newPage();
        document.add(new Paragraph("Contract page two"));
        document.close();
        return pdf;
    }

    /** The answers the SDK gives through its result callback. */
    private final List<String[]> results = new ArrayList<String[]>();

    /** Starts what the SDK call started from the caller's screen, and waits for the SDK's answer. */
    private String[] runStarted(Activity caller, Class<? extends Activity> screen) {
        int count = results.size();
        open(caller, screen);
        await(() -> results.size() > count);
        return results.get(count);
    }

    /** Waits for the sign screen to add the seal; where signing fails, fails at once with the screen's error. */
    private static void awaitSeal(SignFileActivity screen) {
        String[] error = new String[1];
        await(() -> screen.stampData.m_NewSealKeys.size() == 1 || (error[0] = screen.errorMessage) != null);
        assertNull(error[0], error[0]);
    }

    /** Opens the screen that the caller started for its result. */
    private static <T extends Activity> T open(Activity caller, Class<T> screen) {
        Intent started = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Waits for the screen to finish and hands its result to the screen that started it. */
    private static void answer(Activity caller, Activity screen) {
        await(screen::isFinishing);
        ShadowActivity shadow = Shadows.shadowOf(screen);
        Shadows.shadowOf(caller).receiveResult(screen.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Signs the file with a handwritten signature at (200, 300) on page 2 without the sign screen, saved as signed.edc. */
    private String[] signWithoutScreen(Activity caller, File file) throws Exception {
        Bitmap hand = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        hand.eraseColor(0xff1a237e);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        hand.compress(Bitmap.CompressFormat.PNG, 100, png);
        SignFileSDKInstance sdk = SignFileSDKInstance.getInstance("citizen", "B0001", "app-token", "A0001");
        sdk.setCertPwd("123456");
        sdk.signFile(caller, Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP), "pdf",
                Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), new float[][] {{2, 200, 300}},
                new File(caller.getFilesDir(), "signed.edc").getPath(),
                (code, message) -> results.add(new String[] {code, message}));
        return runStarted(caller, SignFileNoUIActivity.class);
    }

    /** The number of images drawn on each page of the PDF. */
    private static int[] imagesPerPage(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        int[] counts = new int[reader.getNumberOfPages()];
        for (int page = 1; page <= counts.length; page++) {
            PdfDictionary resources = reader.getPageN(page).getAsDict(PdfName.RESOURCES);
            PdfDictionary images = resources == null ? null : resources.getAsDict(PdfName.XOBJECT);
            counts[page - 1] = images == null ? 0 : images.size();
        }
        reader.close();
        return counts;
    }

    @Test
    public void signsAPdfOnTheChosenPageAndTheVerifyStatusReadsTheSignatureBack() throws Exception {
        applyCertificate();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String[] signed = signWithoutScreen(caller, twoPagePdf());
        assertEquals(signed[1], "0000", signed[0]);
        File saved = new File(caller.getFilesDir(), "signed.edc");
        assertArrayEquals(Base64.decode(signed[1], Base64.NO_WRAP), Files.readAllBytes(saved.toPath()));
        assertArrayEquals(new int[] {0, 1}, imagesPerPage(saved));

        SignFileSDKInstance.getInstance("citizen", "B0001", "app-token", "A0001").getVerifyStatusInfo(caller,
                saved.getPath(), (code, message) -> results.add(new String[] {code, message}));
        String[] status = runStarted(caller, GetVerifyStatusInfoActivity.class);
        assertEquals(status[1], "0000", status[0]);
        JSONObject verify = new JSONObject(status[1]);
        assertEquals("0", verify.getString("verifyStatus"));
        assertEquals("验证通过(在线验证)", verify.getString("verifyRes"));
    }

    @Test
    public void turnsASignedEdcFileIntoAPdfWithTheSealsDrawn() throws Exception {
        applyCertificate();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String[] signed = signWithoutScreen(caller, twoPagePdf());
        File edc = new File(caller.getFilesDir(), "contract.edc");
        Files.write(edc.toPath(), Base64.decode(signed[1], Base64.NO_WRAP));
        File pdf = new File(caller.getFilesDir(), "contract-signed.pdf");

        SignFileSDKInstance.getInstance("citizen", "B0001", "app-token", "A0001").edcToPdf(caller, edc.getPath(),
                pdf.getPath(), (code, message) -> results.add(new String[] {code, message}));
        String[] converted = runStarted(caller, EdcToPdfActivity.class);
        assertEquals(converted[1], "0000", converted[0]);
        assertArrayEquals(new int[] {0, 1}, imagesPerPage(pdf));
        PdfReader reader = new PdfReader(pdf.getPath());
        assertNull(reader.getInfo().get("RenlatixSeals"));
        reader.close();
    }

    @Test
    public void signsOnTheSignScreenAtTheGivenPlace() throws Exception {
        applyCertificate();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File saved = new File(caller.getFilesDir(), "screen.edc");
        SignFileSDKInstance sdk = SignFileSDKInstance.getInstance("citizen", "B0001", "app-token", "A0001");
        sdk.setCertPwd("123456");
        sdk.signFile(caller, twoPagePdf().getPath(), saved.getPath(), 2, 200, 300);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
        SignFileActivity screen = Robolectric.buildActivity(SignFileActivity.class, started).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        assertEquals(SignViewActivity.class.getName(),
                shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        // the signature the user picks on the signature list

        File hand = new File(caller.getFilesDir(), "hand.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff1a237e);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(hand));
        shadow.receiveResult(new Intent(screen, SignViewActivity.class), 0, new Intent().putExtra("PATH", hand.getPath()));
        awaitSeal(screen);
        screen.findViewById(Utils.getDrawableId(screen, "sign_btn", "id")).performClick();
        await(screen::isFinishing);
        assertEquals(SignFileSDKInstance.RES, shadow.getResultCode());
        assertEquals("0000", shadow.getResultIntent().getStringExtra("code"));
        assertArrayEquals(new int[] {0, 1}, imagesPerPage(saved));
    }

    /** The phone's camera, whose shutter takes a picture of a page (Robolectric's hands over an empty one). */
    @Implements(Camera.class)
    public static class CameraWithPicture extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap page = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
            page.eraseColor(0xffeeeeee);
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            page.compress(Bitmap.CompressFormat.JPEG, 90, picture);
            jpeg.onPictureTaken(picture.toByteArray(), null);
        }
    }

    @Test
    @Config(shadows = CameraWithPicture.class)
    public void signsAPhotoTakenWithTheCameraAndCropped() throws Exception {
        applyCertificate();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File saved = new File(caller.getFilesDir(), "photo.edc");
        SignFileSDKInstance sdk = SignFileSDKInstance.getInstance("citizen", "B0001", "app-token", "A0001");
        sdk.setCertPwd("123456");
        sdk.photoSign(caller, saved.getPath());
        PhotoSignActivity photoSign = open(caller, PhotoSignActivity.class);
        CameraActivity camera = open(photoSign, CameraActivity.class);
        ArrayList<View> shutter = new ArrayList<View>();
        camera.getWindow().getDecorView().findViewsWithText(shutter, "拍照", View.FIND_VIEWS_WITH_TEXT);
        shutter.get(0).performClick();
        await(() -> Shadows.shadowOf(camera).peekNextStartedActivityForResult() != null);
        ImageCropActivity crop = open(camera, ImageCropActivity.class);
        crop.findViewById(Utils.getDrawableId(crop, "otherImg", "id")).performClick();
        answer(camera, crop);
        answer(photoSign, camera);
        await(() -> Shadows.shadowOf(photoSign).peekNextStartedActivityForResult() != null);

        SignFileActivity screen = open(photoSign, SignFileActivity.class);
        await(() -> screen.stampData.m_bLoad);
        screen.findViewById(Utils.getDrawableId(screen, "stamp_btn", "id")).performClick();
        assertEquals(SignViewActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        File hand = new File(caller.getFilesDir(), "hand.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff1a237e);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(hand));
        Shadows.shadowOf(screen).receiveResult(new Intent(screen, SignViewActivity.class), 0,
                new Intent().putExtra("PATH", hand.getPath()));
        screen.findViewById(Utils.getDrawableId(screen, "signok_btn1", "id")).performClick();
        awaitSeal(screen);
        screen.findViewById(Utils.getDrawableId(screen, "sign_btn", "id")).performClick();
        answer(photoSign, screen);
        await(photoSign::isFinishing);
        assertEquals(SignFileSDKInstance.PHOTO_RES, Shadows.shadowOf(photoSign).getResultCode());
        assertEquals("0000", Shadows.shadowOf(photoSign).getResultIntent().getStringExtra("code"));
        assertArrayEquals(new int[] {2}, imagesPerPage(saved));
    }

    @Test
    public void verifiesTheSealsOfAnOpenedEdcFile() throws Exception {
        applyCertificate();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String[] signed = signWithoutScreen(caller, twoPagePdf());
        File edc = new File(caller.getFilesDir(), "contract.edc");
        Files.write(edc.toPath(), Base64.decode(signed[1], Base64.NO_WRAP));
        SignFileSDKInstance.getInstance("citizen", "B0001", "app-token", "A0001").signFile(caller, edc.getPath(), null);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
        SignFileActivity screen = Robolectric.buildActivity(SignFileActivity.class, started).setup().get();
        await(() -> screen.stampData.m_bLoad);
        ShadowActivity shadow = Shadows.shadowOf(screen);
        while (shadow.getNextStartedActivity() != null) {
            // the screens started so far
        }
        screen.findViewById(Utils.getDrawableId(screen, "otherImg", "id")).performClick();
        await(() -> shadow.peekNextStartedActivity() != null);

        SealVerifyActivity verify = Robolectric.buildActivity(SealVerifyActivity.class,
                shadow.getNextStartedActivity()).setup().get();
        TextView title = verify.findViewById(Utils.getDrawableId(verify, "title", "id"));
        assertEquals("  在线状态: 验证通过", title.getText().toString());
        ListView seals = verify.findViewById(Utils.getDrawableId(verify, "verify_list", "id"));
        View row = seals.getAdapter().getView(0, null, seals);
        assertEquals("张三", ((TextView) row.findViewById(Utils.getDrawableId(verify, "signer_txt", "id"))).getText());
    }

    /** The seal engine whose seals carry the handwriting data that the test gives (the stand-in's seals carry none). */
    @Implements(SecSeal.class)
    public static class SealWithHandwriting extends ShadowSecSeal {
        static byte[] handwriting;

        @Override
        @Implementation
        protected byte[] getHandSignData(boolean bNew, int index) {
            return handwriting;
        }
    }

    /** Data of another kind than handwriting; counts the times it is read back. */
    static class Note implements Serializable {
        static int read;

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            read++;
        }
    }

    @Test
    @Config(shadows = SealWithHandwriting.class)
    public void showsTheHandwritingOfASealAndReadsNoOtherDataAsIt() throws Exception {
        applyCertificate();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String[] signed = signWithoutScreen(caller, twoPagePdf());
        File edc = new File(caller.getFilesDir(), "contract.edc");
        Files.write(edc.toPath(), Base64.decode(signed[1], Base64.NO_WRAP));
        PathInfo path = new PathInfo();
        path.mStroke = new Stroke();
        path.mStroke.colorMap.put(0xff1a237e, 1);
        path.mStroke.colorValueMap.put(1, 0xff1a237e);
        path.mPathColor = new ArrayList<Integer>(Arrays.asList(0xff1a237e));
        path.mPathWidth = new ArrayList<ArrayList<Float>>(Arrays.asList(new ArrayList<Float>(Arrays.asList(3f, 3f))));
        path.mPathPointX = new ArrayList<ArrayList<Integer>>(Arrays.asList(new ArrayList<Integer>(Arrays.asList(10, 60))));
        path.mPathPointY = new ArrayList<ArrayList<Integer>>(Arrays.asList(new ArrayList<Integer>(Arrays.asList(10, 30))));
        Note.read = 0;
        for (Object handwriting : new Object[] {path, new Note()}) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(handwriting);
            SealWithHandwriting.handwriting = bytes.toByteArray();
            SignFileSDKInstance.getInstance("citizen", "B0001", "app-token", "A0001").signFile(caller, edc.getPath(), null);
            SignFileActivity screen = Robolectric.buildActivity(SignFileActivity.class,
                    Shadows.shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
            await(() -> screen.stampData.m_OldSealKeys.size() == 1);
            // the handwriting in the seal's place, else the seal's image
            assertEquals(handwriting == path ? 0 : 1, screen.stampData.m_OldSealKeys.get(0).size());
        }
        assertEquals(0, Note.read);

        File pdf = new File(caller.getFilesDir(), "contract-signed.pdf");
        SignFileSDKInstance.getInstance("citizen", "B0001", "app-token", "A0001").edcToPdf(caller, edc.getPath(),
                pdf.getPath(), (code, message) -> results.add(new String[] {code, message}));
        assertEquals("0000", runStarted(caller, EdcToPdfActivity.class)[0]);
        assertEquals(0, Note.read);
        assertArrayEquals(new int[] {0, 1}, imagesPerPage(pdf));
    }

    @Test
    public void sealListShowsEachSealOfItsEntries() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SealItem seal = new SealItem();
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
        seal.mByteImage = image.toByteArray();
        seal.mSealName = "合同专用章";
        seal.mIssuerName = "测试CA";
        HashMap<String, Object> entry = new HashMap<String, Object>();
        entry.put(SealAdpater.HMAP_TAG_SEALITEM, seal);
        SealAdpater.SEAL_ITEM_HEIGHT = 60;
        ListView list = new ListView(screen);
        list.setAdapter(new SealAdpater(screen, Collections.singletonList(entry)));
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("名　　称:  合同专用章",
                ((TextView) row.findViewById(Utils.getDrawableId(screen, "sealname_txt", "id"))).getText().toString());
    }

    @Test
    public void aFileThatIsNoPdfIsRefused() throws Exception {
        applyCertificate();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File text = new File(caller.getCacheDir(), "notes.pdf");
        Files.write(text.toPath(), "plain text, no PDF".getBytes("UTF-8"));
        String[] refused = signWithoutScreen(caller, text);
        assertEquals("0001", refused[0]);
        assertTrue(refused[1], refused[1].startsWith("加载解析EDC:"));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void signaturePadDrawsStrokesAndReturnsTheImage() {
        Global.idCard = "410102199003071230";
        // as the sign screen that opens the pad measures them
        SignFileContents.screenWidth = 1080;
        SignFileContents.screenHeight = 1920;
        SignViewActivity list = Robolectric.buildActivity(SignViewActivity.class).setup().get();
        Intent padIntent = Shadows.shadowOf(list).getNextStartedActivityForResult().intent;
        SignActivity pad = Robolectric.buildActivity(SignActivity.class, padIntent).setup().get();
        LinePathView signView = pad.signView;
        touch(signView, MotionEvent.ACTION_DOWN, 20, 20);
        for (int i = 1; i <= 10; i++) {
            touch(signView, MotionEvent.ACTION_MOVE, 20 + 15 * i, 20 + 8 * i);
        }
        touch(signView, MotionEvent.ACTION_UP, 170, 100);
        pad.findViewById(Utils.getDrawableId(pad, "ok_btn", "id")).performClick();

        ShadowActivity shadow = Shadows.shadowOf(pad);
        assertTrue(pad.isFinishing());
        String path = shadow.getResultIntent().getStringExtra("PATH");
        Bitmap signature = BitmapFactory.decodeFile(path);
        assertNotNull(path, signature);
        int inked = 0;
        for (int x = 0; x < signature.getWidth(); x++) {
            for (int y = 0; y < signature.getHeight(); y++) {
                inked += signature.getPixel(x, y) >>> 24 > 0x80 ? 1 : 0;
            }
        }
        assertTrue("strokes drawn: " + inked, inked > 20);
        assertEquals(0, signature.getPixel(signature.getWidth() - 5, signature.getHeight() - 5));
    }

    @Test
    public void signInRefusesAWrongPinAndPassesTheRightOne() throws Exception {
        applyCertificate();
        SignFileLoginActivity login = Robolectric.buildActivity(SignFileLoginActivity.class).setup().get();
        EditText password = login.findViewById(Utils.getDrawableId(login, "password", "id"));
        View ok = login.findViewById(Utils.getDrawableId(login, "OK_btn", "id"));
        password.setText("654321");
        ok.performClick();
        assertFalse(login.isFinishing());
        password.setText("123456");
        ok.performClick();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
    }

    @Test
    public void signaturePadKeepsTheTenSignaturesSavedBefore() throws Exception {
        Global.idCard = "410102199003071230";
        SignFileContents.screenWidth = 1080;
        SignFileContents.screenHeight = 1920;
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "SignImages/" + Global.idCard);
        folder.mkdirs();
        Bitmap earlier = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int i = 1; i <= 10; i++) {
            FileOutputStream out = new FileOutputStream(new File(folder, i + ".png"));
            earlier.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        long tenth = new File(folder, "10.png").length();
        SignActivity pad = Robolectric.buildActivity(SignActivity.class).setup().get();
        touch(pad.signView, MotionEvent.ACTION_DOWN, 20, 20);
        touch(pad.signView, MotionEvent.ACTION_MOVE, 120, 80);
        touch(pad.signView, MotionEvent.ACTION_UP, 170, 100);
        pad.findViewById(Utils.getDrawableId(pad, "ok_btn", "id")).performClick();

        assertEquals(new File(folder, "11.png").getPath(), Shadows.shadowOf(pad).getResultIntent().getStringExtra("PATH"));
        assertEquals(tenth, new File(folder, "10.png").length());
    }
}
