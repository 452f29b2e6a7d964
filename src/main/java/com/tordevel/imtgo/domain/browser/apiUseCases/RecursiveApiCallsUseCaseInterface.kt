package com.tordevel.imtgo.domain.browser.apiUseCases

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.CloseTabsActionsUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.ForceTabsActionsUseCaseInterface

/**
 * Polls the configuration and publishes what it orders. getConfiguration starts a new loop on
 * every call, so it is called once.
 */
interface RecursiveApiCallsUseCaseInterface {
    val messageReceived: LiveData<String>
    val autoDesEnrollOrder: LiveData<Boolean>
    val isRecordsHabilitated: LiveData<Boolean>
    val forceTabsActionsUseCase: ForceTabsActionsUseCaseInterface
    val closeTabsActionsUseCase: CloseTabsActionsUseCaseInterface
    val bottomInfoData: LiveData<List<String>>
    fun getConfiguration(context: Context, supportFragmentManager: FragmentManager)
}
