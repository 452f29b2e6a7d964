package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import com.tordevel.imtgo.data.remote.models.ForceTabs

/**
 * Publishes the forced tabs mode and, in FORCE and STRICT, opens the server's URLs as the tabs.
 */
interface ForceTabsActionsUseCaseInterface {
    val forceTabsMode: LiveData<ForceTabs>
    val forceTabsUrls: LiveData<List<String>>
    fun forceTabsActions(mode: ForceTabs, urls: List<String>?, supportFragmentManager: FragmentManager)
}
