package cn.zzhkgqgov.zwfwapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melverio.engine.AcWeEngine;
import com.melverio.engine.plugin.ACPluginBase;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.WebWindow;
import com.melverio.engine.ui.common.tabbar.CommonTabLayout;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.SelectLocationListActivity;
import com.pelnetro.bigapp.component.accomponentitemreservation.activity.ReservationDetailActivity;
import com.pelnetro.common.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.H5Activity;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * The app's web screen (H5Activity) opened as the app opens it, the calls its page makes, the PDF screen, and the
 * mini-app browser. Robolectric's WebView runs no page: a test makes the page's calls on the objects the screen
 * hands the page, and tells the screen what the WebView would tell it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebScreenTest {
    private Activity host;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void host() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private H5Activity openGuide() {
        ServiceUtils.accessService(host, "guide/index.html", "s-guide", "办事指南");
        return open(H5Activity.class, Shadows.shadowOf(host).getNextStartedActivity());
    }

    private static ShadowWebView web(Activity page) {
        return Shadows.shadowOf((WebView) page.findViewById(R.id.common_h5_webview));
    }

    private static H5Activity.JavaScriptinterfaceNew android(H5Activity page) {
        return (H5Activity.JavaScriptinterfaceNew) web(page).getJavascriptInterface("android");
    }

    @Test
    public void serviceListWebEntryShowsTheServersPageUnderItsTitle() throws Exception {
        H5Activity page = openGuide();
        String url = CommonConfig.getServiceUrl() + "/h5/guide/index.html";
        assertEquals(url, web(page).getLastLoadedUrl());
        assertEquals("办事指南", ((TextView) page.findViewById(R.id.common_title_tv)).getText().toString());
        try (InputStream in = new URL(url).openStream()) {
            String html = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html.contains("<title>办事指南</title>") && html.contains("android.getLocationCoordinate("));
        }
        page.findViewById(R.id.right_fit).performClick();
        assertTrue(page.isFinishing());
        H5Activity again = openGuide();
        again.findViewById(R.id.backBtn).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void locationCallAnswersThePagesCallback() throws Exception {
        H5Activity page = openGuide();
        android(page).getLocationCoordinate("onLocation");
        TestServer.waitFor(() -> web(page).getLastLoadedUrl().startsWith("javascript:onLocation("));
        String js = web(page).getLastLoadedUrl();
        assertTrue(js, js.contains("\"isSuccess\":true") && js.contains("\"latitude\":34."));
    }

    @Test
    public void pageCallsOpenTheReservationDetailAndTheImagePreview() throws Exception {
        H5Activity page = openGuide();
        android(page).appointmentService("app-hz", "dept-gaj", "ri1");
        ShadowLooper.idleMainLooper();
        Intent detail = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ReservationDetailActivity.class.getName(), detail.getComponent().getClassName());
        android(page).photoBroswer("{\"index\":0,\"pictures\":[\"http://127.0.0.1/h5/guide/hall.png\"]}");
        assertEquals("com.pelnetro.bigapp.framework.frameworkphotoselector.photo.ImagePreviewActivity",
                Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyTheAppsOwnPagesOpenAppScreensByRoute() {
        H5Activity page = openGuide();
        WebView view = (WebView) page.findViewById(R.id.common_h5_webview);
        String route = "ACComponentItemReservation://method/startReservationDetailAction?thirdAppId=app-hz&id=ri1";
        web(page).getWebViewClient().onPageStarted(view, "https://www.gov.cn/zhengce/index.htm", null);
        android(page).openActivityByRoute(route);
        android(page).startH5Page(route);
        android(page).openActivityAndClose("x?className=" + ReservationDetailActivity.class.getName());
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());

        web(page).getWebViewClient().onPageStarted(view, CommonConfig.getServiceUrl() + "/h5/guide/index.html", null);
        android(page).openActivityByRoute(route);
        ShadowLooper.idleMainLooper();
        assertEquals(ReservationDetailActivity.class.getName(),
                Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheTokenInTheUserAgent() {
        AppSessionUtils.getInstance().saveLoginInfo(host, new Gson().fromJson("{\"token\":\"t-1\"}", LoginResultDTO.class));
        H5Activity page = openGuide();
        WebView view = (WebView) page.findViewById(R.id.common_h5_webview);
        assertTrue(view.getSettings().getUserAgentString().endsWith(" citizencloud token/t-1"));
        web(page).pushEntryToHistory(web(page).getLastLoadedUrl());
        web(page).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.gov.cn/zhengce/index.htm");
        web(page).pushEntryToHistory(web(page).getLastLoadedUrl());
        assertTrue(view.getSettings().getUserAgentString().endsWith(" citizencloud"));
        page.onBackPress();
        assertTrue(view.getSettings().getUserAgentString().endsWith(" citizencloud token/t-1"));
    }

    @Test
    public void placePickedForThePageAnswersItWithAddressAndOrgCode() {
        H5Activity page = openGuide();
        android(page).selectLocalAddress("政务服务中心", "onPlace");
        Intent picker = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(SelectLocationListActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("政务服务中心", picker.getStringExtra("KEY_DATA"));
        Shadows.shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("KEY_DATA",
                "{\"adCode\":\"410173\",\"title\":\"航空港区政务服务中心\",\"snippet\":\"\"}"));
        ShadowLooper.idleMainLooper();
        String js = web(page).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onPlace({") && js.contains("\"orgCode\":\"410173\"")
                && js.contains("\"address\":\"航空港区政务服务中心\"")
                && js.contains("\"districtDetail\":\"航空港区政务服务中心\""));
    }

    @Test
    public void aPageThatFailsToLoadShowsTheErrorView() {
        Intent intent = new Intent(host, H5Activity.class).putExtra("linkUrl", "http://127.0.0.1:1/h5/none.html");
        H5Activity page = open(H5Activity.class, intent);
        WebView view = (WebView) page.findViewById(R.id.common_h5_webview);
        web(page).getWebViewClient().onReceivedError(view, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("http://127.0.0.1:1/h5/none.html");
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        }, new WebResourceError() {
            public int getErrorCode() {
                return -6;
            }

            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        });
        assertEquals(View.VISIBLE, page.findViewById(R.id.common_error_ll).getVisibility());
    }

    @Test
    public void pdfScreenRendersEachPageOfThePageHandsOn() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two-pages.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 2; i++) {
                PDPage pdfPage = new PDPage();
                document.addPage(pdfPage);
                try (PDPageContentStream content = new PDPageContentStream(document, pdfPage)) {
                    content.addRect(50, 50, 200 + 100 * i, 200);
                    content.fill();
                }
            }
            document.save(pdf);
        }
        H5Activity page = openGuide();
        android(page).openFile("办事须知.pdf", pdf.getAbsolutePath());
        Activity viewer = open(com.pelnetro.common.activity.DocumentMaterialPDFActivity.class,
                Shadows.shadowOf(page).getNextStartedActivity());
        final LinearLayout pages = viewer.findViewById(R.id.common_pdf_pages_ll);
        TestServer.waitFor(() -> pages.getChildCount() == 2);
        Bitmap first = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(612, first.getWidth());
        assertEquals(792, first.getHeight());
        assertEquals(0xFF000000, first.getPixel(100, 792 - 100));
        assertEquals(0xFFFFFFFF, first.getPixel(300, 792 - 100));
    }

    @Test
    public void miniAppBrowserShowsTheFirstPageAndNavigateOpensTheSecond() throws Exception {
        AcWeEngine.getInstance().startWidget(host, "miniapp");
        ACBrowserActivity browser = open(ACBrowserActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        assertEquals("小程序示例", ((Toolbar) browser.findViewById(com.melverio.engine.R.id.toolbar)).getTitle());
        CommonTabLayout tabs = browser.findViewById(com.melverio.engine.R.id.mian_tab);
        assertEquals(2, tabs.getChildCount());
        assertEquals("详情", ((TextView) tabs.getChildAt(1)).getText().toString());
        WebWindow window = browser.findViewById(com.melverio.engine.R.id.web_window);
        ShadowWebView page = Shadows.shadowOf(window.getEBrowserView());
        assertTrue(page.getLastLoadedUrl().endsWith("/ac/runner/wgt/miniapp/index.html"));

        ((ACPluginBase) page.getJavascriptInterface("acNative")).exec("navigateTo", "{\"url\":\"miniapp/second.html\"}");
        Intent second = Shadows.shadowOf(browser).getNextStartedActivity();
        assertTrue(second.getStringExtra(ACBrowserActivity.URL_KEY).endsWith("/ac/runner/wgt/miniapp/second.html"));
        assertEquals("javascript:try{acNative.cbNavigateTo(0,2,1);}catch(e){}", page.getLastLoadedUrl());
        open(ACBrowserActivity.class, second);
    }
}
