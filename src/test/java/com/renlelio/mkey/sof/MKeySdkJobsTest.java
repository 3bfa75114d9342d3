package com.renlelio.mkey.sof;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;
import com.renlelio.mkey.sof.activity.ChangePinActivity;
import com.renlelio.mkey.sof.activity.InputPinActivity;
import com.renlelio.mkey.sof.activity.SetPinDialogActivity;
import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.mkey.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mkey.sof.cert.apply.MKeyManager;
import com.renlelio.mkey.sof.cert.service.api.P7Codec;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.core.service.api.AppInfoStore;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.AsymdencryptResultVo;
import com.renlelio.mkey.sof.entity.DisEnvResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.factory.MKeyFactory;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.DisEnvDataCallBack;
import com.renlelio.mkey.sof.interfaces.ExportSessionKeyCallBack;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.interfaces.PriKeyDecryptCallBack;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlelio.mkey.sof.mkey.MKeyWithoutPin;
import com.renlelio.mkey.sof.pkcs.PKCS7WithoutPin;
import com.renlelio.mkey.sof.signature.SignatureWithoutPin;
import com.renlelio.mkey.sof.symmetric.SymmetricWithoutPin;
import com.renlelio.mkey.sof.utils.Base64Util;

import cn.zzhkgqgov.zwfwapp.TestServer;

import org.bouncycastle.asn1.DERPrintableString;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The mobile-key SDK's jobs through its facades, against the soft device and the stand-in CA. */
@RunWith(RobolectricTestRunner.class)
public class MKeySdkJobsTest {

    /** The caller: a context that gets the SDK's results. */
    static class Host extends ContextWrapper implements InitializeCallBack, ApplyUserCertCallBack, SignDataCallBack,
            PriKeyDecryptCallBack, UpdateCertCallBack, ExportSessionKeyCallBack, DisEnvDataCallBack {
        final List<ResultVo> results = new ArrayList<ResultVo>();

        Host() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void initializeCallBack(ResultVo resultVo) {
            results.add(resultVo);
        }

        @Override
        public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
            results.add(applyCertResultVo);
        }

        @Override
        public void signDataCallBack(SignResultVo signResultVo) {
            results.add(signResultVo);
        }

        @Override
        public void priKeyDecryptCallBack(AsymdencryptResultVo asymdencryptResultVo) {
            results.add(asymdencryptResultVo);
        }

        @Override
        public void updateCertCallBack(ApplyCertResultVo applyCertResultVo) {
            results.add(applyCertResultVo);
        }

        @Override
        public void exportSessionKeyCallBack(ResultVo resultVo) {
            results.add(resultVo);
        }

        @Override
        public void disEnvDataCallBack(DisEnvResultVo disEnvResultVo) {
            results.add(disEnvResultVo);
        }

