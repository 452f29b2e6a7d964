/*
 * Runs the browser screen's presentation logic: it exposes LiveData that the UI observes and
 * passes user actions on to use cases, TabsController and BrowserRepository. Tab state lives in
 * the static TabsComponent. After each tab change the view model republishes
 * TabsComponent.activeTabsList and the max-tabs flag through LiveData held in the companion, so
 * every instance shares those values. Database reads run on Dispatchers.IO inside viewModelScope
 * and reach the UI through postValue. An observer on the API's de-enroll order is added in init
 * and removed in onCleared, and it sets the shared desEnrollNow flag.
 */
package com.tordevel.imtgo.presentation.browser

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tordevel.imtgo.data.local.bookmarks.BookmarksModel
import com.tordevel.imtgo.data.local.messages.MessagesModel
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.DownloadFileInfo
import com.tordevel.imtgo.data.remote.models.ForceTabs
import com.tordevel.imtgo.domain.browser.apiUseCases.RecursiveApiCallsUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.RecursiveApiCallsUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.AppVersionCheckUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.AppVersionCheckUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.AutoUpdateUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.AutoUpdateUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.BrowserModeActionUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.RecordsUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.RecordsUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.SetApiBookmarksUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.SetApiBookmarksUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.ShowLockScreenUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.ShowLockScreenUseCaseInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.KnoxDesEnrollActionUseCase
import com.tordevel.imtgo.domain.browser.tools.AppController
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.domain.browser.tools.TabsController
import com.tordevel.imtgo.domain.dataModels.ActiveTabsModel
import com.tordevel.imtgo.domain.dataModels.ActiveTabsModelToSave
import com.tordevel.imtgo.domain.startupValidator.SetAccessibilityPermissionUseCase
import com.tordevel.imtgo.domain.startupValidator.SetAccessibilityPermissionUseCaseInterface
import com.tordevel.imtgo.presentation.browser.fragments.SinglePageFragment
import com.tordevel.imtgo.repositories.BrowserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("LogNotTimber")
class BrowserViewModel(
    private val browserDataRepository: BrowserRepository,
) : ViewModel() {

    /**
     * State here lives for the whole process and is shared by every BrowserViewModel instance, so
     * a new instance created after onCleared still exposes the last published tabs list and
     * de-enroll flag.
     */
    companion object {
        /**
         * Starts with the list reference TabsComponent held when the companion was first loaded;
         * later setValue calls pass that list again, and LiveData dispatches on every setValue
         * even when the reference is unchanged.
         */
        private val _activeTabs = MutableLiveData<List<ActiveTabsModel>>(TabsComponent.activeTabsList)
        var activeTabs: LiveData<List<ActiveTabsModel>> = _activeTabs
        private val _isMaxTabsNumberReached = MutableLiveData(false)
        var isMaxTabsNumberReached: MutableLiveData<Boolean> = _isMaxTabsNumberReached
        private val _desEnrollNow = MutableLiveData(false)
        val desEnrollNow: LiveData<Boolean> get() = _desEnrollNow
    }

    /**
     * Must be assigned before addTab is called, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var newPageName: String

    private val _downloadsList = MutableLiveData<List<DownloadFileInfo>>(emptyList())
    val downloadsList: LiveData<List<DownloadFileInfo>> get() = _downloadsList

    /**
     * Although lazy, this is created during construction, because the property initializers for
     * forceTabsMode, forceTabsUrls and others below read it.
     */
    private val recursiveApiCallsUseCase: RecursiveApiCallsUseCaseInterface by lazy {
        RecursiveApiCallsUseCase()
    }
    private val setAccessibilityPermissionUseCase: SetAccessibilityPermissionUseCaseInterface by lazy {
        SetAccessibilityPermissionUseCase()
    }
    private val setApiBookmarksUseCase: SetApiBookmarksUseCaseInterface =
        SetApiBookmarksUseCase(browserDataRepository, viewModelScope)
    /**
     * The use case is assigned as an object without being constructed, so its lock-screen state is
     * shared rather than owned by this instance.
     */
    private val showLockScreenUseCase: ShowLockScreenUseCaseInterface = ShowLockScreenUseCase
    private val recordsUseCase: RecordsUseCaseInterface = RecordsUseCase(browserDataRepository)
    private val deviceManufacturer = AppController.deviceManufacturer

    private val _actualUrl = MutableLiveData(TabsComponent.homepage)
    val actualUrl: LiveData<String> = _actualUrl
    val forceTabsMode: LiveData<ForceTabs> =
        recursiveApiCallsUseCase.forceTabsActionsUseCase.forceTabsMode
    var forceTabsUrls: LiveData<List<String>> = recursiveApiCallsUseCase.forceTabsActionsUseCase.forceTabsUrls
    val browserMode: LiveData<Boolean> = BrowserModeActionUseCase.browserMode
    val mustShowBookmarksScreen: LiveData<Unit> =
        recursiveApiCallsUseCase.closeTabsActionsUseCase.mustShowBookmarksScreen
    val mustRefreshTabsScreen: LiveData<Unit> =
        recursiveApiCallsUseCase.closeTabsActionsUseCase.mustRefreshTabsScreen
    private val _resetUIEvent = MutableLiveData<Unit>()
    val resetUIEvent: LiveData<Unit> = _resetUIEvent
    private val _allMessages = MutableLiveData<List<MessagesModel>>()
    val allMessages: LiveData<List<MessagesModel>> get() = _allMessages
    val isRecordsHabilitate: LiveData<Boolean> =
        recursiveApiCallsUseCase.isRecordsHabilitated
    var onShowLockScreen: LiveData<Boolean> = showLockScreenUseCase.onShowLockScreen
    /**
     * Both values are read through the SetApiBookmarksUseCase class, not through the instance
     * above, so all view models observe the same bookmark data.
     */
    val bookmarksList: LiveData<List<BookmarksModel>> = SetApiBookmarksUseCase.bookmarksList
    val isBookmark: LiveData<Boolean> = SetApiBookmarksUseCase.isBookmarkExist
    val bottomInfoData: LiveData<List<String>> = recursiveApiCallsUseCase.bottomInfoData
    val messageReceived: LiveData<String> = recursiveApiCallsUseCase.messageReceived
    /**
     * Evaluated once per instance at construction, through the class rather than the
     * appVersionCheckUseCase instance declared on the next line.
     */
    val isAppVersionUpdated: LiveData<Boolean> = AppVersionCheckUseCase.isVersionCodeUpdated()
    private val appVersionCheckUseCase: AppVersionCheckUseCaseInterface = AppVersionCheckUseCase()
    private val autoUpdateUseCase: AutoUpdateUseCaseInterface = AutoUpdateUseCase()

    private val _suggestList = MutableLiveData<List<String>>()
    val suggestList: LiveData<List<String>> = _suggestList

    // Starts de-enrollment when the API orders it; kept so it can be removed in onCleared
    private val autoDesEnrollObserver = Observer<Boolean> { shouldDesEnroll ->
        if (shouldDesEnroll) {
            desEnrollDevice()
        }
    }

    /**
     * observeForever has no lifecycle owner, so the observer stays active until onCleared removes
     * it. LiveData only allows observeForever on the main thread, so this view model must be
     * constructed there.
     */
    init {
        val autoDesEnrollOrder = recursiveApiCallsUseCase.autoDesEnrollOrder
        autoDesEnrollOrder.observeForever(autoDesEnrollObserver)
    }

    /**
     * Removing the observer here stops the use case's LiveData from keeping a cleared view model
     * reachable and from calling desEnrollDevice after clearing.
     */
    override fun onCleared() {
        super.onCleared()
        recursiveApiCallsUseCase.autoDesEnrollOrder.removeObserver(autoDesEnrollObserver)
    }

    /**
     * Runs on the IO dispatcher and is cancelled along with viewModelScope if the view model is
     * cleared first.
     */
    fun setPeriodicAlarmCheck(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            appVersionCheckUseCase.setPeriodicAlarmCheck(context)
        }
    }

    fun getConfiguration(context: Context, supportFragmentManager: FragmentManager) {
        recursiveApiCallsUseCase.getConfiguration(context, supportFragmentManager)
    }

    fun insertRecord(url: String, allowed: Boolean = true) {
        recordsUseCase.insertRecord(url, allowed)
    }

    fun checkBookmark(url: String) {
        setApiBookmarksUseCase.checkBookmark(url)
    }

    fun checkBookmarkToInsertDelete(bookmark: BookmarksModel) {
        setApiBookmarksUseCase.checkBookmarkToInsertDelete(bookmark)
    }

    fun deleteBookmark(bookmark: BookmarksModel) {
        setApiBookmarksUseCase.deleteBookmark(bookmark)
    }

    fun completeBookmarks() {
        setApiBookmarksUseCase.completeBookmarks()
    }

    /**
     * The synchronous resets of enrollment, tabs and API data happen first. The four database
     * wipes then run one after another in a single IO coroutine, so this method returns, and
     * resetTabsState and the manufacturer step run, before those deletions finish.
     */
    fun desEnrollActions(context: Context) {
        browserDataRepository.resetEnroll()
        TabsController.resetTabs()
        ApiProvider.resetApiProviderData()

        viewModelScope.launch(Dispatchers.IO) {
            browserDataRepository.deleteAllMessages()
            browserDataRepository.deleteAllBookmarks()
            browserDataRepository.deleteAllRecords()
            browserDataRepository.deleteAllDownloads()
        }

        browserDataRepository.resetTabsState()

        // Only an exact lowercase "samsung" match runs the extra de-enroll actions; any other
        // manufacturer value skips this step.
        when (deviceManufacturer) {
            "samsung" -> {
                KnoxDesEnrollActionUseCase(context).samsungActionsToDesEnroll()
            }

            else -> {
                // Nothing to do
            }
        }
    }

    /**
     * Null values and a mode equal to the current one are ignored. For example, if the current
     * mode is FORCE, FORCE again does nothing, while STRICT is stored and the max-tabs flag is
     * recomputed. activeTabs is not republished here.
     */
    fun handleForceTabsModeChange(newForceTabsMode: ForceTabs?) {
        if (newForceTabsMode != null && TabsComponent.forcedTabsMode != newForceTabsMode) {
            TabsComponent.forcedTabsMode = newForceTabsMode
            _isMaxTabsNumberReached.value = TabsController.isMaxTabsNumberReached()
        }
    }

    /**
     * The configuration holds the raw forceTabs value, so it is compared with each enum's value.
     * In FORCE or STRICT mode, the first tab is marked selected and made active, which requires
     * activeTabsList to be non-empty; otherwise index 0 throws.
     */
    fun handleForceTabsUrlsChange(urls: List<String>?) {
        if (urls != null) {
            val isStrictOrForcedMode = ApiProvider.configuration.forceTabs == ForceTabs.FORCE.value
                    || ApiProvider.configuration.forceTabs == ForceTabs.STRICT.value

            if (isStrictOrForcedMode) {
                TabsComponent.activeTabsList[0].isSelect = true
                TabsComponent.activeTab = 0
                _activeTabs.value = TabsComponent.activeTabsList
                _isMaxTabsNumberReached.value = TabsController.isMaxTabsNumberReached()
            } else  {
                _activeTabs.value = TabsComponent.activeTabsList
                _isMaxTabsNumberReached.value = TabsController.isMaxTabsNumberReached()
            }
        }
    }

    /**
     * The default url is read from TabsComponent.homepage at call time, so it follows any later
     * getHomeUrl change.
     */
    fun addTab(url: String = TabsComponent.homepage, isSelect: Boolean = false) {
        TabsController.addTab(newPageName, url, isSelect)
        updateActiveTabsState()
    }

    /**
     * TabsController updates the selection first, so the url read next comes from the tab just
     * chosen. A negative position skips the address update but still republishes the list. A
     * position past the end of the list throws. A tab without a url shows the homepage.
     */
    fun onTabItemClick(position: Int, actualSinglePageFragment: SinglePageFragment) {
        TabsController.onTabItemClick(position, actualSinglePageFragment)
        if (position >= 0) {
            val currentTabUrl = TabsComponent.activeTabsList[position].tabUrl
            if (currentTabUrl != null) setUrlTextField(currentTabUrl)
            else setUrlTextField(TabsComponent.homepage)
        }
        updateActiveTabsState()
    }

    /**
     * After TabsController removes the tab, the list and max-tabs flag are republished so tab
     * observers redraw.
     */
    fun onCloseTabClick(position: Int) {
        TabsController.onCloseTabClick(position)
        updateActiveTabsState()
    }

    fun refreshLockScreen() {
        showLockScreenUseCase.refreshLockScreen()
    }

    /**
     * Sends the event again on each call, because setValue dispatches even when the value is the
     * same Unit.
     */
    fun resetUI() {
        _resetUIEvent.value = Unit
    }

    private fun setUrlTextField(url: String) {
        _actualUrl.value = url
    }

    /**
     * This is the shared republish step after tab changes. It uses setValue, so it must be called
     * on the main thread.
     */
    fun updateActiveTabsState() {
        Log.d("TabsSystem", "updateActiveTabsState: ${TabsComponent.activeTabsList}")
        _activeTabs.value = TabsComponent.activeTabsList
        _isMaxTabsNumberReached.value = TabsController.isMaxTabsNumberReached()
    }

    /**
     * Sets the flag shared through the companion; autoDesEnrollObserver calls this on the main
     * thread when the API sends the de-enroll order.
     */
    fun desEnrollDevice() {
        _desEnrollNow.value = true
    }

    /**
     * Puts the flag back to false so that a later desEnrollDevice call is seen as a new change
     * from false to true.
     */
    fun resetDesEnrollSystem() {
        _desEnrollNow.value = false
    }

    fun setAccessibilityPermission(registerForResult: ActivityResultLauncher<Intent>) {
        setAccessibilityPermissionUseCase.setAccessibilityPermission(registerForResult)
    }

    fun saveTabsState(context: Context, activeTabsToSave: List<ActiveTabsModelToSave>) {
        browserDataRepository.saveTabsState(context, activeTabsToSave)
    }

    /**
     * Keeps the current homepage when no preference is stored. actualUrl was set at construction
     * and is not updated by this call.
     */
    fun getHomeUrl() {
        TabsComponent.homepage =
            browserDataRepository.getHomepageSharedPreference() ?: TabsComponent.homepage
    }

    fun initUpdateInApp(context: Context) {
        autoUpdateUseCase.initUpdate(context)
    }

    /**
     * postValue makes it safe to publish from the IO thread. If several calls finish close
     * together, observers may receive only the last list.
     */
    fun getAllMessages() {
        viewModelScope.launch(Dispatchers.IO) {
            val messages = browserDataRepository.getAllMessages()
            _allMessages.postValue(messages)
        }
    }

    /**
     * The reload is started only after the delete call returns, so it normally reflects the
     * removal.
     */
    fun deleteMessage(message: MessagesModel) {
        viewModelScope.launch(Dispatchers.IO) {
            browserDataRepository.deleteMessage(message)
            getAllMessages()
        }
    }

    /**
     * The repository returns the result through a callback, and postValue lets that callback
     * publish from whatever thread it runs on.
     */
    fun getAllDownloads() {
        viewModelScope.launch(Dispatchers.IO) {
            browserDataRepository.getAllDownloads() { downloads ->
                _downloadsList.postValue(downloads)
            }
        }
    }

    /**
     * Deletes the download by id, then reloads the list through getAllDownloads.
     */
    fun deleteDownload(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            browserDataRepository.deleteDownload(id)
            getAllDownloads()
        }
    }

    /**
     * Each call starts its own coroutine and posts whatever list the repository returns for that
     * query.
     */
    fun fetchSuggestions(query: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val suggestions = browserDataRepository.getSuggestions(query)
            _suggestList.postValue(suggestions)
        }
    }

    // ViewModel Factory for injecting Repository
    class BrowserViewModelFactory(
        private val repository: BrowserRepository,
    ) : ViewModelProvider.Factory {
        /**
         * isAssignableFrom accepts BrowserViewModel or any supertype of it that is requested; any
         * other class throws, so this factory can only build this view model, with the injected
         * repository.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(BrowserViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return BrowserViewModel(repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
