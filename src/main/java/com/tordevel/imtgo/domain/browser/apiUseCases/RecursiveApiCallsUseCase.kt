/*
 * Runs a background polling loop that repeatedly sends the open tabs to the configuration endpoint
 * and applies the returned settings across the app and, on Samsung devices, to device policies.
 * getConfiguration stores the first context it receives, cancels any loop started before and
 * launches a new one on the application scope. The job is held in the companion, so that cancel
 * reaches a loop started by any instance. Each pass waits the configured interval, rechecks
 * connectivity, posts the tab list, and on success hands each field of the body to a dedicated use
 * case or to shared state in ApiProvider and TabsComponent. Results for the UI leave through
 * LiveData fields posted from the IO thread, while firstRun, isInoperativeModeActive and
 * wifiProfiles carry state from one pass to the next.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.SecurityState
import com.tordevel.imtgo.data.remote.models.APIResponseConfigIMTGo
import com.tordevel.imtgo.data.remote.models.Bookmark
import com.tordevel.imtgo.data.remote.models.Css
import com.tordevel.imtgo.data.remote.models.CurrentTab
import com.tordevel.imtgo.data.remote.models.ForceTabs
import com.tordevel.imtgo.data.remote.models.History
import com.tordevel.imtgo.data.remote.models.Js
import com.tordevel.imtgo.data.remote.models.WebFilterParameters
import com.tordevel.imtgo.data.remote.models.Wifi
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.BasicBrowserSettingsUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.BasicBrowserSettingsUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.BrowserModeActionUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.BrowserModeActionUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.CheckDownloadFolderUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.CheckDownloadFolderUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.CloseTabsActionsUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.CloseTabsActionsUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.ForceTabsActionsUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.ForceTabsActionsUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.GeolocationUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.GeolocationUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.GetDateTimeUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.GetDateTimeUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.GetScriptsUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.GetScriptsUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.IntervalsConfigurationUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.IntervalsConfigurationUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.IsDeviceRootedUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.IsRootedInfoUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.MessageActionsUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.MessageActionsUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.SecureOnFrontUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.SecureOnFrontUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.SetApiBookmarksUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.SetApiBookmarksUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.SetRecordsSecurityLevelUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.SetRecordsSecurityLevelUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.ShowLockScreenUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.ShowLockScreenUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.AllowKillProcessUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.AllowKillProcessUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.AppBlockListUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.AppBlockListUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.AppWhiteListUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.AppWhiteListUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.CheckSetKnoxInternetConnectionUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.CheckSetKnoxInternetConnectionUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.KnoxManageClockUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.KnoxManageClockUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.SetAdminRemovableUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.SetAdminRemovableUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.SetDeviceWipeableUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.SetDeviceWipeableUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.SetMultiuserUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.SetMultiuserUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.SetUninstallationPermissionUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.SetUninstallationPermissionUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.SetWifiBlockStateUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.SetWifiSetBlockStateUseCase
import com.tordevel.imtgo.domain.browser.tools.AppController
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.domain.dataModels.SamsungActionsResponseModel
import com.tordevel.imtgo.repositories.WebFilterRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Takes no constructor arguments; the context arrives through getConfiguration, and every lazy use
 * case below needs it set before first use.
 */
class RecursiveApiCallsUseCase : RecursiveApiCallsUseCaseInterface {

    companion object {
        /**
         * Kept in the companion so that a getConfiguration call on any instance cancels the loop
         * launched by another instance as well as its own.
         */
        private var configurationLoop: Job? = null
    }

    /**
     * Cleared on the first Samsung pass, so the always-disabled apps are handled once per
     * instance.
     */
    private var firstRun = true
    private val TAG = this.javaClass.enclosingClass?.simpleName

