package com.renlelio.mkey.sof.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MKeyParamAndStoreTest {

    private static int check(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return ParamUtil.validateParams(map).getResultCode();
    }

    @Test
    public void validateParamsRules() {
        User user = new User();
        user.setUserName("张三");
        user.setMobile("13800001111");
        assertEquals(ResultCodeConstant.SAR_OK.getResultCode(),
                check("pin", "123456", "asyAlg", "SM2_1", "algKeyLen", 2048, "user", user));
        assertEquals(ResultCodeConstant.SAR_OK.getResultCode(), check("pin", ParamConstant.PIN_TYPE_WITHOUT_CACHE));
        assertEquals(ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getResultCode(), check("pin", "12345"));
        assertEquals(ResultCodeConstant.SAR_ALGO_TYPE_ERR.getResultCode(), check("asyAlg", "DSA"));
        assertEquals(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode(), check("algKeyLen", 512));
        user.setMobile("1380000");
        assertEquals(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode(), check("user", user));
    }

    @Test
    public void encryptedUserFieldsAreDecrypted() throws Exception {
        AesCipherUtil aes = AesCipherUtil.getInstance();
        User user = new User();
        user.setUserName(aes.encrypt("李四"));
        user.setCardNo(aes.encrypt("110101199003071234"));
        User plain = (User) ParamUtil.encryptFields(user);
        assertEquals("李四", plain.getUserName());
        assertEquals("110101199003071234", plain.getCardNo());
    }

    @Test
    public void networkCodesMapToSofCodes() {
        NetResultVo net = new NetResultVo();
        net.setResultCode("0051");
        assertEquals(ResultCodeConstant.SAR_CERT_LOCKED.getResultCode(),
                NetResultConstant.transferSOFResultVo(net).getResultCode());
        net.setResultCode("4242");
        assertEquals(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc(),
                NetResultConstant.transferSOFResultVo(net).getResultDesc());
        net.setResultCode("");
        assertNull(NetResultConstant.transferSOFResultVo(net));
    }

    @Test
    public void containerIsStoredAndItsCertUpdated() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        ContainerInfo info = new ContainerInfo();
        info.setAppName("app1");
        info.setContainerName("c1");
        info.setAlgkeyLen(256);
        info.setCertApplyNo("A-1");
        db.insertContainerInfo(info);
        db.updateContainerCertNo("app1", "c1", 7, 1, "T-9");

        List<ContainerInfo> found = db.queryContainerInfo("app1", "c1");
        assertEquals(1, found.size());
        assertEquals(7, found.get(0).getCertNo());
        assertEquals(1, found.get(0).getIsCertExist());
        assertEquals("T-9", found.get(0).getThresholdNo());
        assertEquals("A-1", found.get(0).getCertApplyNo());
        assertEquals(0, db.queryContainerInfo("app1", "c2").size());
        info.setContainerName("c2");
        db.insertContainerInfo(info);
        assertEquals(2, db.queryContainerInfosByAppName("app1").size());
    }

    @Test
    public void pinCacheIsReadByAppName() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        AppInfo app = new AppInfo();
        app.setAppName("app1");
        app.setPin("hash-1");
        db.insertAppInfo(app);
        assertEquals("hash-1", db.getPinCache("app1"));
        assertNull(db.getPinCache("app2"));
    }
}
