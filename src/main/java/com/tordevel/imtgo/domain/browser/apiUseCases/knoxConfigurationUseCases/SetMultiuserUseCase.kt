/*
 * Allows or forbids multiple users and user creation through Knox. On each changed request it
 * calls the com.samsung.android.knox multiUserManager and then
 * android.app.enterprise.multiuser.MultiUserManager, whatever the first outcome.
 * KnoxStates.allowMultiUser caches the last requested value, and null stands for unknown. Both
 * attempts catch every Throwable, and a SecurityException from either goes to
 * OnKnoxSecurityErrorRetryUseCase.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

import android.app.enterprise.multiuser.MultiUserManager
import android.content.Context
import android.util.Log
import com.tordevel.imtgo.domain.browser.tools.KnoxStates
import com.samsung.android.knox.EnterpriseDeviceManager

class SetMultiuserUseCase(
    private val context: Context
) : SetMultiuserUseCaseInterface {

    private val onKnoxSecurityErrorRetryUseCase: OnKnoxSecurityErrorRetryUseCaseInterface = OnKnoxSecurityErrorRetryUseCase(context)


    /**
     * Returns false only when both APIs threw; one success is enough for true.
     */
    override fun setMultiuser(enabled: Boolean): Boolean {
        var successNew: Boolean = true
        var successOld: Boolean = true
        var exceptionNew: Throwable? = null
        var exceptionOld: Throwable? = null
        var applied: Boolean = true
        // The cached state is updated before the calls and cleared when both fail. An unchanged
        // value returns true without calling either API.
        if(KnoxStates.allowMultiUser != enabled){
            KnoxStates.allowMultiUser = enabled
            try{//new API
                // Both calls share one try block, so if allowMultipleUsers throws,
                // allowUserCreation is not called on this API.
                EnterpriseDeviceManager.getInstance(context).multiUserManager.allowMultipleUsers(enabled)
                EnterpriseDeviceManager.getInstance(context).multiUserManager.allowUserCreation(enabled)
                Log.d("knoxMultiUser", "allow multiuser $enabled")
            } catch (e: UnsupportedOperationException) {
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

            // Runs even after the new API succeeded, so a change can be applied through both APIs.
            try{// old API
                MultiUserManager.getInstance(context).allowMultipleUsers(enabled)
                MultiUserManager.getInstance(context).allowUserCreation(enabled)
                Log.d("knoxMultiUser", "allow multiuser $enabled")
            } catch (e: UnsupportedOperationException) {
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
            }catch(e: Error) {
                successOld = false
                exceptionOld = e
            }catch(e: Exception) {
                successOld = false
                exceptionOld = e
            }catch(e: Throwable) {
                successOld = false
                exceptionOld = e
            }

            if(!successNew && !successOld){
                // Clearing the cache to null makes the next call with either value differ from it
                // and retry. Example: the cache is null and setMultiuser(false) fails on both
                // APIs, so it returns false, and the next setMultiuser(false) calls both again.
                KnoxStates.allowMultiUser = null
                exceptionNew?.message?.let { Log.d("apiConfigResult", "Error1: $it") }
                exceptionOld?.message?.let { Log.d("apiConfigResult", "Error2: $it") }
            }
            applied = successOld || successNew
        }
        return applied
    }
}