    /**
     * Lazy because context is lateinit; reading this or any other lazy use case before
     * getConfiguration assigns context throws UninitializedPropertyAccessException.
     */
    private val externalScope by lazy { (context.applicationContext as IMTGoApplication).applicationScope }
    private val browserRepository by lazy { (context.applicationContext as IMTGoApplication).browserDataRepository }
    private val checkDownloadFolderUseCase: CheckDownloadFolderUseCaseInterface by lazy { CheckDownloadFolderUseCase(context) }
    private val checkSetInternetConnectionUseCase: CheckSetKnoxInternetConnectionUseCaseInterface by lazy { CheckSetKnoxInternetConnectionUseCase(context) }
    private val configurationUseCase: GetBrowserConfigurationUseCaseInterface by lazy { GetBrowserConfigurationUseCase(browserRepository) }
    private val blockWifiUseCase: SetWifiBlockStateUseCaseInterface by lazy { SetWifiSetBlockStateUseCase(context) }
    private val setMultiuserUseCase: SetMultiuserUseCaseInterface by lazy { SetMultiuserUseCase(context) }
    private val allowKillProcessUseCase: AllowKillProcessUseCaseInterface by lazy { AllowKillProcessUseCase(context) }
    private val setAdminRemovable: SetAdminRemovableUseCaseInterface by lazy { SetAdminRemovableUseCase(context) }
    private val setUninstallationPermissionUseCase: SetUninstallationPermissionUseCaseInterface by lazy { SetUninstallationPermissionUseCase(context) }
    private val setDeviceWipeable: SetDeviceWipeableUseCaseInterface by lazy { SetDeviceWipeableUseCase(context) }
    private val setAppBlockListUseCase: AppBlockListUseCaseInterface by lazy { AppBlockListUseCase(context, browserRepository) }
    private val setAppStateWhiteListUseCase: AppWhiteListUseCaseInterface by lazy { AppWhiteListUseCase(context, browserRepository) }
    private val geolocationUseCase: GeolocationUseCaseInterface by lazy { GeolocationUseCase(context) }
    private val knoxManageClockUseCase: KnoxManageClockUseCaseInterface by lazy { KnoxManageClockUseCase(context) }
    private val getDateTimeUseCase: GetDateTimeUseCaseInterface = GetDateTimeUseCase()
    private val setApiBookmarksUseCase: SetApiBookmarksUseCaseInterface by lazy { SetApiBookmarksUseCase(browserRepository, externalScope) }
    private val intervalConfigurationUseCase: IntervalsConfigurationUseCaseInterface = IntervalsConfigurationUseCase()
    private val getScripsUseCase: GetScriptsUseCaseInterface by lazy { GetScriptsUseCase(context) }
    private val secureOnFrontUseCase: SecureOnFrontUseCaseInterface = SecureOnFrontUseCase()
    private val basicBrowserSettingsUseCase: BasicBrowserSettingsUseCaseInterface by lazy { BasicBrowserSettingsUseCase(browserRepository) }
    private val setRecordsSecurityLevelUseCase: SetRecordsSecurityLevelUseCaseInterface = SetRecordsSecurityLevelUseCase()
    private val showLockScreenUseCase: ShowLockScreenUseCaseInterface = ShowLockScreenUseCase
    private val messageActionsUseCase: MessageActionsUseCaseInterface = MessageActionsUseCase()

    /**
     * Passes the message use case's LiveData straight through, so observers see whatever
     * messageActions posts.
     */
    override val messageReceived: LiveData<String> = messageActionsUseCase.messageReceived

    /**
     * Starts false and is only ever posted true in this class; nothing here resets it.
     */
    private val _autoDesEnrollOrder = MutableLiveData(false)
    override val autoDesEnrollOrder: LiveData<Boolean> = _autoDesEnrollOrder

    /**
     * Starts true, so records count as enabled until a response says otherwise.
     */
    private val _isRecordsHabilitated = MutableLiveData(true)
    override val isRecordsHabilitated: LiveData<Boolean> = _isRecordsHabilitated

    override val forceTabsActionsUseCase: ForceTabsActionsUseCaseInterface = ForceTabsActionsUseCase

    override val closeTabsActionsUseCase: CloseTabsActionsUseCaseInterface = CloseTabsActionsUseCase()

