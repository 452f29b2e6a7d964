/*
 * Runs the Knox license step of startup. On view creation it builds the startup validator view
 * model from the application's repository and subscribes to the license result. Each time the
 * screen resumes it asks the view model to check the device for license registration. When the
 * observed value becomes true it navigates to the overlay permission screen. A false value does
 * nothing, so the user stays here until a later resume repeats the check.
 */
package com.tordevel.imtgo.presentation.startupValidator.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.databinding.FragmentKnoxLicenseBinding
import com.tordevel.imtgo.presentation.startupValidator.StartupValidatorViewModel
import com.tordevel.imtgo.repositories.StartupValidatorRepository

class KnoxLicenseCheckerFragment : Fragment() {

    private lateinit var binding : FragmentKnoxLicenseBinding
    private lateinit var startupValidatorViewModel: StartupValidatorViewModel
    private lateinit var viewModelFactory: StartupValidatorViewModel.StartupValidatorViewModelFactory
    private lateinit var repository: StartupValidatorRepository
    private lateinit var application: IMTGoApplication

    private val TAG = javaClass.enclosingClass?.simpleName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding= FragmentKnoxLicenseBinding.inflate(inflater, container, false )
        initViewModel()
        initKnoxObserver()
        return binding.root
    }

    private fun initViewModel(){
        application = requireActivity().application as IMTGoApplication
        repository = application.startTupValidatorRepository
        // The repository comes from the application object, so this sets its context to this
        // fragment's before the factory receives it.
        repository.context = requireContext()
        viewModelFactory = StartupValidatorViewModel.StartupValidatorViewModelFactory(repository)
        // The provider is scoped to this fragment, so the view model outlives configuration
        // changes but is not the instance other fragments get.
        startupValidatorViewModel = ViewModelProvider(this, viewModelFactory).get(StartupValidatorViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another app, so the check repeats until it
        // succeeds.
        setKnoxLicense()
    }

    private fun setKnoxLicense() {
        startupValidatorViewModel.checkDeviceToRegisterKnoxLicense(requireActivity().applicationContext)
    }

    private fun initKnoxObserver(){
        // Tied to the view lifecycle, so the observer is removed with the view and added again in
        // each onCreateView.
        startupValidatorViewModel.knoxLicenseCheck.observe(viewLifecycleOwner, Observer{
            if(it){
                findNavController().navigate(R.id.action_knoxLicenseCheckerFragment_to_overlayPermissionCheckerFragment)
            }
        })
    }


}
