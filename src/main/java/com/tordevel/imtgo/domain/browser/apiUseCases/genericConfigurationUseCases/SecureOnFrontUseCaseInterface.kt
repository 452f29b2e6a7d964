package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import android.content.Context

/**
 * Brings the browser back to the front when the app has left it.
 */
interface SecureOnFrontUseCaseInterface {
    fun secureAppOpenInFront(context: Context)
}
