/*
 * One hook, called with a caught SecurityException and the name of its caller.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

interface OnKnoxSecurityErrorRetryUseCaseInterface {
    fun onSecurityException(se: SecurityException, from: String)
}
