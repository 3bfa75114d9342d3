package cn.zzhkgqgov.zwfwapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.common.utils.AppSessionUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

/**
 * The jobs of the social security, identity code, talent, policy push and recommended news components, reached
 * through the router as the app's services reach them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemComponentsTest {
    private Activity host;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void signOut() {
        AppSessionUtils.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent invoke(String uri) throws Exception {
        ACRouter.getACRouter().getmClient().invoke(host, new ACUri(uri), new RouterCallback<Object>() {
            @Override
            public void callback(Result<Object> result) {
            }
        });
        final Intent[] started = new Intent[1];
        TestServer.waitFor(() -> started[0] != null
                || (started[0] = Shadows.shadowOf(host).getNextStartedActivity()) != null);
        return started[0];
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the screen lay out what changed. */
    private static void settle() {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void socialSecurityTypePageShowsTheServersRecords() throws Exception {
        Intent intent = invoke("ACComponentItemSocialSecurity://method/startAction");
        final Activity page = open(
                com.pelnetro.bigapp.component.accomponentitemsocialsecurity.view.SocialSecurityTypeActivity.class, intent);
        int yiliao = com.pelnetro.bigapp.component.accomponentitemsocialsecurity.R.id.social_security_type_yiliao_leftmoney;
        TestServer.waitFor(() -> text(page, yiliao).length() > 0);
        assertEquals("6500.00", text(page, yiliao));
        assertEquals("2013-01-01", text(page, R.id.social_security_type_gongshang_date));
        assertEquals("暂无数据", text(page, R.id.social_security_type_gongshang_leftmoney));
        assertEquals(View.GONE, page.findViewById(R.id.social_security_type_shengyu_view).getVisibility());
    }

    private void signIn() throws Exception {
        final Boolean[] answer = new Boolean[1];
        ACRouter.getACRouter().getmClient().invoke(host, new ACUri("ACComponentLogin://method/login"),
                (RouterCallback<Boolean>) result -> answer[0] = result.getData());
        TestServer.waitFor(() -> answer[0] != null);
    }

    @Test
    public void identityCodeShowsTheCodeTheServerGave() throws Exception {
        signIn();
        // the screen lays out before the code arrives, as it does on a device
        ActivityController<?> controller = Robolectric.buildActivity(com.pelnetro.bigapp.component
                .accomponentitemidentitycode.activity.IdentityCodeActivity.class,
                invoke("ACComponentItemIdentityCode://method/startAction")).create();
        View decor = controller.get().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        final Activity page = (Activity) controller.start().resume().visible().get();
        final ImageView qr = page.findViewById(R.id.qr_code_iv);
        TestServer.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // the bitmap is the code alone, with no quiet zone around it
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true))
                .getText();
        assertTrue(content, content.matches("IDC:u1001:[0-9a-f-]{36}"));
        assertTrue(text(page, R.id.qr_tip_tv).contains("秒内有效"));
    }

    @Test
    public void talentCardShowsAfterTheLoginCheck() throws Exception {
        final Activity page = open(com.example.accomponentitemtalentinfo.acticity.TalentInformationActivity.class,
                invoke("ACComponentItemTalentInfo://method/startAction"));
        TestServer.waitFor(() -> text(page, R.id.name_tv).length() > 0);
        assertEquals("张三", text(page, R.id.name_tv));
        assertEquals("RC2026000123", text(page, R.id.talent_number_tv));
        assertEquals("3", text(page, R.id.public_batch_tv));
    }

    @Test
    public void talentCardRefusedByTheServerShowsTheErrorView() throws Exception {
        // nobody signed in: the server refuses the card
        final Activity page = open(com.example.accomponentitemtalentinfo.acticity.TalentInformationActivity.class,
                new Intent(host, com.example.accomponentitemtalentinfo.acticity.TalentInformationActivity.class));
        final View error = page.findViewById(R.id.common_error_ll);
        TestServer.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.common_loading_ll).getVisibility());
    }

    @Test
    public void policyPushListShowsServerMessagesAndARowOpensItsLink() throws Exception {
        Activity page = open(com.pelnetro.bigapp.component.accomponentitempolicypush.view
                .CompanyMessageListActivity.class, invoke("ACComponentItemPolicyPush://method/startAction"));
        final RecyclerView list = page.findViewById(R.id.common_recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        settle();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("企业研发费用补助申报通知",
                ((TextView) first.findViewById(R.id.item_company_message_list_title)).getText().toString());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.INVISIBLE, second.findViewById(R.id.item_company_message_list_showTime).getVisibility());
        first.performClick();
        Intent link = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("com.pelnetro.common.html.H5Activity", link.getComponent().getClassName());
        assertTrue(link.getStringExtra("linkUrl").endsWith("/h5/policy/notify.html?id=p1"));
    }

    @Test
    public void recommendedNewsListPagesThroughTheColumn() throws Exception {
        Activity page = open(com.pelnetro.bigapp.component.accomponentitemrecommendnews.view
                .RecommendNewsListActivity.class,
                invoke("ACComponentItemRecommendNews://method/startAction?id=n-news&key_activity_title=要闻"));
        assertEquals("要闻", text(page, R.id.common_title_tv));
        final RecyclerView list = page.findViewById(R.id.common_recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 20);
        settle();
        list.scrollToPosition(19);
        settle();
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 23);
        settle();
        list.scrollToPosition(22);
        settle();
        View last = list.findViewHolderForAdapterPosition(22).itemView;
        assertEquals("要闻第23条", ((TextView) last.findViewById(R.id.tv_news_title)).getText().toString());
    }

    @Test
    public void aFailedListShowsTheErrorViewAndATapLoadsItAgain() throws Exception {
        // nobody signed in: the server refuses the payments
        Intent intent = new Intent(host, com.pelnetro.bigapp.component.accomponentitemsocialsecurity.view
                .SocialSecurityActivity.class).putExtra("id", 1).putExtra("KEY_DATA",
                new com.pelnetro.bigapp.component.accomponentitemsocialsecurity.dto.SocialSecurityQueryDTO());
        Activity page = open(com.pelnetro.bigapp.component.accomponentitemsocialsecurity.view
                .SocialSecurityActivity.class, intent);
        final View error = page.findViewById(R.id.common_error_ll);
        TestServer.waitFor(() -> error.getVisibility() == View.VISIBLE);
        signIn();
        error.performClick();
        final RecyclerView list = page.findViewById(R.id.common_recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, error.getVisibility());
    }
}
