package org.sytavik.wbpalmstar.plugin.uexMDM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.dd.plist.NSDictionary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.sytavik.wbpalmstar.plugin.uexMDM.command.MDMCommandTemplateBase;
import org.sytavik.wbpalmstar.plugin.uexMDM.data.MDMWifiConfigInfo;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.fencing.CenterPoint;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.fencing.ReportSettings;

@RunWith(RobolectricTestRunner.class)
public class MDMCommandAndWifiTest {

    private static final String COMMAND = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<plist version=\"1.0\"><dict>"
            + "<key>CommandUUID</key><string>c-42</string>"
            + "<key>Command</key><dict><key>RequestType</key><string>InstallProfile</string>"
            + "<key>Identifier</key><string>wifi.office</string></dict>"
            + "</dict></plist>";

    @Test
    public void commandPlistParses() {
        MDMCommandTemplateBase command = new MDMCommandTemplateBase();
        assertTrue(command.parseCommandTemplate(COMMAND));
        assertEquals("c-42", command.getCommandUUIDString());
        assertEquals("InstallProfile", command.getRequestTypeString());
        assertEquals("wifi.office", command.getIdentifier());

        assertFalse(command.parseCommandTemplate("<plist><dict><key>Command</key><dict/></dict></plist>"));
        assertFalse(command.parseCommandTemplate(""));
    }

    @Test
    public void broadcastsReachTheCallbackHandler() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        CallbackHandler callbacks = new CallbackHandler(context, handler);
        context.sendBroadcast(new Intent("org.sytavik.wbpalmstar.plugin.uexMDM.eventTirgger")
                .putExtra("opId", "7").putExtra("isSuccess", "true").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallbackHandler.WHAT_EVENTTIRGGER, got.get(0).what);
        assertEquals(7, got.get(0).arg1);
        assertEquals("true", got.get(0).obj);

        callbacks.clean();
        assertTrue(callbacks.isClean());
        context.sendBroadcast(new Intent("org.sytavik.wbpalmstar.plugin.uexMDM.init").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    @Test
    public void belowApi33OnlyTheAppsOwnBroadcastsReachTheCallbackHandler() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        CallbackHandler callbacks;
        try {
            callbacks = new CallbackHandler(context, handler);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(context.getPackageManager()).installPackage(other);
        context.createPackageContext("com.example.other", 0).sendBroadcast(
                new Intent("org.sytavik.wbpalmstar.plugin.uexMDM.checkVerifyCode").putExtra("isSuccess", "true"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.isEmpty());

        context.sendBroadcast(new Intent("org.sytavik.wbpalmstar.plugin.uexMDM.checkVerifyCode")
                .putExtra("isSuccess", "true").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallbackHandler.WHAT_CBCHECKVERIFYCODE, got.get(0).what);
        assertEquals("true", got.get(0).obj);
        callbacks.clean();
    }

    @Test
    public void restrictedBluetoothIsSwitchedOffWhenItComesOn() {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        assertTrue(adapter.isEnabled());
        MDMBlueToothManager.getInstance(context).setBluetoothAllRestricted(false);
        new MDMBluetoothBroadCastReceiver().onReceive(context, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void geofencePointsAreStoredAndReadBack() {
        ReportSettings settings = ReportSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.addGeofencePoint(new CenterPoint("g1", 26.08, 119.3, "x", "http://127.0.0.1/r", 150f, 1, "进入", "离开"));
        settings.addGeofencePoint(new CenterPoint("g2", 1.5, 2.5, "y", "u", 10f, 0, "in", "out"));
        settings.removeGeofencePoint("g2");

        HashMap<String, CenterPoint> points = settings.getAllGeofencePointMap();
        assertEquals(1, points.size());
        CenterPoint p = points.get("g1");
        assertEquals(119.3, p.longitude, 0);
        assertEquals(150f, p.range, 0);
        assertEquals(1, p.isInGeoFence);
        assertEquals("离开", p.outMessage);
        CenterPoint entryOnly = new CenterPoint("g3", 1.5, 2.5, "y", "u", 10f, 0, "进入", "");
        assertEquals("进入", settings.getGeofencePointFromString(settings.parseGeofencePoint2String(entryOnly)).inMessage);
    }

    private static NSDictionary wifi(String ssid, String proxyType) {
        NSDictionary d = new NSDictionary();
        d.put("SSID_STR", ssid);
        d.put("EncryptionType", "WPA");
        d.put("Password", "secret12");
        d.put("ProxyType", proxyType);
        d.put("AutoJoin", "true");
        return d;
    }

    @Test
    public void wifiProfileIsAddedAndBlackListRestricts() {
        Context context = RuntimeEnvironment.getApplication();
        MDMWifiConfigInfo info = MDMWifiConfigInfoFactory.createMDMWifiConfigInfo(wifi("Office", "None"));
        assertEquals("\"secret12\"", info.getWifiConfig().preSharedKey);
        assertTrue(info.getWifiConfig().allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));

        MDMWifiManager manager = new MDMWifiManager(context);
        assertTrue(manager.addOrUpdateSSID(info) >= 0);
        List<WifiConfiguration> networks =
                ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks();
        assertEquals("\"Office\"", networks.get(0).SSID);

        assertNull(MDMWifiConfigInfoFactory.createMDMWifiConfigInfo(wifi("Cafe", "Auto")));

        assertFalse(manager.isWifiRestricted("\"Cafe\""));
        HashMap<String, String> black = new HashMap<>();
        black.put("\"Cafe\"", "\"Cafe\"");
        manager.saveWifiBlackList(black);
        assertTrue(manager.isWifiRestricted("\"Cafe\""));
        assertFalse(manager.isWifiRestricted("\"Office\""));
    }
}
