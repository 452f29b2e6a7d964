// Stand-in for the legacy Samsung Knox class android.app.enterprise.WifiAdminProfile (not on Maven
// Central): a plain holder of the Wi-Fi profile fields the app sets.
package android.app.enterprise;

public class WifiAdminProfile {
    public String ssid;
    public String security;
    public String psk;
    public String staticPrimaryDns;
    public String staticSecondaryDns;
}
