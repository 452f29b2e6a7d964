/*
 * Keeps the app-wide tab state in one singleton: the open tabs, the index of the selected tab, the
 * id counter and the homepage. initTabsComponent rebuilds this state from what the repository
 * saved. When nothing was saved, it falls back to one new tab. resetValues empties the state
 * instead. TabsController reads and changes these fields directly, so both objects share one
 * mutable state.
 */
package com.tordevel.imtgo.domain.browser.tools

import android.content.Context
import android.util.Log
import com.tordevel.imtgo.R
import com.tordevel.imtgo.core.initSavedTab
import com.tordevel.imtgo.data.remote.models.ForceTabs
import com.tordevel.imtgo.domain.dataModels.ActiveTabsModel
import com.tordevel.imtgo.presentation.browser.fragments.SinglePageFragment
import com.tordevel.imtgo.repositories.BrowserRepository

object TabsComponent {
    private val TAG = javaClass.enclosingClass?.simpleName
    var homepage: String = "https://www.tabsbrowser.example/home/"
    /**
     * Highest tab id handed out so far; TabsController.addTab increments it before use, so each
     * new tab gets the next id.
     */
    var idCounter = 0
    var activeTabsList: MutableList<ActiveTabsModel> = mutableListOf(
        ActiveTabsModel(
            idCounter,
            fragment = SinglePageFragment.newInstance(homepage, idCounter),
            tabUrl = homepage,
            tabName = homepage,
            isSelect = true
        )
    )
    /**
     * Index into activeTabsList, not a tab id.
     */
    var activeTab: Int = 0
    var forcedTabsMode = ForceTabs.FALSE
    /**
     * These strings are built once from activeTab's starting value (0) and do not follow later
     * changes to activeTab.
     */
    var activeTabName: String = "Tab $activeTab"
    var activeTabUrl: String = "imtgo://tab_$activeTab"
    var apiBookmarksNumber = 0

    fun resetValues() {
        homepage = "https://www.tabsbrowser.example/home/"
        // The list is left empty and idCounter is not reset, so ids keep rising after a reset.
        activeTabsList = mutableListOf()
        activeTab = 0
        forcedTabsMode = ForceTabs.FALSE
        apiBookmarksNumber = 0
    }

    fun initTabsComponent(
        repository: BrowserRepository,
        context: Context,
        newPageName: String
    ) {
        val savedTabsState = repository.getTabsState(context)
        Log.d("TabsState", "initTabsComponent: savedTabsState: $savedTabsState")
        // The highest saved id becomes the counter, so new tabs do not reuse ids. With no saved
        // state it is 1, matching the fallback tab's id. For example, saved ids 2, 5 and 3 give 5.
        idCounter = savedTabsState?.maxByOrNull { it.id }?.id ?: 1
        // indexOfFirst gives -1 when no saved tab is selected, and that is raised to 0. Saved [a,
        // b(selected)] gives 1.
        activeTab = savedTabsState?.indexOfFirst { it.isSelect }?.coerceAtLeast(0) ?: 0
        // The fallback tab is used only when the saved state is null; a saved empty list yields an
        // empty tab list.
        activeTabsList =
            savedTabsState?.map { it.initSavedTab() }?.toMutableList() ?: mutableListOf(
                ActiveTabsModel(
                    1,
                    fragment = SinglePageFragment(),
                    tabName = context.getString(R.string.new_tab),
                    tabUrl = newPageName,
                    isSelect = true
                )
            )
    }
}
