package com.tordevel.imtgo.domain.browser.apiUseCases

import com.tordevel.imtgo.data.remote.models.WebFilterModel
import com.tordevel.imtgo.repositories.BrowserRepository
import retrofit2.Response

/**
 * Get Browser Filter Use Case
 * Filter call for one URL through the repository
 */
class GetBrowserFilterUseCase(
    private val browserRepository: BrowserRepository
) : GetBrowserFilterUseCaseInterface {

    override suspend fun invoke(url: String): Response<WebFilterModel> {
        return browserRepository.getFilter(url)
    }
}
