/*
 * Applies an app whitelist on Samsung Knox devices by enabling or disabling installed packages
 * through SetAppUsageUseCase, and keeps the last disabled set in BrowserRepository.
 * setAppStateWhiteList reads that stored set, chooses between whitelist mode and unblock mode, and
 * delegates to setAppPseWhiteListUsage. That method runs its logic first through
 * com.samsung.android.knox.EnterpriseDeviceManager, then repeats it through
 * android.app.enterprise.EnterpriseDeviceManager whenever flagNewKnox was not set. Both paths and
 * SetAppUsageUseCase report SecurityExceptions to the same OnKnoxSecurityErrorRetryUseCase
 * instance.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

import android.content.Context
import android.util.Log
import com.tordevel.imtgo.domain.browser.tools.AppController
import com.tordevel.imtgo.repositories.BrowserRepository
import com.samsung.android.knox.EnterpriseDeviceManager

class AppWhiteListUseCase(
    private val context: Context,
    private val browserRepository: BrowserRepository
) : AppWhiteListUseCaseInterface {

    /**
     * Shared with SetAppUsageUseCase below, so SecurityExceptions caught here and inside that use
     * case go to one handler.
     */
    private val onKnoxSecurityErrorRetryUseCase: OnKnoxSecurityErrorRetryUseCaseInterface =
        OnKnoxSecurityErrorRetryUseCase(context)

    private val setAppUsageUseCase: SetAppUsageUseCaseInterface =
        SetAppUsageUseCase(context, onKnoxSecurityErrorRetryUseCase)

    override fun setAppStateWhiteList(
        apiEnabledApps: List<String>?, appWhiteListState: Boolean,
        apiBlockedList: MutableList<String>?,
    ) {

        // The disabled list saved by the last whitelist run; only whitelist mode uses it, to skip
        // reapplying an unchanged result.
        val whiteListAppStoredList = browserRepository.getWhiteListAppStoredList()

        if (appWhiteListState) {
            // In whitelist mode a null whitelist does nothing at all.
            if (apiEnabledApps!=null){
                setAppPseWhiteListUsage(whiteListAppStoredList, apiEnabledApps,true,null)
            }
        } else {
            // Uses order-sensitive List equality, so unblock mode is skipped only when the
            // incoming list equals the stored disabled list element by element.
            if (apiEnabledApps!=whiteListAppStoredList){
                setAppPseWhiteListUsage(null, emptyList(), false, apiBlockedList)
            }
        }
    }

    /**
     * Whitelist mode disables every installed, non-protected package missing from apiAppWhiteList
     * and enables the whitelist; unblock mode enables everything except apiBlockedList and
     * alwaysDisabledPackages, then clears the stored list.
     */
    private fun setAppPseWhiteListUsage(
        blockedAppsFromStorage: List<String>?,
        apiAppWhiteList: List<String>,
        whiteListEnabled: Boolean,
        apiBlockedList: MutableList<String>?,
    ) {
        // Set to true only after a whitelist-mode run finishes its enable loop and save; unblock
        // mode never sets it, so its legacy pass always runs too.
        var flagNewKnox = false
        // Failures from each API are kept here and logged together at the end of the legacy pass.
        var newKnoxException: Throwable? = null
        var oldKnoxException: Throwable? = null
        try {
            val edm =
                EnterpriseDeviceManager
                    .getInstance(context)
            val packageNames = edm.applicationPolicy
                .installedApplicationsIDList
            if (!whiteListEnabled) {
                // Mutates the caller's list; since the legacy pass repeats this step, the music
                // package can be added twice, which toSet makes harmless.
                if (apiBlockedList?.contains("com.google.android.youtube") == true) {
                    apiBlockedList.add("com.google.android.apps.youtube.music")
                }
                // Example: installed [a, b, c] with blocked [b] enables a and c.
                val appsToEnable = packageNames.subtract(apiBlockedList?.toSet() ?: emptySet())

                appsToEnable.toList().forEach {
                    // Per-package catches keep one failing package from stopping the rest of the
                    // loop.
                    try {
                        // Packages in alwaysDisabledPackages are never re-enabled by unblock mode.
                        if (!AppController.alwaysDisabledPackages.contains(it)) {
                            setAppUsageUseCase.setAppUsage(true, it)
                        }
                    } catch (ex: UnsupportedOperationException) {
                        Log.d("WHITELISTKNOX", "UnsupportedOperationException")
                    } catch (ex: SecurityException) {
                        onKnoxSecurityErrorRetryUseCase.onSecurityException(
                            ex,
                            from = "enableDisableAppUsage"
                        )
                    } catch (ex: RuntimeException) {
                        Log.d("WHITELISTKNOX", "RuntimeException")
                    } catch (ex: NoSuchMethodError) {
                        Log.d("WHITELISTKNOX", "NoSuchMethodError")
                    }
                }
                val blockedAppsList = emptyList<String>()
                // Clearing the stored list means the next whitelist run sees a difference and
                // reapplies.
                browserRepository.saveWhiteListBlockedAppListInStorage(blockedAppsList)
            } else {
                // Map gives constant-time membership checks for the protected package list.
                val neverDisableMap = HashMap<String, Boolean>()
                AppController.neverDisableAppsSuperList.forEach {
                    neverDisableMap[it] = true
                }
                val appsNoSystemCritical = ArrayList<String>()
                packageNames.forEach {
                    // The app's own package is never a disable candidate.
                    if (it != "com.tordevel.imtgo") {
                        if (!neverDisableMap.containsKey(it)) {
                            appsNoSystemCritical.add(it)
                        }
                    }
                }

                Log.d("KNOXBLOCK", "appsNoSystemCritical: $appsNoSystemCritical")

                // Example: non-critical [a, b, c] and whitelist [b, x] give [a, c] to disable; x
                // is still passed to the enable loop below even if not installed.
                val appsToDisable = appsNoSystemCritical.subtract(apiAppWhiteList.toSet()).toList()

                // When the new set equals the stored one, nothing is called and flagNewKnox stays
                // false, so the legacy pass repeats the same comparison.
                if (blockedAppsFromStorage != appsToDisable) {
                    // These disable calls have no per-package catch; an exception ends this pass
                    // in the outer catch with flagNewKnox false, so the legacy pass redoes the
                    // whole run.
                    appsToDisable.forEach {
                        if (it != "com.tordevel.imtgo") {
                            setAppUsageUseCase.setAppUsage(false, it)
                        }
                    }
                    // Anything escaping the loop or the save is recorded in newKnoxException
                    // instead of reaching the outer catch.
                    try {
                        apiAppWhiteList.forEach {
                            try {
                                setAppUsageUseCase.setAppUsage(true, it)
                            } catch (ex: UnsupportedOperationException) {
                                Log.d("WHITELISTKNOX", "UnsupportedOperationException")
                            } catch (ex: SecurityException) {
                                onKnoxSecurityErrorRetryUseCase.onSecurityException(
                                    ex,
                                    from = "enableDisableAppUsage"
                                )
                            } catch (ex: RuntimeException) {
                                Log.d("WHITELISTKNOX", "RuntimeException")
                            } catch (ex: NoSuchMethodError) {
                                Log.d("WHITELISTKNOX", "NoSuchMethodError")
                            }
                        }
                        // This is the list the next call compares against before reapplying.
                        browserRepository.saveWhiteListBlockedAppListInStorage(appsToDisable)
                        flagNewKnox = true
                        Log.d("WHITELISTKNOX", "Added $apiAppWhiteList to whitelist")
                    } catch (ex: UnsupportedOperationException) {
                        newKnoxException = ex
                    } catch (ex: SecurityException) {
                        newKnoxException = ex
                        onKnoxSecurityErrorRetryUseCase.onSecurityException(
                            ex,
                            from = "enableDisableAppUsage"
                        )
                    } catch (ex: RuntimeException) {
                        newKnoxException = ex
                    } catch (ex: NoSuchMethodError) {
                        newKnoxException = ex
                    }
                }
            }
        } catch (ex: Throwable) {
            // An Error such as NoSuchMethodError thrown outside the per-package catches also
            // leads to the legacy block.
            Log.d("KNOXAPPNEW", "Error: ${ex.message}")
        }
        // Fall back to the legacy Knox API when the whitelist was not applied above
        if (!flagNewKnox) {
            // Runs for unblock mode, unchanged whitelist results, and any failure of the first
            // pass.
            try {
                // Legacy Knox API, constructed directly from the context.
                val edm = android.app.enterprise.EnterpriseDeviceManager(context)
                val packageNames = edm.applicationPolicy
                    .installedApplicationsIDList
                if (!whiteListEnabled) {
                    if (apiBlockedList?.contains("com.google.android.youtube") == true) {
                        apiBlockedList.add("com.google.android.apps.youtube.music")
                    }
                    val appsToEnable =
                        packageNames.subtract(apiBlockedList?.toSet() ?: emptySet())

                    appsToEnable.toList().forEach {
                        try {
                            if (!AppController.alwaysDisabledPackages.contains(it)) {
                                setAppUsageUseCase.setAppUsage(true, it)
                            }
                        } catch (ex: UnsupportedOperationException) {
                            Log.d("WHITELISTKNOX", "UnsupportedOperationException")
                        } catch (ex: SecurityException) {
                            onKnoxSecurityErrorRetryUseCase.onSecurityException(
                                ex,
                                from = "enableDisableAppUsage"
                            )
                        } catch (ex: RuntimeException) {
                            Log.d("WHITELISTKNOX", "RuntimeException")
                        } catch (ex: NoSuchMethodError) {
                            Log.d("WHITELISTKNOX", "NoSuchMethodError")
                        }
                    }
                    val blockedAppsList = emptyList<String>()
                    browserRepository.saveWhiteListBlockedAppListInStorage(blockedAppsList)
                    // Returns before the final logging, so exceptions recorded by the first pass
                    // are not logged in unblock mode.
                    return
                }
                val neverDisableMap = HashMap<String, Boolean>()
                AppController.neverDisableAppsSuperList.forEach {
                    neverDisableMap[it] = true
                }
                val appsNoSystemCritical = ArrayList<String>()
                // The app's own package is not filtered here; the check in the disable loop keeps
                // it enabled.
                packageNames.forEach {
                    if (!neverDisableMap.containsKey(it)) {
                        appsNoSystemCritical.add(it)
                    }
                }
                val appsToDisable = appsNoSystemCritical.subtract(apiAppWhiteList.toSet()).toList()
                // Same order-sensitive comparison as the first pass, now against the legacy API's
                // package list.
                if (blockedAppsFromStorage != appsToDisable) {
                    appsToDisable.forEach {
                        if (it != "com.tordevel.imtgo") {
                            setAppUsageUseCase.setAppUsage(false, it)
                        }
                    }
                    try {
                        apiAppWhiteList.forEach {
                            try {
                                setAppUsageUseCase.setAppUsage(true, it)
                            } catch (ex: UnsupportedOperationException) {
                                Log.d("WHITELISTKNOX", "UnsupportedOperationException")
                            } catch (ex: SecurityException) {
                                onKnoxSecurityErrorRetryUseCase.onSecurityException(
                                    ex,
                                    from = "enableDisableAppUsage"
                                )
                            } catch (ex: RuntimeException) {
                                Log.d("WHITELISTKNOX", "RuntimeException")
                            } catch (ex: NoSuchMethodError) {
                                Log.d("WHITELISTKNOX", "NoSuchMethodError")
                            }
                        }
                        browserRepository.saveWhiteListBlockedAppListInStorage(appsToDisable)
                        flagNewKnox = true
                        Log.d("WHITELISTKNOX", "Added $apiAppWhiteList to whitelist")
                    } catch (ex: UnsupportedOperationException) {
                        oldKnoxException = ex
                    } catch (ex: SecurityException) {
                        oldKnoxException = ex
                        onKnoxSecurityErrorRetryUseCase.onSecurityException(
                            ex,
                            from = "enableDisableAppUsage"
                        )
                    } catch (ex: RuntimeException) {
                        oldKnoxException = ex
                    } catch (ex: NoSuchMethodError) {
                        oldKnoxException = ex
                    }
                    // A successful legacy run returns silently, discarding any first-pass
                    // exception.
                    if (flagNewKnox) return
                    // Exceptions from either pass are logged only when the lists differed and the
                    // legacy run failed.
                    newKnoxException?.message?.let {
                        Log.d("KNOXAPPSOLD", "Error: $it")
                    }
                    oldKnoxException?.message?.let {
                        Log.d("KNOXAPPSOLD", "Error: $it")
                    }
                }
            } catch (ex: Exception) {
                // Catches Exception only, so an Error such as NoSuchMethodError thrown here
                // outside the inner catches reaches the caller.
                Log.d("KNOXAPPSOLD", "Error: ${ex.message}")
            }
        }
    }
}
