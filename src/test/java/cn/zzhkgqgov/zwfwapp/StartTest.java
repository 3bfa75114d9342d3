package cn.zzhkgqgov.zwfwapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.ServiceProxyManager;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponenttabbarcontainer.MainActivity;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.utils.AppSessionUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void applicationRegistersBuiltComponentsAndLoadsTheAppConfiguration() throws Exception {
        final ZwfwApplication app = (ZwfwApplication) RuntimeEnvironment.getApplication();
        assertNotNull(ServiceProxyManager.getInstance().getServiceProxy("ACComponentTabbarContainer"));
        assertNotNull(ServiceProxyManager.getInstance().getServiceProxy("ACComponentLogin"));
        // listed in the component table but not in this build
        assertNull(ServiceProxyManager.getInstance().getServiceProxy("ACComponentItemSnapshot"));
        final List<String> third = new ArrayList<>();
        StaticApplication.addOnApplicationInitListener(new StaticApplication.OnApplicationInitListener() {
            @Override
            public void onBaseInit(JSONObject data) {
            }

            @Override
            public void onThirdInit(JSONArray data) {
                third.add(data.optJSONObject(0).optString("type"));
            }
        });
        TestServer.waitFor(app::isConfigLoaded);
        assertEquals("郑州航空港政务服务", StaticApplication.getAppName());
        assertEquals("[wechat]", third.toString());
    }

    @Test
    public void launcherOpensTheMainContainerWithTheConfiguredTabs() throws Exception {
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        final List<Intent> started = new ArrayList<>();
        TestServer.waitFor(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started.get(0)).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("服务", tabs.getTabAt(0).getText());
        assertEquals("资讯", tabs.getTabAt(1).getText());
        assertEquals("常用", tabs.getTabAt(2).getText());
    }

    @Test
    public void loginSignsInTheConfiguredUserAndTellsSubscribers() throws Exception {
        final List<Boolean> answers = new ArrayList<>();
        final List<Object> told = new ArrayList<>();
        ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin", "loginStatusChanged",
                result -> told.add(result.getData()));
        ACRouter.getACRouter().getmClient().invoke(RuntimeEnvironment.getApplication(),
                new ACUri("ACComponentLogin://method/login"),
                (RouterCallback<Boolean>) result -> answers.add(result.getData()));
        TestServer.waitFor(() -> !answers.isEmpty());
        assertEquals(true, answers.get(0));
        assertEquals(1, told.size());
        assertEquals("u1001", AppSessionUtils.getInstance().getLoginInfo(RuntimeEnvironment.getApplication()).getUserId());
    }
}