    /**
     * Holds no value until a response brings a non-empty bottomInfo list.
     */
    private val _bottomInfoData = MutableLiveData<List<String>>()
    override val bottomInfoData: LiveData<List<String>> = _bottomInfoData

    private val isRootedInfoUseCase: IsDeviceRootedUseCaseInterface = IsRootedInfoUseCase()

    private val browserModeActionUseCase: BrowserModeActionUseCaseInterface = BrowserModeActionUseCase()

    /**
     * Mirrors the last inoperative mode applied; because it starts false, a first response of
     * false changes nothing, while a first true is applied.
     */
    private var isInoperativeModeActive = false

    private lateinit var context: Context

    /**
     * Last Wi-Fi profiles seen; used as the fallback when a response has no wifi block, and
     * compared against to decide whether the profiles must be persisted again.
     */
    private var wifiProfiles: Wifi? = null

    override fun getConfiguration(context: Context, supportFragmentManager: FragmentManager) {

        // Only the first context is kept in the field. Inside the loop, the web filter repository
        // and the kill protection use this call's parameter, which shadows the field, while the
        // lazy use cases and messageActions use the stored one.
        if (!::context.isInitialized) {
            this.context = context
        }

        // Polls the configuration endpoint while working mode is on; failures are logged and the loop continues.
        // A later call replaces the loop, which then ends with its screen's context.
        configurationLoop?.cancel()
        // Launched on the application scope rather than the caller's, so the loop outlives the
        // screen until it is cancelled or working mode is switched off.
        configurationLoop = externalScope.launch(Dispatchers.IO) {
            // The catch below also swallows the CancellationException that delay throws after
            // cancel, so this isActive check is what actually ends a cancelled loop.
            while (ApiProvider.workingMode && isActive) {
                try {
                    // Waits before every request, including the first. The interval is read fresh
                    // from ApiProvider.configuration, which setApiProviderConfiguration replaces,
                    // so a new value applies from the next pass: interval 10 waits 10 000 ms, and
                    // a null interval waits 3 000 ms.
                    delay((ApiProvider.configuration.interval ?: 3) * 1000L)
                    // Attempts a reconnect before the request when no network is reported.
                    checkSetInternetConnection()
                    val tabsList = setCurrentTabs()
                    val response = configurationUseCase.invoke(tabsList)
                    // A non-successful response skips every step below, and the loop just waits
                    // for the next pass.
                    if (response.isSuccessful) {
                        getDateTimeUseCase.getSystemEpochSecondsDateTime()
                        setGeolocation()
                        // Any step that throws, including a null body hitting one of the !! calls,
                        // abandons the rest of this pass. Later steps such as the clean-ups and
                        // the de-enrolment order therefore run only if every step above them
                        // succeeded.
                        setWebFilterParameters(response.body()!!.webFilter, context)
                        // Replaces the shared configuration early, so the steps that follow and
                        // the next delay read this response's values.
                        setApiProviderConfiguration(response.body()!!)
                        setTechnicianCode(response.body()!!.technicianCode)
                        checkBottomInfo(response.body()!!.bottomInfo)
                        // A missing adminRemovable defaults to true and a missing
                        // disableKillProcess to false, the same defaults used for the Samsung
                        // model below.
                        ApiProvider.securityState = SecurityState(
                            response.body()!!.adminRemovable ?: true,
                            response.body()!!.disableKillProcess ?: false,
                        )
                        Log.d("apiConfigResult", "result getConfiguration: ${response.body()!!}")
                        checkRooted()
                        setApiBookmarks(response.body()!!.bookmarks)
                        intervalsConfiguration(
                            response.body()!!.interval,
                            response.body()!!.screenInterval
                        )
                        getScrips(response.body()!!.js, response.body()!!.css)
                        basicBrowserSettings(
                            response.body()!!.homepage,
                            response.body()!!.maxTabs
                        )
                        setRecordsSecurityLevel(response.body()!!.history)
                        lockScreenActions(response.body()!!.showLockScreen)
                        messageActions(
                            response.body()!!.actionReceived,
                            response.body()!!.externalMessage
                        )
                        closeTabsActions(
                            response.body()!!.closeTabsAction,
                            response.body()!!.closeTabsList
                        )

                        forceTabsActions(
                            response.body()!!.forceTabs,
                            response.body()!!.urls,
                            supportFragmentManager
                        )

                        browserModeAction(response.body()!!.browser)

                        protectKillApp(response.body()!!.disableKillProcess, context)
                        // A missing wifi block falls back to the last profiles seen, so the
                        // previous profiles are kept instead of being cleared.
                        val samsungSystemActionsModel = SamsungActionsResponseModel(
                            response.body()!!.wifi?.forceWifiEnabled ?: false,
                            response.body()!!.disableMultiuser ?: false,
                            response.body()!!.disableKillProcess ?: false,
                            response.body()!!.adminRemovable ?: true,
                            response.body()!!.hardResetDisable,
                            response.body()!!.wifi ?: wifiProfiles,
                            response.body()!!.appBlockListState,
                            response.body()!!.appBlockListItems,
                            response.body()!!.appWhiteListState,
                            response.body()!!.appWhiteListItems,
                            response.body()!!.inoperativeMode,
                            response.body()!!.isFreeClockMode,
                            response.body()!!.isAutomaticTime,
                        )
                        Log.d("apiConfigResult", "samsungSystemActionsModel: ${samsungSystemActionsModel}")
                        samsungActions(samsungSystemActionsModel)
                        checkDownloadFolderUseCase.checkDownloadedFiles()
                        // Each of the four clean-ups acts only on an explicit true; false or null
                        // leaves the stored data alone.
                        cleanDeviceHistory(response.body()!!.deleteDeviceHistory)
                        cleanDeviceMessages(response.body()!!.deleteDeviceMessages)
                        cleanDeviceBookmarks(response.body()!!.deleteDeviceBookmarks)
                        cleanDeviceDownloads(response.body()!!.deleteDeviceDownloads)
                        setRecordsHabilitated(response.body()!!.isRecordsHabilitated)
                        autoDesEnrollAction(response.body()!!.desEnrollOrder)
                    }
                } catch (e: Exception) {
                    Log.d("apiConfigResult", "getConfiguration Exception: ${e.message}")
                }
            }
        }
    }



