package com.renlelio.mkey.sof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContextWrapper;

import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.factory.MKeyFactory;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;

import cn.zzhkgqgov.zwfwapp.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The mobile-key SDK's jobs through its facades, against the soft device and the stand-in CA. */
@RunWith(RobolectricTestRunner.class)
public class MKeySdkJobsTest {

    /** The caller: a context that gets the SDK's results. */
    static class Host extends ContextWrapper implements InitializeCallBack, ApplyUserCertCallBack {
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

        /** The first result after the given count of results. */
        ResultVo after(int count) throws InterruptedException {
            TestServer.waitFor(() -> results.size() > count);
            return results.get(count);
        }
    }

    private final Host host = new Host();
    private MKeyWithPin mKey;

    @Before
    public void initialize() throws Exception {
        TestServer.start();
        mKey = MKeyFactory.getMKeyWithPinInstance();
        mKey.setContext(host).initialize("citizen", "B0001", "app-token");
        assertEquals(ResultCodeConstant.SAR_OK.getResultCode(), host.after(0).getResultCode());
    }

    @Test
    public void applyUserCertificate() throws Exception {
        CertOperWithPin certOper = mKey.setContext(host).getCertOperInstance("A0001", "citizen", "SM2_1", 256, false);
        assertNotNull(certOper);
        User user = new User();
        user.setUserName("张三");
        int count = host.results.size();
        certOper.setContext(host).applyUserCert(user, "123456", 12, "");
        ResultVo result = host.after(count);
        assertEquals(result.getResultDesc(), ResultCodeConstant.SAR_OK.getResultCode(), result.getResultCode());
        CertOperWithoutPin reader = MKeyFactory.getMKeyWithoutPinCacheInstance().setContext(host)
                .getCertOperInstance("A0001", "citizen", "SM2_1", 256, false);
        assertEquals("张三", reader.getCertInfo(2).trim());
    }
}
