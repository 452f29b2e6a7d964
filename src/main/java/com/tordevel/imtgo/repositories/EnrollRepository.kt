/*
 * Requests the registration for an enrollment code from a remote service and writes enrollment
 * values into the private "startup_preferences" store. getRegister asks the current server first.
 * If the body reports "nodata", it switches the global ApiProvider.register server to a fallback
 * and retries once. A successful answer that is not "nodata" is copied into ApiProvider.register.
 * setContext must be called before any preference setter, because the preferences are created
 * lazily from that context.
 */
package com.tordevel.imtgo.repositories

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.BrowserService
import com.tordevel.imtgo.data.remote.models.APIResponseGetRegister
import retrofit2.Response

class EnrollRepository {
    private val TAG = this.javaClass.enclosingClass?.simpleName
    /**
     * Built from the global server value at construction. After a fallback it is replaced, so
     * later calls on this instance keep the fallback server.
     */
    private var api = BrowserService(ApiProvider.register.server)
    private lateinit var context: Context
    /**
     * Created on first use. Using it before setContext throws
     * UninitializedPropertyAccessException, and later setContext calls do not swap the preferences
     * already created.
     */
    private val sharedPreferences: SharedPreferences by lazy { context.getSharedPreferences("startup_preferences", Context.MODE_PRIVATE) }

    fun setContext(context: Context) {
        this.context = context
    }

    suspend fun getRegister(code: String): Response<APIResponseGetRegister> {
        var response = api.getRegister(code)
        val resp: APIResponseGetRegister? = response.body()
        // A failed call has a null body, so resp is null, the comparison is false, and no retry
        // happens.
        if (resp?.server == "nodata") {
            Log.d(TAG, "Servidor manager devolvió nodata, probando con manager-usa1")
            ApiProvider.register.server = "manager-usa1"
            api = BrowserService(ApiProvider.register.server)
            response = api.getRegister(code)
        }
        // For example, if the first call returns nodata and the retry returns server "x", the
        // global server becomes "x". If the retry also returns nodata, the global server stays on
        // the fallback and nothing else is copied. Either way the response is returned for the
        // caller to inspect.
        if (response.isSuccessful && response.body() != null) {
            if (response.body()!!.server != "nodata") {
                ApiProvider.register.server = response.body()!!.server
                ApiProvider.register.email = response.body()!!.email
                ApiProvider.register.password = response.body()!!.password
                Log.d(TAG, "Datos actualizados: ${response.body()!!.server}")
            }
        }
        return response
    }

    fun setSharedPreferencesEnrollCheck() {
        Log.d(TAG, "setSharedPreferencesDefaultEnrollCheck")
        // apply writes asynchronously and reports no failure to the caller.
        sharedPreferences.edit()
            .putBoolean("startup_preferences_enroll_check", true)
            .apply()
    }

    fun setSharedPreferencesEnrollCode(code: String) {
        Log.d(TAG, "setSharedPreferencesEnrollCode")
        sharedPreferences.edit()
            .putString("startup_preferences_code", code)
            .apply()
    }

    fun setSharedPreferencesEnrollServer(server: String) {
        Log.d(TAG, "setSharedPreferencesEnrollServer")
        sharedPreferences.edit()
            .putString("startup_preferences_server", server)
            .apply()
    }

    fun setSharedPreferencesEnrollEmail(email: String) {
        Log.d(TAG, "setSharedPreferencesEnrollEmail")
        sharedPreferences.edit()
            .putString("startup_preferences_email", email)
            .apply()
    }

    fun setSharedPreferencesEnrollPassword(password: String) {
        Log.d(TAG, "setSharedPreferencesPassword")
        sharedPreferences.edit()
            .putString("startup_preferences_password", password)
            .apply()
    }
}