    /**
     * Saves the filter only when the policy differs from the current one or the change stamp is
     * newer, and a missing stamp counts as 0. With a current stamp of 100 and the same policy, a
     * response stamp of 100 is ignored and 150 is saved; a changed policy is saved even with an
     * older stamp.
     */
    private fun setWebFilterParameters(webFilter: WebFilterParameters?, context: Context) {
        if (webFilter == null) return

        val currentPolicy = ApiProvider.webFilterParameters.webFilterPolicy
        val currentLastChange = ApiProvider.webFilterParameters.lastChange ?: 0L

        val apiPolicy = webFilter.webFilterPolicy
        val apiLastChange = webFilter.lastChange ?: 0L

        val isPolicyDifferent = apiPolicy != currentPolicy
        Log.d("filtroAlto", "isPolicyDifferent: ${isPolicyDifferent}")

        if (isPolicyDifferent || apiLastChange > currentLastChange) {
            val repository = WebFilterRepository(context)
            repository.saveFilterParameters(webFilter)
            // Clears the stored host filter status right after saving, so it is reset whenever the
            // filter parameters change.
            repository.clearHostFilterStatus()
            // ApiProvider is updated last, so the next pass compares against this response's
            // policy and stamp.
            ApiProvider.webFilterParameters = webFilter
        }
    }

    private fun cleanDeviceDownloads(deleteDeviceDownloads: Boolean?) {
        if (deleteDeviceDownloads == true) {
            browserRepository.deleteAllDownloads()
        }
    }

