/*
 * Holds the process-wide objects the rest of the app reaches through the Application: a coroutine
 * scope, the Room database, and repositories built lazily on first access. onCreate forces the
 * database delegate first, then registers a process lifecycle observer that keeps
 * ApiProvider.isAppFocused in step with whether the app as a whole is in the foreground.
 * WorkManager takes its configuration from this class.
 */
package com.tordevel.imtgo

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import com.tordevel.imtgo.data.local.BrowserDatabase
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.repositories.BrowserRepository
import com.tordevel.imtgo.repositories.EnrollRepository
import com.tordevel.imtgo.repositories.StartupValidatorRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class IMTGoApplication: Application(), Configuration.Provider {

    /**
     * SupervisorJob stops one failed child from cancelling its siblings; with no dispatcher given,
     * launches here run on Dispatchers.Default.
     */
    val applicationScope = CoroutineScope(SupervisorJob())
    /**
     * Lazy, but onCreate reads it, so BrowserDatabase.INSTANCE exists before any IMTGoApplication()
     * made elsewhere asks for a repository. Room opens the file only at the first query.
     */
    private val browserDatabase by lazy { BrowserDatabase.getDatabase(this, applicationScope) }

    val startTupValidatorRepository by lazy { StartupValidatorRepository() }
    /**
     * Built from the database's three DAOs, so first access also builds browserDatabase if
     * onCreate has not yet.
     */
    val browserDataRepository by lazy {
        BrowserRepository(
            browserDatabase.bookmarksDao(),
            browserDatabase.recordsDao(),
            browserDatabase.messagesDao()
        )
    }

    val enrollRepository by lazy { EnrollRepository() }

    override fun onCreate() {
        super.onCreate()
        browserDatabase

        val applicationObserver = IMTGoApplicationObserver()
        ProcessLifecycleOwner.get().lifecycle.addObserver(applicationObserver);

    }

    /**
     * WorkManager starts on demand with this configuration: no library manifest adds its
     * initializer, and VersionCheckWorkService needs it.
     */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    inner class IMTGoApplicationObserver: DefaultLifecycleObserver{
        // ProcessLifecycleOwner sends onResume when the first activity resumes and onPause, after
        // a short delay, when the last one pauses, so the flag follows the whole app rather than
        // one screen.
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            Log.d("lifecycle", "onResume: APPLICATION RESUMED")
            ApiProvider.isAppFocused = true
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            Log.d("lifecycle", "onPause: APPLICATION PAUSED")
            ApiProvider.isAppFocused = false
        }
    }
}
