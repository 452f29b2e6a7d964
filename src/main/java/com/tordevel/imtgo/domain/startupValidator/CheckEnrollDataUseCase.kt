package com.tordevel.imtgo.domain.startupValidator

import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.domain.dataModels.EnrollDataModel
import com.tordevel.imtgo.repositories.StartupValidatorRepository

class CheckEnrollDataUseCase(private val startupValidatorRepository: StartupValidatorRepository) :
    CheckEnrollDataUseCaseInterface {

    /**
     * Reading the four stored values also copies them into ApiProvider. When any of them is still
     * "nodata", ApiProvider goes back to its defaults, so the enroll server is "manager" again
     * rather than the "nodata" just read, and an all-"nodata" model is returned.
     */
    override fun checkEnrollData(): EnrollDataModel {
        val data = EnrollDataModel(
            code = startupValidatorRepository.sharedPreferencesEnrollCode,
            server = startupValidatorRepository.sharedPreferencesEnrollServer,
            email = startupValidatorRepository.sharedPreferencesEnrollEmail,
            password = startupValidatorRepository.sharedPreferencesEnrollPassword
        )
        if (ApiProvider.checkEnrollData()) {
            return data
        }
        ApiProvider.resetApiProviderData()
        return EnrollDataModel()
    }

    /**
     * Puts freshly stored enroll data into ApiProvider, as a later read of the stored values would.
     */
    override fun setDataIntegrity(data: EnrollDataModel) {
        ApiProvider.code = data.code
        ApiProvider.register.server = data.server
        ApiProvider.register.email = data.email
        ApiProvider.register.password = data.password
    }
}