    /**
     * Posts only when the value changes, and null keeps the current state. postValue is needed
     * because this runs on the IO thread.
     */
    private fun setRecordsHabilitated(recordsHabilitated: Boolean?) {
        if (recordsHabilitated != null) {
            if(recordsHabilitated != _isRecordsHabilitated.value) {
                _isRecordsHabilitated.postValue(recordsHabilitated)
            }
        }
    }

    private suspend fun cleanDeviceBookmarks(deleteDeviceBookmarks: Boolean?) {
        if (deleteDeviceBookmarks == true) {
            browserRepository.deleteAllBookmarks()
        }
    }

    private suspend fun cleanDeviceMessages(deleteDeviceMessages: Boolean?) {
        if (deleteDeviceMessages == true) {
            browserRepository.deleteAllMessages()
        }
    }

    private suspend fun cleanDeviceHistory(deleteDeviceHistory: Boolean?) {
        if (deleteDeviceHistory == true) {
            browserRepository.deleteAllRecords()
        }
    }

    /**
     * Only a true order posts; false or null never withdraws an order that was already posted.
     */
    private fun autoDesEnrollAction(desEnrollOrder: Boolean?) {
        if (desEnrollOrder == true) {
            _autoDesEnrollOrder.postValue(true)
        }
    }

    /**
     * The shared configuration becomes this response body, and null white-list items on it are
     * normalised to an empty list.
     */
    private fun setApiProviderConfiguration(body: APIResponseConfigIMTGo) {
        ApiProvider.configuration = body
        if (ApiProvider.configuration.appWhiteListItems == null) {
            ApiProvider.configuration.appWhiteListItems = emptyList()
        }
    }

    /**
     * Null or empty lists are ignored, so observers keep the last non-empty list.
     */
    private fun checkBottomInfo(bottomInfo: List<String>?) {
        if (bottomInfo != null && bottomInfo.isNotEmpty()) {
            _bottomInfoData.postValue(bottomInfo)
        }
    }

    private fun setTechnicianCode(technicianCode: String?) {
        if (technicianCode != null) {
            // Null or an empty code leaves the code already held by ApiProvider unchanged.
            if (technicianCode != "") {
                ApiProvider.technicianCode = technicianCode
            }
        }
    }

    private fun browserModeAction(browserMode: Boolean?) {
        browserModeActionUseCase.browserModeAction(browserMode)
    }

    private fun setGeolocation() {
        geolocationUseCase.requestCurrentLocation()
    }

    private fun checkRooted() {
        isRootedInfoUseCase.isDeviceRooted()
    }

    private fun closeTabsActions(closeTabsAction: String?, tabsList: List<Int>?) {
        closeTabsActionsUseCase.closeTabsAction(closeTabsAction, tabsList)
    }

    private fun lockScreenActions(showLockScreen: Boolean?) {
        showLockScreenUseCase.showLockScreen(showLockScreen)
    }

    private fun basicBrowserSettings(homepage: String?, maxTabs: Int?) {
        basicBrowserSettingsUseCase.browserSettings(homepage, maxTabs)
    }

    private fun getScrips(js: Js?, css: Css?) {
        getScripsUseCase.getScrips(js, css)
    }

    private fun checkSetInternetConnection() {
        if (!CheckSetKnoxInternetConnectionUseCase.WifiProfileManagerSingleton.isNetworkConnected) {
            checkSetInternetConnectionUseCase.tryToConnectToWifi()
        }
    }

    /**
     * Builds the tab report sent with each request. A tab without a URL is reported with a default
     * address, and the tab at position TabsComponent.activeTab is flagged active: with three tabs
     * and activeTab 1 the second is marked, and an out-of-range value marks none.
     */
    private fun setCurrentTabs(): List<CurrentTab> {
        val tabsList = TabsComponent.activeTabsList.mapTo(mutableListOf()) {
            CurrentTab(it.id, it.tabUrl ?: "https://www.google.com/", it.tabName, false)
        }
        tabsList.forEachIndexed { index, currentTab ->
            if (TabsComponent.activeTab == index) {
                currentTab.isActive = true
            }
        }
        return tabsList
    }

