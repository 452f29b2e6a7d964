package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import androidx.lifecycle.LiveData

/**
 * Closes tabs on the server's order: "all" closes every tab, "list" the tabs whose ids are listed,
 * "none" nothing. The screen to show afterwards is published as LiveData.
 */
interface CloseTabsActionsUseCaseInterface {
    val mustShowBookmarksScreen: LiveData<Unit>
    val mustRefreshTabsScreen: LiveData<Unit>
    fun closeTabsAction(closeTabsAction: String?, tabsList: List<Int>?)
}
