package com.tordevel.imtgo.domain.browser.apiUseCases

import com.tordevel.imtgo.data.remote.models.WebFilterModel
import com.tordevel.imtgo.repositories.BrowserRepository
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import java.io.IOException

/**
 * Get Browser Filter Use Case
 * Filter call for one URL through the repository; a server out of reach answers as an
 * unsuccessful call, which the web client handles
 */
class GetBrowserFilterUseCase(
    private val browserRepository: BrowserRepository
) : GetBrowserFilterUseCaseInterface {

    override suspend fun invoke(url: String): Response<WebFilterModel> {
        return try {
            browserRepository.getFilter(url)
        } catch (e: IOException) {
            Response.error(503, "".toResponseBody())
        }
    }
}
