package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import com.tordevel.imtgo.data.remote.ApiProvider

/**
 * Get Date Time Use Case
 * Stores the device time sent with the next requests
 */
class GetDateTimeUseCase : GetDateTimeUseCaseInterface {

    override fun getSystemEpochSecondsDateTime(): Long {
        ApiProvider.systemTimeEpoch = System.currentTimeMillis() / 1000
        return ApiProvider.systemTimeEpoch
    }
}
