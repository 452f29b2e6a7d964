/*
 * Two setters for the clock policy: manual changes allowed and automatic time.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

interface KnoxManageClockUseCaseInterface {
    fun setDateTimeChangeEnabled(isFreeClockMode: Boolean)
    fun setAutomaticDateTime(isAutomaticDateTime: Boolean)
}
