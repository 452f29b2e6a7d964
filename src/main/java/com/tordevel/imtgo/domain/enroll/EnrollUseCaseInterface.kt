package com.tordevel.imtgo.domain.enroll

import com.tordevel.imtgo.data.remote.models.APIResponseGetRegister
import retrofit2.Response

interface EnrollUseCaseInterface {
    suspend fun invoke(code: String): Response<APIResponseGetRegister>
}
