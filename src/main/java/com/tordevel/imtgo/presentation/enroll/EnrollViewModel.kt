package com.tordevel.imtgo.presentation.enroll

import android.content.Intent
import android.util.Log

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.tordevel.imtgo.data.remote.models.APIResponseGetRegister
import com.tordevel.imtgo.data.remote.tools.BaseUrlBuilder
import com.tordevel.imtgo.domain.dataModels.EnrollDataModel
import com.tordevel.imtgo.domain.enroll.EnrollUseCase
import com.tordevel.imtgo.domain.enroll.EnrollUseCaseInterface
import com.tordevel.imtgo.domain.startupValidator.CheckEnrollDataUseCase
import com.tordevel.imtgo.domain.startupValidator.CheckEnrollDataUseCaseInterface
import com.tordevel.imtgo.domain.startupValidator.SetAccessibilityPermissionUseCase
import com.tordevel.imtgo.domain.startupValidator.SetAccessibilityPermissionUseCaseInterface
import com.tordevel.imtgo.repositories.EnrollRepository
import com.tordevel.imtgo.repositories.StartupValidatorRepository

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EnrollViewModel
    (
    private val enrollRepository: EnrollRepository,
    private val startupValidatorRepository: StartupValidatorRepository,
) : ViewModel() {
    private val TAG = this::class.java.enclosingClass?.simpleName
    private val enrollUseCase: EnrollUseCaseInterface = EnrollUseCase(enrollRepository)
    private val checkEnrollDataUseCase: CheckEnrollDataUseCaseInterface by lazy {
        CheckEnrollDataUseCase(startupValidatorRepository)
    }

    private val mutableEnrolling = MutableLiveData(false)
    val enrolling: LiveData<Boolean> = mutableEnrolling

    private val urlBuilder = BaseUrlBuilder()

    // "nodata" means no enrolled server yet; it is replaced only by a real server value.
    private val mutableServer = MutableLiveData("nodata")
    val server: LiveData<String>
        get() = mutableServer

    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    }

    private val setAccessibilityPermissionUseCase:
            SetAccessibilityPermissionUseCaseInterface by lazy {
        SetAccessibilityPermissionUseCase()
    }

    init {
        checkEnrollment()
    }

    fun enrollment(code: String) {
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            // postValue because this runs on an IO thread; setValue there would throw.
            mutableEnrolling.postValue(true)

            val apiCall = enrollUseCase.invoke(code = code)

            val response = apiCall.body()

            if (apiCall.isSuccessful) {
                if (response != null) {
                    // "nodata" marks an absent field. Enrollment is stored only when server, email
                    // and password are all real; otherwise nothing is saved and server keeps its
                    // value.
                    if (
                        response.server != "nodata"
                        && response.email != "nodata"
                        && response.password != "nodata"
                    ) {
                        // Preferences are written before the server is posted, so observers
                        // reacting to server find the enrollment already stored.
                        setSharedPreferencesEnrollData(code, response)

                        urlBuilder.setServer(response.server)

                        mutableServer.postValue(response.server)
                    }
                }
            }
        }
            .invokeOnCompletion {
                // Runs on normal completion, failure and cancellation alike, so the enrolling flag
                // is always cleared. The cause is null on success, so "null" is logged then.
                Log.d("enrollment",it?.message.toString())

                mutableEnrolling.postValue(false)
            }
    }

    private fun setSharedPreferencesEnrollData(code: String, response: APIResponseGetRegister) {
        enrollRepository.setSharedPreferencesEnrollCheck()
        enrollRepository.setSharedPreferencesEnrollCode(code)
        enrollRepository.setSharedPreferencesEnrollServer(response.server)
        enrollRepository.setSharedPreferencesEnrollEmail(response.email)
        enrollRepository.setSharedPreferencesEnrollPassword(response.password)

        val dataModel = EnrollDataModel(code, response.server, response.email, response.password)

        // Built from the same values just written, so the integrity record matches the stored
        // preferences.
        checkEnrollDataUseCase.setDataIntegrity(dataModel)
    }

    private fun checkEnrollment() {
        val data = checkEnrollDataUseCase.checkEnrollData()

        if (data.server != "nodata") {
            // setValue needs the main thread, so this ViewModel must be constructed on it. The
            // value is applied at once, before any observer attaches.
            mutableServer.value = data.server
        }

        Log.d(TAG, "enrollment: remember completed")
    }

    fun setAccessibilityPermission(registerForResult: ActivityResultLauncher<Intent>) {
        setAccessibilityPermissionUseCase.setAccessibilityPermission(registerForResult)
    }

    class EnrollViewModelFactory(
        private val enrollRepository: EnrollRepository,
        private val startupValidatorRepository: StartupValidatorRepository,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only EnrollViewModel or its supertypes are served; any other class throws.
            if (modelClass.isAssignableFrom(EnrollViewModel::class.java)) {
                return EnrollViewModel(enrollRepository, startupValidatorRepository) as T
            }

            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
