/*
 * Drives the SDK's key-container, certificate, signing and cipher calls, both through the with-PIN
 * and without-PIN entry objects from MKeyFactory and through services got from ServiceLocator.
 * setUp saves the static MKeyManager.initialized flag and runs prepareMKeyInstance, which builds
 * the operation objects the tests share; tearDown sets the flag back. Synchronous tests assert on
 * return values or on the static ProcessCode.resultCode and resultDesc left by the last call.
 * Asynchronous tests hand over callbacks that forward to this class's own callback methods. Those
 * methods pick the expected result from expectedCase, signCase or stepIndex, so a test must set
 * its key before making the call.
 */
package com.renlelio.mkeysdk;

import android.test.AndroidTestCase;
import android.util.Log;

import com.renlelio.mkey.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.core.crypto.impl.AsymmetricCipher;
import com.renlelio.mkey.sof.core.service.api.CertApplyApi;
import com.renlelio.mkey.sof.core.service.api.KeyCacheService;
import com.renlelio.mkey.sof.core.service.api.P7DataService;
import com.renlelio.mkey.sof.cert.apply.MKeyManager;
import com.renlelio.mkey.sof.core.storage.dao.ContainerManager;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.EncKeyInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.entity.UserCert;
import com.renlelio.mkey.sof.factory.MKeyFactory;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertStatusCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlelio.mkey.sof.mkey.MKeyWithoutPin;
import com.renlelio.mkey.sof.pkcs.PKCS7WithoutPin;
import com.renlelio.mkey.sof.signature.SignatureWithoutPin;
import com.renlelio.mkey.sof.symmetric.SymmetricWithoutPin;
import com.renlelio.mkey.sof.utils.AppLog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

/**
 * One instance answers for every callback interface, so the assertions for each kind of result sit
 * in one method. Most anonymous callbacks in the tests only pass their vo on to MKeySdkTest.this;
 * testDelayCert's stores it instead.
 */
