/*
 * Writes a Wi-Fi profile through Knox wifi policy, attempting both the com.samsung.android.knox
 * API and the android.app.enterprise API on every call, one after the other. Each API writes the
 * profile only when it has no profile with that SSID or NetworkCheckerComponent reports no
 * available network. Both attempts catch every Throwable, and a SecurityException is first passed
 * to OnKnoxSecurityErrorRetryUseCase. The result is true when at least one attempt completed
 * without throwing.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

import android.content.Context
import android.util.Log
import com.tordevel.imtgo.domain.browser.tools.NetworkCheckerComponent
import com.samsung.android.knox.EnterpriseDeviceManager
import com.samsung.android.knox.net.wifi.WifiAdminProfile

class SetKnoxWifiProfileUseCase(
    private val context: Context
) : SetKnoxWifiProfileUseCaseInterface {

    private val onKnoxSecurityErrorRetryUseCase: OnKnoxSecurityErrorRetryUseCaseInterface = OnKnoxSecurityErrorRetryUseCase(context)
    private val networkCheckerComponent = NetworkCheckerComponent()

    override fun setWifiProfile(wifiProfile: WifiAdminProfile): Boolean {
        var successNew: Boolean = true
        var exceptionNew: Throwable? = null
        var successOld: Boolean = true
        var exceptionOld: Throwable? = null

        Log.d("doing samsungWifiActions", "setWifiSettings")

        try{
            // Example: the SSID is already stored and a network is available, so no write happens
            // and successNew stays true.
            if (EnterpriseDeviceManager.getInstance(context).wifiPolicy.getWifiProfile(wifiProfile.ssid) == null || !networkCheckerComponent.isNetworkAvailable(context)){
                EnterpriseDeviceManager.getInstance(context).wifiPolicy.setWifiProfile(wifiProfile)

            }
            Log.d("doing samsungWifiActions", "setWifiSettings success new KNOX")
        }catch(e: UnsupportedOperationException) {
            successNew = false
            exceptionNew = e
        }catch(ex: SecurityException){
            successNew = false
            exceptionNew = ex
            onKnoxSecurityErrorRetryUseCase.onSecurityException(ex, from = "setMultiuser")

        }catch(e: java.lang.RuntimeException){
            successNew = false
            exceptionNew = e
        }catch(e: NoSuchMethodError) {
            successNew = false
            exceptionNew = e
        }catch(e: Throwable) {
            successNew = false
            exceptionNew = e
        }
        // The Error, Exception and Throwable catches below together mean that nothing thrown in
        // this block escapes the method.
        try{
            // Only ssid, security, psk and the two static DNS fields are copied into the old-API
            // profile, so any other setting on wifiProfile reaches the new API only.
            val wifiProfileOld = android.app.enterprise.WifiAdminProfile()
            wifiProfileOld.ssid = wifiProfile.ssid
            wifiProfileOld.security = wifiProfile.security
            wifiProfileOld.psk = wifiProfile.psk
            wifiProfileOld.staticPrimaryDns = wifiProfile.staticPrimaryDns
            wifiProfileOld.staticSecondaryDns = wifiProfile.staticSecondaryDns

            if (android.app.enterprise.EnterpriseDeviceManager(context).wifiPolicy.getWifiProfile(wifiProfileOld.ssid) == null || !networkCheckerComponent.isNetworkAvailable(context)){
                android.app.enterprise.EnterpriseDeviceManager(context).wifiPolicy.setWifiProfile(wifiProfileOld)

            }
            Log.d("doing samsungWifiActions", "setWifiSettings success old KNOX")
        }catch(e: UnsupportedOperationException) {
            successOld = false
            exceptionOld = e
        }catch(ex: SecurityException){
            successOld = false
            exceptionOld = ex
            onKnoxSecurityErrorRetryUseCase.onSecurityException(ex, from = "setMultiuser")

        }catch(e: java.lang.RuntimeException){
            successOld = false
            exceptionOld = e
        }catch(e: NoSuchMethodError) {
            successOld = false
            exceptionOld = e
        }catch(e: Error){
            successOld = false
            exceptionOld = e
        }catch(e: java.lang.Exception) {
            successOld = false
            exceptionOld = e
        }catch(e: Throwable) {
            successOld = false
            exceptionOld = e
        }
        // Errors are logged only when both attempts failed, and null messages are skipped.
        if(!successNew && !successOld){
            exceptionNew?.message?.let { Log.d("doing samsungWifiActions", "Error1: $it") }
            exceptionOld?.message?.let { Log.d("doing samsungWifiActions", "Error2: $it") }
        }

        // Example: the new API throws UnsupportedOperationException and the old one succeeds, so
        // the result is true and nothing is logged.
        return successNew || successOld
    }
}
