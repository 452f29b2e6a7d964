/*
 * Contract implemented by SetMultiuserUseCase: returns false only when the change failed.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

interface SetMultiuserUseCaseInterface {
    fun setMultiuser(enabled: Boolean): Boolean
}
