/*
 * Holds a JSON object of flat key-value settings as a Gson-mapped Kotlin data class. The settings
 * cover device and user details, numeric feature values, a sign-in mode and domain, and sign-in
 * texts in two languages. Each @SerializedName ties a property to its exact JSON key, so renaming
 * a property does not change the key it reads or writes.
 */
package com.tordevel.imtgo.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key absent from the JSON stays null and
 * readers must check it. Numeric settings are Int? rather than Boolean, so a 0 or 1 comes back as
 * a number. Each language has four sign-in texts, suffixed 0 to 3.
 */
data class JsVars(
    @SerializedName("device")
    var device: Int? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("device_type")
    var deviceType: String? = null,

    @SerializedName("doodles")
    var doodles: Int? = null,
    @SerializedName("calc")
    var calc: Int? = null,
    @SerializedName("translate")
    var translate: Int? = null,

    @SerializedName("google_signin_mode")
    var googleSigninMode: Int? = null,
    @SerializedName("google_signin_domain")
    var googleSigninDomain: String? = null,
    @SerializedName("app_version")
    var appVersion: String? = null,
    @SerializedName("multiuser")
    var multiuser: Int? = null,
    @SerializedName("ws_imtgo_user_account")
    var wsImtgoUserAccount: String? = null,
    @SerializedName("ws_imtgo_user_account_date")
    var wsImtgoUserAccountDate: String? = null,
    @SerializedName("campo_debug")
    var campoDebug: String? = null,

    @SerializedName("EN_text_google_signin_mode_0")
    var enTextGoogleSigninMode0: String? = null,
    @SerializedName("EN_text_google_signin_mode_1")
    var enTextGoogleSigninMode1: String? = null,
    @SerializedName("EN_text_google_signin_mode_2")
    var enTextGoogleSigninMode2: String? = null,
    @SerializedName("EN_text_google_signin_mode_3")
    var enTextGoogleSigninMode3: String? = null,

    @SerializedName("ES_text_google_signin_mode_0")
    var esTextGoogleSigninMode0: String? = null,
    @SerializedName("ES_text_google_signin_mode_1")
    var esTextGoogleSigninMode1: String? = null,
    @SerializedName("ES_text_google_signin_mode_2")
    var esTextGoogleSigninMode2: String? = null,
    @SerializedName("ES_text_google_signin_mode_3")
    var esTextGoogleSigninMode3: String? = null
)
