/*
 * Contract for disabling fixed packages and syncing the API app block list.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

interface AppBlockListUseCaseInterface {
    fun disableAlwaysDisabledApps()
    fun setAppStateBlockList(apiDisableApps: List<String>?, appBlockListState: Boolean)
}
