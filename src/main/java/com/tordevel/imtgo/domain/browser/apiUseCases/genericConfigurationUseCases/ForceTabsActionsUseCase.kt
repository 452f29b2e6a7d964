package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tordevel.imtgo.data.remote.models.ForceTabs
import com.tordevel.imtgo.domain.browser.tools.TabsController

/**
 * Force Tabs Actions Use Case
 * A single object, so the header of every screen observes the same mode and URLs
 */
object ForceTabsActionsUseCase : ForceTabsActionsUseCaseInterface {

    private val _forceTabsMode = MutableLiveData<ForceTabs>()
    override val forceTabsMode: LiveData<ForceTabs> = _forceTabsMode

    private val _forceTabsUrls = MutableLiveData<List<String>>()
    override val forceTabsUrls: LiveData<List<String>> = _forceTabsUrls

    private var lastMode: ForceTabs? = null
    private var lastUrls: List<String>? = null

    /**
     * In FORCE and STRICT a new, non-empty URL list replaces the open tabs with one tab per URL; the
     * same list again changes nothing. FALSE only publishes the mode, and the tabs stay as they are.
     */
    override fun forceTabsActions(mode: ForceTabs, urls: List<String>?, supportFragmentManager: FragmentManager) {
        val isNewMode = mode != lastMode
        lastMode = mode
        val newUrls = if (mode != ForceTabs.FALSE && !urls.isNullOrEmpty() && urls != lastUrls) urls else null
        if (mode == ForceTabs.FALSE) lastUrls = null
        if (newUrls != null) lastUrls = newUrls
        if (!isNewMode && newUrls == null) return

        // Tabs hold fragments, so they are changed on the main thread; the mode is set before the
        // URLs so the header is locked when the new tabs are shown.
        Handler(Looper.getMainLooper()).post {
            if (isNewMode) _forceTabsMode.value = mode
            if (newUrls != null) {
                TabsController.closeAllTabs()
                newUrls.forEach { url ->
                    TabsController.addTab(url, url, isApiOpen = true)
                }
                _forceTabsUrls.value = newUrls
            }
        }
    }
}
