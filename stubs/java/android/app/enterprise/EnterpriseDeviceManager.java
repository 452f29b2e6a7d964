// Stand-in for the legacy Samsung Knox class android.app.enterprise.EnterpriseDeviceManager (not on
// Maven Central). It is a device whose Knox licence is not active: the constructor and the policy
// getters succeed, and every policy call throws SecurityException, as Knox does without a licence.
// Only the members the app calls are here.
package android.app.enterprise;

import android.content.Context;

import java.util.List;

public class EnterpriseDeviceManager {

    public EnterpriseDeviceManager(Context context) {
    }

    static SecurityException notLicensed() {
        return new SecurityException("Knox licence not active");
    }

    public ApplicationPolicy getApplicationPolicy() {
        return new ApplicationPolicy();
    }

    public RestrictionPolicy getRestrictionPolicy() {
        return new RestrictionPolicy();
    }

    public WifiPolicy getWifiPolicy() {
        return new WifiPolicy();
    }

    public DateTimePolicy getDateTimePolicy() {
        return new DateTimePolicy();
    }

    public boolean setAdminRemovable(boolean removable) {
        throw notLicensed();
    }

    public static class ApplicationPolicy {
        public boolean addPackagesToForceStopBlackList(List<String> packages) {
            throw notLicensed();
        }

        public boolean removePackagesFromForceStopBlackList(List<String> packages) {
            throw notLicensed();
        }

        public List<String> getInstalledApplicationsIDList() {
            throw notLicensed();
        }

        public boolean setEnableApplication(String packageName) {
            throw notLicensed();
        }

        public boolean setDisableApplication(String packageName) {
            throw notLicensed();
        }

        public void setApplicationUninstallationEnabled(String packageName) {
            throw notLicensed();
        }

        public void setApplicationUninstallationDisabled(String packageName) {
            throw notLicensed();
        }
    }

    public static class RestrictionPolicy {
        public boolean allowFactoryReset(boolean allow) {
            throw notLicensed();
        }

        public boolean allowSafeMode(boolean allow) {
            throw notLicensed();
        }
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

    public static class DateTimePolicy {
        public boolean setDateTimeChangeEnabled(boolean enable) {
            throw notLicensed();
        }

        public boolean setAutomaticTime(boolean enable) {
            throw notLicensed();
        }
    }
}
