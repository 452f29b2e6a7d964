/*
 * Hosts the main browser screen and coordinates three parts: the header fragment, the tab pages
 * kept by TabsComponent, and the drawer screens that NavigationDrawerController shows. onCreate
 * must prepare the repository, the ViewModel and the tabs before it inflates the layout. It then
 * wires the drawer listeners, the back callback and the LiveData observers, and on a fresh start
 * it loads the configuration and opens any URL from the intent. The ViewModel's LiveData drive the
 * drawer and the dialogs, and a de-enrollment returns the app to StartTvActivity. Two
 * forever-observers open the lock and not-connected screens, bring this activity back when those
 * states end, and are removed in onDestroy.
 */
package com.tordevel.imtgo.presentation.browser

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.core.tost
import com.tordevel.imtgo.databinding.ActivityBrowserBinding
import com.tordevel.imtgo.domain.AppUtils
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.ScreenshotsUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.ScreenshotsUseCaseInterface
import com.tordevel.imtgo.domain.browser.tools.NavigationDrawerController
import com.tordevel.imtgo.domain.browser.tools.NetworkChangeMonitor
import com.tordevel.imtgo.domain.browser.tools.NetworkChangeMonitorInterface
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.presentation.StartTvActivity
import com.tordevel.imtgo.presentation.browser.adapters.BookmarksMenuAdapter
import com.tordevel.imtgo.presentation.browser.fragments.BookmarksFragment
import com.tordevel.imtgo.presentation.browser.fragments.DownloadsFragment
import com.tordevel.imtgo.presentation.browser.fragments.ExposeTabsFragment
import com.tordevel.imtgo.presentation.browser.fragments.HeaderFragment
import com.tordevel.imtgo.presentation.browser.fragments.MessagesCenterFragment
import com.tordevel.imtgo.presentation.browser.fragments.RecordsFragment
import com.tordevel.imtgo.presentation.browser.fragments.SinglePageFragment
import com.tordevel.imtgo.repositories.BrowserRepository

/**
 * Main screen: the header, the tabs' pages and the navigation drawer with its screens.
 */
class BrowserActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBrowserBinding
    private lateinit var browserViewModel: BrowserViewModel
    private lateinit var navigationDrawerController: NavigationDrawerController
    /**
     * Passed to the drawer controller whenever a drawer screen opens, and given the active tab's
     * view as its root in onTabChangedTakeScreenshot.
     */
    private lateinit var screenshotsUseCase: ScreenshotsUseCaseInterface
    /**
     * Its mustShowLockScreen LiveData drives the not-connected screen. Monitoring starts in
     * onCreate and stops in onDestroy.
     */
    private lateinit var networkChangeMonitor: NetworkChangeMonitorInterface

    // Drawer open: close it; a drawer screen shown: leave it; otherwise the active page goes back
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                closeNavigationDrawer()
            } else if (supportFragmentManager.findFragmentById(R.id.fragment_container_records)?.isAdded == true) {
                removeAllAndShowBrowser()
            } else {
                // The callback stays enabled, so with no header fragment found the press is
                // consumed and nothing happens.
                getHeaderFragment()?.onClickBackOption()
            }
        }
    }

    /**
     * Observed forever: a stopped activity gets no LiveData values, and the lock screens cannot
     * close themselves, so this activity brings itself back when a lock ends.
     */
    private var isLockScreenOnTop = false
    /**
     * The flag lets the observer act only on changes. A repeated true starts no second
     * LockScreenActivity, and a false arriving while no lock screen is shown does nothing.
     */
    private val lockScreenObserver = Observer<Boolean> { showLockScreen ->
        if (showLockScreen && !isLockScreenOnTop) {
            isLockScreenOnTop = true
            startActivity(Intent(this, LockScreenActivity::class.java))
        } else if (!showLockScreen && isLockScreenOnTop) {
            isLockScreenOnTop = false
            // CLEAR_TOP with SINGLE_TOP reuses this instance and clears the activities above it in
            // the task, such as the lock screen, instead of creating a new BrowserActivity.
            bringBrowserToFront()
        }
    }

    private var isNotConnectedScreenOnTop = false
    /**
     * Same pattern as lockScreenObserver, but driven by the network monitor and with its own flag,
     * so the two screens are tracked apart.
     */
    private val notConnectedObserver = Observer<Boolean> { showLockScreen ->
        if (showLockScreen && !isNotConnectedScreenOnTop) {
            isNotConnectedScreenOnTop = true
            startActivity(Intent(this, LockScreenNotConnectedActivity::class.java))
        } else if (!showLockScreen && isNotConnectedScreenOnTop) {
            isNotConnectedScreenOnTop = false
            bringBrowserToFront()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application's own repository is read first, so the database exists before
        // anything builds a SinglePageFragment
        val repository = (application as IMTGoApplication).browserDataRepository
        BrowserRepository.setContext(applicationContext)

        browserViewModel = ViewModelProvider(
            this,
            BrowserViewModel.BrowserViewModelFactory(repository)
        )[BrowserViewModel::class.java]
        browserViewModel.getHomeUrl()
        // Set before TabsComponent is initialised, because that call receives this name.
        browserViewModel.newPageName = getString(R.string.new_tab)
        TabsComponent.initTabsComponent(repository, this, browserViewModel.newPageName)
        browserViewModel.updateActiveTabsState()
        // Rebuilt, the tabs have new pages: the pages the fragment manager restored go
        if (savedInstanceState != null) {
            // commitNow removes the restored pages synchronously, before setContentView attaches
            // the header.
            supportFragmentManager.beginTransaction().apply {
                supportFragmentManager.fragments.filterIsInstance<SinglePageFragment>().forEach { remove(it) }
            }.commitNow()
        }

        // The tabs must be ready before the header builds its view
        binding = ActivityBrowserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Drawer screens go into the records container, and both the back callback and
        // removeAllAndShowBrowser look at that same container.
        navigationDrawerController =
            NavigationDrawerController(supportFragmentManager, R.id.fragment_container_records)
        screenshotsUseCase = ScreenshotsUseCase(this, repository, lifecycleScope)
        networkChangeMonitor = NetworkChangeMonitor(this)
        binding.tvMenuVersionName.text = getString(
            R.string.version_name,
            packageManager.getPackageInfo(packageName, 0).versionName
        )
        initDrawerListeners()
        setBackPressHandler()

        // initObservers attaches notConnectedObserver to networkChangeMonitor, so the monitor must
        // already be assigned above.
        initObservers()

        browserViewModel.setPeriodicAlarmCheck(this)
        browserViewModel.completeBookmarks()
        // Monitoring starts only after notConnectedObserver is attached.
        networkChangeMonitor.startNetworkCallback()

        // A recreated activity keeps its ViewModel's polling loop and its tabs
        if (savedInstanceState == null) {
            browserViewModel.getConfiguration(this, supportFragmentManager)
            openIntentUrl(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // This instance also receives the CLEAR_TOP and SINGLE_TOP launch from
        // bringBrowserToFront. That intent has no data, so no tab is added.
        openIntentUrl(intent)
    }

    override fun onResume() {
        super.onResume()
        // Resumed means no lock screen is above this one
        isLockScreenOnTop = false
        isNotConnectedScreenOnTop = false
        // Re-read on every resume, so a change made in the system settings while the user was away
        // is picked up.
        setAccessibilityServiceState()
        // The ViewModel re-evaluates the lock state after the flags are cleared, and the observer
        // can set them again.
        browserViewModel.refreshLockScreen()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lifecycle does not remove forever-observers. Without these calls, a destroyed
        // activity would keep receiving values and starting lock screens.
        browserViewModel.onShowLockScreen.removeObserver(lockScreenObserver)
        networkChangeMonitor.mustShowLockScreen.removeObserver(notConnectedObserver)
        networkChangeMonitor.stopMonitoring()
    }

    private fun initObservers() {
        // Observed on BrowserViewModel's companion, so this value is not tied to this ViewModel
        // instance.
        BrowserViewModel.desEnrollNow.observe(this) { desEnrollNow ->
            if (desEnrollNow) {
                browserViewModel.desEnrollActions(this)
                browserViewModel.resetDesEnrollSystem()
                startActivity(Intent(this, StartTvActivity::class.java).apply {
                    // CLEAR_TASK with NEW_TASK starts StartTvActivity in a fresh task and removes
                    // this task's activities. finish() is still called.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                })
                finish()
            }
        }

        // Any emitted value opens the bookmarks screen; the value itself is ignored.
        browserViewModel.mustShowBookmarksScreen.observe(this) { showBookmarksFragment() }

        // The header's tabs observer rebuilds the tabs
        browserViewModel.mustRefreshTabsScreen.observe(this) {
            browserViewModel.updateActiveTabsState()
        }

        browserViewModel.isRecordsHabilitate.observe(this) { isRecordsHabilitate ->
            binding.llMenuHistory.visibility = if (isRecordsHabilitate) View.VISIBLE else View.GONE
        }

        // Each entry goes on its own line. An empty list leaves the text empty.
        browserViewModel.bottomInfoData.observe(this) { bottomInfo ->
            binding.tvBottomInfo.text = bottomInfo.joinToString("\n")
        }

        // The fragment is matched by the tag that showDrawerFragment gave it. When the messages
        // screen is not shown, the cast yields null and only the toast appears.
        browserViewModel.messageReceived.observe(this) {
            tost(this, getString(R.string.message_received))
            (supportFragmentManager.findFragmentByTag("message_center_fragment") as? MessagesCenterFragment)
                ?.refreshMessages()
        }

        // The value is compared with false, so only an explicit false shows the dialog, while true
        // or null do nothing.
        browserViewModel.isAppVersionUpdated.observe(this) { isAppVersionUpdated ->
            if (isAppVersionUpdated == false) {
                showUpdateRequiredDialog()
            }
        }

        // Every emission builds a new adapter and listener, and clicks index the list captured by
        // that emission.
        browserViewModel.bookmarksList.observe(this) { bookmarks ->
            val bookmarksMenuAdapter = BookmarksMenuAdapter(bookmarks, this)
            bookmarksMenuAdapter.setOnItemClickListener(object :
                BookmarksMenuAdapter.OnBookmarkClickListeners {
                override fun onBookmarkItemClick(position: Int) {
                    // Closed first: showing the browser again after the add would add the new
                    // tab's page a second time while its first add is still pending
                    removeAllAndShowBrowser()
                    getHeaderFragment()?.addTabWithUrl(bookmarks[position].url)
                }

                override fun onBookmarkItemLongClick(position: Int) {}

                override fun onDeleteBookmarkClick(position: Int) {
                    browserViewModel.deleteBookmark(bookmarks[position])
                }
            })
            binding.rvMenuFavorites.adapter = bookmarksMenuAdapter
        }

        browserViewModel.onShowLockScreen.observeForever(lockScreenObserver)
        networkChangeMonitor.mustShowLockScreen.observeForever(notConnectedObserver)
    }

    private fun initDrawerListeners() {
        binding.llMenuBrowser.setOnClickListener { removeAllAndShowBrowser() }

        binding.llMenuTabs.setOnClickListener {
            // Shown as a dialog fragment, not through showDrawerFragment, so it is not in the
            // records container that the back callback checks.
            navigationDrawerController.showDialogFragment(
                ExposeTabsFragment.newInstance(),
                "expose_tabs_fragment"
            )
            closeNavigationDrawer()
        }

        binding.llMenuFavorites.setOnClickListener { showBookmarksFragment() }

        // Toggles only the bookmarks list under the drawer entry; nothing else changes.
        binding.ivMoreFavorites.setOnClickListener {
            binding.rvMenuFavorites.visibility =
                if (binding.rvMenuFavorites.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        binding.llMenuHistory.setOnClickListener {
            // Each entry creates a new fragment. The tag is what removeFragment and
            // findFragmentByTag later look up.
            showDrawerFragment(RecordsFragment(), "records_fragment")
        }

        binding.llMenuMessagesCenter.setOnClickListener {
            showDrawerFragment(MessagesCenterFragment(), "message_center_fragment")
        }

        binding.llMenuDownloads.setOnClickListener {
            showDrawerFragment(DownloadsFragment(), "downloads_fragment")
        }
    }

    private fun showDrawerFragment(fragment: Fragment, tag: String) {
        navigationDrawerController.showFragment(fragment, tag, screenshotsUseCase)
        closeNavigationDrawer()
        setBackPressHandler()
    }

    private fun closeNavigationDrawer() {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Null before the header is attached or when that container holds another type. Callers then
     * do nothing.
     */
    private fun getHeaderFragment() =
        supportFragmentManager.findFragmentById(R.id.header_fragment) as? HeaderFragment

    /**
     * Posted, so the header has built its view before the tab is added.
     */
    private fun openIntentUrl(intent: Intent?) {
        // A null intent or an intent without data opens no tab.
        val url = intent?.data?.toString() ?: return
        binding.root.post { getHeaderFragment()?.addTabWithUrl(url) }
    }

    private fun bringBrowserToFront() {
        startActivity(Intent(this, BrowserActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        })
    }

    private fun setAccessibilityServiceState() {
        // Only the value 1 counts as enabled
        val enabled = Settings.Secure.getInt(
            contentResolver,
            Settings.Secure.ACCESSIBILITY_ENABLED,
            0
        ) == 1

        AppUtils.setAccessibilityServiceEnabled(enabled)
    }

    private fun showUpdateRequiredDialog() {
        // The dialog is not cancelable and has only the update button, so it stays until the
        // in-app update is started.
        AlertDialog.Builder(this)
            .setTitle(R.string.update_required)
            .setMessage(R.string.update_required_message)
            .setCancelable(false)
            .setPositiveButton(R.string.update_imtgo) { _, _ ->
                browserViewModel.initUpdateInApp(this)
            }
            .show()
    }

    fun openNavigationDrawer() {
        binding.drawerLayout.openDrawer(GravityCompat.START)
    }

    fun onTabChangedTakeScreenshot() {
        // Returns when activeTab is out of range of activeTabsList. A tab whose fragment has no
        // view yet is also skipped.
        val activeTab = TabsComponent.activeTabsList.getOrNull(TabsComponent.activeTab) ?: return
        activeTab.fragment?.view?.let { screenshotsUseCase.setRootView(it) }
    }

    /**
     * This is the shared way back from any drawer screen: the drawer's browser entry, the back
     * callback and bookmark clicks all call it.
     */
    fun removeAllAndShowBrowser() {
        navigationDrawerController.closeAllAndShowBrowser()
        closeNavigationDrawer()
        setWebViewFragmentVisibility(true)
        setBackPressHandler()
        // The header then shows the active tab again
        browserViewModel.updateActiveTabsState()
    }

    fun showBookmarksFragment() {
        showDrawerFragment(BookmarksFragment.newInstance(), "bookmarks_fragment")
    }

    fun resetNavigationDrawer() {
        // Same effect as removeAllAndShowBrowser.
        removeAllAndShowBrowser()
    }

    /**
     * Puts this activity's callback back on top of the ones the drawer screens add.
     */
    fun setBackPressHandler() {
        // remove() runs first so the callback is never registered twice. Adding it again makes it
        // the last one added, which the dispatcher tries first.
        onBackPressedCallback.remove()
        onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    fun hideRecordsFragment() {
        // Removes only the fragment tagged records_fragment, leaving the back callback and the
        // pages' visibility unchanged.
        navigationDrawerController.removeFragment("records_fragment")
    }

    fun setWebViewFragmentVisibility(visible: Boolean) {
        binding.webviewFragmentContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
