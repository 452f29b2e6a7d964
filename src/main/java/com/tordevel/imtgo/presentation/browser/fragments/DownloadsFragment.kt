/*
 * Shows the browser's downloaded files in a list and lets the user open, share or delete each one.
 * When the view is created, it builds the view model through a factory backed by the application's
 * repository and asks it to load all downloads. It then wires the drawer button and observes the
 * download list. On each new list, it rebuilds the adapter and attaches a click listener that
 * turns a stored file path into a FileProvider content URI before handing it to another app.
 * Deleting a file goes through a confirmation dialog that calls the view model.
 */
package com.tordevel.imtgo.presentation.browser.fragments

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.databinding.FragmentDownloadsBinding
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.BrowserViewModel
import com.tordevel.imtgo.presentation.browser.adapters.DownloadsFragmentAdapter
import com.tordevel.imtgo.repositories.BrowserRepository
import java.io.File

class DownloadsFragment : Fragment() {
    lateinit var binding: FragmentDownloadsBinding
    private lateinit var application: IMTGoApplication
    private lateinit var repository: BrowserRepository
    private lateinit var viewModelFactory: BrowserViewModel.BrowserViewModelFactory
    private lateinit var browserViewModel: BrowserViewModel
    private lateinit var downloadsFragmentAdapter: DownloadsFragmentAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDownloadsBinding.inflate(inflater, container, false)
        // setViewModel must run before initObservers, which reads the lateinit browserViewModel;
        // the other order throws UninitializedPropertyAccessException.
        setViewModel()
        initListeners()
        initObservers()

        return binding.root
    }

    private fun initListeners() {
        // The cast requires the host activity to be a BrowserActivity; any other host throws
        // ClassCastException.
        binding.ivMenuDownloadsFragment.setOnClickListener {
            (requireActivity() as BrowserActivity).openNavigationDrawer()
        }
    }

    private fun initObservers() {
        val downloadsFileList = browserViewModel.downloadsList
        // Observing with viewLifecycleOwner stops updates once the fragment's view is destroyed,
        // even though the fragment itself may live on.
        downloadsFileList.observe(viewLifecycleOwner) {
            // Each emission replaces the adapter and layout manager, so the list shown always
            // matches the latest emitted downloads.
            downloadsFragmentAdapter = DownloadsFragmentAdapter(it, requireContext())
            binding.rvDownloadsFragment.layoutManager = LinearLayoutManager(requireContext())
            binding.rvDownloadsFragment.adapter = downloadsFragmentAdapter
            downloadsFragmentAdapter.setOnItemClickListener(object :
                DownloadsFragmentAdapter.OnDownloadItemClickListener {
                override fun onDownloadItemClick(position: Int) {
                    // it is the list captured at this emission, so position indexes the same list
                    // the adapter was built from.
                    val downloadItem = it[position]
                    // The stored URI must have a path; a null path throws on the non-null
                    // assertion.
                    val file = File(downloadItem.uri.path!!)
                    // The authority is the package name plus .fileprovider; getUriForFile throws
                    // IllegalArgumentException if the file lies outside the provider's configured
                    // paths.
                    val uri = FileProvider.getUriForFile(
                        requireContext(),
                        "${requireContext().packageName}.fileprovider",
                        file
                    )
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(uri, downloadItem.type)
                        // Assigning flags replaces any earlier flags; the read grant lets the
                        // chosen app open the content URI, and NEW_TASK is added on top.
                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    val chooser = Intent.createChooser(
                        intent,
                        requireContext().getString(R.string.open_with)
                    )
                    // If no app can handle the chooser, a toast is shown instead of crashing.
                    try{
                        requireContext().startActivity(chooser)
                    }catch (e: ActivityNotFoundException){
                        Toast.makeText(requireContext(),R.string.no_application_available,Toast.LENGTH_LONG).show()
                    }
                }

                override fun onMenuItemClick(position: Int) {
                    val downloadItem = it[position]
                    val file = File(downloadItem.uri.path!!)
                    val uri = FileProvider.getUriForFile(
                        requireContext(),
                        "${requireContext().packageName}.fileprovider",
                        file
                    )
                    // The popup is anchored to the row's icon, so the clicked row must be laid
                    // out; otherwise findViewHolderForAdapterPosition returns null and the
                    // assertion throws.
                    val popupMenu = PopupMenu(context, binding.rvDownloadsFragment.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.iv_delete_file_download_item))
                    popupMenu.menuInflater.inflate(R.menu.menu_download_option, popupMenu.menu)
                    // Returning true marks share and delete as handled; any other item returns
                    // false.
                    popupMenu.setOnMenuItemClickListener { menuItem ->
                        when (menuItem.itemId) {
                            R.id.menu_download_share -> {
                                // Sharing sends the content URI as EXTRA_STREAM with a read grant;
                                // unlike opening, it adds no NEW_TASK flag.
                                val intent = Intent(Intent.ACTION_SEND).apply {
                                    type = downloadItem.type
                                    putExtra(Intent.EXTRA_STREAM, uri)
                                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                }
                                try {
                                    requireContext().startActivity(Intent.createChooser(intent,requireContext().getString(R.string.share_with)))
                                }catch (e: ActivityNotFoundException){
                                    Toast.makeText(context,R.string.no_application_available,Toast.LENGTH_LONG).show()
                                }
                                true
                            }
                            R.id.menu_delete -> {
                                // Deletion uses the item's id, not its list position.
                                openDeleteMessageDialog(downloadItem.id)
                                true
                            }
                            else -> false
                        }
                    }

                    popupMenu.show()
                }
            })
        }
    }
    fun openDeleteMessageDialog(itemId : Long) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.delete_file)
        builder.setMessage(R.string.delete_file_confirmation)
        // Only confirming with OK deletes the download; cancelling just dismisses the dialog.
        builder.setPositiveButton(R.string.ok) { _, _ ->
            browserViewModel.deleteDownload(itemId)
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    private fun setViewModel() {
        application = requireActivity().application as IMTGoApplication
        repository = application.browserDataRepository
        // The repository receives the application context, not the activity, before the view model
        // is built.
        BrowserRepository.setContext(requireActivity().applicationContext)
        viewModelFactory = BrowserViewModel.BrowserViewModelFactory(repository)
        // Using this fragment as owner scopes the view model to the fragment; the factory supplies
        // the repository constructor argument.
        browserViewModel =
            ViewModelProvider(this, viewModelFactory)[BrowserViewModel::class.java]
        // Loading is requested on every onCreateView, so returning to the fragment reloads the
        // download list.
        browserViewModel.getAllDownloads()
    }

}
