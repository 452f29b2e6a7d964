/*
 * Shows saved bookmarks as a grid. onCreateView inflates the binding, then creates the view model,
 * loads a header logo and starts observing the bookmark list, in that order because the observer
 * uses browserViewModel. Each emission stores the list in mBookmarksList and rebuilds the adapter
 * and a five-column grid. Tapping a bookmark removes this fragment by its tag, clears the header's
 * bookmarks flag, opens the bookmark in a new tab and swaps that tab's fragment into the web view
 * container. The delete button hands the bookmark to the view model.
 */
package com.tordevel.imtgo.presentation.browser.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.data.local.bookmarks.BookmarksModel
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.databinding.FragmentBookmarksBinding
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.domain.browser.tools.TabsController
import com.tordevel.imtgo.presentation.browser.BrowserViewModel
import com.tordevel.imtgo.presentation.browser.adapters.BookmarksFragmentAdapter
import com.tordevel.imtgo.repositories.BrowserRepository

class BookmarksFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): BookmarksFragment {
            return BookmarksFragment()
        }
    }

    private lateinit var binding: FragmentBookmarksBinding
    internal lateinit var browserViewModel: BrowserViewModel
    private lateinit var viewModelFactory: BrowserViewModel.BrowserViewModelFactory
    private lateinit var repository: BrowserRepository
    private lateinit var application: IMTGoApplication
    private lateinit var bookmarksFragmentAdapter: BookmarksFragmentAdapter
    /**
     * Click callbacks index into this field, so they always see the most recently observed list.
     * It starts empty and may become null if the LiveData emits null.
     */
    internal var mBookmarksList: List<BookmarksModel>? = ArrayList()

    /*
        The purpose of this fragment is to display all bookmarks saved to the device memory
        in the fragment, allowing users to switch between or delete these bookmarks.
    * */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBookmarksBinding.inflate(inflater, container, false)

        setViewModels()
        setHeaderImage()
        initObservers()

        return binding.root
    }

    private fun setViewModels() {
        application = requireActivity().application as IMTGoApplication
        repository = application.browserDataRepository
        // BrowserRepository receives the application context before the view model is built on top
        // of the repository.
        BrowserRepository.setContext(requireActivity().applicationContext)
        viewModelFactory = BrowserViewModel.BrowserViewModelFactory(repository)
        // Passing this fragment as the owner scopes the view model to this fragment instance, so
        // it is not shared with the activity.
        browserViewModel =
            ViewModelProvider(this, viewModelFactory)[BrowserViewModel::class.java]

    }

    private fun setHeaderImage() {
        // The logo URL is built from ApiProvider.register.server, so it changes with the
        // registered server.
        Glide
            .with(this).load("https://${ApiProvider.register.server}/lazarus/img/client/1_logo.png")
            .into(binding.ivHeaderBookmarksFragment)
    }

    private fun initObservers() {

        browserViewModel.bookmarksList.observe(viewLifecycleOwner) { bookmarks ->
            mBookmarksList = bookmarks
            val bookmarksList = bookmarks ?: emptyList()

            // Every emission creates a new adapter and layout manager, so the click listener below
            // is attached again to each new adapter.
            bookmarksFragmentAdapter =
                BookmarksFragmentAdapter(bookmarksList, requireContext())
            binding.rvBookmarksFragment.layoutManager =
                GridLayoutManager(requireContext(), 5, GridLayoutManager.VERTICAL, false)
            binding.rvBookmarksFragment.adapter = bookmarksFragmentAdapter

            bookmarksFragmentAdapter.setOnItemClickListener(object :
                BookmarksFragmentAdapter.OnBookmarkClickListeners {

                override fun onBookmarkItemClick(position: Int) {
                    parentFragmentManager.run {
                        val transaction = this.beginTransaction()
                        // The transaction is committed only when a fragment with this tag exists,
                        // and the removal runs asynchronously.
                        val target = findFragmentByTag("bookmarks_fragment")
                        target?.also {
                            transaction.remove(it).commit()
                        }
                    }

                    val target = parentFragmentManager.findFragmentById(R.id.header_fragment)
                    if (target is HeaderFragment) {
                        target.setBookmarksFragmentActive(false)
                    }

                    // A null list or entry falls back to an empty title and the configured
                    // homepage URL.
                    TabsController.addTab(
                        mBookmarksList?.get(position)?.name ?: "",
                        mBookmarksList?.get(position)?.url
                            ?: ApiProvider.configuration.homepage.toString(),
                        true
                    ) // Title, URL

                    // The header selects and shows the new tab, now the active one
                    browserViewModel.updateActiveTabsState()

                    // This reads the tab at activeTab after the state update. If that tab's
                    // fragment is null, the container keeps its current content.
                    TabsComponent.activeTabsList[TabsComponent.activeTab].also {
                        activeTab ->
                        val newFragment = activeTab.fragment

                        // Replace the old fragment with a new one
                        newFragment?.also {
                            // This uses the activity's fragment manager, while the removal above
                            // uses parentFragmentManager.
                            requireActivity().supportFragmentManager.beginTransaction().replace(
                                R.id.webview_fragment_container, it
                            ).commit()
                        }
                    }
                }

                override fun onDeleteBookmarkClick(position: Int) {
                    // Only the view model is called here. The grid changes only when bookmarksList
                    // emits again, which rebuilds the adapter.
                    mBookmarksList?.get(position)?.also {
                        browserViewModel.deleteBookmark(it)
                    }
                }
            })
        }
    }
}
