package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

/**
 * Reads the system clock in epoch seconds and keeps it in ApiProvider.
 */
interface GetDateTimeUseCaseInterface {
    fun getSystemEpochSecondsDateTime(): Long
}
