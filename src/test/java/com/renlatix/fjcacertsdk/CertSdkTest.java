package com.renlatix.fjcacertsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.renlatix.fjcacertsdk.ui.MyCertInfoActivity;
import com.renlatix.itf.ApplyCertCallBack;
import com.renlatix.itf.DataSignCallBack;
import com.renlatix.itf.EnDeCallBack;
import com.renlatix.itf.GetMessageCallBack;
import com.renlatix.itf.PKCS7CallBack;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The certificate SDK and the sign SDK over the mobile key, against the stand-in services. */
@RunWith(RobolectricTestRunner.class)
public class CertSdkTest {
    private static final String HOLDER = "{\"name\":\"张三\",\"idCard\":\"410102199003071230\",\"mobile\":\"13800000001\"}";

    /** The app's screen: it gets the SDKs' results and hands the mobile key's results to the SDK in use. */
    static class Host extends ContextWrapper implements InitializeCallBack, ApplyUserCertCallBack, ApplyCertCallBack,
            GetMessageCallBack, DataSignCallBack, PKCS7CallBack, EnDeCallBack {
        final List<String[]> results = new ArrayList<String[]>();
        Object sdk;

        Host() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void initializeCallBack(ResultVo resultVo) {
            forward("InitializeCallBack", ResultVo.class, resultVo);
        }

        @Override
        public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
            forward("ApplyUserCertCallBack", ApplyCertResultVo.class, applyCertResultVo);
        }

