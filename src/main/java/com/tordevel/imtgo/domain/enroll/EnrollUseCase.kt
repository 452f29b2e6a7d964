package com.tordevel.imtgo.domain.enroll

import com.tordevel.imtgo.data.remote.models.APIResponseGetRegister
import com.tordevel.imtgo.repositories.EnrollRepository
import retrofit2.Response

/**
 * Sends the enroll code to the register call.
 */
class EnrollUseCase(private val enrollRepository: EnrollRepository) : EnrollUseCaseInterface {

    override suspend fun invoke(code: String): Response<APIResponseGetRegister> {
        return enrollRepository.getRegister(code)
    }
}
