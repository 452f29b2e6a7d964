/*
 * Applies a fixed set of Samsung policy settings in one background coroutine, and only on Samsung
 * devices. Each setting goes through its own use case, built from the same Context at
 * construction. samsungActionsToDesEnroll launches them in a fixed order on the application scope
 * and returns before they finish.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

import android.content.Context
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.domain.browser.tools.AppController
import kotlinx.coroutines.launch

class KnoxDesEnrollActionUseCase(context: Context) :
    KnoxDesEnrollActionUseCaseInterface {
    /**
     * Work launched here belongs to this scope and not to the caller, so cancelling the caller
     * does not cancel it.
     */
    private val externalScope = IMTGoApplication().applicationScope
    private val setMultiuserUseCase: SetMultiuserUseCaseInterface = SetMultiuserUseCase(context)
    private val blockWifiUseCase: SetWifiBlockStateUseCaseInterface =
        SetWifiSetBlockStateUseCase(context)
    private val allowKillProcessUseCase: AllowKillProcessUseCaseInterface =
        AllowKillProcessUseCase(context)
    private val setAdminRemovable: SetAdminRemovableUseCaseInterface =
        SetAdminRemovableUseCase(context)
    private val setUninstallationPermissionUseCase: SetUninstallationPermissionUseCaseInterface =
        SetUninstallationPermissionUseCase(context)
    private val setDeviceWipeable: SetDeviceWipeableUseCaseInterface =
        SetDeviceWipeableUseCase(context)
    private val setAppBlockListUseCase: AppBlockListUseCaseInterface =
        AppBlockListUseCase(context, IMTGoApplication().browserDataRepository)
    private val setAppStateWhiteListUseCase: AppWhiteListUseCaseInterface =
        AppWhiteListUseCase(context, IMTGoApplication().browserDataRepository)

    override fun samsungActionsToDesEnroll() {
        // The match is exact and case-sensitive, and any other manufacturer string skips
        // everything.
        if (AppController.deviceManufacturer == "samsung") {
            // The steps run one after another in this coroutine. An exception from any of them
            // ends the block, so the later steps are not applied.
            externalScope.launch {
                setMultiuserUseCase.setMultiuser(false)
                blockWifiUseCase.setWifiStateChangeAllowed(false)
                allowKillProcessUseCase.setProcessKillable(true)
                setAdminRemovable.setAdminRemovable(true)
                setUninstallationPermissionUseCase.setAppEnabledUninstallation(true)
                setDeviceWipeable.setDeviceWipeable(false)
                setAppBlockListUseCase.setAppStateBlockList(emptyList(), false)
                setAppStateWhiteListUseCase.setAppStateWhiteList(emptyList(), false)
            }
        }
    }
}
