/*
 * Declares the one entry point that KnoxDesEnrollActionUseCase fills with its Samsung policy
 * steps.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

interface KnoxDesEnrollActionUseCaseInterface {
    fun samsungActionsToDesEnroll()
}
