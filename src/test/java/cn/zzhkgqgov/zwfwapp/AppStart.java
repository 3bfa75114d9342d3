package cn.zzhkgqgov.zwfwapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.design.widget.TabLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melverio.router.ACRouter;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.SnapshotListActivity;
import com.melverio.router.ServiceProxyManager;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.activity.CertificationEnterpriseActivity;
import com.pelnetro.common.utils.ServiceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command (not part of the default test run): starts the stand-in server, the Application and the
 * launcher under Robolectric, prints the registered components and the texts of each screen, and writes a
 * screenshot of each screen to target/screens/. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** The server is up before the Application starts, so that it loads the app configuration (the map). */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void start() throws Exception {
        TestServer.start();
        System.out.println("server: " + System.getProperty("zwfw.serviceUrl"));
        System.out.println("components: " + ServiceProxyManager.getInstance().getServiceProxies().keySet());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "1-splash");
        final List<Intent> started = new ArrayList<>();
        TestServer.waitFor(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        Activity main = open(started.get(0));
        show(main, "2-home-tab-1");
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        for (int i = 1; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            settle();
            show(main, "2-home-tab-" + (i + 1));
        }
        showWeather(main);
        String[] services = {"ACComponentItemSocialSecurity://method/startAction",
                "ACComponentItemIdentityCode://method/startAction", "ACComponentItemTalentInfo://method/startAction",
                "ACComponentItemPolicyPush://method/startAction", "ACComponentItemSosAlert://method/startAction",
                "ACComponentItemRecommendNews://method/startAction?id=n-news&key_activity_title=要闻",
                "ACComponentContainerServiceCategoryTab://activity/startServiceCategoryPage?positionId=home&count=7"};
        for (int i = 0; i < services.length; i++) {
            ACRouter.getACRouter().getmClient().invoke(main, new ACUri(services[i]), result -> { });
            settle();
            Intent next = Shadows.shadowOf(main).getNextStartedActivity();
            if (next == null) {
                System.out.println("no screen for " + services[i]);
                continue;
            }
            show(open(next), (3 + i) + "-" + next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        openFromServiceList(main, "s-contact", "s-policy", "s-policyhm", "s-reservation");
        certification(main);
        openAppeals(main);
        openSnapshots(main);
        openFromServiceList(main, "s-guide");
    }

    /** The appeal list from the service list, and one appeal's detail. */
    static void openAppeals(Activity main) throws Exception {
        openFromServiceList(main, "s-appeal");
        ACRouter.getACRouter().getmClient().invoke(main,
                new ACUri("ACComponentItemAppeal://method/startDetail?id=a-1001"), result -> { });
        settle();
        show(open(Shadows.shadowOf(main).getNextStartedActivity()), "10-appeal-detail");
    }

    /** The snapshot list opened by its own startAction, as its host opens it, and the detail of its first row. */
    static void openSnapshots(Activity main) throws Exception {
        SnapshotListActivity.startAction(main);
        Activity list = open(Shadows.shadowOf(main).getNextStartedActivity());
        settle();
        show(list, "11-snapshot-list");
        RecyclerView rows = ((ViewPager) list.findViewById(R.id.m_viewpager)).getChildAt(0)
                .findViewById(R.id.common_recycler_view);
        TestServer.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        show(open(Shadows.shadowOf(list).getNextStartedActivity()), "11-snapshot-detail");
    }

    /** Opens the services of these ids as the service list does, and shows each one's screen. */
    static void openFromServiceList(Activity main, String... ids) throws Exception {
        JsonArray services = JsonParser.parseReader(new FileReader("stubs/server/data/services.json")).getAsJsonArray();
        for (JsonElement element : services) {
            JsonObject service = element.getAsJsonObject();
            if (Arrays.asList(ids).contains(service.get("id").getAsString())) {
                ServiceUtils.accessService(main, service.get("url").getAsString(), service.get("id").getAsString(),
                        service.get("name").getAsString());
                settle();
                Intent next = Shadows.shadowOf(main).getNextStartedActivity();
                show(open(next), "9-" + service.get("id").getAsString());
            }
        }
    }

    /** The service list's 实名认证 entry opens the certification screen; the enterprise one opens by its intent. */
    private static void certification(Activity main) throws Exception {
        ServiceUtils.accessService(main, "ACComponentItemAuthPersonal://method/startAuth", "s-auth", "实名认证");
        settle();
        show(open(Shadows.shadowOf(main).getNextStartedActivity()), "20-certification");
        CertificationEnterpriseActivity.startAction(main, false);
        show(open(Shadows.shadowOf(main).getNextStartedActivity()), "21-enterprise-certification");
    }

    /** The weather tab (the last one) once the user lets the app locate: it locates two seconds after it shows. */
    private static void showWeather(Activity main) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        settle();
        settle();
        TestServer.waitFor(() -> ((TextView) main.findViewById(R.id.weather_tv)).getText().length() > 0);
        show(main, "2-home-tab-weather");
    }

    /** Starts the screen of the intent, lays it out before any server answer arrives, and lets the answers in. */
    static Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
        Activity activity = controller.get();
        layout(activity);
        controller.start().postCreate(null).resume().visible();
        settle();
        return activity;
    }

    /** Runs the main looper for a while so that the server's answers reach the screen. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        return root;
    }

    /** Prints the screen's texts and saves its picture. */
    static void show(Activity activity, String name) throws Exception {
        View root = layout(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + name + " (" + activity.getClass().getSimpleName() + "): " + texts);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
