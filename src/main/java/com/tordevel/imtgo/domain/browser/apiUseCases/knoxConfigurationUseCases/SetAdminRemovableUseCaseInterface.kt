/*
 * Sets whether the admin can be removed and reports whether the change took.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

interface SetAdminRemovableUseCaseInterface {
    fun setAdminRemovable(removable: Boolean): Boolean
}
