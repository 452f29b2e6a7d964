package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tordevel.imtgo.IMTGoApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Message Actions Use Case
 * The server repeats its message on every poll, so a message counts as new only when the action or
 * the text differs from the last one received; an empty text is no message
 */
class MessageActionsUseCase : MessageActionsUseCaseInterface {

    private val _messageReceived = MutableLiveData<String>()
    override val messageReceived: LiveData<String> = _messageReceived

    private var lastAction: String? = null
    private var lastMessage: String? = null

    override fun messageActions(actionReceived: String?, externalMessage: String?, context: Context) {
        if (actionReceived == lastAction && externalMessage == lastMessage) return
        lastAction = actionReceived
        lastMessage = externalMessage
        if (externalMessage.isNullOrBlank()) return

        // The message is stored before it is announced, so a refreshed messages screen shows it.
        val application = context.applicationContext as IMTGoApplication
        application.applicationScope.launch(Dispatchers.IO) {
            application.browserDataRepository.insertNewMessage(externalMessage)
            _messageReceived.postValue(externalMessage)
        }
    }
}
