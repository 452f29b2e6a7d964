/*
 * Collects the fixed strings the app uses as Room table and column names, the database name,
 * preference file names and the keys inside them, and two user-agent strings. Because these are
 * compile-time constants inlined at each use, changing a table, column or preference key here
 * changes the name that stored data is read and written under, so values saved under an earlier
 * name are no longer found.
 */
package com.tordevel.imtgo.core

object Constants {

    const val COLUMN_NAME_BOOKMARKS_NAME = "name"
    const val COLUMN_NAME_BOOKMARKS_URL = "url"
    const val COLUMN_NAME_BOOKMARKS_FAV = "is_fav"
    const val COLUMN_NAME_BOOKMARKS_GROUP = "fav_group"
    const val COLUMN_NAME_BOOKMARKS_SOURCE = "fav_source"
    const val COLUMN_NAME_BOOKMARKS_COLUMN_TYPE_ORIGIN = "api_origin"

    /**
     * Records and messages both use id and date, and records shares url with bookmarks; each table
     * keeps its own constants, so renaming one leaves the others unchanged.
     */
    const val COLUMN_NAME_RECORDS_ID = "id"
    const val COLUMN_NAME_RECORDS_ALLOWED = "allowed"
    const val COLUMN_NAME_RECORDS_DATE = "date"
    const val COLUMN_NAME_RECORDS_URL = "url"

    const val COLUMN_NAME_MESSAGES_ID = "id"
    const val COLUMN_NAME_MESSAGES_MESSAGE = "message"
    const val COLUMN_NAME_MESSAGES_DATE = "date"

    /**
     * Blocked and allowed app lists each come as a pair: a base name and a variant ending in
     * _json.
     */
    const val ALLOWED_UNINSTALL_STATE = "allowed_uninstall_state"
    const val BLOCKED_APPS = "block_list_preferences"
    const val BLOCKED_APPS_JSON = "blocked_json_list_preferences"
    const val CACHED_FILTER = "IMTGo-filter"
    const val HOMEPAGE_URL = "homepage_url"
    const val BACKWARDS_COMPATIBLE_KEY = "BACKWARDS_COMPATIBLE_KEY_PLACEHOLDER"
    const val DATABASE_NAME = "userDB"

    /**
     * Login keys start with login_preferences_ while the enroll keys below start with
     * startup_preferences_, so the two sets of server, email, password and code keys never collide
     * even in one preference file.
     */
    const val LOGIN_SHARED_PREFERENCES = "login_preferences"
    const val LOGIN_SHARED_PREFERENCE_SERVER = "login_preferences_server"
    const val LOGIN_SHARED_PREFERENCE_EMAIL = "login_preferences_email"
    const val LOGIN_SHARED_PREFERENCE_PASSWORD = "login_preferences_password"
    const val LOGIN_SHARED_PREFERENCE_CODE = "login_preferences_code"

    const val KPE_LICENSE_KEY = "KPE_LICENSE_KEY_PLACEHOLDER"

    const val STARTUP_SHARED_PREFERENCES = "startup_preferences"
    const val STARTUP_SHARED_PREFERENCE_ADMIN_CHECK = "startup_preferences_admin_check"
    const val STARTUP_SHARED_PREFERENCE_DEFAULT_BROWSER_CHECK = "startup_preferences_default_browser_check"
    const val STARTUP_SHARED_PREFERENCE_OVERLAY_CHECK = "startup_preferences_overlay_check"
    const val STARTUP_SHARED_PREFERENCE_KNOX_CHECK = "startup_preferences_knox_check"
    const val STARTUP_SHARED_PREFERENCE_GEOLOCATION_CHECK = "startup_preferences_geolocation_check"
    const val STARTUP_SHARED_PREFERENCE_ACCESSIBILITY_CHECK = "startup_preferences_accessibility_check"
    const val STARTUP_SHARED_PREFERENCE_ACCESSIBILITY_IS_AUTHORIZED = "startup_preferences_accessibility_is_authorized"
    /**
     * The enroll check flag shares the startup_preferences_ prefix with the enroll keys below but
     * differs from each of them by its suffix.
     */
    const val STARTUP_SHARED_PREFERENCE_ENROLL_CHECK = "startup_preferences_enroll_check"

    const val STARTUP_SHARED_ENROLL_PREFERENCE_SERVER = "startup_preferences_server"
    const val STARTUP_SHARED_ENROLL_PREFERENCE_EMAIL = "startup_preferences_email"
    const val STARTUP_SHARED_ENROLL_PREFERENCE_PASSWORD = "startup_preferences_password"
    const val STARTUP_SHARED_ENROLL_PREFERENCE_CODE = "startup_preferences_code"

    const val TABS_SHARED_PREFERENCES = "active_tabs_preferences"
    const val TABS_SHARED_PREFERENCES_JSON = "active_tabs_preferences_json"

    const val TABLE_NAME_BOOKMARKS = "bookmarks"
    const val TABLE_NAME_RECORDS = "records"
    const val TABLE_NAME_MESSAGES = "messages"

    /**
     * The browser versions inside these strings are literal text and do not follow the installed
     * WebView.
     */
    const val USER_AGENT_MOBILE = "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.5993.65 Mobile Safari/537.36"
    const val USER_AGENT_DESKTOP = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.127 Safari/537.36"

    /**
     * Same naming pattern as BLOCKED_APPS and BLOCKED_APPS_JSON, with distinct strings so the two
     * lists are stored apart.
     */
    const val WHITELIST_APPS = "whitelist_list_preferences"
    const val WHITELIST_APPS_JSON = "whitelist_json_list_preferences"

    const val WIFI_PROFILES = "wifi_profiles"
}
