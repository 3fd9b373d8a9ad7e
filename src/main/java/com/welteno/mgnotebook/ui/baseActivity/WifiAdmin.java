/*
 * Builds a WifiConfiguration from a scanned network's SSID, password and cipher mode, then adds it
 * through WifiManager and switches to it.
 */
package com.welteno.mgnotebook.ui.baseActivity;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * Joins the Wi-Fi network of a scanned code through WifiManager.
 */
public class WifiAdmin {
    private final WifiManager wifiManager;

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * @param cipherMode one of HmsScan.WiFiConnectionInfo's modes
     * @return whether the network was added and enabled
     */
    public boolean Connect(String ssid, String password, int cipherMode) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration wants a plain SSID in double quotes, so Home becomes "Home".
        config.SSID = "\"" + ssid + "\"";
        if (cipherMode == HmsScan.WiFiConnectionInfo.WPA_MODE_TYPE) {
            // A quoted preSharedKey is read as a WPA passphrase rather than a hex key.
            config.preSharedKey = "\"" + password + "\"";
        } else if (cipherMode == HmsScan.WiFiConnectionInfo.WEP_MODE_TYPE) {
            // WEP puts the quoted key in slot 0, sends with that slot and uses no WPA key
            // management.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            // Any other mode is set up as an open network with no key.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int networkId = wifiManager.addNetwork(config);
        // addNetwork gives -1 on failure; the true passed to enableNetwork asks the system to drop
        // other networks and use this one.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }
}
