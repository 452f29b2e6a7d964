package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

/**
 * Stores a visited URL in the history with whether the filter allowed it.
 */
interface RecordsUseCaseInterface {
    fun insertRecord(url: String, allowed: Boolean)
}
