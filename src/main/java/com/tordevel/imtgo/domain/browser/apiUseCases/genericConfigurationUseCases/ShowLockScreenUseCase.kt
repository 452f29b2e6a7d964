/*
 * Holds one process-wide lock screen flag and publishes it through LiveData, posting only when a
 * request changes the flag, while refreshLockScreen reposts the stored value.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Show Lock Screen
 * Posts whether the lock screen should be shown
 */
object ShowLockScreenUseCase : ShowLockScreenUseCaseInterface {

    private var isLockScreenShown = false
    private val _onShowLockScreen = MutableLiveData<Boolean>()
    override var onShowLockScreen: LiveData<Boolean> = _onShowLockScreen

    override fun showLockScreen(showLockScreen: Boolean?) {
        // A null request still differs from false here, so it posts false even when the flag is
        // already false.
        if (showLockScreen != isLockScreenShown) {
            isLockScreenShown = showLockScreen ?: false
            if (showLockScreen == true) {
                _onShowLockScreen.postValue(true)
            } else {
                _onShowLockScreen.postValue(false)
            }
        }
    }

    override fun refreshLockScreen() {
        _onShowLockScreen.postValue(isLockScreenShown)
    }
}
