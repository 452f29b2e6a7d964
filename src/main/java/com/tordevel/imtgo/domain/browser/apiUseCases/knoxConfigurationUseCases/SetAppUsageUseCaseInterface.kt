/*
 * Contract for enabling or disabling one package by name, returning nothing.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

interface SetAppUsageUseCaseInterface {
    fun setAppUsage(enable: Boolean, packageName: String)
}
