/*
 * Contract for allowing or blocking force-stop of this app's process.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

interface AllowKillProcessUseCaseInterface {
    fun setProcessKillable(allowKill: Boolean)
}
