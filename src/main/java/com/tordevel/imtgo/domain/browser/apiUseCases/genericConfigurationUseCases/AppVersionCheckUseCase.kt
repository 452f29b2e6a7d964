package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tordevel.imtgo.core.services.VersionCheckWorkService
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.FirebaseService

/**
 * App Version Check Use Case
 * Posts true when the installed version code is at least min_version, false when it is lower
 */
class AppVersionCheckUseCase : AppVersionCheckUseCaseInterface {

    /**
     * Shared by the worker and every ViewModel. The application context is kept here because the
     * worker calls checkAppVersion without one.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var appContext: Context? = null
        private val _isVersionCodeUpdated = MutableLiveData<Boolean>()

        fun isVersionCodeUpdated(): LiveData<Boolean> = _isVersionCodeUpdated
    }

    override fun setPeriodicAlarmCheck(context: Context) {
        appContext = context.applicationContext
        VersionCheckWorkService.enqueueWork(context.applicationContext)
    }

    /**
     * Returns at once; the answer is posted when the settings arrive. A failure, or no context yet,
     * posts nothing.
     */
    override fun checkAppVersion() {
        val context = appContext ?: return
        FirebaseService().getMinAppVersion(
            onSuccess = { minVersion ->
                ApiProvider.appSettingsModel = ApiProvider.appSettingsModel.copy(minVersion = minVersion)
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                val versionCode = PackageInfoCompat.getLongVersionCode(packageInfo)
                _isVersionCodeUpdated.postValue(versionCode >= minVersion)
            },
            onFailure = { exception ->
                Log.d("appVersion", "min_version not read: ${exception.message}")
            }
        )
    }
}
