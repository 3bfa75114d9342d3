package com.pelnetro.licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.licence.base.ResultBus;
import com.pelnetro.licence.callback.DzzzCallback;
import com.pelnetro.licence.callback.DzzzException;
import com.pelnetro.licence.entity.EventEntity;
import com.pelnetro.licence.entity.QRData;
import com.pelnetro.licence.entity.User;
import com.pelnetro.licence.ui.license.RepairLicenseInquireActivity;
import com.pelnetro.licence.ui.license.RepairListActivity;
import com.pelnetro.licence.ui.license.SelectLicenseListActivity;
import com.pelnetro.licence.ui.license.print.LicensePrintMainActivity;
import com.pelnetro.licence.ui.zxing.PersonQrCodeInfoActivity;
import com.pelnetro.licence.ui.zxing.QRCodeActivity;
import com.pelnetro.licence.ui.zxing.WindowsQrCodeLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.zzhkgqgov.zwfwapp.TestServer;

/**
 * The e-licence jobs of selecting, repairing, printing by QR code and PC sign-in, started as a host starts the
 * screens, against the stand-in licence back-end.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    private static final String HOLDER = "410102199001011234";

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void signIn() {
        signIn("a1b2c3d4e5f60718293a4b5c6d7e8f90", "licence-token-zhangsan");
        DzzzApplication.getInstance().getCacheUtil().setLocationInfo("河南省,郑州市,410100");
    }

    private static void signIn(String userId, String token) {
        User user = new User();
        user.userId = userId;
        user.userIdCard = HOLDER;
        user.userName = "张三";
        user.token = token;
        user.isRealName = "1";
        DzzzApplication.getInstance().getCacheUtil().setUser(user);
    }

    private static <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerView);
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void selectedLicenceReachesTheResultBus() throws Exception {
        final Object[] result = new Object[1];
        ResultBus.getInstance().put("select_license", new DzzzCallback() {
            @Override
            public void onSuccess(Object answer) {
                result[0] = answer;
            }

            @Override
            public void onFail(DzzzException exception) {
                result[0] = exception;
            }
        });
        SelectLicenseListActivity screen = start(SelectLicenseListActivity.class, new Intent());
        View root = screen.getWindow().getDecorView();
        TestServer.waitFor(() -> list(root).getAdapter() != null && list(root).getAdapter().getItemCount() > 0);
        layOut(root);
        list(root).getChildAt(0).findViewById(R.id.check).performClick();
        root.findViewById(R.id.licence_title_right).performClick();
        assertTrue(screen.isFinishing());
        String selected = (String) result[0];
        assertTrue(selected, selected.contains("\"lisence\":[{\"licenseId\":\"L001\""));
        assertTrue(selected, selected.contains("\"material\":[]"));
    }

    @Test
    public void repairInquiryAsksOnlyWithANumberAndShowsTheRepairFound() throws Exception {
        RepairLicenseInquireActivity empty = start(RepairLicenseInquireActivity.class, new Intent());
        TestServer.waitFor(() -> true);
        assertEquals("", ((TextView) empty.findViewById(R.id.mLinceName)).getText().toString());

        RepairLicenseInquireActivity found = start(RepairLicenseInquireActivity.class, new Intent().putExtra("id", "R001"));
        TextView name = found.findViewById(R.id.mLinceName);
        TestServer.waitFor(() -> name.getText().length() > 0);
        assertEquals("机动车驾驶证", name.getText().toString());
        assertEquals("颁发单位：郑州市公安局交通警察支队", ((TextView) found.findViewById(R.id.mLinceUnti)).getText().toString());
    }

    @Test
    public void printedLicencesGetTheirQrCode() throws Exception {
        LicensePrintMainActivity print = start(LicensePrintMainActivity.class, new Intent().putExtra("data", "打印证照"));
        View root = print.getWindow().getDecorView();
        TestServer.waitFor(() -> list(root).getAdapter() != null && list(root).getAdapter().getItemCount() > 1);
        layOut(root);
        list(root).getChildAt(1).findViewById(R.id.check).performClick();
        root.findViewById(R.id.submit).performClick();
        Intent qrPage = org.robolectric.Shadows.shadowOf(print).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), qrPage.getComponent().getClassName());

        ActivityController<QRCodeActivity> controller = Robolectric.buildActivity(QRCodeActivity.class, qrPage).setup();
        QRCodeActivity qr = controller.get();
        qr.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        View image = qr.findViewById(R.id.qrImg);
        TestServer.waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertEquals("居民身份证", ((TextView) qr.findViewById(R.id.qrTitle)).getText().toString());
        assertNotNull(((android.widget.ImageView) image).getDrawable());
        assertEquals(View.GONE, qr.findViewById(R.id.textLoding).getVisibility());

        // a later visit, with the permission held since the first
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        View again = Robolectric.buildActivity(QRCodeActivity.class, qrPage).setup().get().findViewById(R.id.qrImg);
        TestServer.waitFor(() -> again.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theHoldersOwnCodeLeadsToTheirInfo() throws Exception {
        QRCodeActivity qr = start(QRCodeActivity.class, new Intent().putExtra("qrdata", new QRData()));
        qr.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        View image = qr.findViewById(R.id.qrImg);
        TestServer.waitFor(() -> image.getVisibility() == View.VISIBLE);
        qr.findViewById(R.id.more).performClick();
        Intent info = org.robolectric.Shadows.shadowOf(qr).getNextStartedActivity();
        PersonQrCodeInfoActivity person = start(PersonQrCodeInfoActivity.class, info);
        assertEquals(HOLDER, ((TextView) person.findViewById(R.id.idCard)).getText().toString());
        assertEquals("张三", ((TextView) person.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void pcSignInByAScannedQrCodeReachesTheServer() throws Exception {
        String scanned = System.getProperty("zwfw.serviceUrl") + "/licence/qrLogin/confirm?code=PC-LOGIN-0001";
        WindowsQrCodeLoginActivity login = start(WindowsQrCodeLoginActivity.class, new Intent().putExtra("data", scanned));
        login.findViewById(R.id.login).performClick();
        TextView info = login.findViewById(R.id.textInfo);
        TestServer.waitFor(() -> info.getVisibility() == View.VISIBLE);
        assertEquals("登录成功", info.getText().toString());
    }

    public static class Expiry {
        EventEntity event;

        @Subscribe
        public void on(EventEntity entity) {
            event = entity;
        }
    }

    @Test
    public void anExpiredSessionPostsTheEventAndShowsNoData() throws Exception {
        signIn("0f9e8d7c6b5a49382716051423324150", "licence-token-lisi-expired");
        Expiry expiry = new Expiry();
        EventBus.getDefault().register(expiry);
        try {
            RepairListActivity repairs = start(RepairListActivity.class, new Intent());
            TestServer.waitFor(() -> expiry.event != null);
            assertEquals("authorizationExpires", expiry.event.code);
            assertEquals(0, list(repairs.getWindow().getDecorView()).getAdapter().getItemCount());
        } finally {
            EventBus.getDefault().unregister(expiry);
        }
    }
}
