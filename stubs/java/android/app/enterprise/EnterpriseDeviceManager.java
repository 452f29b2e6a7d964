// Stand-in for the legacy Samsung Knox class android.app.enterprise.EnterpriseDeviceManager (not on
// Maven Central). It is a device whose Knox licence is not active: the constructor and the policy
// getters succeed, and every policy call throws SecurityException, as Knox does without a licence.
// Only the members the app calls are here.
package android.app.enterprise;

import android.content.Context;

public class EnterpriseDeviceManager {

    public EnterpriseDeviceManager(Context context) {
    }

    static SecurityException notLicensed() {
        return new SecurityException("Knox licence not active");
    }

    // The application, restriction and date/time policies behave as the new API's (the app never names their types).
    public com.samsung.android.knox.EnterpriseDeviceManager.ApplicationPolicy getApplicationPolicy() {
        return new com.samsung.android.knox.EnterpriseDeviceManager.ApplicationPolicy();
    }

    public com.samsung.android.knox.EnterpriseDeviceManager.RestrictionPolicy getRestrictionPolicy() {
        return new com.samsung.android.knox.EnterpriseDeviceManager.RestrictionPolicy();
    }

    public WifiPolicy getWifiPolicy() {
        return new WifiPolicy();
    }

    public com.samsung.android.knox.EnterpriseDeviceManager.DateTimePolicy getDateTimePolicy() {
        return new com.samsung.android.knox.EnterpriseDeviceManager.DateTimePolicy();
    }

    public boolean setAdminRemovable(boolean removable) {
        throw notLicensed();
    }

    public static class WifiPolicy {
        public WifiAdminProfile getWifiProfile(String ssid) {
            throw notLicensed();
        }

        public boolean setWifiProfile(WifiAdminProfile profile) {
            throw notLicensed();
        }

        public boolean setWifiStateChangeAllowed(boolean allow) {
            throw notLicensed();
        }
    }
}
