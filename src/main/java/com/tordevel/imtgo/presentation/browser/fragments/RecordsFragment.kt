/*
 * Shows the stored records in a list that can be narrowed by the period buttons or by search text,
 * and lets the user open or delete records. onCreateView wires everything up in a fixed order:
 * view models first, then the back handler, the list observer, the listeners and the view state.
 * Each emission of allRecords rebuilds the adapter. Clicking a record hides this fragment and
 * shows the web view. It then opens the record in a new tab, or in the selected tab once maxTabs
 * is reached, and finally shows the header fragment. ApiProvider.apiAllowDeleteRecordsLevel
 * decides whether the clear-all button appears and which delete-all call runs.
 */
package com.tordevel.imtgo.presentation.browser.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.data.remote.ApiAllowDeleteRecordsLevel
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.ForceTabs
import com.tordevel.imtgo.databinding.FragmentRecordsBinding
import com.tordevel.imtgo.domain.browser.tools.BrowserUtils
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.R
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.BrowserViewModel
import com.tordevel.imtgo.presentation.browser.adapters.RecordsAdapter
import com.tordevel.imtgo.repositories.BrowserRepository

class RecordsFragment : Fragment(){

    private lateinit var binding: FragmentRecordsBinding
    private lateinit var application: IMTGoApplication
    private lateinit var repository: BrowserRepository
    private lateinit var viewModelFactory: BrowserViewModel.BrowserViewModelFactory
    private lateinit var recordsViewModelFactory: RecordsViewModel.RecordsViewModelFactory
    internal lateinit var recordsViewModel: RecordsViewModel
    internal lateinit var browserViewModel: BrowserViewModel
    private lateinit var recordsAdapter: RecordsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRecordsBinding.inflate(inflater, container, false)
        // This must run before initObservers and initListeners, because both read the lateinit
        // recordsViewModel and would throw if it were still unset.
        setViewModels()
        setBackPressHandler()
        initObservers()
        initListeners()
        initViews()
        return binding.root
    }

    private fun setBackPressHandler() {
        // The callback is created enabled and tied to viewLifecycleOwner, so it is removed when
        // this view is destroyed. On back it resets the drawer and lets the activity install its
        // own back handler again.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val browserActivity = requireActivity() as BrowserActivity
                browserActivity.resetNavigationDrawer()
                browserActivity.setBackPressHandler()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    private fun setViewModels() {
        application = requireActivity().application as IMTGoApplication
        repository = application.browserDataRepository
        // The repository receives the application context before either view model is built on top
        // of it.
        BrowserRepository.setContext(requireActivity().applicationContext)
        viewModelFactory = BrowserViewModel.BrowserViewModelFactory(repository)
        // Passing this fragment as the owner scopes the BrowserViewModel to this fragment rather
        // than to the activity.
        browserViewModel = ViewModelProvider(this, viewModelFactory)[BrowserViewModel::class.java]
        // This is set before any addTab call made from the record click handler below.
        browserViewModel.newPageName = getString(R.string.new_tab)
        recordsViewModelFactory = RecordsViewModel.RecordsViewModelFactory(repository)
        recordsViewModel = ViewModelProvider(this, recordsViewModelFactory)[RecordsViewModel::class.java]
    }

    private fun initViews() {
        // At level ONE the clear-all button is hidden, so openDeleteDialog cannot be reached.
        // Every other level shows it.
        if(ApiProvider.apiAllowDeleteRecordsLevel == ApiAllowDeleteRecordsLevel.ONE){
            binding.ivRecordsClear.visibility = View.GONE
        } else {
            binding.ivRecordsClear.visibility = View.VISIBLE
        }
    }

    private fun initListeners() {
        binding.ivBack.setOnClickListener {
            (activity as BrowserActivity).openNavigationDrawer()
        }

        binding.btnRecordsToday.setOnClickListener {
            recordsViewModel.getTodayRecords()
        }

        binding.btnRecordsYesterday.setOnClickListener {
            recordsViewModel.getYesterdayRecords()
        }

        binding.btnRecordsLastWeek.setOnClickListener {
            recordsViewModel.getLastWeekRecords()
        }

        binding.btnRecordsThisMonth.setOnClickListener {
            recordsViewModel.getThisMonthRecords()
        }

        binding.btnRecordsAllTime.setOnClickListener {
            recordsViewModel.getAllRecords()
        }

        binding.ivRecordsClear.setOnClickListener {
            openDeleteDialog()
        }
        setUpSearchView()
    }

    private fun initObservers() {
        // Each new list replaces the adapter and layout manager wholesale. The click listener
        // captures this same list as it, so a position always indexes the list that is currently
        // shown.
        recordsViewModel.allRecords.observe(viewLifecycleOwner) {
            recordsAdapter = RecordsAdapter(requireContext(), it)
            binding.rvRecords.adapter = recordsAdapter
            binding.rvRecords.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            recordsAdapter.setOnItemClickListener(object : RecordsAdapter.OnRecordClickListeners{
                override fun onRecordItemClick(position: Int) {
                    // In any forced-tabs mode other than FALSE the click does nothing at all: no
                    // fragment is hidden and no URL is opened.
                    if(TabsComponent.forcedTabsMode != ForceTabs.FALSE) {
                        return
                    }
                    val browserActivity = activity as BrowserActivity
                    browserActivity.hideRecordsFragment()
                    browserActivity.setWebViewFragmentVisibility(true)
                    // For example, with maxTabs 5 and 4 active tabs a new tab is added. With 5
                    // active tabs the URL goes to the selected tab instead.
                    if (TabsComponent.activeTabsList.size < ApiProvider.maxTabs) {
                        browserViewModel.addTab(it[position].url)
                    } else {
                        // Tab limit reached: load the record in the selected tab instead
                        for (active in TabsComponent.activeTabsList) {
                            if (active.isSelect) {
                                // Every HeaderFragment in the parent manager gets the URL, and
                                // this happens once per tab marked isSelect.
                                for (fragment in parentFragmentManager.fragments) {
                                    if (fragment is HeaderFragment) {
                                        fragment.loadMyUrl(it[position].url)
                                    }
                                }
                                browserActivity.resetNavigationDrawer()
                            }
                        }
                    }
                    val transaction = parentFragmentManager.beginTransaction()
                    // A result that is not a HeaderFragment is treated as null, so only a
                    // HeaderFragment is added or shown.
                    var headerFragment = parentFragmentManager.findFragmentById(R.id.header_fragment)
                    if (headerFragment !is HeaderFragment) {
                        headerFragment = null
                    }
                    if (headerFragment != null) {
                        // The fragment is added only when it is not already attached, because
                        // adding an attached fragment again throws. It is shown either way.
                        if (!headerFragment.isAdded) {
                            transaction.add(R.id.header_fragment, headerFragment, "HeaderFragment")
                        }
                        transaction.show(headerFragment)
                    }
                    // The transaction is committed even when it holds no operations.
                    transaction.commit()
                }

                override fun onDeleteRecordClick(position: Int) {
                    // This deletes the record at that position in the list captured for this
                    // adapter.
                    recordsViewModel.deleteRecord(it[position])
                }
            })
        }
    }

    private fun setUpSearchView() {
        // Set the search hint and clear the query and focus when the search close button is clicked
        binding.svRecords.queryHint = getString(R.string.search)
        binding.svRecords.findViewById<View>(com.google.android.material.R.id.search_close_btn)
            .setOnClickListener {
                // Passing false means no submit happens, but onQueryTextChange still fires with an
                // empty string, which re-runs the search with no filter.
                binding.svRecords.setQuery("", false)
                binding.svRecords.clearFocus()
            }

        // Handle search query changes in the records search view
        binding.svRecords.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                BrowserUtils.hideKeyboard(requireActivity())
                // Returning false leaves the submit to SearchView's default handling after the
                // keyboard is hidden.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Every change, including a cleared field, re-queries the view model. Returning
                // true marks the change as handled.
                recordsViewModel.getRecordsBySearch(newText!!)
                return true
            }

        })
    }

    private fun openDeleteDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())

        // The dialog is created first and its title, message and buttons are set on the instance,
        // so each button handler can dismiss that same dialog.
        val dialog = builder.create()
        dialog.setTitle(getString(R.string.delete))
        dialog.setMessage(getString(R.string.sure_delete_all))
        // Level THREE deletes every record. Any other level that reaches this dialog, which is any
        // level except ONE, calls deleteAllAllowedRecords instead.
        dialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            getString(R.string.ok)
        ) { _, _ ->
            if(ApiProvider.apiAllowDeleteRecordsLevel == ApiAllowDeleteRecordsLevel.THREE) {
                recordsViewModel.deleteAllRecords()
            } else {
                recordsViewModel.deleteAllAllowedRecords()
            }
            dialog.dismiss()
        }

        dialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            getString(R.string.cancel)
        ) { _, _ -> dialog.dismiss() }

        dialog.show()
    }
}
