/*
 * Contract for applying or lifting the Knox app whitelist; apiBlockedList defaults to null.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

interface AppWhiteListUseCaseInterface {
    fun setAppStateWhiteList(
        apiEnabledApps: List<String>?, appWhiteListState: Boolean,
        apiBlockedList: MutableList<String>? = null,
    )
}
