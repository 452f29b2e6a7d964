package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

/**
 * Takes the intervals of the configuration. The poll interval is read by the loop itself.
 */
interface IntervalsConfigurationUseCaseInterface {
    fun intervalsConfiguration(interval: Int?, screenInterval: Int?)
}