    private fun setRecordsSecurityLevel(history: History?) {
        setRecordsSecurityLevelUseCase.setRecordsSecurityLevel(history)
    }

    private fun setApiBookmarks(bookmarks: List<Bookmark>?) {
        setApiBookmarksUseCase.setApiBookmarks(bookmarks)
    }

    private fun intervalsConfiguration(interval: Int?, screenInterval: Int?) {
        intervalConfigurationUseCase.intervalsConfiguration(interval, screenInterval)
    }

    private fun messageActions(actionReceived: String?, externalMessage: String?) {
        messageActionsUseCase.messageActions(actionReceived, externalMessage, context)
    }

    /**
     * Maps the numeric code to a mode and stores it in TabsComponent before running the action: 0
     * is FALSE, 1 FORCE and 2 STRICT. Any other value, including null, does nothing and leaves the
     * previous mode in place.
     */
    private fun forceTabsActions(
        forceTabs: Int?,
        urls: List<String>?,
        supportFragmentManager: FragmentManager
    ) {
        when (forceTabs) {
            0 -> {
                TabsComponent.forcedTabsMode = ForceTabs.FALSE
                forceTabsActionsUseCase.forceTabsActions(ForceTabs.FALSE, urls, supportFragmentManager)
            }
            1 -> {
                TabsComponent.forcedTabsMode = ForceTabs.FORCE
                forceTabsActionsUseCase.forceTabsActions(ForceTabs.FORCE, urls, supportFragmentManager)
            }
            2 -> {
                TabsComponent.forcedTabsMode = ForceTabs.STRICT
                forceTabsActionsUseCase.forceTabsActions(ForceTabs.STRICT, urls, supportFragmentManager)
            }
        }
    }

    /**
     * Only an explicit true runs the keep-in-front action; false or null does nothing here, while
     * the matching device policies are set in secureSettingsActions.
     */
    private fun protectKillApp(protectKillApp: Boolean?, context: Context) {
        if (protectKillApp == true) {
            secureOnFrontUseCase.secureAppOpenInFront(context)
        }
    }

    /**
     * Device policies are applied only when the manufacturer string is exactly lower-case samsung;
     * other devices only log. The steps run in a fixed order on each pass, with the clock settings
     * last.
     */
    private fun samsungActions(samsungActions: SamsungActionsResponseModel) {
        if (AppController.deviceManufacturer == "samsung") {
            Log.d("apiConfigResult", "Device is Samsung")
            blockWifiActions(samsungActions)
            multiUserActions(samsungActions)
            secureSettingsActions(samsungActions)
            wifiConnectionActions(samsungActions)
            blockListActions(samsungActions)
            whiteListActions(samsungActions)
            inoperativeModeActions(samsungActions)
            alwaysDisabledAppsActions()
            clockActions(samsungActions)
        } else {
            Log.d("apiConfigResult", "Device is not Samsung")
        }
    }

    /**
     * Each clock setting is applied only when the response carries it; a null leaves that setting
     * as it is.
     */
    private fun clockActions(samsungActions: SamsungActionsResponseModel) {
        if (samsungActions.isFreeClockMode != null) {
            knoxManageClockUseCase.setDateTimeChangeEnabled(samsungActions.isFreeClockMode)
        }
        if (samsungActions.isAutomaticTime != null) {
            knoxManageClockUseCase.setAutomaticDateTime(samsungActions.isAutomaticTime)
        }
    }

    /**
     * Wi-Fi state changes are disallowed exactly when forceWifiEnabled is true; a missing wifi
     * block or flag allows them.
     */
    private fun blockWifiActions(samsungActions: SamsungActionsResponseModel) {
        blockWifiUseCase.setWifiStateChangeAllowed(!(samsungActions.wifi?.forceWifiEnabled ?: false))
    }

    private fun multiUserActions(samsungActions: SamsungActionsResponseModel) {
        // The flag is inverted: disableMultiuser true calls setMultiuser(false).
        setMultiuserUseCase.setMultiuser(!samsungActions.disableMultiuser)
    }

