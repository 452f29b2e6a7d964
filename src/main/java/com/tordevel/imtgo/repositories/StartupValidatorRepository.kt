/*
 * Keeps startup flags and enrollment data in a private preferences file, exposing each value as a
 * property whose getter and setter log and then read or write one key. The context property must
 * be set before any preference property is touched, because both preference files are opened
 * lazily from it on first use and kept afterwards. Enrollment values can only be written by
 * migrateSharedPreferencesEnrollData, which copies them from an older login preferences file,
 * marks enrollment as done and empties that file. Reading an enrollment property also pushes its
 * value into the shared ApiProvider state.
 */
package com.tordevel.imtgo.repositories

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import com.tordevel.imtgo.data.remote.ApiProvider

class StartupValidatorRepository {
    val deviceManufacturer = Build.MANUFACTURER

    private val TAG = this.javaClass.simpleName
    /**
     * Must be assigned before any preference property is first read; each lazy delegate captures
     * it on first access, so reassigning it later does not change a file already opened.
     */
    lateinit var context: Context
    val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences("startup_preferences", Context.MODE_PRIVATE)
    }

    /**
     * Older preference file that enrollment data is migrated from; it is emptied once a migration
     * has run.
     */
    private val sharedPreferencesIMTGo1: SharedPreferences by lazy {
        context.getSharedPreferences("login_preferences", Context.MODE_PRIVATE)
    }

    var sharedPreferencesDeviceAdmin: Boolean
        get() {
            Log.d(TAG, "getSharedPreferencesDeviceAdmin")
            // Each flag below defaults to false when its key has never been written, so a fresh
            // install reports none of these checks as done.
            return sharedPreferences.getBoolean("startup_preferences_admin_check", false)
        }
        set(isAdminCheck) {
            Log.d(TAG, "setSharedPreferencesDeviceAdmin: $isAdminCheck")
            // apply() writes to disk asynchronously, but the getter sees the new value at once.
            sharedPreferences.edit().putBoolean("startup_preferences_admin_check", isAdminCheck)
                .apply()
        }

    var sharedPreferencesKnoxLicenseGranted: Boolean
        get() {
            Log.d(TAG, "getSharedPreferencesKnoxLicenseAsked")
            return sharedPreferences.getBoolean("startup_preferences_knox_check", false)
        }
        set(isKnoxLicenseAsked) {
            Log.d(TAG, "setSharedPreferencesKnoxLicenseAsked: $isKnoxLicenseAsked")
            sharedPreferences.edit().putBoolean("startup_preferences_knox_check", isKnoxLicenseAsked)
                .apply()
        }

    var sharedPreferencesOverlayPermission: Boolean
        get() {
            Log.d(TAG, "getSharedPreferencesOverlayPermission")
            return sharedPreferences.getBoolean("startup_preferences_overlay_check", false)
        }
        set(isOverlayGranted) {
            Log.d(TAG, "setSharedPreferencesOverlayPermission: $isOverlayGranted")
            sharedPreferences.edit().putBoolean("startup_preferences_overlay_check", isOverlayGranted)
                .apply()
        }

    var sharedPreferencesGeolocationPermission: Boolean
        get() {
            Log.d(TAG, "getSharedPreferencesGeolocationPermission")
            return sharedPreferences.getBoolean("startup_preferences_geolocation_check", false)
        }
        set(isGeolocationGranted) {
            Log.d(TAG, "setSharedPreferencesGeolocationPermission: $isGeolocationGranted")
            sharedPreferences.edit()
                .putBoolean("startup_preferences_geolocation_check", isGeolocationGranted).apply()
        }

    var sharedPreferencesDefaultBrowserCheck: Boolean
        get() {
            Log.d(TAG, "getSharedPreferencesDefaultBrowserCheck")
            return sharedPreferences.getBoolean("startup_preferences_default_browser_check", false)
        }
        set(isDefaultBrowser) {
            Log.d(TAG, "setSharedPreferencesDefaultBrowserCheck: $isDefaultBrowser")
            sharedPreferences.edit()
                .putBoolean("startup_preferences_default_browser_check", isDefaultBrowser).apply()
        }

    /**
     * Whether the accessibility permission may still be asked for. True until the user declines.
     */
    var sharedPreferencesAccessibilityIsAuthorized: Boolean
        get() {
            Log.d(TAG, "getSharedPreferencesAccessibilityIsAuthorized")
            return sharedPreferences.getBoolean("startup_preferences_accessibility_is_authorized", true)
        }
        set(isAuthorized) {
            Log.d(TAG, "setSharedPreferencesAccessibilityIsAuthorized: $isAuthorized")
            sharedPreferences.edit()
                .putBoolean("startup_preferences_accessibility_is_authorized", isAuthorized).apply()
        }

    /**
     * No public setter; within this class it becomes true only through the migration path.
     */
    val sharedPreferencesEnrollCheck: Boolean
        get() {
            Log.d(TAG, "getSharedPreferencesEnrollCheck")
            return sharedPreferences.getBoolean("startup_preferences_enroll_check", false)

        }

    /**
     * Runs only when the old file holds a code other than the "nodata" default. For example, an
     * old code "AB12" copies code, server, email and password, sets the enroll flag and clears the
     * old file, so a second call finds "nodata" and does nothing.
     */
    fun migrateSharedPreferencesEnrollData() {
        Log.d(TAG, "migrateSharedPreferencesEnrollData")
        if (get1SharedPreferencesEnrollCode() != "nodata") {
            // Server, email and password are copied even if they still hold "nodata"; only the
            // code decides whether migration happens.
            sharedPreferencesEnrollCode = get1SharedPreferencesEnrollCode()
            sharedPreferencesEnrollServer = get1SharedPreferencesEnrollServer()
            sharedPreferencesEnrollEmail = get1SharedPreferencesEnrollEmail()
            sharedPreferencesEnrollPassword = get1SharedPreferencesEnrollPassword()
            // The flag and the clearing come after the copies, so the old file is emptied only
            // after its values have been written into the new one.
            setSharedPreferencesEnrollCheck()
            delete1SharedPreferencesEnrollData()
        }
    }

    private fun delete1SharedPreferencesEnrollData() {
        Log.d(TAG, "delete1SharedPreferencesEnrollData")
        // clear() removes every key in the old file, not only the four enrollment keys.
        sharedPreferencesIMTGo1.edit().clear().apply()
    }

    private fun setSharedPreferencesEnrollCheck() {
        Log.d(TAG, "setSharedPreferencesDefaultEnrollCheck")
        sharedPreferences.edit().putBoolean("startup_preferences_enroll_check", true)
            .apply()
    }

    /**
     * Returns "nodata" when no code is stored and copies whatever it returns into
     * ApiProvider.code, so each read refreshes that shared field.
     */
    var sharedPreferencesEnrollCode: String
        get() {
            val code = sharedPreferences.getString("startup_preferences_code",
                "nodata").toString()
            Log.d(TAG, "getSharedPreferencesEnrollCode")
            ApiProvider.code = code
            return code
        }

        /**
         * Private, so in this class only the migration writes enrollment values.
         */
        private set(code) {
            Log.d(TAG, "setSharedPreferencesEnrollCode")
            sharedPreferences.edit().putString("startup_preferences_code", code).apply()
        }

    /**
     * Like the code getter, each of these enrollment getters also stores its value into the
     * matching ApiProvider.register field.
     */
    var sharedPreferencesEnrollServer: String
        get() {
            val server = sharedPreferences.getString("startup_preferences_server",
                "nodata").toString()
            Log.d(TAG, "getSharedPreferencesEnrollServer")
            ApiProvider.register.server = server
            return server
        }
        private set(server) {
            Log.d(TAG, "setSharedPreferencesEnrollServer")
            sharedPreferences.edit().putString("startup_preferences_server", server).apply()
        }

    var sharedPreferencesEnrollEmail: String
        get() {
            val email = sharedPreferences.getString("startup_preferences_email",
                "nodata").toString()
            Log.d(TAG, "getSharedPreferencesEnrollEmail")
            ApiProvider.register.email = email
            return email
        }
        private set(email) {
            Log.d(TAG, "setSharedPreferencesEnrollEmail")
            sharedPreferences.edit().putString("startup_preferences_email", email).apply()
        }

    var sharedPreferencesEnrollPassword: String
        get() {
            val password = sharedPreferences.getString("startup_preferences_password",
                "nodata").toString()
            Log.d(TAG, "getSharedPreferencesEnrollPassword")
            ApiProvider.register.password = password
            return password
        }
        private set(password) {
            Log.d(TAG, "setSharedPreferencesPassword")
            sharedPreferences.edit().putString("startup_preferences_password", password).apply()
        }

    /**
     * Reads the old file; a "nodata" result here is what makes the migration skip. Unlike the
     * public getters, these do not touch ApiProvider.
     */
    private fun get1SharedPreferencesEnrollCode(): String {
        val code = sharedPreferencesIMTGo1.getString("login_preferences_code",
            "nodata").toString()
        Log.d(TAG, "getSharedPreferencesEnrollCode")
        return code
    }

    private fun get1SharedPreferencesEnrollServer(): String {
        val server = sharedPreferencesIMTGo1.getString("login_preferences_server",
            "nodata").toString()
        Log.d(TAG, "getSharedPreferencesEnrollServer")
        return server
    }

    private fun get1SharedPreferencesEnrollEmail(): String {
        val email = sharedPreferencesIMTGo1.getString("login_preferences_email",
            "nodata").toString()
        Log.d(TAG, "getSharedPreferencesEnrollEmail")
        return email
    }

    private fun get1SharedPreferencesEnrollPassword(): String {
        val password = sharedPreferencesIMTGo1.getString("login_preferences_password",
            "nodata").toString()
        Log.d(TAG, "getSharedPreferencesEnrollPassword")
        return password
    }
}
