package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import com.tordevel.imtgo.data.local.records.RecordsModel
import com.tordevel.imtgo.repositories.BrowserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Records Use Case
 * Called from the main thread, so the insert runs in its own IO scope
 */
class RecordsUseCase(
    private val browserRepository: BrowserRepository
) : RecordsUseCaseInterface {

    private val scope = CoroutineScope(Dispatchers.IO)

    override fun insertRecord(url: String, allowed: Boolean) {
        scope.launch {
            browserRepository.insertRecord(RecordsModel(url = url, allowed = allowed))
        }
    }
}
