package com.tordevel.imtgo.data.remote

import com.tordevel.imtgo.data.remote.models.APIResponseConfigIMTGo
import com.tordevel.imtgo.data.remote.models.APIResponseGetRegister
import com.tordevel.imtgo.data.remote.models.AccessibilityWindow
import com.tordevel.imtgo.data.remote.models.CurrentTab
import com.tordevel.imtgo.data.remote.models.Geolocation
import com.tordevel.imtgo.data.remote.models.UploadResponseModel
import com.tordevel.imtgo.data.remote.models.WebFilterModel
import com.tordevel.imtgo.data.remote.tools.BaseUrlBuilder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Calls to the backend of the given server name. The device's identity (code, email, password)
 * and status are read from ApiProvider when a request is made.
 */
class BrowserService(server: String) {

    private val api: BrowserApi = Retrofit.Builder()
        .baseUrl(BaseUrlBuilder.baseUrl(server))
        .client(client)
        // Plain Gson: most of APIResponseConfigIMTGo's fields carry no @Expose.
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(BrowserApi::class.java)

    suspend fun getRegister(code: String): Response<APIResponseGetRegister> =
        api.getRegister(code)

    suspend fun getFilter(url: String): Response<WebFilterModel> = api.getFilter(url)

    suspend fun getConfiguration(currentTabs: List<CurrentTab>): Response<APIResponseConfigIMTGo> =
        api.getConfiguration(
            ConfigurationRequest(
                ApiProvider.code,
                ApiProvider.register.email,
                ApiProvider.register.password,
                currentTabs,
                ApiProvider.systemTimeEpoch,
                ApiProvider.isRooted,
                ApiProvider.isAppFocused,
                ApiProvider.networkTransport,
                ApiProvider.ipAddress,
                ApiProvider.geolocation,
                ApiProvider.deviceUse
            )
        )

    suspend fun uploadScreenshots(
        original: MultipartBody.Part,
        dated: MultipartBody.Part,
        thumbnail: MultipartBody.Part,
        message: String
    ): Response<UploadResponseModel> =
        // Text parts go as plain text; a String @Part would pass through Gson and arrive quoted.
        api.uploadScreenshots(
            original, dated, thumbnail,
            ApiProvider.code.toRequestBody(TEXT),
            message.toRequestBody(TEXT)
        )

    interface BrowserApi {
        @FormUrlEncoded
        @POST("api/register")
        suspend fun getRegister(@Field("code") code: String): Response<APIResponseGetRegister>

        @GET("api/filter")
        suspend fun getFilter(@Query("url") url: String): Response<WebFilterModel>

        @POST("api/config")
        suspend fun getConfiguration(@Body request: ConfigurationRequest): Response<APIResponseConfigIMTGo>

        @Multipart
        @POST("api/screenshots")
        suspend fun uploadScreenshots(
            @Part original: MultipartBody.Part,
            @Part dated: MultipartBody.Part,
            @Part thumbnail: MultipartBody.Part,
            @Part("code") code: RequestBody,
            @Part("message") message: RequestBody
        ): Response<UploadResponseModel>
    }

    data class ConfigurationRequest(
        val code: String,
        val email: String,
        val password: String,
        val tabs: List<CurrentTab>,
        val systemTimeEpoch: Long,
        val isRooted: Boolean,
        val isAppFocused: Boolean,
        val networkTransport: String,
        val ipAddress: String,
        val geolocation: Geolocation,
        val deviceUse: AccessibilityWindow
    )

    companion object {
        private val client = OkHttpClient()
        private val TEXT = "text/plain".toMediaType()
    }
}
