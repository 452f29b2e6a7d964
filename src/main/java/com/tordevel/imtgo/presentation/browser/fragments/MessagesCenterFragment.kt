/*
 * Shows the stored messages in a list, asks for confirmation before deleting one, and hands the
 * menu icon and back press over to the hosting BrowserActivity's navigation drawer. onCreateView
 * inflates the binding, builds the view model, registers the back handler, then wires the observer
 * and click listener. The view model's allMessages LiveData drives the screen: each emission
 * either rebuilds the list or shows the empty text. Deletes and reloads go back through the view
 * model, and their results arrive through that same observer.
 */
package com.tordevel.imtgo.presentation.browser.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.data.local.messages.MessagesModel
import com.tordevel.imtgo.databinding.FragmentMessagesCenterBinding
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.BrowserViewModel
import com.tordevel.imtgo.presentation.browser.adapters.MessagesCenterMessageAdapter
import com.tordevel.imtgo.repositories.BrowserRepository

class MessagesCenterFragment : Fragment() {

	private lateinit var binding:               FragmentMessagesCenterBinding
	private lateinit var application:           IMTGoApplication
	private lateinit var repository:            BrowserRepository
	private lateinit var viewModelFactory:      BrowserViewModel.BrowserViewModelFactory
	private lateinit var browserViewModel:      BrowserViewModel
	private lateinit var messageAdapter:		MessagesCenterMessageAdapter

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {

		binding = FragmentMessagesCenterBinding.inflate(inflater, container, false)
		// Must run before initObservers, because browserViewModel is lateinit and reading it
		// earlier throws UninitializedPropertyAccessException.
		setViewModels()
		setBackPressHandler()
		initObservers()
		initListeners()

		return binding.root
	}

	private fun initListeners() {
		binding.ivMenuMessagesCenter.setOnClickListener {
			val activity = requireActivity() as BrowserActivity
			activity.openNavigationDrawer()
		}
	}


	private fun initObservers() {
		// Each emission builds a fresh adapter and click listener over that exact list, so a
		// delete position indexes the list it was drawn from; with three messages, tapping delete
		// on the last row passes position 2 and picks messagesList[2].
		browserViewModel.allMessages.observe(viewLifecycleOwner) {messagesList ->
			if (messagesList.isNotEmpty()) {
				binding.tvEmptyMessagesCenter.visibility = View.GONE
				binding.rvMessages.layoutManager = LinearLayoutManager(requireContext())
				messageAdapter = MessagesCenterMessageAdapter(messagesList)
				binding.rvMessages.adapter = messageAdapter

				messageAdapter.setOnItemClickListener(object :
					MessagesCenterMessageAdapter.OnMessageClickListeners {

					override fun onDeleteMessageClick(position: Int) {
						val message = messagesList[position]
						openDeleteMessageDialog(message)
					}
				})
			} else {
				binding.tvEmptyMessagesCenter.visibility = View.VISIBLE
				// Clearing the adapter stops rows from an earlier non-empty list from staying
				// under the empty text.
				binding.rvMessages.adapter = null
			}
		}
	}

	/**
	 * Only the positive button calls deleteMessage; cancel just dismisses, leaving the data
	 * untouched.
	 */
	fun openDeleteMessageDialog(message: MessagesModel) {
		val dialogBuilder = AlertDialog.Builder(requireContext())
		dialogBuilder.setTitle(R.string.delete_message)
		dialogBuilder.setMessage(R.string.delete_message_confirmation)
		dialogBuilder.setPositiveButton(R.string.ok) { _, _ ->
			browserViewModel.deleteMessage(message)
		}
		dialogBuilder.setNegativeButton(R.string.cancel) { dialog, _ ->
			dialog.dismiss()
		}
		dialogBuilder.show()
	}

	private fun setBackPressHandler() {
		// Removed with this fragment's view
		requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object: OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				val activity = requireActivity() as BrowserActivity
				activity.resetNavigationDrawer()
				activity.setBackPressHandler()
			}
		} )
	}


	private fun setViewModels() {
		application = requireActivity().application as IMTGoApplication
		repository	= application.browserDataRepository
		// The repository is given the application context rather than the activity, before the
		// factory that wraps it is built.
		BrowserRepository.setContext(requireActivity().applicationContext)
		viewModelFactory = BrowserViewModel.BrowserViewModelFactory(repository)
		// Scoped to this fragment, so this view model instance belongs to the fragment rather than
		// being shared with the activity.
		browserViewModel = ViewModelProvider(this, viewModelFactory)[BrowserViewModel::class.java]
		browserViewModel.getAllMessages()
	}

	/**
	 * Only asks for a reload; the new list reaches the screen through the allMessages observer.
	 */
	fun refreshMessages() {
		browserViewModel.getAllMessages()
	}

}
