/*
 * Makes sure the fine-location permission has been asked for before startup moves on to the
 * default-browser check. The fragment observes geolocationPermissionCheck from its own view model.
 * A true value navigates onward, and false launches the permission request. The request's callback
 * sets the check to true whatever the user chose, so the observer fires again and navigates. The
 * view model must be built before the observers are attached.
 */
package com.tordevel.imtgo.presentation.startupValidator.fragments

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.databinding.FragmentCheckGeolocationPermissionBinding
import com.tordevel.imtgo.presentation.startupValidator.StartupValidatorViewModel
import com.tordevel.imtgo.repositories.StartupValidatorRepository

class CheckGeolocationPermissionFragment : Fragment() {

    private lateinit var binding: FragmentCheckGeolocationPermissionBinding
    private lateinit var startupValidatorViewModel: StartupValidatorViewModel
    private lateinit var viewModelFactory: StartupValidatorViewModel.StartupValidatorViewModelFactory
    private lateinit var application: IMTGoApplication
    private lateinit var repository: StartupValidatorRepository

    /**
     * Registered as a field initializer so it exists before the fragment is created, as the
     * Activity Result API requires registration before STARTED. The granted boolean passed to this
     * callback is not read.
     */
    private val  registerForResultGeolocationPermission: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ){
        startupValidatorViewModel.setGeolocationPermissionCheck(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentCheckGeolocationPermissionBinding.inflate(inflater, container, false)

        initViewModel()
        // Needs initViewModel to have run, since the observer reads the lateinit view model.
        initObservers()

        return binding.root
    }

    private fun initObservers() {
        startupValidatorViewModel.geolocationPermissionCheck.observe(viewLifecycleOwner){
            // A null value throws here. Otherwise false triggers the request and true leaves this
            // screen.
            if(it!!) {
                findNavController().navigate(R.id.action_checkGeolocationPermissionFragment_to_defaultBrowserCheckFragment)
            } else {
                registerForResultGeolocationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }

    private fun initViewModel() {
        application = requireActivity().application as IMTGoApplication
        repository = application.startTupValidatorRepository
        repository.context = requireContext()
        viewModelFactory = StartupValidatorViewModel.StartupValidatorViewModelFactory(repository)
        // Fragment-scoped, so this is a separate instance from the one CheckEnrollFragment
        // creates, sharing only the application's repository.
        startupValidatorViewModel = ViewModelProvider(
            this,
            viewModelFactory
        )[StartupValidatorViewModel::class.java]

    }
}
