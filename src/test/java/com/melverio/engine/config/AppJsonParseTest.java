package com.melverio.engine.config;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppJsonParseTest {

    @Test
    public void readsTheMiniAppsAppJson() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), AppJsonParse.WGT_ROOT + "app7" + AppJsonParse.APP_JSON_SUFFIX);
        f.getParentFile().mkdirs();
        String json = "{\"config\":{\"window\":{\"navigationBarTitleText\":\"办事\",\"navigationBarBackgroundColor\":\"#1890FF\"},"
                + "\"tabBar\":{\"color\":\"#999999\",\"selectedColor\":\"#1890FF\",\"backgroundColor\":\"#FFFFFF\","
                + "\"list\":[{\"text\":\"首页\",\"iconPath\":\"home.png\",\"selectedIconPath\":\"home_on.png\"},"
                + "{\"text\":\"我的\",\"iconPath\":\"me.png\",\"selectedIconPath\":\"me_on.png\"}]}}}";
        FileOutputStream out = new FileOutputStream(f);
        out.write(json.getBytes("UTF-8"));
        out.close();

        AppConfig config = new AppJsonParse(RuntimeEnvironment.getApplication(), "app7").getAppConfig();
        assertEquals("办事", config.getConfig().getWindow().getNavigationBarTitleText());
        assertEquals("#FFFFFF", config.getConfig().getTabbar().getBackgroudColor());
        assertEquals(2, config.getConfig().getTabbar().getList().size());
        assertEquals("me_on.png", config.getConfig().getTabbar().getList().get(1).getSelecedIconPath());
    }
}
