package org.sytavik.wbpalmstar.plugin.uexMDM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;

import com.dd.plist.NSDictionary;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.sytavik.wbpalmstar.plugin.uexMDM.command.MDMCommandTemplateBase;
import org.sytavik.wbpalmstar.plugin.uexMDM.data.MDMWifiConfigInfo;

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