        /** The first result after the given count of results. */
        ResultVo after(int count) throws InterruptedException {
            TestServer.waitFor(() -> results.size() > count);
            return results.get(count);
        }
    }

    private final Host host = new Host();
    private MKeyWithPin mKey;

    /** Each test is a new start of the app: the SDK's process-wide objects start over. */
    private static void restartProcess() throws Exception {
        for (Class<?> type : new Class<?>[] {ServiceLocator.class, SoftMethods.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        MKeyManager.initialized = false;
    }

    @Before
    public void initialize() throws Exception {
        TestServer.start();
        restartProcess();
        mKey = MKeyFactory.getMKeyWithPinInstance();
        mKey.setContext(host).initialize("citizen", "B0001", "app-token");
        assertEquals(ResultCodeConstant.SAR_OK.getResultCode(), host.after(0).getResultCode());
    }

    /** Applies for the user certificate of container A0001 (SM2, PIN 123456) and returns the result. */
    private ResultVo applyCertificate() throws Exception {
        return applyCertificate("A0001", "SM2_1", 256);
    }

    /** Applies for the user certificate of the container with this algorithm and key length. */
    private ResultVo applyCertificate(String certApplyNo, String algorithm, int keyLength) throws Exception {
        CertOperWithPin certOper = mKey.setContext(host).getCertOperInstance(certApplyNo, "citizen", algorithm, keyLength,
                false);
        assertNotNull(certOper);
        User user = new User();
        user.setUserName("张三");
        user.setCardNo("110101199003071234");
        int count = host.results.size();
        certOper.setContext(host).applyUserCert(user, "123456", 12, "");
        return host.after(count);
    }

    /** Types the PIN on the PIN screen the SDK has just opened, whose six PIN boxes are drawn. */
    private static void typePin(String pin) {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InputPinActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(InputPinActivity.class, intent).setup().get();
        ViewGroup boxes = null;
        for (char digit : pin.toCharArray()) {
            findText(screen.getWindow().getDecorView(), Button.class, String.valueOf(digit)).performClick();
            if (boxes == null) {
                boxes = (ViewGroup) findText(screen.getWindow().getDecorView(), TextView.class, "●").getParent();
                assertEquals(6, boxes.getChildCount());
                for (int i = 0; i < 6; i++) {
                    assertNotNull(boxes.getChildAt(i).getBackground());
                }
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static View findText(View view, Class<? extends TextView> type, String text) {
        if (view.getClass() == type && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void applyUserCertificate() throws Exception {
        ResultVo result = applyCertificate();
        assertEquals(result.getResultDesc(), ResultCodeConstant.SAR_OK.getResultCode(), result.getResultCode());
        CertOperWithoutPin reader = MKeyFactory.getMKeyWithoutPinCacheInstance().setContext(host)
                .getCertOperInstance("A0001", "citizen", "SM2_1", 256, false);
        // each item as long as its value: the name, and the version (3) as hex
        assertEquals("张三", reader.getCertInfo(2));
        assertEquals("03", reader.getCertInfo(1));
        // the holder's identity card number, which the CA puts in this extension
        String cardNo = ServiceLocator.getInstance().getCertApplyApi().getCertExtInfoByOid("1.2.156.10260.4.1.1");
        assertNotNull(ProcessCode.resultDesc, cardNo);
        assertEquals("110101199003071234", DERPrintableString.getInstance(Base64Util.decodeBase64(cardNo)).getString());
        // asking for the certificate's status leaves the certificate in place
        List<ResultVo> status = new ArrayList<ResultVo>();
        ServiceLocator.getInstance().getCertApplyApi().getCertStatus("123456", status::add);
        TestServer.waitFor(() -> !status.isEmpty());
        assertEquals("张三", reader.getCertInfo(2).trim());
    }

    @Test
    public void keyAndSignatureCodecs() {
        // an RSA key blob (algorithm id, 2048 bits, modulus, exponent 65537) is handed on as it is
        byte[] rsaBlob = new byte[268];
        rsaBlob[2] = 1;
        rsaBlob[5] = 8;
        Arrays.fill(rsaBlob, 8, 264, (byte) 0xc5);
        rsaBlob[265] = 1;
        rsaBlob[267] = 1;
        assertEquals(Base64Util.encodeBase64(rsaBlob), ServiceLocator.getInstance().getCertParser()
                .exportPublicKey(null, "A0002", 1, rsaBlob, rsaBlob.length, null, AlgorithmConstants.RSA, 0));
        // an SM2 signature blob (r and s) read back from its PKCS#1 package
        byte[] signature = new byte[128];
        Arrays.fill(signature, (byte) 0x3c);
        P7Codec codec = ServiceLocator.getInstance().getP7Codec();
        assertArrayEquals(signature, codec.analyzeP1Sign(Base64Util.decodeBase64(codec.createP1Sign(signature))));
    }

    @Test
    public void signAndVerify() throws Exception {
        signAndVerifyIn("A0001", "SM2_1", 256, "SM3_SM2");
        signAndVerifyIn("A0002", "RSA", 1024, "SM3_RSA");
    }

    /** Applies for a certificate in the container, signs there and verifies by the certificate's key. */
    private void signAndVerifyIn(String certApplyNo, String algorithm, int keyLength, String signAlgorithm) throws Exception {
        ResultVo applied = applyCertificate(certApplyNo, algorithm, keyLength);
        assertEquals(applied.getResultDesc(), ResultCodeConstant.SAR_OK.getResultCode(), applied.getResultCode());
        SignatureWithoutPin signature = MKeyFactory.getMKeyWithoutPinCacheInstance().setContext(host)
                .getSignatureInstance(certApplyNo, "citizen", algorithm, signAlgorithm);
        int count = host.results.size();
        signature.signData("合同内容");
        typePin("123456");
        SignResultVo signed = (SignResultVo) host.after(count);
        assertEquals(signed.getResultDesc(), ResultCodeConstant.SAR_OK.getResultCode(), signed.getResultCode());
        // an attached verify that fails on empty input leaves the plain verify as it was
        assertFalse(signature.verifySignedDataByP7(""));
        assertTrue(signature.verifySignedData(signed.getSignData(), "合同内容", signed.getCert()));
        assertFalse(signature.verifySignedData(signed.getSignData(), "合同内容。", signed.getCert()));
    }

    @Test
    public void signAndVerifyPkcs7() throws Exception {
        assertEquals(ResultCodeConstant.SAR_OK.getResultCode(), applyCertificate().getResultCode());
        SignatureWithoutPin signature = MKeyFactory.getMKeyWithoutPinCacheInstance().setContext(host)
                .getSignatureInstance("A0001", "citizen", "SM2_1", "SM3_SM2");
        int count = host.results.size();
        signature.signDataByP7De("合同内容");
        typePin("123456");
        SignResultVo signed = (SignResultVo) host.after(count);
        assertEquals(signed.getResultDesc(), ResultCodeConstant.SAR_OK.getResultCode(), signed.getResultCode());
        assertTrue(signature.verifySignedDataByP7De(signed.getSignData(), "合同内容"));
        assertFalse(signature.verifySignedDataByP7De(signed.getSignData(), "合同内容。"));
        // a long text inside the package
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 400; i++) {
            text.append("合同内容");
        }
        count = host.results.size();
        signature.signDataByP7(text.toString());
        typePin("123456");
        signed = (SignResultVo) host.after(count);
        assertEquals(signed.getResultDesc(), ResultCodeConstant.SAR_OK.getResultCode(), signed.getResultCode());
        assertTrue(signature.verifySignedDataByP7(signed.getSignData()));
    }

    @Test
    public void encryptAndDecrypt() throws Exception {
        // a text of 250 bytes under SM2, and RSA-2048, whose cipher text takes 256 bytes and key blob 268
        encryptAndDecryptIn("A0001", "SM2_1", 256, new String(new char[25]).replace("\0", "secret-42 "));
        encryptAndDecryptIn("A0002", "RSA", 2048, "secret-42");
    }

    /** Encrypts for the container's certificate and decrypts in the container. */
    private void encryptAndDecryptIn(String certApplyNo, String algorithm, int keyLength, String text) throws Exception {
        ResultVo applied = applyCertificate(certApplyNo, algorithm, keyLength);
        assertEquals(applied.getResultDesc(), ResultCodeConstant.SAR_OK.getResultCode(), applied.getResultCode());
        MKeyWithoutPin key = MKeyFactory.getMKeyWithoutPinCacheInstance().setContext(host);
        String cert = key.getCertOperInstance(certApplyNo, "citizen", algorithm, keyLength, false).exportUserCert();
        AsymmetricWithoutPin asymmetric = key.getAsymmetricInstance(certApplyNo, "citizen", algorithm);
        String cipherText = asymmetric.pubKeyEncrypt(cert, text);
        assertNotNull(ProcessCode.resultDesc, cipherText);
        int count = host.results.size();
        asymmetric.priKeyDecrypt(cipherText);
        typePin("123456");
        AsymdencryptResultVo plain = (AsymdencryptResultVo) host.after(count);
        assertEquals(plain.getResultDesc(), ResultCodeConstant.SAR_OK.getResultCode(), plain.getResultCode());
        assertEquals(text, plain.getData());
    }

    @Test
    public void wrongPinCountsDownAndLocks() throws Exception {
        assertEquals(ResultCodeConstant.SAR_OK.getResultCode(), applyCertificate().getResultCode());
        assertFalse(mKey.setContext(host).modifyPIN("000000", "654321"));
        assertEquals(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultCode(), ProcessCode.resultCode);
        assertTrue(ProcessCode.resultDesc, ProcessCode.resultDesc.endsWith("还可输入4次"));
        for (int i = 0; i < 4; i++) {
            mKey.modifyPIN("000000", "654321");
        }
        assertEquals(ResultCodeConstant.SAR_PIN_LOCKED.getResultCode(), ProcessCode.resultCode);
        assertFalse(mKey.modifyPIN("123456", "654321"));
        assertEquals(ResultCodeConstant.SAR_PIN_LOCKED.getResultCode(), ProcessCode.resultCode);
        // a day after the lock time kept with the app, the right PIN opens the key again
        Object pinManager = ServiceLocator.getInstance().getPinManager();
        Field appId = pinManager.getClass().getDeclaredField("appId");
        appId.setAccessible(true);
        AppInfoStore store = ServiceLocator.getInstance().getAppInfoStore();
        AppInfo app = store.findAppInfo((String) appId.get(pinManager));
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        app.setPinLockTimeST(format.format(new Date(format.parse(app.getPinLockTimeST()).getTime() - 24 * 3600 * 1000L)));
        store.updateAppInfo(app);
        assertTrue(ProcessCode.resultDesc, mKey.modifyPIN("123456", "654321"));
        assertEquals("", store.findAppInfo(app.getAppName()).getPinLockTimeST());
    }

    @Test
    public void changePin() throws Exception {
        assertEquals(ResultCodeConstant.SAR_OK.getResultCode(), applyCertificate().getResultCode());
        assertTrue(mKey.setContext(host).modifyPIN("123456", "654321"));
        assertFalse(mKey.modifyPIN("123456", "111111"));
        assertTrue(mKey.modifyPIN("654321", "123456"));
    }

    @Test
    public void updateCertificate() throws Exception {
        assertEquals(ResultCodeConstant.SAR_OK.getResultCode(), applyCertificate().getResultCode());
        CertOperWithoutPin reader = MKeyFactory.getMKeyWithoutPinCacheInstance().setContext(host)
                .getCertOperInstance("A0001", "citizen", "SM2_1", 256, false);
        String serial = reader.getCertInfo(3);
        CertOperWithPin certOper = mKey.setContext(host).getCertOperInstance("A0001", "citizen", "SM2_1", 256, false);
        int count = host.results.size();
        certOper.setContext(host).updateCert("123456", 12, "");
        ResultVo result = host.after(count);
        assertEquals(result.getResultDesc(), ResultCodeConstant.SAR_OK.getResultCode(), result.getResultCode());
        assertNotEquals(serial, reader.getCertInfo(3));
        assertEquals("张三", reader.getCertInfo(2).trim());
    }

    @Test
    public void sessionKeyEncryption() throws Exception {
        assertEquals(ResultCodeConstant.SAR_OK.getResultCode(), applyCertificate().getResultCode());
        MKeyWithoutPin key = MKeyFactory.getMKeyWithoutPinCacheInstance().setContext(host);
        String cert = key.getCertOperInstance("A0001", "citizen", "SM2_1", 256, false).exportUserCert();
        String wrappedKey = key.getAsymmetricInstance("A0001", "citizen", "SM2_1").pubKeyEncrypt(cert, "0123456789abcdef");
        SymmetricWithoutPin symmetric = key.getSymmetricInstance("A0001", "citizen", "SM2_1", "SM4_CBC");
        int count = host.results.size();
        symmetric.exportSessionKey(wrappedKey);
        typePin("123456");
        assertEquals(ResultCodeConstant.SAR_OK.getResultCode(), host.after(count).getResultCode());
        String cipherText = symmetric.encryptData("hello");
        assertNotEquals("hello", cipherText);
        assertEquals(null, symmetric.decryptData(cipherText));
        assertEquals(ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultCode(), ProcessCode.resultCode);
        // the PIN cached by the first export serves the second without the PIN screen
        count = host.results.size();
        symmetric.exportSessionKey(wrappedKey);
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(ResultCodeConstant.SAR_OK.getResultCode(), host.after(count).getResultCode());
        assertEquals("hello", symmetric.decryptData(cipherText));
    }

    @Test
    public void pkcs7Envelope() throws Exception {
        envelopeIn("A0001", "SM2_1", 256, "secret-42");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            text.append("0123456789");
        }
        envelopeIn("A0002", "RSA", 2048, text.toString());
    }

    /** Makes an envelope for the container's certificate and opens it in the container. */
    private void envelopeIn(String certApplyNo, String algorithm, int keyLength, String text) throws Exception {
        ResultVo applied = applyCertificate(certApplyNo, algorithm, keyLength);
        assertEquals(applied.getResultDesc(), ResultCodeConstant.SAR_OK.getResultCode(), applied.getResultCode());
        MKeyWithoutPin key = MKeyFactory.getMKeyWithoutPinCacheInstance().setContext(host);
        String cert = key.getCertOperInstance(certApplyNo, "citizen", algorithm, keyLength, false).exportUserCert();
        PKCS7WithoutPin pkcs7 = key.getPKCS7Instance(certApplyNo, "citizen", algorithm);
        String envelope = pkcs7.envData(cert, "SM4_CBC", text);
        assertNotNull(envelope);
        int count = host.results.size();
        pkcs7.disEnvData(envelope);
        typePin("123456");
        DisEnvResultVo opened = (DisEnvResultVo) host.after(count);
        assertEquals(opened.getResultDesc(), ResultCodeConstant.SAR_OK.getResultCode(), opened.getResultCode());
        assertEquals(text, opened.getData());
    }

    /** Opens the change-PIN screen, closes it as the SDK does and gives the destroyed screen, weakly held. */
    private static WeakReference<Activity> closedChangePinScreen() {
        ActivityController<ChangePinActivity> screen = Robolectric.buildActivity(ChangePinActivity.class).setup();
        ChangePinActivity.closeActivity();
        screen.pause().stop().destroy();
        return new WeakReference<Activity>(screen.get());
    }

    @Test
    public void closedChangePinScreenIsReleased() {
        WeakReference<Activity> screen = closedChangePinScreen();
        for (int i = 0; i < 20 && screen.get() != null; i++) {
            System.gc();
        }
        assertNull(screen.get());
    }

    @Test
    public void applyWithPinSetOnScreen() throws Exception {
        CertOperWithoutPin certOper = MKeyFactory.getMKeyWithoutPinCacheInstance().setContext(host)
                .getCertOperInstance("A0001", "citizen", "SM2_1", 256, false);
        User user = new User();
        user.setUserName("张三");
        user.setCardNo("110101199003071234");
        int count = host.results.size();
        certOper.applyUserCert(user, 12, "");
        TestServer.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SetPinDialogActivity.class.getName(), intent.getComponent().getClassName());
        View screen = Robolectric.buildActivity(SetPinDialogActivity.class, intent).setup().get().getWindow().getDecorView();
        // the PIN and its repetition, typed on the shuffled keypad by the digits the keys show
        for (int field = 0; field < 2; field++) {
            if (field == 1) {
                findText(screen, EditText.class, "").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            }
            for (char digit : "123456".toCharArray()) {
                findText(screen, Button.class, String.valueOf(digit)).performClick();
            }
        }
        findText(screen, Button.class, "确认").performClick();
        ShadowLooper.idleMainLooper();
        ResultVo applied = host.after(count);
        assertEquals(applied.getResultDesc(), ResultCodeConstant.SAR_OK.getResultCode(), applied.getResultCode());
        assertTrue(mKey.setContext(host).modifyPIN("123456", "654321"));
    }
}
