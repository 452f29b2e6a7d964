/*
 * Holds the startup flow until a network check passes. Each resume asks the view model to check
 * the Internet, and a single observer on isInternetAvailable either moves on to the device admin
 * check or shows a dialog. The dialog can only be closed through its button, which runs the check
 * again. The user therefore stays in a loop of dialog and recheck until a positive answer
 * navigates away.
 */
package com.tordevel.imtgo.presentation.startupValidator.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.databinding.FragmentInternetAvailableCheckerBinding
import com.tordevel.imtgo.presentation.startupValidator.StartupValidatorViewModel
import com.tordevel.imtgo.presentation.startupValidator.StartupValidatorViewModel.StartupValidatorViewModelFactory
import com.tordevel.imtgo.repositories.StartupValidatorRepository

class InternetAvailableCheckerFragment : Fragment() {
    private lateinit var binding: FragmentInternetAvailableCheckerBinding
    private val TAG = javaClass.enclosingClass?.simpleName
    private lateinit var startupValidatorViewModel: StartupValidatorViewModel
    private lateinit var viewModelFactory: StartupValidatorViewModelFactory
    private lateinit var repository: StartupValidatorRepository
    private lateinit var application: IMTGoApplication


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentInternetAvailableCheckerBinding.inflate(inflater,container,false)
        initViewModel()
        return binding.root
    }

    private fun initViewModel(){
        application = (requireActivity().application as IMTGoApplication)
        repository = application.startTupValidatorRepository
        // Shared repository from the application; its context is replaced with this fragment's.
        repository.context = requireContext()
        viewModelFactory = StartupValidatorViewModelFactory(repository)
        startupValidatorViewModel =
            ViewModelProvider(
                this,
                viewModelFactory
            )[StartupValidatorViewModel::class.java]
    }

    override fun onResume() {
        super.onResume()
        //Check Internet.
        startupValidatorViewModel.checkInternet(requireActivity().applicationContext)
        // Observed after the check, so the first answer seen is the check's; one observer however
        // often the screen resumes.
        if (!startupValidatorViewModel.isInternetAvailable.hasObservers()) initObservers()
    }

    private fun initObservers(){
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed. That
        // clears hasObservers and lets onResume attach a new one for the next view.
        startupValidatorViewModel.isInternetAvailable.observe(viewLifecycleOwner
        ) { isAvailable ->
            if (isAvailable) {
                findNavController().navigate(R.id.action_internetAvailableCheckerFragment_to_deviceAdminCheckerFragment)
            }else{
                // Each false answer builds and shows a new dialog.
                val alertDialog = AlertDialog.Builder(requireContext()).apply {
                    setMessage(getString(R.string.not_internet_please_connect))
                    setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                        dialog.dismiss()
                        startupValidatorViewModel.checkInternet(requireActivity().applicationContext)
                    }
                    // Not cancelable, so the back button or a tap outside cannot close it. The
                    // button is the only way out, and it always starts another check whose answer
                    // comes back through this same observer.
                    setCancelable(false)
                }.create()
                alertDialog.show()
            }
        }
    }
}
