/*
 * Turns the Wi-Fi hotspot on or off and reads its state through hidden WifiManager methods called
 * by reflection. enableHotspot builds a WPA2 configuration, turns station Wi-Fi off if it is on,
 * and then calls setWifiApEnabled. Both static methods throw the reflection exceptions when a
 * device lacks the hidden method or the call fails.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;

public class WifiApController {

    private JSONArray data;

    public WifiApController(JSONArray data) {
        this.data = data;
    }

    public static void enableHotspot(Context context, boolean enable, String ssid, String password) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration wifiConfiguration = null;
        // With both ssid and password null, the configuration stays null and is passed as null.
        // One non-null value is enough to build it.
        if (!(ssid == null && password == null)) {
            wifiConfiguration = new WifiConfiguration();
            wifiConfiguration.SSID = ssid;
            wifiConfiguration.preSharedKey = password;
            wifiConfiguration.hiddenSSID = false;
            wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            wifiConfiguration.allowedKeyManagement.set(4); // WPA2_PSK, which the public SDK does not name
            wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        }
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
        // Hidden API, reached by reflection
        wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, Boolean.TYPE).invoke(wifiManager, wifiConfiguration, Boolean.valueOf(enable));
    }

    public static boolean isHotspotOn(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // getDeclaredMethod together with setAccessible reaches the method even when it is not
        // public.
        Method declaredMethod = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled", new Class[0]);
        declaredMethod.setAccessible(true);
        return ((Boolean) declaredMethod.invoke(wifiManager, new Object[0])).booleanValue();
    }
}
