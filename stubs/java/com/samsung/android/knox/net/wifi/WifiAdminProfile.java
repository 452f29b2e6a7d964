// Stand-in for the Samsung Knox SDK class com.samsung.android.knox.net.wifi.WifiAdminProfile (not on
// Maven Central): a plain holder of the Wi-Fi profile fields the app sets.
package com.samsung.android.knox.net.wifi;

public class WifiAdminProfile {
    public String ssid;
    public String security;
    public String psk;
    public String staticPrimaryDns;
    public String staticSecondaryDns;
}
