package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import android.content.Context

/**
 * Checks the app's version code against the minimum in the app settings. The answer is published
 * through AppVersionCheckUseCase.isVersionCodeUpdated().
 */
interface AppVersionCheckUseCaseInterface {
    fun checkAppVersion()
    fun setPeriodicAlarmCheck(context: Context)
}
