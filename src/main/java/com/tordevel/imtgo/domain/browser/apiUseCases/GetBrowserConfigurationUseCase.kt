package com.tordevel.imtgo.domain.browser.apiUseCases

import com.tordevel.imtgo.data.remote.models.APIResponseConfigIMTGo
import com.tordevel.imtgo.data.remote.models.CurrentTab
import com.tordevel.imtgo.repositories.BrowserRepository
import retrofit2.Response

/**
 * Get Browser Configuration Use Case
 * Configuration call through the repository
 */
class GetBrowserConfigurationUseCase(
    private val browserRepository: BrowserRepository
) : GetBrowserConfigurationUseCaseInterface {

    override suspend fun invoke(currentTabs: List<CurrentTab>): Response<APIResponseConfigIMTGo> {
        return browserRepository.getConfiguration(currentTabs)
    }
}
