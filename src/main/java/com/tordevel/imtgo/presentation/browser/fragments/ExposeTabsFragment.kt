/*
 * Shows the open browser tabs as a three-column grid inside a dialog covering 80% of the screen,
 * and lets the user switch to a tab or close one. onCreateView inflates the binding, then builds
 * the view model, the background-tap listener and the adapter, in that order. Tab state lives in
 * the shared TabsComponent.activeTabsList and its activeTab index. Both click callbacks change
 * that state, pass it to TabsController, and then ask the view model to refresh the active tabs
 * state.
 */
package com.tordevel.imtgo.presentation.browser.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.databinding.FragmentExposeTabsBinding
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.domain.browser.tools.TabsController
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.BrowserViewModel
import com.tordevel.imtgo.presentation.browser.adapters.ExposeTabsFragmentAdapter
import com.tordevel.imtgo.repositories.BrowserRepository

class ExposeTabsFragment : DialogFragment() {


    companion object {
        fun newInstance() = ExposeTabsFragment()
    }

    private lateinit var application: IMTGoApplication
    private lateinit var repository: BrowserRepository
    private lateinit var viewModelFactory: BrowserViewModel.BrowserViewModelFactory
    private lateinit var browserViewModel: BrowserViewModel
    private lateinit var exposeTabsFragmentAdapter: ExposeTabsFragmentAdapter
    private lateinit var binding: FragmentExposeTabsBinding

    override fun onStart() {
        super.onStart()

        dialog?.let {
            it.window?.let { window ->
                // Dialog takes 80% of the screen in both directions, centered
                val width = (resources.displayMetrics.widthPixels * 0.80).toInt()
                val height = (resources.displayMetrics.heightPixels * 0.80).toInt()
                window.attributes.width = width
                window.attributes.height = height
                // Assigning the attributes back to the window is what makes it apply the new width
                // and height; changing the fields alone does not update the window.
                window.attributes = window.attributes
                window.setGravity(Gravity.CENTER)
            }
        }



    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentExposeTabsBinding.inflate(inflater, container, false)

        // This must run before setAdapter, because the adapter callbacks use the lateinit
        // browserViewModel.
        setViewModel()
        initListeners()
        setAdapter()



        return binding.root

    }



    private fun setAdapter() {

        exposeTabsFragmentAdapter = ExposeTabsFragmentAdapter(requireContext())
        binding.rvExposeTabsFragment.adapter = exposeTabsFragmentAdapter
        // With three spans and vertical scrolling, tabs fill rows of three, so 7 tabs give rows of
        // 3, 3 and 1.
        binding.rvExposeTabsFragment.layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)

        exposeTabsFragmentAdapter.setOnItemClickListener(object : ExposeTabsFragmentAdapter.OnExposeTabsClickListeners{
            override fun onExposeTabItemClick(position: Int) {

                val browserActivity = requireActivity() as BrowserActivity
                browserActivity.removeAllAndShowBrowser()

                // The tab marked active is hidden before the chosen one is shown. If position
                // equals activeTab, the same fragment is hidden, shown again, and ends with
                // isSelect true.
                val currentTabFragment = TabsComponent.activeTabsList[TabsComponent.activeTab].fragment
                (currentTabFragment as SinglePageFragment).hideThisFragment(parentFragmentManager)
                TabsComponent.activeTabsList[TabsComponent.activeTab].isSelect = false

                val chosenTabFragment = TabsComponent.activeTabsList[position].fragment
                (chosenTabFragment as SinglePageFragment).showThisFragment(parentFragmentManager)
                TabsComponent.activeTabsList[position].isSelect = true

                // activeTab is not changed between here and the hide step above, so this is the
                // same previously active fragment, now passed with the new position.
                val currentTabFragmentInstance = TabsComponent.activeTabsList[TabsComponent.activeTab].fragment
                TabsController.onTabItemClick(position, currentTabFragmentInstance as SinglePageFragment)

                browserViewModel.updateActiveTabsState()
                dismiss()

            }

            override fun onExposeCloseTabItemClick(position: Int) {

                // The fragment is removed only when it is attached, so a tab that was never shown
                // is not removed from a manager.
                val clickedTabFragment = TabsComponent.activeTabsList[position].fragment

                (clickedTabFragment as SinglePageFragment).let {
                    if (it.isAdded) {
                        it.removeThisFragment()
                    }
                }

                TabsController.onCloseTabClick(position)

                browserViewModel.updateActiveTabsState()
                // The adapter and layout manager are rebuilt so the grid shows the list after the
                // close, and the click listener is attached again.
                setAdapter()

                // Closing the last tab switches to bookmarks and dismisses the dialog. Otherwise
                // the dialog stays open with the remaining tabs.
                if (TabsComponent.activeTabsList.size == 0) {
                    val browserActivity = requireActivity() as BrowserActivity
                    browserActivity.showBookmarksFragment()
                    dismiss()
                    return
                }

                val browserActivity = requireActivity() as BrowserActivity
                browserActivity.removeAllAndShowBrowser()

            }



        })


    }

    private fun initListeners() {
        // A tap on the root that no child view consumes closes the dialog.
        binding.root.setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        this.onDestroy()

    }



    private fun setViewModel() {
        application = requireActivity().application as IMTGoApplication
        repository = application.browserDataRepository
        BrowserRepository.setContext(requireActivity().applicationContext)
        viewModelFactory = BrowserViewModel.BrowserViewModelFactory(repository)
        // The provider is scoped to this fragment, so this view model belongs to the dialog and is
        // not shared with the activity.
        browserViewModel = ViewModelProvider(this, viewModelFactory)[BrowserViewModel::class.java]
    }




}