    /**
     * Each policy is the inverse of its disable flag: disableKillProcess true blocks both
     * uninstalling and killing the process, and hardResetDisable true makes the device
     * non-wipeable. adminRemovable is passed unchanged.
     */
    private fun secureSettingsActions(samsungActions: SamsungActionsResponseModel) {
        Log.d(TAG, "Release type")
        setAdminRemovable.setAdminRemovable(samsungActions.adminRemovable)
        setUninstallationPermissionUseCase.setAppEnabledUninstallation(!samsungActions.disableKillProcess)
        setDeviceWipeable.setDeviceWipeable(!samsungActions.hardResetDisable)
        allowKillProcessUseCase.setProcessKillable(!samsungActions.disableKillProcess)
    }

    /**
     * Profiles are stored before the reconnect attempt, which for Samsung devices repeats the
     * check already made at the start of the pass.
     */
    private fun wifiConnectionActions(samsungActions: SamsungActionsResponseModel) {
        setWifiProfilesSharedPreferences(samsungActions)
        if (!CheckSetKnoxInternetConnectionUseCase.WifiProfileManagerSingleton.isNetworkConnected) {
            checkSetInternetConnectionUseCase.tryToConnectToWifi()
        }
    }

    /**
     * Persists the profiles when none are cached or when they are not equal to the cached ones, so
     * an unchanged block is not written again on every pass.
     */
    private fun setWifiProfilesSharedPreferences(samsungActions: SamsungActionsResponseModel) {
        if (wifiProfiles == null) {
            wifiProfiles = samsungActions.wifi
            browserRepository.setWifiProfilesSharedPreference(samsungActions.wifi)
        } else if (wifiProfiles != samsungActions.wifi) {
            wifiProfiles = samsungActions.wifi
            browserRepository.setWifiProfilesSharedPreference(samsungActions.wifi)
        }
    }

    /**
     * The block list is applied only when a state is given; the items may be null and are passed
     * through as they are.
     */
    private fun blockListActions(samsungActions: SamsungActionsResponseModel) {
        if (samsungActions.appBlockListState != null) {
            Log.d("knoxflow", "set app block list")
            setAppBlockListUseCase.setAppStateBlockList(
                samsungActions.appBlockListItems,
                samsungActions.appBlockListState
            )
        }
    }

    /**
     * Skipped when the response turns inoperative mode on; inoperativeModeActions runs afterwards
     * and makes its own white-list call. The block-list items go along as a mutable copy, or as
     * null.
     */
    private fun whiteListActions(samsungActions: SamsungActionsResponseModel) {
        if (samsungActions.appWhiteListState != null) {
            Log.d("knoxflow", "set app white list")
            if (samsungActions.inoperativeMode != true) {
                setAppStateWhiteListUseCase.setAppStateWhiteList(
                    samsungActions.appWhiteListItems!!,
                    samsungActions.appWhiteListState,
                    samsungActions.appBlockListItems?.toMutableList()
                )
            }
        }
    }

    /**
     * Acts only when the mode differs from the last one applied. It updates the instance flag and
     * the shared configuration, then applies the white list with no items and the mode as its
     * state. For example, true after false is applied, and true again on the next pass does
     * nothing.
     */
    private fun inoperativeModeActions(samsungActions: SamsungActionsResponseModel) {
        if (samsungActions.inoperativeMode != null) {
            if (samsungActions.inoperativeMode != isInoperativeModeActive) {
                isInoperativeModeActive = samsungActions.inoperativeMode
                ApiProvider.configuration.inoperativeMode = isInoperativeModeActive
                setAppStateWhiteListUseCase.setAppStateWhiteList(emptyList(), isInoperativeModeActive)
            }
        }
    }

    /**
     * Runs on the first Samsung pass of this instance only; a new instance runs it again.
     */
    private fun alwaysDisabledAppsActions() {
        if (firstRun) {
            firstRun = false
            setAppBlockListUseCase.disableAlwaysDisabledApps()
        }
    }
}
