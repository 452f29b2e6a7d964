package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import android.content.Context
import android.content.Intent
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.presentation.browser.BrowserActivity

/**
 * Secure On Front Use Case
 * isAppFocused follows the process lifecycle, so false means no screen of the app is in front
 */
class SecureOnFrontUseCase : SecureOnFrontUseCaseInterface {

    override fun secureAppOpenInFront(context: Context) {
        ApiProvider.isAppClosedClue = !ApiProvider.isAppFocused
        if (!ApiProvider.isAppFocused) {
            // REORDER_TO_FRONT reuses the running browser instead of starting a second one.
            context.startActivity(Intent(context, BrowserActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            })
        }
    }
}
