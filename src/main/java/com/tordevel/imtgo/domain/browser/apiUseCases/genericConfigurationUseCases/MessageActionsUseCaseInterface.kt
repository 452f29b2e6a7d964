package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import android.content.Context
import androidx.lifecycle.LiveData

/**
 * Stores a new message from the server and posts its text through messageReceived.
 */
interface MessageActionsUseCaseInterface {
    val messageReceived: LiveData<String>
    fun messageActions(actionReceived: String?, externalMessage: String?, context: Context)
}
