/*
 * Contract for publishing lock screen visibility and re-emitting its last known state.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import androidx.lifecycle.LiveData

interface ShowLockScreenUseCaseInterface {
    val onShowLockScreen: LiveData<Boolean>
    fun showLockScreen(showLockScreen: Boolean?)
    fun refreshLockScreen()
}
