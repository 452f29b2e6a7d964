package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.repositories.BrowserRepository

/**
 * Basic Browser Settings Use Case
 * The homepage is also saved, so the next start reads it through getHomeUrl
 */
class BasicBrowserSettingsUseCase(
    private val browserRepository: BrowserRepository
) : BasicBrowserSettingsUseCaseInterface {

    override fun browserSettings(homepage: String?, maxTabs: Int?) {
        if (homepage != null) {
            TabsComponent.homepage = homepage
            browserRepository.setHomepageSharedPreference(homepage)
        }
        if (maxTabs != null) {
            ApiProvider.maxTabs = maxTabs
        }
    }
}
