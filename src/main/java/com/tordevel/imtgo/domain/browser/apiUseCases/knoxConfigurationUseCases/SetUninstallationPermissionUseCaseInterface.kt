/*
 * Contract implemented by SetUninstallationPermissionUseCase: takes the enable flag and returns
 * nothing.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

interface SetUninstallationPermissionUseCaseInterface {
    fun setAppEnabledUninstallation(enable: Boolean)
}
