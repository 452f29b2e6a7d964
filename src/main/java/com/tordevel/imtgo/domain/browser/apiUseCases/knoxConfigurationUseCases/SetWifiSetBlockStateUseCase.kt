/*
 * Applies a Wi-Fi state-change permission on Samsung Knox devices through two device-policy APIs
 * in turn, the com.samsung.android.knox EnterpriseDeviceManager and then
 * android.app.enterprise.EnterpriseDeviceManager, and reports success when either accepts it. A
 * cached last value lets a repeated argument return at once. Every failure is caught, security
 * failures go to a retry use case, and errors are logged only when both calls fail.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

import android.content.Context
import android.util.Log

import com.samsung.android.knox.EnterpriseDeviceManager

class SetWifiSetBlockStateUseCase(private val context: Context) : SetWifiBlockStateUseCaseInterface {

    /**
     * Last value applied, starting unknown, so the first call always reaches the APIs.
     */
    private var state: Boolean? = null
    /**
     * Both API paths hand their SecurityException to it with a label built from the argument, e.g.
     * "denyChangeWifiState true" for isChangeAllowed = true.
     */
    private val onKnoxSecurityErrorRetryUseCase: OnKnoxSecurityErrorRetryUseCaseInterface = OnKnoxSecurityErrorRetryUseCase(context);

    /**
     * Returns false only when both calls threw; a cached match returns true without touching
     * either API.
     */
    override fun setWifiStateChangeAllowed(isChangeAllowed: Boolean) : Boolean{

        // state is stored before either call runs, and cleared again when both calls fail, so
        // that value is tried again.
        if(state == isChangeAllowed){
            return true;
        }

        state = isChangeAllowed;

        Log.d("doing samsungWifiActions","setWifiSettings");

        var exception : Throwable? = null
        var exception2 : Throwable? = null;
        var resultFirstMethod = false;
        var resultSecondMethod = false;

        // Se intenta primero con la API nueva de Knox y después con la antigua
        try{
            EnterpriseDeviceManager.getInstance(context).wifiPolicy.setWifiStateChangeAllowed(isChangeAllowed)
            Log.d("doing samsungWifiActions","setWifiSettings success new KNOX");
            exception = null;
            resultFirstMethod = true;
        } catch (ex: UnsupportedOperationException) {
            exception = ex;
        } catch (ex: SecurityException) {
            onKnoxSecurityErrorRetryUseCase.onSecurityException(ex, "denyChangeWifiState " + isChangeAllowed)
            exception = ex;
        } catch (ex: RuntimeException) {
            exception = ex;
        } catch (ex: NoSuchMethodError) {
            // NoSuchMethodError is an Error rather than an Exception, so this catch is what
            // handles a method missing from the device's Knox classes at runtime.
            exception = ex;
        } catch (ex: Throwable) {
            exception = ex;
        }
        
        // The older API runs even after the newer one succeeded, so both policies get the value;
        // new success with old failure still returns true and leaves exception2 unlogged.
        try {
            android.app.enterprise.EnterpriseDeviceManager(context).wifiPolicy.setWifiStateChangeAllowed(isChangeAllowed)
            Log.d("doing samsungWifiActions","setWifiSettings success old KNOX");
            resultSecondMethod = true;
        } catch (ex: UnsupportedOperationException) {
            exception2 = ex;
        } catch (ex: SecurityException) {
            exception2 = ex;
            onKnoxSecurityErrorRetryUseCase.onSecurityException(ex, "denyChangeWifiState " + isChangeAllowed)
        } catch (ex: RuntimeException) {
            exception2 = ex;
        } catch (ex: NoSuchMethodError) {
            exception2 = ex;
        } catch (ex: Error) {
            exception2 = ex;
        } catch (ex: Exception) {
            exception2 = ex;
        } catch (ex: Throwable) {
            exception2 = ex;
        }


        // Each message is logged only on total failure, and a null message is skipped.
        if(!resultFirstMethod && !resultSecondMethod){
            state = null
            if (exception != null) {
                val errorMsg1 = exception.message
                if (errorMsg1 != null) {
                    Log.d("doing samsungWifiActions", "Error1: $errorMsg1")
                }
            }
            if (exception2 != null) {
                val errorMsg2 = exception2.message
                if (errorMsg2 != null) {
                    Log.d("doing samsungWifiActions", "Error2: $errorMsg2")
                }
            }
        }

        return resultFirstMethod || resultSecondMethod;

    }
}
