// Stand-in for the Samsung Knox SDK class com.samsung.android.knox.EnterpriseDeviceManager (not on
// Maven Central). It is a device whose Knox licence is not active: getInstance and the policy getters
// succeed, and every policy call throws SecurityException, as Knox does without a licence. Only the
// members the app calls are here.
package com.samsung.android.knox;

import android.content.Context;

import com.samsung.android.knox.net.wifi.WifiAdminProfile;

import java.util.List;

public class EnterpriseDeviceManager {

    private EnterpriseDeviceManager() {
    }

    public static EnterpriseDeviceManager getInstance(Context context) {
        return new EnterpriseDeviceManager();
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

    public MultiUserManager getMultiUserManager() {
        return new MultiUserManager();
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

        public List<String> getPackagesFromForceStopBlackList() {
            throw notLicensed();
        }

        public List<String> getPackagesFromForceStopWhiteList() {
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

    public static class MultiUserManager {
        public boolean allowMultipleUsers(boolean allow) {
            throw notLicensed();
        }

        public boolean allowUserCreation(boolean allow) {
            throw notLicensed();
        }
    }
}
