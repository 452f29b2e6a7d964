package com.tordevel.imtgo.domain.startupValidator

import com.tordevel.imtgo.domain.dataModels.EnrollDataModel

interface CheckEnrollDataUseCaseInterface {
    fun checkEnrollData(): EnrollDataModel
    fun setDataIntegrity(data: EnrollDataModel)
}
