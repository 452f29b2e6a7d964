/*
 * Applies user and API actions to the shared tab state in TabsComponent. It adds tabs up to
 * ApiProvider.maxTabs, switches the selected tab, and closes tabs one at a time, by id, or all at
 * once. Because activeTab is an index, every removal must shift it so it keeps pointing at the
 * same tab or its neighbour; closeLeftTab and closeCurrentOrRightTab apply that rule. Before
 * switching, onTabItemClick stores the URL and title of the page being left in its model.
 */
package com.tordevel.imtgo.domain.browser.tools

import android.util.Log
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.domain.browser.tools.TabsComponent.activeTab
import com.tordevel.imtgo.domain.browser.tools.TabsComponent.activeTabsList
import com.tordevel.imtgo.domain.browser.tools.TabsComponent.homepage
import com.tordevel.imtgo.domain.browser.tools.TabsComponent.idCounter
import com.tordevel.imtgo.domain.browser.tools.TabsComponent.resetValues
import com.tordevel.imtgo.domain.dataModels.ActiveTabsModel
import com.tordevel.imtgo.presentation.browser.fragments.SinglePageFragment
import kotlin.math.max

object TabsController {
    fun isMaxTabsNumberReached() = activeTabsList.size >= ApiProvider.maxTabs

    fun addTab(
        newPageName: String,
        url: String = homepage,
        isSelect: Boolean = false,
        isApiOpen: Boolean = false
    ) {
        if (!isMaxTabsNumberReached()) {
            idCounter++
            val fragment = SinglePageFragment.newInstance(url, idCounter)
            val activeTabsModel = ActiveTabsModel(idCounter, fragment, newPageName, url, isSelect = isSelect)
            activeTabsList.add(
                activeTabsModel
            )
            // API-opened tabs are appended without moving the selection; otherwise the new last
            // tab becomes active. The model's isSelect flag is set separately from activeTab.
            if(!isApiOpen) activeTab = activeTabsList.size - 1
            Log.d("TabsSystem", "addTab: $activeTab")
        }
    }

    fun onTabItemClick(position: Int, actualSinglePageFragment: SinglePageFragment) {
        // Clicking the already active tab does nothing. The old index must be in range before its
        // model is written.
        if (activeTab != position && activeTabsList.isNotEmpty() && activeTab >= 0 && activeTabsList.size > activeTab) {
            activeTabsList[activeTab].fragment = actualSinglePageFragment
            activeTabsList[activeTab].tabUrl = actualSinglePageFragment.getUrl()
            // The old name is kept when the page has no title.
            activeTabsList[activeTab].tabName = actualSinglePageFragment.getTittle() ?: activeTabsList[activeTab].tabName
            activeTab = position
            Log.d("TabsSystem", "onTabItemClick: $position")
        }
    }

    fun onCloseTabClick(position: Int) {
        // A tab left of the active one shifts the active index down. For example, with active 3,
        // closing 1 gives active 2. Closing the active tab or one to its right goes to
        // closeCurrentOrRightTab, so closing 5 with active 3 leaves 3.
        if (activeTab != position && position <= activeTab) {
            closeLeftTab(position)
        } else {
            closeCurrentOrRightTab(position)
        }
        Log.d("TabsSystem", "onCloseTabClick: $position")
    }

    private fun closeTabAtPosition(position: Int) {
        // Out-of-range positions remove nothing, yet the callers still adjust activeTab.
        if (activeTabsList.size > position) activeTabsList.removeAt(position)
    }

    private fun closeCurrentOrRightTab(position: Int) {
        closeTabAtPosition(position)
        // Closing the active tab selects its left neighbour; position 0 stays at 0.
        if (activeTab == position) activeTab = max(0, position - 1)
    }

    private fun closeLeftTab(position: Int) {
        closeTabAtPosition(position)
        activeTab -= 1
    }

    fun closeAllTabs() {
        // The hard cast throws ClassCastException for any other fragment type, unlike resetTabs,
        // which uses as?. activeTab is left unchanged.
        activeTabsList.forEach { (it.fragment as SinglePageFragment).removeThisFragment() }
        activeTabsList = ArrayList()
    }

    fun closeTabsListByIds(tabsList: List<Int>) {
        tabsList.onEach { tabId ->
            var i = activeTabsList.indexOfFirst { eachTab -> eachTab.id == tabId }
            // Ids not in the list give -1 and are skipped.
            if (i < 0 || i > activeTabsList.size) return@onEach
            (activeTabsList[i].fragment as SinglePageFragment).removeThisFragment()
            // activeTab is adjusted after each removal, before the next id is looked up, because
            // the indexes shift.
            when {
                i < activeTab -> closeLeftTab(i)
                i == activeTab -> {
                    closeCurrentOrRightTab(i)
                    // If any tabs remain, the left neighbour is marked selected and its fragment
                    // is shown. A tab never shown has no fragment manager yet: the header adds it
                    // when the tabs are refreshed.
                    activeTab = max(0, i - 1)
                    if (activeTabsList.size > 0) {
                        activeTabsList[activeTab].isSelect = true
                        (activeTabsList[activeTab].fragment as SinglePageFragment).takeIf { it.isAdded }?.showThisFragment()
                    }
                }
                else -> closeCurrentOrRightTab(i)
            }
        }
    }


    fun resetTabs() {
        // Fragments that are not SinglePageFragment are skipped. resetValues then leaves an empty
        // list.
        activeTabsList.forEach { (it.fragment as? SinglePageFragment)?.removeThisFragment() }
        resetValues()
    }

    fun rescueFirstTab() {
        // This runs only when some tab is already marked selected.
        if (activeTabsList.isNotEmpty() && activeTabsList.any { it.isSelect }) {
            if (activeTabsList.size > 0) {
                // The selection is forced to the first tab. Other tabs keep their isSelect flags.
                activeTab = 0
                activeTabsList[activeTab].isSelect = true
                if (activeTabsList[activeTab].fragment?.isAdded == true) {
                    onTabItemClick(activeTab, (activeTabsList[activeTab].fragment) as SinglePageFragment)
                } else Log.d("TabsSystem", "rescueFirstTab: fragment is not Added")
            }
        }
    }
}
