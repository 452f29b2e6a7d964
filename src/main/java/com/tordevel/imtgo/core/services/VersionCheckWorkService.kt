/*
 * Runs the app version check in the background every three hours through WorkManager. enqueueWork
 * schedules a unique periodic request, and WorkManager then calls doWork on each run. doWork calls
 * the version-check use case and reports success afterwards.
 */
package com.tordevel.imtgo.core.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.AppVersionCheckUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.AppVersionCheckUseCaseInterface
import java.util.concurrent.TimeUnit

/**
* This class is a service for checking the version of the app.
* It uses the WorkManager library to run the task in the background.
*/
class VersionCheckWorkService(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {

    private val appVersionCheckUseCase: AppVersionCheckUseCaseInterface = AppVersionCheckUseCase()

    override suspend fun doWork(): ListenableWorker.Result {
        // Any exception thrown here is not caught by this method.
        appVersionCheckUseCase.checkAppVersion()
        return ListenableWorker.Result.success()
    }

    companion object {
        fun enqueueWork(context: Context?) {
            // Three hours is above the 15-minute minimum interval that WorkManager allows for
            // periodic work.
            val intervalHours = 3L

            val periodicWorkRequest = PeriodicWorkRequest.Builder(
                VersionCheckWorkService::class.java,
                intervalHours, TimeUnit.HOURS
            ).build()

            // The unique name keeps a single periodic chain, and UPDATE applies the new request to
            // an existing chain instead of adding a second one. A null context throws a
            // NullPointerException.
            WorkManager.getInstance(context!!).enqueueUniquePeriodicWork(
                "appVersionCheck",
                ExistingPeriodicWorkPolicy.UPDATE,
                periodicWorkRequest
            )
        }
    }
}