        private void forward(String method, Class<?> type, Object result) {
            try {
                sdk.getClass().getMethod(method, type).invoke(sdk, result);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        private void add(String code, String info) {
            results.add(new String[] {code, info});
        }

        @Override
        public void sendMessageCallBack(String resultCode, String resultDesc) {
            add(resultCode, resultDesc);
        }

        @Override
        public void applyCertCallBack(String resultCode, String resultDesc) {
            add(resultCode, resultDesc);
        }

        @Override
        public void getCertMessageCallBack(String resultCode, String resultDesc) {
            add(resultCode, resultDesc);
        }

        @Override
        public void dataSignCallBack(String resultCode, String resultDesc) {
            add(resultCode, resultDesc);
        }

        @Override
        public void PKCS7SignCallBack(String resultCode, String resultDesc) {
            add(resultCode, resultDesc);
        }

        @Override
        public void PKCS7InfoCallBack(String resultCode, String resultDesc) {
            add(resultCode, resultDesc);
        }

        @Override
        public void PKCS7VerifyCallBack(String resultCode, String resultDesc) {
            add(resultCode, resultDesc);
        }

        @Override
        public void encryptDataCallBack(String resultCode, String resultDesc) {
            add(resultCode, resultDesc);
        }

        @Override
        public void decryptDataCallBack(String resultCode, String resultDesc) {
            add(resultCode, resultDesc);
        }

        @Override
        public void encryptFileCallBack(String resultCode, String resultDesc) {
            add(resultCode, resultDesc);
        }

        @Override
        public void decryptFileCallBack(String resultCode, String resultDesc) {
            add(resultCode, resultDesc);
        }

        /** The next result's code and info. */
        String[] next() throws InterruptedException {
            int count = results.size();
            TestServer.waitFor(() -> results.size() > count);
            return results.get(count);
        }
    }

    private final Host host = new Host();

    /** Each test is a new start of the app: the SDKs' process-wide objects start over. */
    @Before
    public void restartProcess() throws Exception {
        TestServer.start();
        for (Class<?> type : new Class<?>[] {ServiceLocator.class, SoftMethods.class, CertSDKInstance.class, SignSDKInstance.class,
                CertMoreSDKInstance.class, SignMoreSDKInstance.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        MKeyManager.initialized = false;
    }

    /** Applies for the holder's certificate with PIN 123456 through the certificate SDK. */
    private String[] applyCertificate() throws InterruptedException {
        CertSDKInstance sdk = CertSDKInstance.getInstance("citizen", "B0001", "app-token", "A0001");
        host.sdk = sdk;
        sdk.applyCert(host, HOLDER, "123456", Contents.applyCertWhite);
        return host.next();
    }

    @Test
    public void applyAndReadCertificate() throws Exception {
        String[] applied = applyCertificate();
        assertEquals(applied[1], "0000", applied[0]);
        ((CertSDKInstance) host.sdk).getCertMessage(host);
        String[] read = host.results.get(1);
        assertEquals(read[1], "0000", read[0]);
        JSONObject cert = new JSONObject(read[1]);
        assertEquals("张三", cert.getString("name"));
        assertEquals("410102199003071230", cert.getString("idCard"));
        assertEquals("Stand-in Mobile Key CA", cert.getString("bfz"));
        assertFalse(cert.getString("certSn").isEmpty());
    }

    @Test
    public void myCertificateScreen() throws Exception {
        String[] applied = applyCertificate();
        assertEquals(applied[1], "0000", applied[0]);
        ((CertSDKInstance) host.sdk).getCertMessage(host);
        String serial = new JSONObject(host.results.get(1)[1]).getString("certSn");
        Activity screen = Robolectric.buildActivity(MyCertInfoActivity.class).setup().get();
        assertEquals("张三", text(screen, "cert_name"));
        assertEquals("Stand-in Mobile Key CA", text(screen, "cert_bfz"));
        assertEquals(serial, text(screen, "cert_sn").replace("\n", ""));
    }

    private static String text(Activity screen, String id) {
        return ((TextView) screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())))
                .getText().toString();
    }

    @Test
    public void checkHolder() throws Exception {
        CertSDKInstance sdk = CertSDKInstance.getInstance("citizen", "B0001", "app-token", "A0001");
        sdk.sendMessage(host, HOLDER, Contents.applyCertWhite);
        assertEquals("0000", host.next()[0]);
        sdk.sendMessage(host, HOLDER, Contents.applyCertPki);
        String[] refused = host.next();
        assertEquals(refused[1], "0002", refused[0]);
    }

    @Test
    public void holderNotOnWhiteListIsRefused() throws Exception {
        CertSDKInstance sdk = CertSDKInstance.getInstance("citizen", "B0001", "app-token", "A0001");
        sdk.applyCert(host, HOLDER.replace("张三", "李四"), "123456", Contents.applyCertWhite);
        String[] refused = host.next();
        assertEquals(refused[1], "0002", refused[0]);
        sdk.getCertMessage(host);
        assertEquals("0001", host.results.get(1)[0]);
    }

    @Test
    public void pkcs7SignAndVerify() throws Exception {
        String[] applied = applyCertificate();
        assertEquals(applied[1], "0000", applied[0]);
        SignSDKInstance sdk = SignSDKInstance.getInstance(host, "citizen", "B0001", "app-token", "A0001");
        host.sdk = sdk;
        sdk.PKCS7Sign(host, true, "合同内容", "123456");
        String[] signed = host.next();
        assertEquals(signed[1], "0000", signed[0]);
        sdk.PKCS7Verify(host, signed[1], "合同内容");
        assertEquals("0000", host.next()[0]);
        sdk.PKCS7Verify(host, signed[1], "合同内容。");
        assertEquals("0001", host.next()[0]);
    }

    @Test
    public void signWithTheCertificateOfAnIdCard() throws Exception {
        CertMoreSDKInstance certs = CertMoreSDKInstance.getInstance("citizen", "B0001", "app-token", "A0002");
        host.sdk = certs;
        certs.applyCert(host, HOLDER, "123456", Contents.applyCertWhite);
        String[] applied = host.next();
        assertEquals(applied[1], "0000", applied[0]);
        SignMoreSDKInstance sdk = SignMoreSDKInstance.getInstance(host, "citizen", "B0001", "app-token", "A0002");
        host.sdk = sdk;
        sdk.dataSign(host, "410102199003071230", "合同内容", "123456");
        String[] signed = host.next();
        assertEquals(signed[1], "0000", signed[0]);
        sdk.PKCS7Sign(host, "410102199003071230", false, "合同内容", "123456");
        String[] p7 = host.next();
        assertEquals(p7[1], "0000", p7[0]);
        sdk.PKCS7Verify(host, p7[1], "合同内容");
        assertEquals("0000", host.next()[0]);
    }

    @Test
    public void encryptAndDecrypt() throws Exception {
        SignSDKInstance sdk = SignSDKInstance.getInstance(host, "citizen", "B0001", "app-token", "A0001");
        sdk.encryptData(host, Contents.KTSGD_SM4_ECB, "0123456789abcdef", "合同内容");
        String[] encrypted = host.next();
        assertEquals(encrypted[1], "0000", encrypted[0]);
        sdk.decryptData(host, Contents.KTSGD_SM4_ECB, "0123456789abcdef", encrypted[1]);
        assertEquals("合同内容", host.next()[1]);
        sdk.encryptData(host, Contents.KTSGD_SM4_ECB, "0123456789abcde", "合同内容");
        assertEquals("密钥必须为16字节", host.next()[1]);
    }

    @Test
    public void dataSignNeedsThePin() throws Exception {
        String[] applied = applyCertificate();
        assertEquals(applied[1], "0000", applied[0]);
        SignSDKInstance sdk = SignSDKInstance.getInstance(host, "citizen", "B0001", "app-token", "A0001");
        host.sdk = sdk;
        sdk.dataSign(host, "合同内容", "654321");
        String[] refused = host.next();
        assertEquals("0001", refused[0]);
        assertEquals("登录口令错误,剩余尝试次数4次", refused[1]);
        sdk.dataSign(host, "合同内容", "123456");
        String[] signed = host.next();
        assertEquals(signed[1], "0000", signed[0]);
        assertEquals("合同内容", new JSONObject(signed[1]).getString("str"));
    }
}