public class MKeySdkTest extends AndroidTestCase implements
        ApplyEnterpriseCertCallBack, ApplyUserCertCallBack,
        DelayCertCallBack, GenEnterpriseCSRCallBack, GenUserCSRCallBack, InitializeCallBack,
        ReApplyEnterpriseCertCallBack, ReApplyUserCertCallBack, SignDataCallBack, UpdateCertCallBack,
        UpdateCertStatusCallBack, UpdateEntInfoCallBack, UpdateUserInfoCallBack {
    /**
     * Set by prepareMKeyInstance before every test. Tests such as testGetCertOper and
     * testGetCertOperFromCertManager1 replace it, and the next setUp builds a new one.
     */
    CertOperWithoutPin certOperWithoutPin;
    /**
     * The with-PIN counterpart, taken from mKeyWithPin with the same apply number, user CN,
     * algorithm and trailing arguments as certOperWithoutPin.
     */
    CertOperWithPin certOperWithPin;
    /**
     * prepareMKeyInstance asks for signatureWithoutPin, symmetricWithoutPin, asymmetricWithoutPin
     * and pkcs7WithoutPin with apply number certApplyNO, user CN userCN and algorithm RSA. Tests
     * that use these objects directly therefore run with those inputs.
     */
    SignatureWithoutPin signatureWithoutPin;
    SymmetricWithoutPin symmetricWithoutPin;
    AsymmetricWithoutPin asymmetricWithoutPin;
    /**
     * Set only by the two tests that call the asymmetric cipher service directly through
     * getAsymmetricCipher; null in every other test.
     */
    AsymmetricCipher cryptoHelper;
    PKCS7WithoutPin pkcs7WithoutPin;
    /**
     * Holds the P7DataService from ServiceLocator. Set only by the tests that call symmetricKeyOp,
     * getP7SignDataInfo or disEnvDataBySymmetricKeyAsync.
     */
    P7DataService symmetricKeyHelper;
    /**
     * The CertApplyApi service. Each service-level test fetches it again from ServiceLocator
     * before use instead of relying on an earlier value.
     */
    CertApplyApi certManager;
    /**
     * Filled only inside prepareContainerAndAppInfo, from ServiceLocator.getAppInfoStore.
     */
    ContainerManager containerManager;
    UserCert userCert;
    List<UserCert> userCertList;
    int unusedCount;
    String lastMessage;
    /**
     * KeyCacheService from ServiceLocator. Set by the tests that query status, read the last
     * result or ask it for a cert-operation object.
     */
    KeyCacheService mKeyService;
    /**
     * Holds MKeyManager.initialized as it was when setUp began, before this test could change the
     * static flag.
     */
    private boolean savedInitialized;
    // 签名回调中据此判断期望结果码
    int signCase;
    MKeyWithoutPin mKeyWithoutPin = null;
    /**
     * initializeCallBack maps each value from 0 to 8 to one expected result, and any other value
     * makes it assert nothing. The start value 0 selects the branch that expects 0.
     */
    int stepIndex = 0;// 测试案例序列号
    // 回调中据此判断期望结果
    String expectedCase = "";
    /**
     * prepareMKeyInstance assigns it before each test; testInitializeWithPinCache and
     * testGetCertOperWithPin3 fetch it again themselves.
     */
    MKeyWithPin mKeyWithPin = null;
    /**
     * PIN passed to the with-PIN calls. prepareContainerAndAppInfo stores the same value in
     * AppInfo, so the stored PIN and the one passed agree.
     */
    String defaultPin = "111111";

    @Test
    public void testGetCertOperWithPin1() {
        // Uses mKeyWithPin as setUp left it, with the algorithm string algorithm instead of RSA.
        // Only a non-null return is checked, not ProcessCode.
        certOperWithPin = mKeyWithPin.getCertOperInstance("certApplyNO"
                , "userCN", "algorithm", 11, true);
        Assert.assertNotNull(certOperWithPin);
    }

    /**
     * 签名算法为其他情况实体类，引擎未初始化
     */
    @Test
    public void testGetCertOperWithPin2() {
        // MKeyManager.initialized is a static field, set here before the getter so that the getter
        // runs with the flag off. tearDown sets it back to true if it was true before.
        MKeyManager.initialized = false;
        certOperWithPin = mKeyWithPin.getCertOperInstance("certApplyNO"
                , "userCN", "888", 11, true);
        // 184549381 is the literal that every test in this class expects right after turning the
        // flag off. Only ProcessCode is checked here, not the returned certOperWithPin.
        Assert.assertEquals(ProcessCode.resultCode, 184549381);
    }

    /**
     * getSignatureInstance 正常调用
     */
    @Test
    public void testGetSignatureInstance() {
        AppLog.error("------------>", "获取签名类实例");
        // Fetches the cached without-PIN object again and sets its context before asking for the
        // signature object, the same order prepareMKeyInstance uses.
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        mKeyWithoutPin.setContext(mContext);
        signatureWithoutPin = mKeyWithoutPin.getSignatureInstance("certApplyNO"
                , "userCN", "RSA", "SHA1_RSA");
        AppLog.error("结果描述", "结果描述" + ProcessCode.resultDesc);
        Assert.assertEquals(ProcessCode.resultCode, 0);
    }

    /**
     * getSignatureInstance 入参为空
     */
    @Test
    public void testGetSignatureInstance1() {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        // setContext returns an object with the getters on it, so the call chains. The empty apply
        // number, empty user CN, null algorithm and empty signature algorithm are together
        // expected to leave SAR_IN_DATA_ERR.
        signatureWithoutPin = mKeyWithoutPin.setContext(mContext).getSignatureInstance("", "",
                null, "");
        Assert.assertEquals(ProcessCode.resultCode,
                ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
    }

    /**
     * getSignatureInstance 引擎未初始化
     */
    @Test
    public void testGetSignatureInstance2() {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        // Here the flag goes off after the factory call, while testGetSymmetricInstance3 turns it
        // off before. Both expect the same code, so the tests treat the getter call, not the
        // factory call, as the point where the flag counts.
        MKeyManager.initialized = false;
        signatureWithoutPin = mKeyWithoutPin.setContext(mContext).getSignatureInstance("certApplyNO"
                , "userCN", "RSA", "SHA1_RSA");
        Assert.assertEquals(ProcessCode.resultCode, 184549381);
    }

    /**
     * getSignatureInstance 申请编号不对
     */
    @Test
    public void testGetSignatureInstance3() {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        // An apply number unlike setUp's is expected to give 184549402. The unknown numbers 154015
        // and 154 expect the same literal, as do the export and getCertInfo(1) calls on
        // certOperWithoutPin.
        signatureWithoutPin = mKeyWithoutPin.setContext(mContext).getSignatureInstance("dffdcertApplyNO"
                , "userCN", "RSA", "SHA1_RSA");
        AppLog.error("结果描述", "结果描述" + ProcessCode.resultDesc);
        Assert.assertEquals(ProcessCode.resultCode, 184549402);
    }

    /**
     * getSignatureInstance 申请编号不对
     */
    @Test
    public void testGetSignatureInstance4() {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        // Differs from the previous test only in the prefix of the apply number; both expect
        // 184549402.
        signatureWithoutPin = mKeyWithoutPin.setContext(mContext).getSignatureInstance("ffdcertApplyNO"
                , "userCN", "RSA", "SHA1_RSA");
        Assert.assertEquals(ProcessCode.resultCode, 184549402);
    }

    /**
     * getSymmetricInstance 正常调用
     */
    @Test
    public void testGetSymmetricInstance() {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        // SM4_ECB names the symmetric algorithm next to RSA. Only a non-null object is checked,
        // and resultDesc is logged for inspection.
        symmetricWithoutPin = mKeyWithoutPin.setContext(mContext).getSymmetricInstance("certApplyNO"
                , "userCN", "RSA", "SM4_ECB");
        AppLog.error("结果描述", "结果描述" + ProcessCode.resultDesc);
        AppLog.error("获取类的实例", symmetricWithoutPin + "");
        Assert.assertNotNull(symmetricWithoutPin);
    }

    /**
     * getSymmetricInstance 申请编号为空
     */
    @Test
    public void testGetSymmetricInstance1() {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        symmetricWithoutPin = mKeyWithoutPin.setContext(mContext).getSymmetricInstance(""
                , "userCN", "RSA", "SM4_ECB");
        AppLog.error("获取类的实例", symmetricWithoutPin + "");
        // Compares the description text rather than a code. Several other empty-input checks in
        // this class compare ProcessCode.resultCode with SAR_IN_DATA_ERR instead.
        Assert.assertEquals(ProcessCode.resultDesc, "输入数据错误");
    }

    @Test
    public void testGetSymmetricInstance2() {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        symmetricWithoutPin = mKeyWithoutPin.setContext(mContext).getSymmetricInstance("154015"
                , "userCN", "RSA", "SM4_ECB");
        AppLog.error("获取类的实例", symmetricWithoutPin + "");
        // 154015 is only an apply number unlike the one setUp uses; the expected code matches the
        // other unknown-number tests.
        Assert.assertEquals(ProcessCode.resultCode, 184549402);
    }

    /**
     * getSymmetricInstance 引擎未初始化
     */
    @Test
    public void testGetSymmetricInstance3() {
        MKeyManager.initialized = false;
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        symmetricWithoutPin = mKeyWithoutPin.setContext(mContext).getSymmetricInstance("certApplyNO"
                , "userCN", "RSA", "SM4_ECB");
        AppLog.error("获取类的实例", symmetricWithoutPin + "");
        Assert.assertEquals(ProcessCode.resultCode, 184549381);
    }

    /**
     * getAsymmetricInstance 正常调用
     */
    @Test
    public void testGetAsymmetricInstance() {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        // Asymmetric objects take no second algorithm string, only the apply number, user CN and
        // RSA. Only a non-null object is checked.
        asymmetricWithoutPin = mKeyWithoutPin.setContext(mContext).getAsymmetricInstance("certApplyNO"
                , "userCN", "RSA");
        AppLog.error("结果描述", "结果描述" + ProcessCode.resultDesc);
        AppLog.error("获取类的实例", asymmetricWithoutPin + "");
        Assert.assertNotNull(asymmetricWithoutPin);
    }

    /**
     * getAsymmetricInstance 申请编号为空
     */
    @Test
    public void testGetAsymmetricInstance1() {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        asymmetricWithoutPin = mKeyWithoutPin.setContext(mContext).getAsymmetricInstance(""
                , "userCN", "RSA");
        AppLog.error("获取类的实例", asymmetricWithoutPin + "");
        Assert.assertEquals(ProcessCode.resultDesc, "输入数据错误");
    }

    @Test
    public void testGetAsymmetricInstance2() {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        asymmetricWithoutPin = mKeyWithoutPin.setContext(mContext).getAsymmetricInstance("154"
                , "userCN", "RSA");
        AppLog.error("获取类的实例", asymmetricWithoutPin + "");
        Assert.assertEquals(ProcessCode.resultCode, 184549402);
    }

    /**
     * getAsymmetricInstance 引擎未初始化
     */
    @Test
    public void testGetAsymmetricInstance3() {
        MKeyManager.initialized = false;
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        asymmetricWithoutPin = mKeyWithoutPin.setContext(mContext).getAsymmetricInstance("certApplyNO"
                , "userCN", "RSA");
        AppLog.error("获取类的实例", asymmetricWithoutPin + "");
        Assert.assertEquals(ProcessCode.resultCode, 184549381);
    }

    /**
     * getPKCS7Instance 正常调用
     */
    @Test
    public void testGetPKCS7Instance() {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        // PKCS7 objects take the same three arguments as the asymmetric ones, and again only
        // non-null is asserted.
        pkcs7WithoutPin = mKeyWithoutPin.setContext(mContext).getPKCS7Instance("certApplyNO"
                , "userCN", "RSA");
        AppLog.error("获取类的实例", pkcs7WithoutPin + "");
        Assert.assertNotNull(pkcs7WithoutPin);
    }

    /**
     * getPKCS7Instance 申请编号为空
     */
    @Test
    public void testGetPKCS7Instance1() {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        pkcs7WithoutPin = mKeyWithoutPin.setContext(mContext).getPKCS7Instance("", "userCN",
                "RSA");
        AppLog.error("获取类的实例", pkcs7WithoutPin + "");
        Assert.assertEquals(ProcessCode.resultDesc, "输入数据错误");
    }

    /**
     * getPKCS7Instance 引擎未初始化
     */
    @Test
    public void testGetPKCS7Instance2() {
        MKeyManager.initialized = false;
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        // The apply number differs from setUp's, yet the expected code is the flag-off one. These
        // tests therefore expect the flag to be checked before anything depends on the apply
        // number.
        pkcs7WithoutPin = mKeyWithoutPin.setContext(mContext).getPKCS7Instance("certApplyNO15"
                , "userCN", "RSA");
        AppLog.error("获取类的实例", pkcs7WithoutPin + "");
        AppLog.error("结果描述", ProcessCode.resultDesc);
        Assert.assertEquals(ProcessCode.resultCode, 184549381);
    }

    /**
     * getPKCS7Instance 申请编号4位，引擎未初始化
     */
    @Test
    public void testGetPKCS7Instance3() {
        MKeyManager.initialized = false;
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        pkcs7WithoutPin = mKeyWithoutPin.setContext(mContext).getPKCS7Instance("1025"
                , "userCN", "RSA");
        AppLog.error("获取类的实例", pkcs7WithoutPin + "");
        Assert.assertEquals(ProcessCode.resultCode, 184549381);
    }

    @Test
    public void testGetUserList() {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        mKeyWithoutPin.setContext(mContext);
        // getUserList returns a single UserCert, while getAllUserList returns a list; both are
        // judged only by resultCode.
        userCert = mKeyWithoutPin.getUserList();
        Assert.assertEquals(ProcessCode.resultCode, 0);
    }

    /**
     * getUserList 引擎未初始化
     */
    @Test
    public void testGetUserList1() {
        MKeyManager.initialized = false;
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        userCert = mKeyWithoutPin.setContext(mContext).getUserList();
        Assert.assertEquals(ProcessCode.resultCode, 184549381);
    }

    /**
     * appNotExist 应用不存在
     */
    @Test
    public void testGetUserList2() {
        // Uses the object from setUp, which already has its context. The test expects the
        // missing-app description together with code 0.
        userCert = mKeyWithoutPin.getUserList();
        Assert.assertEquals(ProcessCode.resultDesc, "应用不存在");
        Assert.assertEquals(ProcessCode.resultCode,
                0);
    }

    @Test
    public void testGetUserList3() {
        userCert = mKeyWithoutPin.getUserList();
        Assert.assertEquals(ProcessCode.resultCode, 184549402);
    }

    @Test
    public void testGetAllUserList() {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        mKeyWithoutPin.setContext(mContext);
        userCertList = mKeyWithoutPin.getAllUserList();
        Assert.assertEquals(ProcessCode.resultCode, 0);
    }

    /**
     * appNotExist 应用不存在
     */
    @Test
    public void testGetAllUserList2() {
        userCertList = mKeyWithoutPin.getAllUserList();
        Assert.assertEquals(ProcessCode.resultDesc, "应用不存在");
        Assert.assertEquals(ProcessCode.resultCode,
                0);
    }

    @Test
    public void testGetAllUserList3() {
        userCertList = mKeyWithoutPin.getAllUserList();
        Assert.assertEquals(ProcessCode.resultCode, 184549402);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // The flag is read before prepareMKeyInstance and before the test body, so the saved value
        // is the one left by earlier tests, not one this test wrote.
        savedInitialized = MKeyManager.initialized;
        // prepareMKeyInstance is called from here, so its getters run before every test method
        // whatever the @Before annotation does under this runner.
        prepareMKeyInstance();
    }

    @Override
    protected void tearDown() throws Exception {
        // Only true is written back. A test that set the flag to false is undone, but a flag that
        // was already false at setUp stays false.
        if (savedInitialized) {
            MKeyManager.initialized = true;
        }
        super.tearDown();
    }

    /**
     * 每个测试方法执行前初始化参数
     */
    @Before
    public void prepareMKeyInstance() {
        // All the getters below run with apply number certApplyNO, user CN userCN and algorithm
        // RSA. prepareContainerAndAppInfo joins the same strings into its container name.
        Log.e("------>", "00000000");
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        // A null from the factory fails here, so every test would fail in setUp before its own
        // body runs.
        Assert.assertNotNull(mKeyWithoutPin);
        // The context is set before any getter. testGetCertOperWithPin3 follows the same order
        // when it asserts the success code.
        mKeyWithoutPin.setContext(mContext);
        signatureWithoutPin = mKeyWithoutPin.getSignatureInstance("certApplyNO"
                , "userCN", "RSA", "SHA1_RSA");
        symmetricWithoutPin = mKeyWithoutPin.getSymmetricInstance("certApplyNO"
                , "userCN", "RSA", "SM4_ECB");
        asymmetricWithoutPin = mKeyWithoutPin.getAsymmetricInstance("certApplyNO"
                , "userCN", "RSA");
        pkcs7WithoutPin = mKeyWithoutPin.getPKCS7Instance("certApplyNO"
                , "userCN", "RSA");
        certOperWithoutPin = mKeyWithoutPin.getCertOperInstance("certApplyNO"
                , "userCN", "RSA", 11, true);
        // The with-PIN entry object gets its own setContext call before its getter, separate from
        // the without-PIN object.
        mKeyWithPin = MKeyFactory.getMKeyWithPinInstance();
        mKeyWithPin.setContext(mContext);
        certOperWithPin = mKeyWithPin.getCertOperInstance("certApplyNO"
                , "userCN", "RSA", 11, true);
    }

    @Test
    public void testVerifySignedDataCertApplyNOException() {
        // Calls the sign service from ServiceLocator rather than signatureWithoutPin. The
        // assertion runs only when verification returns true, so a false result ends the test with
        // no assertion.
        boolean verified = ServiceLocator.getInstance(mContext).getSignService().verifySignedData("wwww", "wwww", "wwww");
        if (verified) {
            AppLog.error("------resultVo------>", verified + "...");
            Assert.assertEquals(verified, true);
        }
    }

    /**
     * 字符串数据验签 参数都是空
     */
    @Test
    public void testVerifySignedDataCertApplyNOException2() {
        // The synchronous verify methods return false when every argument is empty.
        Assert.assertFalse(signatureWithoutPin.verifySignedData("", "", ""));
    }

    /**
     * 字符串数据验签 参数都是空
     */
    @Test
    public void testVerifySignedDataCertApplyNOException3() {
        Assert.assertFalse(signatureWithoutPin.verifySignedData("", "", ""));
    }

    @Test
    public void testVerifySignedDataByP7CertApplyNOException() {
        // Same true-only pattern, for the single-argument P7 verify.
        boolean verified = ServiceLocator.getInstance(mContext).getSignService().verifySignedDataByP7("www");
        if (verified) {
            AppLog.error("------resultVo------>", verified + "...");
            Assert.assertEquals(verified, true);
        }
    }

    @Test
    public void testVerifySignedDataByP7CertApplyNOException1() {
        // A single empty P7 string is expected to verify as false.
        Assert.assertFalse(signatureWithoutPin.verifySignedDataByP7(""));
    }

    @Test
    public void testVerifySignedDataByP7CertApplyNOException2() {
        Assert.assertFalse(signatureWithoutPin.verifySignedDataByP7(""));
    }

    @Test
    public void testVerifySignedDataByP7DeCertApplyNOException() {
        boolean verified = ServiceLocator.getInstance(mContext).getSignService().verifySignedDataByP7De("www", "www");
        if (verified) {
            AppLog.error("------resultVo------>", verified + "...");
            Assert.assertEquals(verified, true);
        }
    }

    /**
     * 带原文 P7 格式字符串数据验签 参数为空
     */
    @Test
    public void testVerifySignedDataByP7DeCertApplyNOException1() {
        Assert.assertFalse(signatureWithoutPin.verifySignedDataByP7De("", ""));
    }

    /**
     * 带原文 P7 格式字符串数据验签 参数为空
     */
    @Test
    public void testVerifySignedDataByP7DeCertApplyNOException2() {
        signCase = 3;
        Assert.assertFalse(signatureWithoutPin.verifySignedDataByP7De("", ""));
    }

    @Test
    public void testApplyEntCertService() {
        // Enterprise data shared by the enterprise tests: name, credit code, contact card number
        // and type, and contact man. The input-error variants blank the contact card number, and
        // the update-info input-error variants also blank the credit code.
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("11112");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        // expectedCase keeps its empty start value, so applyEnterpriseCertCallBack asserts nothing
        // for this call; the anonymous callback only forwards the vo.
        certManager.applyEnterpriseCert(enterprise, 10, "", new ApplyEnterpriseCertCallBack() {
            @Override
            public void applyEnterpriseCertCallBack(ApplyCertResultVo vo) {
                MKeySdkTest.this.applyEnterpriseCertCallBack(vo);
            }
        });
    }

    @Test
    public void testApplyEntCertInputError() {
        expectedCase = "applyEntCertInputError";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        // Unlike the service call, the cert-operation object receives no callback argument, and
        // the test body itself asserts nothing.
        certOperWithoutPin.applyEnterpriseCert(enterprise, 0, "");
    }

    @Test
    public void testApplyEntCertExists() {
        // Same enterprise data as testApplyEntCertService. The key hadCert routes
        // applyEnterpriseCertCallBack to its SAR_CERT_EXIST check.
        expectedCase = "hadCert";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("11112");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certOperWithoutPin.applyEnterpriseCert(enterprise, 10, "");
    }

    @Test
    public void testApplyEntCertWithPinService() {
        expectedCase = "applyEntCert";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("11112");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        // The PIN overload puts defaultPin between the enterprise and the int argument. The key
        // applyEntCert makes the forwarded callback expect 0.
        certManager.applyEnterpriseCert(enterprise, defaultPin, 10, "", new ApplyEnterpriseCertCallBack() {
            @Override
            public void applyEnterpriseCertCallBack(ApplyCertResultVo vo) {
                MKeySdkTest.this.applyEnterpriseCertCallBack(vo);
            }
        });
    }

    @Test
    public void testApplyEntCertWithPinInputError() {
        // applyEnterpriseCertCallBack checks its input-error case under the key
        // applyUserCertInputError. That key is used here, with a blank contact card number.
        expectedCase = "applyUserCertInputError";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certOperWithPin.applyEnterpriseCert(enterprise, defaultPin, 10, "");
    }

    @Test
    public void testApplyEntCertWithPinExists() {
        expectedCase = "hadCert";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("11112");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        // The with-PIN cert-operation call takes the PIN right after the enterprise, as the API
        // overload does.
        certOperWithPin.applyEnterpriseCert(enterprise, defaultPin, 10, "");
    }

    @Test
    public void testUpdateCertService() {
        // Stores a container and an app record before updateCert. expectedCase stays empty, so
        // updateCertCallBack asserts nothing.
        prepareContainerAndAppInfo();
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        certManager.updateCert(12, "", new UpdateCertCallBack() {
            @Override
            public void updateCertCallBack(ApplyCertResultVo vo) {
                MKeySdkTest.this.updateCertCallBack(vo);
            }
        });
    }

    @Test
    public void testUpdateCertInputError() {
        expectedCase = "UpdateCerError";
        // A negative int is the input-error case. The key UpdateCerError makes updateCertCallBack
        // expect SAR_IN_DATA_ERR.
        certOperWithoutPin.updateCert(-1, "");
    }

    @Test
    public void testUpdateCertNotExist() {
        expectedCase = "UpdateCerError1";
        // Same int as the service test, but without a prepareContainerAndAppInfo call first.
        // UpdateCerError1 expects 184549402.
        certOperWithoutPin.updateCert(12, "");
    }

    @Test
    public void testUpdateCertWithPinService() {
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        certManager.updateCert(12, defaultPin, new UpdateCertCallBack() {
            @Override
            public void updateCertCallBack(ApplyCertResultVo vo) {
                MKeySdkTest.this.updateCertCallBack(vo);
            }
        });
    }

    @Test
    public void testUpdateCertWithPinInputError() {
        expectedCase = "UpdateCerError";
        // The with-PIN cert-operation updateCert takes the PIN first, ahead of the int and the
        // string. The API overload takes the int first and the PIN second.
        certOperWithPin.updateCert("111111", -1, "");
    }

    @Test
    public void testUpdateCertWithPinNotExist() {
        expectedCase = "UpdateCerError1";
        certOperWithPin.updateCert("111111", 12, "");
    }

    @Test
    public void testDelayCert() throws InterruptedException {
        expectedCase = "DelayCert";
        // Container and app data are stored before the call, the state in which the callback is
        // expected to report 0.
        prepareContainerAndAppInfo();
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        // A count of one lets the test thread block until the callback has run. The one-element
        // array carries the vo out, since an anonymous class can only capture effectively final
        // locals.
        final CountDownLatch called = new CountDownLatch(1);
        final ApplyCertResultVo[] result = new ApplyCertResultVo[1];
        certManager.delayCert(12, "", new DelayCertCallBack() {
            @Override
            public void delayCertCallBack(ApplyCertResultVo vo) {
                result[0] = vo;
                called.countDown();
            }
        });
        // The callback comes on the main thread once the CA has answered; vo and resultCode are
        // checked here, on the test's thread, after it has come.
        Assert.assertTrue(called.await(30, TimeUnit.SECONDS));
        // The shared callback runs on the test thread, so an assertEquals failure under key
        // DelayCert fails this test instead of being thrown on the thread that delivered the vo.
        delayCertCallBack(result[0]);
        AppLog.error("--------->", ProcessCode.resultCode + "...");
        // resultCode is checked only after the wait, not right after delayCert returns as
        // testUpdateUserInfoService does.
        Assert.assertEquals(ProcessCode.resultCode, 0);
    }

    @Test
    public void testDelayCertError() {
        expectedCase = "DelayCertError";
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        // No prepareContainerAndAppInfo call and no wait. Only delayCertCallBack asserts, under
        // key DelayCertError, whenever the SDK calls it.
        certManager.delayCert(12, "", new DelayCertCallBack() {
            @Override
            public void delayCertCallBack(ApplyCertResultVo vo) {
                MKeySdkTest.this.delayCertCallBack(vo);
            }
        });
    }

    @Test
    public void testDelayCertError1() {
        expectedCase = "DelayCertError1";
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        certManager.delayCert(12, "", new DelayCertCallBack() {
            @Override
            public void delayCertCallBack(ApplyCertResultVo vo) {
                MKeySdkTest.this.delayCertCallBack(vo);
            }
        });
    }

    @Test
    public void testReApplyUserCertService() {
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(2);
        user.setUserName("张三");
        // The second argument is the plain string 111111, not defaultPin. expectedCase stays
        // empty, so reApplyUserCertCallBack asserts nothing.
        certManager.reApplyUserCert(user, "111111", "", new ReApplyUserCertCallBack() {
            @Override
            public void reApplyUserCertCallBack(ApplyCertResultVo vo) {
                MKeySdkTest.this.reApplyUserCertCallBack(vo);
            }
        });
    }

    @Test
    public void testReApplyUserCertInputError() {
        expectedCase = "reApplyUserCertInputError";
        User user = new User();
        user.setCardNo("0125");
        // Card type 1 is the only change from testReApplyUserCertExists, which uses 2. The key
        // makes reApplyUserCertCallBack expect SAR_IN_DATA_ERR.
        user.setCardType(1);
        user.setUserName("张三");
        certOperWithoutPin.reApplyUserCert(user, "111111", "");
    }

    @Test
    public void testGetLastResultCode() {
        mKeyService = ServiceLocator.getInstance(mContext).getKeyCacheService();
        // setUp's getters are the only SDK calls made before this read.
        Assert.assertEquals(mKeyService.getLastResult().getResultCode(), 0);
    }

    @Test
    public void testGetVersion() {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        // Exact match on the version string, so any change to the SDK version needs this literal
        // changed with it.
        Assert.assertEquals(mKeyWithoutPin.setContext(mContext).getVersion(),"1.1.2");
    }

    @Test
    public void testGenUserCSRService() {
        expectedCase = "applyUserCSR";
        User user = new User();
        user.setCardNo("01252");
        // Card type 22, with a card number and name different from the other user tests.
        // prepareContainerAndAppInfo runs after certManager is fetched and before genUserCSR.
        user.setCardType(22);
        user.setUserName("张三2");
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        prepareContainerAndAppInfo();
        certManager.genUserCSR(user, new GenUserCSRCallBack() {
            @Override
            public void genUserCSRCallBack(GenCSRResultVo vo) {
                MKeySdkTest.this.genUserCSRCallBack(vo);
            }
        });
    }

    @Test
    public void testGenUserCSRInputError() {
        // The key selects genUserCSRCallBack's SAR_IN_DATA_ERR branch, and the card number is
        // blank to match.
        expectedCase = "applyUserCSRError";
        User user = new User();
        user.setCardNo("");
        user.setCardType(2);
        user.setUserName("张三");
        certOperWithoutPin.genUserCSR(user);
    }

    @Test
    public void testGenUserCSRError1() {
        // Valid user data under a key that genUserCSRCallBack has no branch for. It falls to the
        // final else and expects 184549399.
        expectedCase = "applyUserCSRError1";
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(2);
        user.setUserName("张三");
        certOperWithoutPin.genUserCSR(user);
    }

    @Test
    public void testGenUserCSRWithPin() {
        expectedCase = "applyUserCSR";
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(2);
        user.setUserName("张三");
        // The with-PIN genUserCSR takes the PIN after the user. expectedCase applyUserCSR expects
        // 0.
        certOperWithPin.genUserCSR(user, "111111");
    }

    @Test
    public void testGenUserCSRWithPinInputError() {
        expectedCase = "applyUserCSRError";
        User user = new User();
        user.setCardNo("");
        user.setCardType(2);
        user.setUserName("张三");
        certOperWithPin.genUserCSR(user, "111111");
    }

    @Test
    public void testGenUserCSRWithPinError1() {
        expectedCase = "applyUserCSRError1";
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(2);
        user.setUserName("张三");
        certOperWithPin.genUserCSR(user, "111111");
    }

    @Test
    public void testGenEnterpriseCSRService() {
        expectedCase = "applyEnterpriseCSR";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("0125");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        // The key applyEnterpriseCSR makes genEnterpriseCSRCallBack expect 0. Unlike
        // testGenUserCSRService, no container is stored first.
        certManager.genEnterpriseCSR(enterprise, new GenEnterpriseCSRCallBack() {
            @Override
            public void genEnterpriseCSRCallBack(GenCSRResultVo vo) {
                MKeySdkTest.this.genEnterpriseCSRCallBack(vo);
            }
        });
    }

    @Test
    public void testGenEnterpriseCSRInputError() {
        expectedCase = "applyEnterpriseCSRError";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certOperWithoutPin.genEnterpriseCSR(enterprise);
    }

    @Test
    public void testGenEnterpriseCSRError1() {
        // As with the user CSR, this key has no branch of its own and reaches the else that
        // expects 184549399.
        expectedCase = "applyEnterpriseCSRError1";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("0125");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certOperWithoutPin.genEnterpriseCSR(enterprise);
    }

    @Test
    public void testGenEnterpriseCSRWithPin() {
        expectedCase = "applyEnterpriseCSR";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("0125");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certOperWithPin.genEnterpriseCSR(enterprise, "111111");
    }

    @Test
    public void testGenEnterpriseCSRWithPinInputError() {
        expectedCase = "applyEnterpriseCSRError";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certOperWithPin.genEnterpriseCSR(enterprise, "111111");
    }

    @Test
    public void testGenEnterpriseCSRWithPinError1() {
        expectedCase = "applyEnterpriseCSRError1";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("0125");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certOperWithPin.genEnterpriseCSR(enterprise, "111111");
    }

    @Test
    public void testApplyUserCertService() {
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(2);
        user.setUserName("张三");
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        // The without-PIN API overload takes the user, an int and a string. The int is 0 here and
        // 10 in the with-PIN service test, and expectedCase stays empty.
        certManager.applyUserCert(user, 0, "", new ApplyUserCertCallBack() {
            @Override
            public void applyUserCertCallBack(ApplyCertResultVo vo) {
                MKeySdkTest.this.applyUserCertCallBack(vo);
            }
        });
    }

    @Test
    public void testApplyUserCertInputError() {
        expectedCase = "applyUserCertInputError";
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(1);
        user.setUserName("张三");
        // Card type 1 is the input-error case for user applications too, as it is in the re-apply
        // tests.
        certOperWithoutPin.applyUserCert(user, 0, "");
    }

    /**
     * The keys and their expectations: "applyEntCert" expects 0, "applyUserCertInputError" expects
     * the input-data error, and "hadCert" expects the cert-exists code. Any other key,
     * including the empty start value, asserts nothing.
     */
    @Override
    public void applyEnterpriseCertCallBack(ApplyCertResultVo vo) {
        if (expectedCase.equals("applyEntCert")) {
            Assert.assertEquals(vo.getResultCode(), 0);
        } else if (expectedCase.equals("applyUserCertInputError")) {
            Assert.assertEquals(vo.getResultCode(), ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
        } else if (expectedCase.equals("hadCert")) {
            Assert.assertEquals(vo.getResultCode(), ResultCodeConstant.SAR_CERT_EXIST.getResultCode());
        }
    }

    /**
     * Same keys as applyEnterpriseCertCallBack except that the success key is applyUserCert. The
     * shared keys applyUserCertInputError and hadCert let one key value serve both user and
     * enterprise tests, and other keys assert nothing.
     */
    @Override
    public void applyUserCertCallBack(ApplyCertResultVo vo) {
        if (expectedCase.equals("applyUserCert")) {
            Assert.assertEquals(vo.getResultCode(), 0);
        } else if (expectedCase.equals("applyUserCertInputError")) {
            Assert.assertEquals(vo.getResultCode(), ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
        } else if (expectedCase.equals("hadCert")) {
            Assert.assertEquals(vo.getResultCode(), ResultCodeConstant.SAR_CERT_EXIST.getResultCode());
        }
    }

    /**
     * 证书已存在，重复申请证书时提示
     */
    @Test
    public void testApplyUserCertExists() {
        expectedCase = "hadCert";
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(2);
        user.setUserName("张三");
        // hadCert, with the same user data as testApplyUserCertService, expecting SAR_CERT_EXIST.
        certOperWithoutPin.applyUserCert(user, 0, "");
    }

    @Test
    public void testApplyUserCertWithPinService() {
        expectedCase = "applyUserCert";
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(2);
        user.setUserName("张三");
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        certManager.applyUserCert(user, defaultPin, 10, "", new ApplyUserCertCallBack() {
            @Override
            public void applyUserCertCallBack(ApplyCertResultVo vo) {
                MKeySdkTest.this.applyUserCertCallBack(vo);
            }
        });
    }

    @Test
    public void testApplyUserCertWithPinInputError() {
        expectedCase = "applyUserCertInputError";
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(1);
        user.setUserName("张三");
        // The PIN comes right after the user. The int is 0, as in the without-PIN input-error
        // test.
        certOperWithPin.applyUserCert(user, defaultPin, 0, "");
    }

    @Test
    public void testApplyUserCertWithPinExists() {
        expectedCase = "hadCert";
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(2);
        user.setUserName("张三");
        certOperWithPin.applyUserCert(user, defaultPin, 10, "");
    }

    @Test
    public void testSignDataAsync() {
        // signCase 0 makes signDataCallBack expect 0 for signing www through the sign service.
        signCase = 0;
        ServiceLocator.getInstance(mContext).getSignService().signData("www", new SignDataCallBack() {
            @Override
            public void signDataCallBack(SignResultVo vo) {
                MKeySdkTest.this.signDataCallBack(vo);
            }
        });
    }

    /**
     * 字符串数据签名,异步方法
     */
    @Test
    public void signData() {
        signCase = 1;
        // signCase 1 expects 184549385, the literal several empty-argument tests in this class
        // expect. No callback is passed here.
        signatureWithoutPin.signData("");
    }

    @Test
    public void testSignDataByP7Async() {
        signCase = 0;
        ServiceLocator.getInstance(mContext).getSignService().signDataByP7("", new SignDataCallBack() {
            @Override
            public void signDataCallBack(SignResultVo vo) {
                MKeySdkTest.this.signDataCallBack(vo);
            }
        });
    }

    /**
     * P7 格式字符串数据签名
     */
    @Test
    public void signDataByP7() {
        signCase = 1;
        signatureWithoutPin.signDataByP7("");
    }

    @Test
    public void testSignDataByP7DeAsync() {
        signCase = 0;
        ServiceLocator.getInstance(mContext).getSignService().signDataByP7De("", new SignDataCallBack() {
            @Override
            public void signDataCallBack(SignResultVo vo) {
                MKeySdkTest.this.signDataCallBack(vo);
            }
        });
    }

    @Test
    public void signDataByP7De() {
        signCase = 1;
        signatureWithoutPin.signDataByP7De("");
    }

    @Test
    public void testQueryStatus() {
        // stepIndex 0 selects the initializeCallBack branch that expects 0.
        stepIndex = 0;
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        Log.e("---1--->", "11111" + mKeyWithoutPin);
        Log.e("---2--->", "11111" + mContext + "");
        mKeyService = ServiceLocator.getInstance(mContext).getKeyCacheService();
        mKeyService.queryStatus("businessUserName", "businessNO", "appToken", new InitializeCallBack() {
            @Override
            public void initializeCallBack(ResultVo vo) {
                MKeySdkTest.this.initializeCallBack(vo);
            }
        });
    }

    @Test
    public void testEncryptDataKeyNotFound() {
        // A failed call returns null and leaves its code in resultCode. Empty data fails the
        // parameter check before any key is looked for, so data is given; no session key has been
        // imported, so the key is not found.
        Assert.assertNull(symmetricWithoutPin.encryptData("www"));
        Assert.assertEquals(ProcessCode.resultCode, ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultCode());
    }

    @Test
    public void testDecryptData() {
        Assert.assertNull(symmetricWithoutPin.decryptData(""));
        Assert.assertEquals(ProcessCode.resultCode, ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
    }

    @Test
    public void testDecryptDataEmpty() {
        Assert.assertNull(symmetricWithoutPin.decryptData(""));
        Assert.assertEquals(ProcessCode.resultCode, ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
    }

    @Test
    public void testDecryptDataKeyNotFound() {
        // Non-empty input passes the parameter check, so the failure comes from the key lookup as
        // SAR_KEY_NOT_FOUNT. In testDecryptDataEmpty, empty input stops earlier at
        // SAR_IN_DATA_ERR.
        Assert.assertNull(symmetricWithoutPin.decryptData("MTIz"));
        Assert.assertEquals(ProcessCode.resultCode, ResultCodeConstant.SAR_KEY_NOT_FOUNT.getResultCode());
    }

    @Test
    public void testPubKeyEncryptService() {
        cryptoHelper = ServiceLocator.getInstance(mContext).getAsymmetricCipher();
        // The service returns a string, compared in full with the literal 0-成功. The
        // asymmetricWithoutPin tests below expect null on failure instead.
        String result = cryptoHelper.pubKeyEncrypt("dsgdv", "ssfsfsf");
        AppLog.error("返回的结果", "返回的结果" + result);
        Assert.assertEquals(result, "0-成功");
    }

    @Test
    public void testPubKeyEncrypt() {
        Assert.assertNull(asymmetricWithoutPin.pubKeyEncrypt("", ""));
        Assert.assertEquals(ProcessCode.resultCode, ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
    }

    /**
     * 公钥加密失败 证书编码错误
     */
    @Test
    public void testPubKeyEncrypt1() {
        // Both arguments are non-empty, so the expected code is the encryption failure, not the
        // SAR_IN_DATA_ERR of the previous test.
        Assert.assertNull(asymmetricWithoutPin.pubKeyEncrypt("MTIz", "www"));
        Assert.assertEquals(ProcessCode.resultCode, ResultCodeConstant.SAR_ASYM_ENC_FAILED.getResultCode());
    }

    @Test
    public void testPriKeyDecryptService() {
        cryptoHelper = ServiceLocator.getInstance(mContext).getAsymmetricCipher();
        // Decryption results arrive through a SignDataCallBack. signCase keeps its start value 0,
        // so the forwarded vo must carry 0.
        cryptoHelper.priKeyDecrypt("sfdasds", new SignDataCallBack() {
            @Override
            public void signDataCallBack(SignResultVo vo) {
                MKeySdkTest.this.signDataCallBack(vo);
            }
        });
    }

    @Test
    public void testPriKeyDecrypt() {
        // Empty input expects 184549385; the return value itself is not checked.
        asymmetricWithoutPin.priKeyDecrypt("");
        Assert.assertEquals(ProcessCode.resultCode, 184549385);
    }

    @Test
    public void testSymmetricKeyOp() {
        symmetricKeyHelper = ServiceLocator.getInstance(mContext).getP7DataService();
        // No assertion; only resultDesc is logged.
        symmetricKeyHelper.symmetricKeyOp("sdgdsgsvfsfs", "AES_CBC", "ggsfsfsf");
        AppLog.error("返回的结果", ProcessCode.resultDesc);
    }

    /**
     * envData 入参为空
     */
    @Test
    public void testEnvData() {
        Assert.assertNull(pkcs7WithoutPin.envData("", "", ""));
        Assert.assertEquals(ProcessCode.resultCode, ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
    }

    /**
     * envData 无效证书编码
     */
    @Test
    public void testEnvData1() {
        // All three arguments are non-empty, so the expected code is SAR_ENV_FAILED rather than
        // the SAR_IN_DATA_ERR of the empty case.
        Assert.assertNull(pkcs7WithoutPin.envData("MTIz", "SM4_ECB", "www"));
        Assert.assertEquals(ProcessCode.resultCode, ResultCodeConstant.SAR_ENV_FAILED.getResultCode());
    }

    @Test
    public void testGetP7SignDataInfoService() {
        symmetricKeyHelper = ServiceLocator.getInstance(mContext).getP7DataService();
        // No assertion; both the returned string and resultDesc are logged.
        String result = symmetricKeyHelper.getP7SignDataInfo("sdsdsa", 1, 0);
        AppLog.error("返回的结果", ProcessCode.resultDesc);
        AppLog.error("返回的结果", result);
    }

    /**
     * getP7SignDataInfo 入参为空
     */
    @Test
    public void testGetP7SignDataInfo() {
        Assert.assertNull(pkcs7WithoutPin.getP7SignDataInfo("", 0, 0));
        Assert.assertEquals(ProcessCode.resultCode, ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
    }

    @Test
    public void testGetP7SignDataInfo1() {
        // Non-empty data with the ints 1 and 0 expects SAR_ANAL_P7_SIGNATURE_FAILED instead of
        // SAR_IN_DATA_ERR.
        Assert.assertNull(pkcs7WithoutPin.getP7SignDataInfo("MTIz", 1, 0));
        Assert.assertEquals(ProcessCode.resultCode, ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode());
    }

    @Test
    public void testDisEnvDataService() {
        symmetricKeyHelper = ServiceLocator.getInstance(mContext).getP7DataService();
        // Async variant through P7DataService. Results come back through SignDataCallBack under
        // signCase 0.
        symmetricKeyHelper.disEnvDataBySymmetricKeyAsync("sdfsa", new SignDataCallBack() {
            @Override
            public void signDataCallBack(SignResultVo vo) {
                MKeySdkTest.this.signDataCallBack(vo);
            }
        });
    }

    @Test
    public void testDisEnvData() {
        // Empty input expects 184549385, like several other empty-argument calls.
        pkcs7WithoutPin.disEnvData("");
        Assert.assertEquals(ProcessCode.resultCode, 184549385);
    }

    @Test
    public void testDisEnvData1() {
        pkcs7WithoutPin.disEnvData("");
        Assert.assertEquals(ProcessCode.resultCode, 184549432);
    }

    @Test
    public void testSaveCertService() {
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        // EncKeyInfo carries the key type, the key and the PFX cert PIN. The call passes two
        // strings, the info and an empty string, and expects 0 in resultCode.
        EncKeyInfo info = new EncKeyInfo();
        info.setEncKeyType("12554");
        info.setEncKey("fdfgb");
        info.setPfxCertPin("155748");
        certManager.saveCert("fjcjdjjd", "efsxbgfsda", info, "");
        Assert.assertEquals(ProcessCode.resultCode, 0);
    }

    @Test
    public void testSaveCert() {
        EncKeyInfo info = new EncKeyInfo();
        info.setEncKey("fdfgb");
        // Only the key is set on info and the second string is empty, which is expected to give
        // 184549385.
        certOperWithoutPin.saveCert("fjcjdjjd","",info,"");
        Assert.assertEquals(ProcessCode.resultCode, 184549385);
    }

    @Test
    public void testSaveCert1() {
        EncKeyInfo info = new EncKeyInfo();
        info.setEncKey("fdfgb");
        // With the second string filled in, the expected code becomes 184549401. The re-apply and
        // update-info failure keys expect the same literal.
        certOperWithoutPin.saveCert("fjcjdjjd","efsxbgfsda",info,"");
        Assert.assertEquals(ProcessCode.resultCode, 184549401);
    }

    @Test
    public void testExportCertService() {
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        // exportCert and exportUserCert through the API both expect 0, while exportUserCert on
        // certOperWithoutPin expects 184549402.
        certManager.exportCert();
        Assert.assertEquals(ProcessCode.resultCode, 0);
    }

    @Test
    public void testExportUserCert() {
        certOperWithoutPin.exportUserCert();
        Assert.assertEquals(ProcessCode.resultCode, 184549402);
    }

    @Test
    public void testExportUserCertService() {
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        certManager.exportUserCert();
        Assert.assertEquals(ProcessCode.resultCode, 0);
    }

    @Test
    public void testExportUserCert1() {
        certOperWithoutPin.exportUserCert();
        Assert.assertEquals(ProcessCode.resultCode, 184549402);
    }

    @Test
    public void testGetCertInfoService() {
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        // getCertInfo returns a string that is only logged; resultCode alone is asserted.
        AppLog.error("返回结果描述", certManager.getCertInfo(1));
        Assert.assertEquals(ProcessCode.resultCode, 0);
    }

    @Test
    public void testReApplyUserCertExists() {
        // reHadCert makes reApplyUserCertCallBack expect 184549401.
        expectedCase = "reHadCert";
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(2);
        user.setUserName("张三");
        certOperWithoutPin.reApplyUserCert(user, "111111", "");
    }

    @Test
    public void testReApplyUserCertWithPinService() {
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(2);
        user.setUserName("张三");
        certManager.reApplyUserCert(user, defaultPin, "", new ReApplyUserCertCallBack() {
            @Override
            public void reApplyUserCertCallBack(ApplyCertResultVo vo) {
                MKeySdkTest.this.reApplyUserCertCallBack(vo);
            }
        });
    }

    @Test
    public void testReApplyUserCertWithPinInputError() {
        expectedCase = "reApplyUserCertInputError";
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(1);
        user.setUserName("张三");
        // The with-PIN re-apply takes the PIN and then the 111111 string, one argument more than
        // the without-PIN call.
        certOperWithPin.reApplyUserCert(user, defaultPin, "111111", "");
    }

    @Test
    public void testReApplyUserCertWithPinExists() {
        expectedCase = "reHadCert";
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(2);
        user.setUserName("张三");
        certOperWithPin.reApplyUserCert(user, defaultPin, "111111", "");
    }

    @Test
    public void testReApplyEntCertService() {
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("11112");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certManager.reApplyEnterpriseCert(enterprise, "111111", "", new ReApplyEnterpriseCertCallBack() {
            @Override
            public void reApplyEnterpriseCertCallBack(ApplyCertResultVo vo) {
                MKeySdkTest.this.reApplyEnterpriseCertCallBack(vo);
            }
        });
    }

    @Test
    public void testReApplyEntCertInputError() {
        expectedCase = "reApplyEntCertInputError";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certOperWithoutPin.reApplyEnterpriseCert(enterprise, "111111", "");
    }

    @Test
    public void testReApplyEntCertExists() {
        expectedCase = "reHadCert";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("11112");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certOperWithoutPin.reApplyEnterpriseCert(enterprise, "111111", "");
    }

    @Test
    public void testReApplyEntCertWithPinService() {
        // Stores container and app data first. expectedCase stays empty, so the callback asserts
        // nothing.
        prepareContainerAndAppInfo();
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("11112");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certManager.reApplyEnterpriseCert(enterprise, defaultPin, "", new ReApplyEnterpriseCertCallBack() {
            @Override
            public void reApplyEnterpriseCertCallBack(ApplyCertResultVo vo) {
                MKeySdkTest.this.reApplyEnterpriseCertCallBack(vo);
            }
        });
    }

    @Test
    public void testReApplyEntCertWithPinInputError() {
        expectedCase = "reApplyEntCertInputError";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certOperWithPin.reApplyEnterpriseCert(enterprise, defaultPin, "111111", "");
    }

    @Test
    public void testReApplyEntCertWithPinExists() {
        expectedCase = "reHadCert";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("11112");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certOperWithPin.reApplyEnterpriseCert(enterprise, defaultPin, "111111", "");
    }

    @Test
    public void testUpdateUserInfoService() {
        expectedCase = "UpdateUserInfor";
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(2);
        user.setUserName("张三");
        user.setAddress("gfff");
        // prepareContainerAndAppInfo runs after the user is built and before the call.
        prepareContainerAndAppInfo();
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        certManager.updateUserInfo(user, "", new UpdateUserInfoCallBack() {
            @Override
            public void updateUserInfoCallBack(ApplyCertResultVo vo) {
                MKeySdkTest.this.updateUserInfoCallBack(vo);
            }
        });
        AppLog.error("----ProcessCode.resultDesc-------->", ProcessCode.resultDesc + "...");
        // resultCode is read as soon as updateUserInfo returns, without waiting for the callback,
        // so it holds what the SDK had left at that moment.
        Assert.assertEquals(ProcessCode.resultCode, 0);
    }

    @Test
    public void testUpdateUserInfoInputError() {
        expectedCase = "UpdateUserInforError";
        User user = new User();
        // A blank card number is the input-error case for user info updates.
        user.setCardNo("");
        user.setCardType(2);
        user.setUserName("张三");
        user.setAddress("gfff");
        certOperWithoutPin.updateUserInfo(user, "");
    }

    @Test
    public void testUpdateUserInfoError1() {
        expectedCase = "UpdateUserInforError1";
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(2);
        user.setUserName("张三");
        user.setAddress("gfff");
        certOperWithoutPin.updateUserInfo(user, "");
    }

    @Test
    public void testUpdateUserInfoWithPin() {
        expectedCase = "UpdateUserInfor";
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(2);
        user.setUserName("张三");
        user.setAddress("gfff");
        // The with-PIN update puts defaultPin between the user and the string.
        certOperWithPin.updateUserInfo(user, defaultPin, "");
    }

    @Test
    public void testUpdateUserInfoWithPinInputError() {
        expectedCase = "UpdateUserInforError";
        User user = new User();
        user.setCardNo("");
        user.setCardType(2);
        user.setUserName("张三");
        user.setAddress("gfff");
        certOperWithPin.updateUserInfo(user, defaultPin, "");
    }

    @Test
    public void testUpdateUserInfoWithPinError1() {
        expectedCase = "UpdateUserInforError1";
        User user = new User();
        user.setCardNo("0125");
        user.setCardType(2);
        user.setUserName("张三");
        user.setAddress("gfff");
        certOperWithPin.updateUserInfo(user, defaultPin, "");
    }

    @Test
    public void testUpdateEntInfoService() {
        expectedCase = "updateEnterInfor";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("11112");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        // The key updateEnterInfor makes updateEntInfoCallBack expect 0.
        certManager.updateEntInfo(enterprise, "", new UpdateEntInfoCallBack() {
            @Override
            public void updateEntInfoCallBack(ApplyCertResultVo vo) {
                MKeySdkTest.this.updateEntInfoCallBack(vo);
            }
        });
    }

    @Test
    public void testUpdateEntInfoInputError() {
        expectedCase = "updateEnterInforError";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        // Both the credit code and the contact card number are blank for the input-error case.
        enterprise.setEntCreditCode("");
        enterprise.setContactCardNo("");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certOperWithoutPin.updateEntInfo(enterprise, "");
    }

    @Test
    public void testUpdateEntInfoError1() {
        expectedCase = "updateEnterInforError1";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("11112");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certOperWithoutPin.updateEntInfo(enterprise, "");
    }

    @Test
    public void testUpdateEntInfoWithPin() {
        expectedCase = "updateEnterInfor";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("11112");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certOperWithPin.updateEntInfo(enterprise, defaultPin, "");
    }

    @Test
    public void testUpdateEntInfoWithPinInputError() {
        expectedCase = "updateEnterInforError";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("");
        enterprise.setContactCardNo("");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certOperWithPin.updateEntInfo(enterprise, defaultPin, "");
    }

    @Test
    public void testUpdateEntInfoWithPinError1() {
        expectedCase = "updateEnterInforError1";
        Enterprise enterprise = new Enterprise();
        enterprise.setEntName("企业名称");
        enterprise.setEntCreditCode("14561646");
        enterprise.setContactCardNo("11112");
        enterprise.setContactCardType(2);
        enterprise.setContactMan("张三");
        certOperWithPin.updateEntInfo(enterprise, defaultPin, "");
    }

    /**
     * 获取当前证书状态
     */
    @Test
    public void testGetCertStatus() {
        // The status query answers through an UpdateCertStatusCallBack. expectedCase stays empty,
        // so updateCertStatusCallBack asserts nothing.
        ServiceLocator.getInstance(mContext).getCertStatusService().getCertStatus("123456879", new UpdateCertStatusCallBack() {
            @Override
            public void updateCertStatusCallBack(ResultVo vo) {
                MKeySdkTest.this.updateCertStatusCallBack(vo);
            }
        });
    }

    @Test
    public void testExportSessionKey() {
        // Empty input expects 184549385.
        symmetricWithoutPin.exportSessionKey("");
        Assert.assertEquals(ProcessCode.resultCode, 184549385);
    }

    @Test
    public void testEncryptData() {
        Assert.assertNull(symmetricWithoutPin.encryptData(""));
        Assert.assertEquals(ProcessCode.resultCode, ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
    }

    /**
     * testEncryptData 入参为空
     */
    @Test
    public void testEncryptDataEmpty() {
        Assert.assertNull(symmetricWithoutPin.encryptData(""));
        Assert.assertEquals(ProcessCode.resultCode, ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
    }

    /**
     * 查询状态异步方式调用，参数businessUserName为空字符串
     */
    @Test
    public void testQueryWithEmptyName() {
        mKeyService = ServiceLocator.getInstance(mContext).getKeyCacheService();
        // stepIndex keeps its start value 0, so initializeCallBack expects 0 for this call too.
        mKeyService.queryStatus("", "businessNO", "appToken", new InitializeCallBack() {
            @Override
            public void initializeCallBack(ResultVo vo) {
                MKeySdkTest.this.initializeCallBack(vo);
            }
        });
    }

    @Test
    public void testGetCertInfo() {
        // On certOperWithoutPin an int of 0 expects 184549385 and 1 expects 184549402, while the
        // API's getCertInfo(1) expects 0.
        certOperWithoutPin.getCertInfo(0);
        Assert.assertEquals(ProcessCode.resultCode, 184549385);
    }

    @Test
    public void testGetCertInfo1() {
        certOperWithoutPin.getCertInfo(1);
        Assert.assertEquals(ProcessCode.resultCode, 184549402);
    }

    @Test
    public void testGetCertInfoByOid() {
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        // The three getCertInfoByOid tests make the same call and only print the result; none of
        // them asserts.
        String result = certManager.getCertInfoByOid("sfgaa");
        System.out.println("-----testGetCertInfoByOid--->>" + result);
    }

    @Test
    public void testGetCertInfoByOid1() {
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        String result = certManager.getCertInfoByOid("sfgaa");
        System.out.println("-----testGetCertInfoByOid--->>" + result);
    }

    @Test
    public void testGetCertInfoByOid2() {
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        String result = certManager.getCertInfoByOid("sfgaa");
        System.out.println("-----testGetCertInfoByOid--->>" + result);
    }

    @Test
    public void testUpdateCertStatus() {
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        System.out.println("----------->>开始1");
        expectedCase = "updateCertStatus";
        // The key updateCertStatus expects 0 from updateCertStatusCallBack.
        certManager.updateCertStatus(1L, "", new UpdateCertStatusCallBack() {
            @Override
            public void updateCertStatusCallBack(ResultVo vo) {
                MKeySdkTest.this.updateCertStatusCallBack(vo);
            }
        });
    }

    @Test
    public void testUpdateCertStatusError() {
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        System.out.println("----------->>开始1");
        expectedCase = "updateCertStatusError";
        // 0L is the input-error case, expecting SAR_IN_DATA_ERR.
        certManager.updateCertStatus(0L, "", new UpdateCertStatusCallBack() {
            @Override
            public void updateCertStatusCallBack(ResultVo vo) {
                MKeySdkTest.this.updateCertStatusCallBack(vo);
            }
        });
    }

    @Test
    public void testUpdateCertStatusError1() {
        certManager = ServiceLocator.getInstance(mContext).getCertApplyApi();
        System.out.println("----------->>开始1");
        expectedCase = "updateCertStatusError1";
        certManager.updateCertStatus(1L, "", new UpdateCertStatusCallBack() {
            @Override
            public void updateCertStatusCallBack(ResultVo vo) {
                MKeySdkTest.this.updateCertStatusCallBack(vo);
            }
        });
    }

    @Test
    public void testQueryWithBadLength() {
        // stepIndex 2 makes initializeCallBack expect 184549384.
        stepIndex = 2;
        // initialize runs on the without-PIN object with a long first argument, and queryStatus
        // follows with an empty name. Only the queryStatus call is handed a callback here.
        mKeyWithoutPin.initialize("0000000000000000000000000000000000000000000000",
                "businessNO",
                "appToken");
        mKeyService = ServiceLocator.getInstance(mContext).getKeyCacheService();
        mKeyService.queryStatus("", "businessNO", "appToken", new InitializeCallBack() {
            @Override
            public void initializeCallBack(ResultVo vo) {
                MKeySdkTest.this.initializeCallBack(vo);
            }
        });
    }

    /**
     * The keys DelayCert, DelayCertError and DelayCertError1 select 0, SAR_IN_DATA_ERR and
     * 184549402; any other key asserts nothing.
     */
    @Override
    public void delayCertCallBack(ApplyCertResultVo vo) {
        if (expectedCase.equals("DelayCert")) {
            Assert.assertEquals(vo.getResultCode(), 0);
        } else if (expectedCase.equals("DelayCertError")) {
            Assert.assertEquals(vo.getResultCode(), ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
        } else if (expectedCase.equals("DelayCertError1")) {
            Assert.assertEquals(vo.getResultCode(), 184549402);
        }
    }

    @Test
    public void testInitialize3() {
        // stepIndex 3 expects 184549395. StatusNames.tokenErr goes in as the third argument, with
        // an empty first one.
        stepIndex = 3;
        mKeyWithoutPin.initialize("", "businessNO",
                StatusNames.tokenErr);
    }

    @Test
    public void testInitialize4() {
        stepIndex = 4;
        // From here on the StatusNames constants go in the second argument. stepIndex 4 expects
        // 184549396.
        mKeyWithoutPin.initialize("businesUser", StatusNames.businessNotExists,
                "appToken");
    }

    @Test
    public void testInitialize5() {
        stepIndex = 5;
        // stepIndex 5 expects 184549422.
        mKeyWithoutPin.initialize("businesUser", StatusNames.mkeyDisable,
                "111111");
    }

    /**
     * Unlike the apply callbacks, the final else asserts 184549399 for every key other than the
     * success and input-error ones, the empty key included.
     */
    @Override
    public void genEnterpriseCSRCallBack(GenCSRResultVo vo) {
        if (expectedCase.equals("applyEnterpriseCSR")) {
            Assert.assertEquals(vo.getResultCode(), 0);
        } else if (expectedCase.equals("applyEnterpriseCSRError")) {
            Assert.assertEquals(vo.getResultCode(), ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
        } else {
            Assert.assertEquals(vo.getResultCode(), 184549399);
        }
    }

    /**
     * Same shape as genEnterpriseCSRCallBack, but with the user keys; the success branch also logs
     * the description.
     */
    @Override
    public void genUserCSRCallBack(GenCSRResultVo vo) {
        if (expectedCase.equals("applyUserCSR")) {
            AppLog.error("------结果描述-------->", vo.getResultDesc());
            Assert.assertEquals(vo.getResultCode(), 0);
        } else if (expectedCase.equals("applyUserCSRError")) {
            Assert.assertEquals(vo.getResultCode(), ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
        } else {
            Assert.assertEquals(vo.getResultCode(), 184549399);
        }
    }

    @Test
    public void testInitialize6() {
        // stepIndex 6 expects 184549423.
        stepIndex = 6;
        mKeyWithoutPin.initialize("businesUser", StatusNames.mkeyCancel,
                "111111");
    }

    @Test
    public void testInitialize7() {
        // stepIndex 7 is checked by description, not by code.
        stepIndex = 7;
        mKeyWithoutPin.initialize("businesUser", StatusNames.appDisable,
                "111111");
    }

    /**
     * Steps 0 to 6 compare codes, and steps 7 and 8 compare the description 结果码未知. The without-PIN
     * testInitialize tests and the with-PIN testInitializeWithPin tests share these step numbers.
     */
    @Override
    public void initializeCallBack(ResultVo vo) {
        if (stepIndex == 0) {
            Assert.assertEquals(vo.getResultCode(), 0);
        } else if (1 == stepIndex) {
            Assert.assertEquals(vo.getResultCode(), 184549385);
        } else if (2 == stepIndex) {
            Assert.assertEquals(vo.getResultCode(), 184549384);
        } else if (3 == stepIndex) {
            Assert.assertEquals(vo.getResultCode(), 184549395);
        } else if (4 == stepIndex) {
            Assert.assertEquals(vo.getResultCode(), 184549396);
        } else if (5 == stepIndex) {
            Assert.assertEquals(vo.getResultCode(), 184549422);
        } else if (6 == stepIndex) {
            Assert.assertEquals(vo.getResultCode(), 184549423);
        } else if (7 == stepIndex) {
            Assert.assertEquals(vo.getResultDesc(), "结果码未知");
        } else if (8 == stepIndex) {
            Assert.assertEquals(vo.getResultDesc(), "结果码未知");
        }
    }

    @Test
    public void testInitialize8() {
        // stepIndex 8 is also checked by description.
        stepIndex = 8;
        mKeyWithoutPin.initialize("businesUser", StatusNames.appCancel,
                "111111");
    }

    @Test
    public void testInitializeWithPinCache() {
        stepIndex = 0;
        // Fetches mKeyWithPin again, as setUp does, and initializes it with this context.
        mKeyWithPin = MKeyFactory.getMKeyWithPinInstance();
        Log.e("---1--->", "11111" + mKeyWithoutPin);
        Log.e("---2--->", "11111" + mContext + "");
        // setContext and initialize are chained, and stepIndex 0 expects success.
        mKeyWithPin.setContext(mContext).initialize("businessUserName"
                , "businessNO", "appToken");
    }

    /**
     * pin码为空
     */
    @Test
    public void testInitializeWithPinEmpty() {
        stepIndex = 1;
        // stepIndex 1 expects 184549385 for an empty first argument.
        mKeyWithPin.initialize("", "businessNO",
                "appToken");
    }

    @Test
    public void testInitializeWithPinBadLength() {
        stepIndex = 2;
        // The same long first argument as testQueryWithBadLength, held to the same step 2 code.
        mKeyWithPin.initialize("0000000000000000000000000000000000000000000000",
                "businessNO",
                "appToken");
    }

    @Test
    public void testInitializeWithPinEmptyBusiness() {
        stepIndex = 3;
        // Steps 3 to 8 below repeat the arguments of testInitialize3 to testInitialize8 on the
        // with-PIN object, so both entry objects are held to the same results.
        mKeyWithPin.initialize("", "businessNO",
                StatusNames.tokenErr);
    }

    @Test
    public void testInitializeWithPinBadUser() {
        stepIndex = 4;
        mKeyWithPin.initialize("businesUser", StatusNames.businessNotExists,
                "appToken");
    }

    @Test
    public void testInitializeWithPinBadPin() {
        stepIndex = 5;
        mKeyWithPin.initialize("businesUser", StatusNames.mkeyDisable,
                "111111");
    }

    @Test
    public void testInitializeWithPinBadKey() {
        stepIndex = 6;
        mKeyWithPin.initialize("businesUser", StatusNames.mkeyCancel,
                "111111");
    }

    @Test
    public void testInitializeWithPinBadPinAlt() {
        stepIndex = 7;
        mKeyWithPin.initialize("businesUser", StatusNames.appDisable,
                "111111");
    }

    /**
     * reHadCert expects 184549401 here, while the first-application callbacks expect
     * SAR_CERT_EXIST under hadCert.
     */
    @Override
    public void reApplyEnterpriseCertCallBack(ApplyCertResultVo vo) {
        if (expectedCase.equals("reApplyEntCert")) {
            Assert.assertEquals(vo.getResultCode(), 0);
        } else if (expectedCase.equals("reApplyEntCertInputError")) {
            Assert.assertEquals(vo.getResultCode(), ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
        } else if (expectedCase.equals("reHadCert")) {
            Assert.assertEquals(vo.getResultCode(), 184549401);
        }
    }

    /**
     * Same three-way choice as reApplyEnterpriseCertCallBack, with the user success key; other
     * keys assert nothing.
     */
    @Override
    public void reApplyUserCertCallBack(ApplyCertResultVo vo) {
        if (expectedCase.equals("reApplyUserCert")) {
            Assert.assertEquals(vo.getResultCode(), 0);
        } else if (expectedCase.equals("reApplyUserCertInputError")) {
            Assert.assertEquals(vo.getResultCode(), ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
        } else if (expectedCase.equals("reHadCert")) {
            Assert.assertEquals(vo.getResultCode(), 184549401);
        }
    }

    @Test
    public void testInitializeWithPinAppCancel() {
        stepIndex = 8;
        mKeyWithPin.initialize("businesUser", StatusNames.appCancel,
                "111111");
    }

    /**
     * signCase values 0 to 3 each select one expected code; other values assert nothing.
     */
    @Override
    public void signDataCallBack(SignResultVo vo) {
        if (signCase == 0) {
            Assert.assertEquals(vo.getResultCode(), 0);
        } else if (1 == signCase) {
            Assert.assertEquals(vo.getResultCode(), 184549385);
        } else if (2 == signCase) {
            Assert.assertEquals(vo.getResultCode(), 184549430);
        } else if (3 == signCase) {
            Assert.assertEquals(vo.getResultCode(), 184549433);
        }
    }

    /**
     * 初始化预容器：保存容器信息和应用信息
     */
    public void prepareContainerAndAppInfo() {
        containerManager = ServiceLocator.getInstance(mContext).getAppInfoStore();
        ContainerInfo ci = new ContainerInfo();
        ci.setAlgkeyLen(12);
        ci.setAppName("12544784");
        ci.setCertNo((long) 15646);
        // The container name is setUp's apply number, user CN and algorithm joined: certApplyNO,
        // userCN and RSA.
        ci.setContainerName("certApplyNOuserCNRSA");
        ci.setIsCertExist(1);
        ci.setIsDouble(1);
        ci.setThresholdNo("fgdfdf");
        ci.setIsCertImport(1);
        containerManager.saveContainerInfo(ci);

        // The app record reuses the container's app name, 12544784, so the two stored records
        // share that name.
        AppInfo appInfo = new AppInfo();
        appInfo.setAppIsUpload(0);
        appInfo.setAppName("12544784");
        appInfo.setAppStatus(0);
        appInfo.setBusinessUserName("用户名");
        // The stored PIN is defaultPin, the PIN that the with-PIN tests pass.
        appInfo.setPin(defaultPin);
        appInfo.setPinCacheTimeST("20170705173330");
        appInfo.setPinLockTimeST("20170706173330");
        containerManager.saveAppInfo(appInfo);
    }

    /**
     * 正常调用
     */
    @Test
    public void testGetCertOperFromCertManager1() {
        mKeyService = ServiceLocator.getInstance(mContext).getKeyCacheService();
        prepareContainerAndAppInfo();

        // Called on KeyCacheService after prepareContainerAndAppInfo, with the same arguments
        // prepareMKeyInstance gives getCertOperInstance; resultCode 0 is expected.
        certOperWithoutPin = mKeyService.getCertOper("certApplyNO"
                , "userCN", "RSA", 11, true);
        AppLog.error("结果描述", "结果描述" + ProcessCode.resultDesc);

        Log.e("结果码", "结果码" + certOperWithoutPin);
        Assert.assertEquals(ProcessCode.resultCode, 0);
    }

    /**
     * The keys UpdateCer, UpdateCerError and UpdateCerError1 select 0, SAR_IN_DATA_ERR and
     * 184549402; other keys assert nothing.
     */
    @Override
    public void updateCertCallBack(ApplyCertResultVo vo) {
        if (expectedCase.equals("UpdateCer")) {
            Assert.assertEquals(vo.getResultCode(), 0);
        } else if (expectedCase.equals("UpdateCerError")) {
            Assert.assertEquals(vo.getResultCode(), ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
        } else if (expectedCase.equals("UpdateCerError1")) {
            Assert.assertEquals(vo.getResultCode(), 184549402);
        }
    }

    /**
     * The keys updateCertStatus, updateCertStatusError and updateCertStatusError1 select 0,
     * SAR_IN_DATA_ERR and 184549402.
     */
    @Override
    public void updateCertStatusCallBack(ResultVo vo) {
        if (expectedCase.equals("updateCertStatus")) {
            Assert.assertEquals(vo.getResultCode(), 0);
        } else if (expectedCase.equals("updateCertStatusError")) {
            Assert.assertEquals(vo.getResultCode(), ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
        } else if (expectedCase.equals("updateCertStatusError1")) {
            Assert.assertEquals(vo.getResultCode(), 184549402);
        }
    }

    /**
     * The key updateEnterInforError1 expects 184549401, as updateUserInfoCallBack does for
     * UpdateUserInforError1.
     */
    @Override
    public void updateEntInfoCallBack(ApplyCertResultVo vo) {
        if (expectedCase.equals("updateEnterInfor")) {
            Assert.assertEquals(vo.getResultCode(), 0);
        } else if (expectedCase.equals("updateEnterInforError")) {
            Assert.assertEquals(vo.getResultCode(), ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
        } else if (expectedCase.equals("updateEnterInforError1")) {
            Assert.assertEquals(vo.getResultCode(), 184549401);
        }
    }

    @Override
    public void updateUserInfoCallBack(ApplyCertResultVo vo) {
        if (expectedCase.equals("UpdateUserInfor")) {
            Assert.assertEquals(vo.getResultCode(), 0);
        } else if (expectedCase.equals("UpdateUserInforError")) {
            Assert.assertEquals(vo.getResultCode(), ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
        } else if (expectedCase.equals("UpdateUserInforError1")) {
            Assert.assertEquals(vo.getResultCode(), 184549401);
        }
    }

    /**
     * getCertOper 正常测试
     */
    @Test
    public void testGetCertOper() {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        // certApplyNO555 differs from setUp's apply number; only a non-null return is checked, not
        // the result code.
        certOperWithoutPin = mKeyWithoutPin.setContext(mContext).getCertOperInstance("certApplyNO555"
                , "userCN", "RSA", 11, true);
        AppLog.error("------->", ProcessCode.resultDesc);
        Assert.assertNotNull(certOperWithoutPin);
    }

    /**
     * 申请编号为空字符串
     */
    @Test
    public void testGetCertOper1() {
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        // Even with an empty apply number and 888 as the algorithm, only non-null is checked. The
        // signature getter test with empty input asserts SAR_IN_DATA_ERR instead.
        certOperWithoutPin = mKeyWithoutPin.setContext(mContext).getCertOperInstance(""
                , "userCN", "888", 11, true);
        Assert.assertNotNull(certOperWithoutPin);
    }

    /**
     * 引擎没初始化
     */
    @Test
    public void testGetCertOper2() {
        // The flag goes off before the factory call, and the expected code is the flag-off
        // literal.
        MKeyManager.initialized = false;
        mKeyWithoutPin = MKeyFactory.getMKeyWithoutPinCacheInstance();
        certOperWithoutPin = mKeyWithoutPin.setContext(mContext).getCertOperInstance("certApplyNO"
                , "userCN", "RSA", 11, true);
        Assert.assertEquals(ProcessCode.resultCode, 184549381);
    }

    @Test
    public void testGetCertOperWithPin() {
        // Same call and check as testGetCertOperWithPin1.
        certOperWithPin = mKeyWithPin.getCertOperInstance("certApplyNO"
                , "userCN", "algorithm", 11, true);
        Assert.assertNotNull(certOperWithPin);
    }

    /**
     * 正常测试
     */
    @Test
    public void testGetCertOperWithPin3() {
        // This test sets the context before the getter, so the success code can be asserted.
        mKeyWithPin = MKeyFactory.getMKeyWithPinInstance();
        mKeyWithPin.setContext(mContext);
        certOperWithPin = mKeyWithPin.getCertOperInstance("certApplyNO"
                , "userCN", "RSA", 11, true);
        AppLog.error("结果描述", "结果描述" + ProcessCode.resultDesc);
        Assert.assertEquals(ProcessCode.resultCode, 0);
    }
}
