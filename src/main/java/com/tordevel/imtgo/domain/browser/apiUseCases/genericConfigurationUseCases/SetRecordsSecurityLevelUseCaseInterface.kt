/*
 * Contract for setting the records delete level from an optional History record.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import com.tordevel.imtgo.data.remote.models.History

interface SetRecordsSecurityLevelUseCaseInterface {
    fun setRecordsSecurityLevel(history: History?)
}
