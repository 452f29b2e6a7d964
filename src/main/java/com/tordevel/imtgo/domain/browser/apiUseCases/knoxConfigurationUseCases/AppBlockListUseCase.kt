/*
 * Keeps each device app's enabled state in line with a block list from the API. It uses
 * SetAppUsageUseCase to enable or disable each package and BrowserRepository to remember which
 * packages it disabled. The stored list is what the next call compares against, so only changes
 * are applied. Turning the block list off re-enables every stored package and empties storage.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

import android.content.Context
import com.tordevel.imtgo.domain.browser.tools.AppController
import com.tordevel.imtgo.repositories.BrowserRepository

/**
 * App block list use case
 * Uses to disable any app of the device
 */
class AppBlockListUseCase(context: Context, private val browserRepository: BrowserRepository) : AppBlockListUseCaseInterface {

    private val onKnoxSecurityErrorRetryUseCase = OnKnoxSecurityErrorRetryUseCase(context)
    private val setAppUsageUseCase: SetAppUsageUseCaseInterface = SetAppUsageUseCase(context, onKnoxSecurityErrorRetryUseCase)

    /**Disable apps that are always disabled */
    override fun disableAlwaysDisabledApps() {
        AppController.alwaysDisabledPackages.forEach {
            setAppUsageUseCase.setAppUsage(false, it)
        }
    }

    override fun setAppStateBlockList(apiDisableApps: List<String>?, appBlockListState: Boolean) {
        if (appBlockListState) {
            // With blocking on, a null API list leaves device state and storage unchanged.
            if (apiDisableApps == null) return
            val bLockedAppStoredList = browserRepository.getBLockedAppStoredList()
            // appsToDisable holds apps newly in the API list. appsToEnable holds stored apps now
            // absent, which are re-enabled.
            val appsToDisable = apiDisableApps.filter { bLockedAppStoredList?.contains(it) != true }
            // Example: stored [a, b] and API [b, c] disable c, enable a, then store [b, c].
            val appsToEnable = bLockedAppStoredList?.filter { !apiDisableApps.contains(it) }
            appsToDisable.forEach {
                setAppUsageUseCase.setAppUsage(false, it)
            }
            appsToEnable?.forEach {
                it?.let {
                    setAppUsageUseCase.setAppUsage(true, it)
                }
            }
            browserRepository.saveBLockedAppListInStorage(apiDisableApps)
        } else {
            val bLockedAppStoredList = browserRepository.getBLockedAppStoredList()
            // An empty or null stored list skips the save, so storage is not rewritten.
            if (!bLockedAppStoredList.isNullOrEmpty()) {
                bLockedAppStoredList.forEach {
                    setAppUsageUseCase.setAppUsage(true, it.toString())
                }
                browserRepository.saveBLockedAppListInStorage(emptyList())
            }
        }
    }
}
