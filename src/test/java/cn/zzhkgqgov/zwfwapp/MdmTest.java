package cn.zzhkgqgov.zwfwapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnetro.common.config.CommonConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.sytavik.wbpalmstar.plugin.uexMDM.AdminReceiver;
import org.sytavik.wbpalmstar.plugin.uexMDM.MDMBlueToothManager;
import org.sytavik.wbpalmstar.plugin.uexMDM.MDMBroadCastReceiver;
import org.sytavik.wbpalmstar.plugin.uexMDM.MDMDeviceManager;
import org.sytavik.wbpalmstar.plugin.uexMDM.MDMService;
import org.sytavik.wbpalmstar.plugin.uexMDM.MDMServiceActivity;
import org.sytavik.wbpalmstar.plugin.uexMDM.MDMWifiManager;
import org.sytavik.wbpalmstar.plugin.uexMDM.samsung.knox.KNOXDeviceManager;
import org.sytavik.wbpalmstar.plugin.uexMDM.samsung.knox.LicenseReceiver;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.fencing.ReportService;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.fencing.ReportSettings;
import org.sytavik.wbpalmstar.widgetone.pushlibrary.mqtt.PushDataInfo;
import org.sytavik.wbpalmstar.widgetone.pushlibrary.utils.NotificationUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The MDM plug-in's jobs as Android starts them (device admin, push, licence status, confirmations, reports) against
 * the stand-in MDM server.
 */
