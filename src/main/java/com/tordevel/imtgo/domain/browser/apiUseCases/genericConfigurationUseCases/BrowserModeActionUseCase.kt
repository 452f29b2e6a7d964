package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Browser Mode Action Use Case
 * Posts the browser mode when it changes
 */
class BrowserModeActionUseCase : BrowserModeActionUseCaseInterface {

    /**
     * Held in the companion, so every fragment's ViewModel observes the mode posted by the loop.
     */
    companion object {
        private var lastBrowserMode: Boolean? = null
        private val _browserMode = MutableLiveData<Boolean>()
        val browserMode: LiveData<Boolean> = _browserMode
    }

    override fun browserModeAction(browserMode: Boolean?) {
        // Runs on the loop's IO thread, hence postValue. Null and repeats post nothing.
        if (browserMode != null && browserMode != lastBrowserMode) {
            lastBrowserMode = browserMode
            _browserMode.postValue(browserMode)
        }
    }
}
