package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Intervals Configuration Use Case
 * Keeps the screenshot interval, in seconds, that ScreenshotsUseCase waits between captures
 */
class IntervalsConfigurationUseCase : IntervalsConfigurationUseCaseInterface {

    /**
     * Process-wide, so the screenshot loop follows the last value received. Null or 0 means no
     * screenshots on interval.
     */
    companion object {
        private val _screenInterval = MutableStateFlow<Int?>(null)
        val screenInterval: StateFlow<Int?> = _screenInterval
    }

    override fun intervalsConfiguration(interval: Int?, screenInterval: Int?) {
        // A StateFlow ignores an equal value, so only a change restarts the screenshot wait.
        _screenInterval.value = screenInterval
    }
}
