/*
 * Maps the delete field of a History record onto the shared ApiProvider.apiAllowDeleteRecordsLevel
 * setting.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import com.tordevel.imtgo.data.remote.ApiAllowDeleteRecordsLevel
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.History

/**
 * Set records security level Use Case
 *
 */
class SetRecordsSecurityLevelUseCase: SetRecordsSecurityLevelUseCaseInterface {

    override fun setRecordsSecurityLevel(history: History?) {
        // A null history, a null delete value, or any value other than 1 or 2 falls to the else
        // branch and sets ONE; for example, delete = 2 sets THREE.
        when (history?.delete) {
            1 -> {
                ApiProvider.apiAllowDeleteRecordsLevel = ApiAllowDeleteRecordsLevel.TWO
            }
            2 -> {
                ApiProvider.apiAllowDeleteRecordsLevel = ApiAllowDeleteRecordsLevel.THREE
            }
            else -> {
                ApiProvider.apiAllowDeleteRecordsLevel = ApiAllowDeleteRecordsLevel.ONE
            }
        }
    }
}
