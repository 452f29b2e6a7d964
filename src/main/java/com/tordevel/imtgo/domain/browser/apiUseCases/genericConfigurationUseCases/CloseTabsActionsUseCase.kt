package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.domain.browser.tools.TabsController

/**
 * Close Tabs Actions Use Case
 * An order is carried out once; the same order again is ignored until a different one arrives
 */
class CloseTabsActionsUseCase : CloseTabsActionsUseCaseInterface {

    private val _mustShowBookmarksScreen = MutableLiveData<Unit>()
    override val mustShowBookmarksScreen: LiveData<Unit> = _mustShowBookmarksScreen

    private val _mustRefreshTabsScreen = MutableLiveData<Unit>()
    override val mustRefreshTabsScreen: LiveData<Unit> = _mustRefreshTabsScreen

    private var lastCloseTabsAction: String? = "none"
    private var lastTabsList: List<Int>? = emptyList()

    override fun closeTabsAction(closeTabsAction: String?, tabsList: List<Int>?) {
        if (closeTabsAction == lastCloseTabsAction && tabsList == lastTabsList) return
        lastCloseTabsAction = closeTabsAction
        lastTabsList = tabsList

        // The loop runs on IO, while closing a tab removes its fragment, so the work goes to the
        // main thread.
        when (closeTabsAction) {
            "all" -> Handler(Looper.getMainLooper()).post {
                TabsController.closeAllTabs()
                _mustShowBookmarksScreen.value = Unit
            }
            "list" -> if (!tabsList.isNullOrEmpty()) {
                Handler(Looper.getMainLooper()).post {
                    TabsController.closeTabsListByIds(tabsList)
                    // With no tab left, the bookmarks screen is shown instead of an empty browser.
                    if (TabsComponent.activeTabsList.isEmpty()) {
                        _mustShowBookmarksScreen.value = Unit
                    } else {
                        _mustRefreshTabsScreen.value = Unit
                    }
                }
            }
        }
    }
}
