package com.tordevel.imtgo.domain.browser.apiUseCases

import com.tordevel.imtgo.data.remote.models.APIResponseConfigIMTGo
import com.tordevel.imtgo.data.remote.models.CurrentTab
import retrofit2.Response

/**
 * Asks the server for the configuration, sending the open tabs.
 */
interface GetBrowserConfigurationUseCaseInterface {
    suspend fun invoke(currentTabs: List<CurrentTab>): Response<APIResponseConfigIMTGo>
}
