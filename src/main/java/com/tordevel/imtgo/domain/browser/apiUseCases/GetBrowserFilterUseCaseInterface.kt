package com.tordevel.imtgo.domain.browser.apiUseCases

import com.tordevel.imtgo.data.remote.models.WebFilterModel
import retrofit2.Response

/**
 * Asks the server whether a URL is allowed; a result of "000" means allowed.
 */
interface GetBrowserFilterUseCaseInterface {
    suspend fun invoke(url: String): Response<WebFilterModel>
}