@RunWith(RobolectricTestRunner.class)
public class MdmTest {
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** The plug-in's singletons keep the first context they get; each test runs in a new application. */
    @Before
    public void freshPlugin() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Object[] singleton : new Object[][]{{MDMDeviceManager.class, "mInstance"},
                {MDMDeviceManager.class, "receiverBattery"}, {KNOXDeviceManager.class, "mInstance"},
                {MDMWifiManager.class, "wifiMgr"}, {MDMBlueToothManager.class, "sInstance"},
                {ReportSettings.class, "sReportSettings"}}) {
            Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private Intent nextService() throws InterruptedException {
        final Intent[] started = new Intent[1];
        TestServer.waitFor(() -> started[0] != null
                || (started[0] = Shadows.shadowOf(app).getNextStartedService()) != null);
        return started[0];
    }

    private static void run(Class<? extends IntentService> type, Intent intent) {
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private static JsonArray records(String name) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(CommonConfig.getUrl("/mdm/" + name)).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonArray();
        }
    }

    private static JsonObject find(String name, String key, String value) throws Exception {
        for (JsonElement record : records(name)) {
            JsonElement found = record.getAsJsonObject().get(key);
            if (found != null && value.equals(found.getAsString())) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject awaitAck(String commandUUID) throws Exception {
        final JsonObject[] ack = new JsonObject[1];
        TestServer.waitFor(() -> {
            try {
                return (ack[0] = find("acks", "CommandUUID", commandUUID)) != null;
            } catch (Exception e) {
                return false;
            }
        });
        return ack[0];
    }

    private void queue(String command) throws Exception {
        String udid = MDMDeviceManager.getInstance(app).getSoftToken();
        HttpURLConnection connection = (HttpURLConnection) new URL(CommonConfig.getUrl("/mdm/commands?udid=" + udid))
                .openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(command.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /** The push message for this device makes the service ask the server for its next command. */
    private void push() throws Exception {
        Intent push = new Intent(MDMBroadCastReceiver.ACTION_MDM);
        push.putExtra("mdmtoken", MDMDeviceManager.getInstance(app).getDeviceToken());
        new MDMBroadCastReceiver().onReceive(app, push);
        Intent request = nextService();
        assertEquals("mdmRequstcommand", request.getAction());
        run(MDMService.class, request);
    }

    @Test
    public void adminEnabledChecksInAndRunsTheQueuedRestrictionsAndDeviceInformation() throws Exception {
        ComponentName admin = new ComponentName(app, AdminReceiver.class);
        // Android reads the receiver's policies when the user enables it as a device admin
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = app.getPackageManager().getReceiverInfo(admin, PackageManager.GET_META_DATA);
        assertTrue(new DeviceAdminInfo(app, receiver).usesPolicy(DeviceAdminInfo.USES_POLICY_DISABLE_CAMERA));
        DevicePolicyManager policyManager = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        Shadows.shadowOf(policyManager).setActiveAdmin(admin);
        new AdminReceiver().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
        Intent enabled = nextService();
        assertEquals(0, enabled.getIntExtra("type", -1));
        run(MDMService.class, enabled);

        JsonObject information = awaitAck("enrol-device-information");
        String udid = MDMDeviceManager.getInstance(app).getSoftToken();
        assertEquals(udid, find("checkins", "MessageType", "TokenUpdate").get("UDID").getAsString());
        assertEquals("Acknowledged", find("acks", "CommandUUID", "enrol-restrictions").get("Status").getAsString());
        assertTrue(policyManager.getCameraDisabled(admin));
        assertEquals("Acknowledged", information.get("Status").getAsString());
        JsonObject responses = information.getAsJsonObject("QueryResponses");
        assertEquals(Build.MODEL, responses.get("Model").getAsString());
        assertEquals("Android " + Build.VERSION.RELEASE, responses.get("OSVersion").getAsString());
    }

    @Test
    public void adminDisabledChecksOut() throws Exception {
        new AdminReceiver().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED)
                .setComponent(new ComponentName(app, AdminReceiver.class)));
        Intent disabled = nextService();
        assertEquals(1, disabled.getIntExtra("type", -1));
        run(MDMService.class, disabled);
        TestServer.waitFor(() -> {
            try {
                return find("checkins", "MessageType", "CheckOut") != null;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void profileWithWifiAndPasswordPolicyIsAcknowledgedOnceTheUserSetsAPassword() throws Exception {
        ComponentName admin = new ComponentName(app, AdminReceiver.class);
        DevicePolicyManager policyManager = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        Shadows.shadowOf(policyManager).setActiveAdmin(admin);
        queue("{\"CommandUUID\": \"profile-1\", \"Command\": {\"RequestType\": \"InstallProfile\", \"Payload\":"
                + " {\"PayloadContent\": [{\"PayloadType\": \"com.apple.wifi.managed\", \"SSID_STR\": \"Office\","
                + " \"EncryptionType\": \"WPA\", \"Password\": \"secret-1\", \"ProxyType\": \"None\"},"
                + " {\"PayloadType\": \"com.apple.mobiledevice.passwordpolicy\", \"minLength\": \"6\","
                + " \"requireAlphanumeric\": true}]}}}");
        push();
        final Intent[] confirm = new Intent[1];
        TestServer.waitFor(() -> confirm[0] != null
                || (confirm[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(3, confirm[0].getIntExtra("action", -1));
        assertEquals(6, policyManager.getPasswordMinimumLength(admin));
        assertEquals(DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC, policyManager.getPasswordQuality(admin));
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        assertEquals("\"Office\"", wifiManager.getConfiguredNetworks().get(0).SSID);

        Activity activity = Robolectric.buildActivity(MDMServiceActivity.class, confirm[0]).setup().get();
        Intent newPassword = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, newPassword.getAction());
        Shadows.shadowOf(activity).receiveResult(newPassword, Activity.RESULT_OK, null);
        run(MDMService.class, nextService());
        assertEquals("Acknowledged", awaitAck("profile-1").get("Status").getAsString());
    }

    @Test
    public void aPushWithoutItsTokenStartsNothing() {
        new MDMBroadCastReceiver().onReceive(app, new Intent(MDMBroadCastReceiver.ACTION_MDM));
        assertNull(Shadows.shadowOf(app).getNextStartedService());
    }

    @Test
    public void pushNotificationsShareOneChannel() {
        for (String text : new String[]{"first", "second"}) {
            NotificationUtils.showNotify(app, "title", text, new Intent().putExtra("pushDataInfo", new PushDataInfo(text)));
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, manager.getNotificationChannels().size());
    }

    @Test
    public void unknownCommandIsAnsweredWithTheErrorStatus() throws Exception {
        queue("{\"CommandUUID\": \"unknown-1\", \"Command\": {\"RequestType\": \"Teleport\"}}");
        push();
        assertEquals("error", awaitAck("unknown-1").get("Status").getAsString());
    }

    @Test
    public void installConfirmationSendsItsAck() throws Exception {
        queue("{\"CommandUUID\": \"install-1\", \"Command\": {\"RequestType\": \"InstallApplication\","
                + " \"ApplicationURL\": \"${server}/mdm/apps/forms.apk\"}}");
        push();
        final Intent[] confirm = new Intent[1];
        TestServer.waitFor(() -> confirm[0] != null
                || (confirm[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MDMServiceActivity.class.getName(), confirm[0].getComponent().getClassName());
        assertEquals(1, confirm[0].getIntExtra("action", -1));

        Activity activity = Robolectric.buildActivity(MDMServiceActivity.class, confirm[0]).setup().get();
        Intent installer = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, installer.getAction());
        Shadows.shadowOf(activity).receiveResult(installer, Activity.RESULT_OK, null);
        Intent ack = nextService();
        assertEquals("mdmAckcommand", ack.getAction());
        run(MDMService.class, ack);
        assertEquals("Acknowledged", awaitAck("install-1").get("Status").getAsString());
    }

    @Test
    public void knoxLicenceStatusReachesTheService() throws Exception {
        Intent status = new Intent("edm.intent.action.license.status");
        status.putExtra("edm.intent.extra.license.status", "fail");
        status.putExtra("edm.intent.extra.license.errorcode", 201);
        new LicenseReceiver().onReceive(app, status);
        run(MDMService.class, nextService());
        KNOXDeviceManager knox = MDMDeviceManager.getInstance(app).getKNOXManager();
        TestServer.waitFor(() -> knox.getLicenseErrorCode() == 201);
        assertTrue(!knox.isKNOXactive());
    }

    @Test
    public void knoxSwitchesReportWhetherThePolicyTookTheirState() {
        KNOXDeviceManager knox = KNOXDeviceManager.getmInstance(app);
        knox.setSuccess(true);
        assertTrue(knox.setCameraEnable(false));
        assertEquals(false, new EnterpriseDeviceManager(app).getRestrictionPolicy().getState("setCameraState"));
        assertTrue(knox.setOutgoingSMSEnable(false));
    }

    @Test
    public void geofenceReportIsSent() throws Exception {
        ReportSettings.getInstance(app).setLocationReportUrl(CommonConfig.getUrl("/mdm/report"));
        Intent report = new Intent(ReportService.ACTION_GEOFENCE);
        report.setPackage(app.getPackageName());
        report.putExtra(ReportService.INTENT_GEOTYPE_STATUS, 0);
        report.putExtra(ReportService.INTENT_GEOID, "fence-1");
        run(ReportService.class, report);
        TestServer.waitFor(() -> {
            try {
                return find("reports", "geoId", "fence-1") != null;
            } catch (Exception e) {
                return false;
            }
        });
        JsonObject sent = find("reports", "geoId", "fence-1");
        assertEquals("geoIn", sent.get("type").getAsString());
        assertEquals(MDMDeviceManager.getInstance(app).getDeviceToken(), sent.get("udid").getAsString());
    }
}
