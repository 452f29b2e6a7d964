/*
 * Holds the startup flow until the app has device admin rights. On each resume, devices that are
 * not TVs pass the view model the policy manager and a result launcher through setIMTGoAdmin, then
 * watch deviceAdminCheck and move on to the Knox license check once it turns true. TV devices skip
 * straight to that check. An OK result from the launcher also sets deviceAdminCheck to true, which
 * closes the loop between the launcher, the view model and the observer.
 */
package com.tordevel.imtgo.presentation.startupValidator.fragments

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.databinding.FragmentDeviceAdminCheckerBinding
import com.tordevel.imtgo.domain.AppUtils
import com.tordevel.imtgo.presentation.startupValidator.StartupValidatorViewModel
import com.tordevel.imtgo.presentation.startupValidator.StartupValidatorViewModel.StartupValidatorViewModelFactory
import com.tordevel.imtgo.repositories.StartupValidatorRepository

class DeviceAdminCheckerFragment : Fragment() {

    private lateinit var binding: FragmentDeviceAdminCheckerBinding
    private val TAG = javaClass.enclosingClass?.simpleName
    private lateinit var startupValidatorViewModel: StartupValidatorViewModel
    private lateinit var viewModelFactory: StartupValidatorViewModelFactory
    private lateinit var repository: StartupValidatorRepository
    private lateinit var application: IMTGoApplication
    /**
     * Lazy, so requireActivity is only called on first use, in onResume, when the fragment is
     * attached; the cast throws if no such service is returned.
     */
    private val devicePolicyManager: DevicePolicyManager by lazy {
        ContextCompat.getSystemService(
            requireActivity().applicationContext,
            DevicePolicyManager::class.java
        ) as DevicePolicyManager
    }
    /**
     * Registered as a field initializer so it exists before the fragment starts, as the Activity
     * Result API requires. Its callback runs when the launched screen returns, and only RESULT_OK
     * marks the admin check as passed.
     */
    private val registerForResultDeviceAdmin =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "Device admin enabled")
                startupValidatorViewModel.setDeviceAdminCheck(true)
            } else {
                Log.d(TAG, "Device admin not enabled")
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeviceAdminCheckerBinding.inflate(inflater,container,false)
        setUpViewModel()
        return binding.root
    }

    private fun setUpViewModel(){
        application = (requireActivity().application as IMTGoApplication)
        repository = application.startTupValidatorRepository
        // The repository comes from the application object and is shared, so each fragment that
        // sets up its view model replaces the context it holds with its own.
        repository.context = requireContext()
        viewModelFactory = StartupValidatorViewModelFactory(repository)
        // Scoped to this fragment, so the instance and its LiveData outlive recreation of the view
        // but are not shared with the other startup fragments.
        startupValidatorViewModel =
            ViewModelProvider(
                this,
                viewModelFactory
            )[StartupValidatorViewModel::class.java]
    }

    /**
     * Runs on every resume, including the return from the admin request screen, so the request is
     * made and the observer is attached again each time.
     */
    override fun onResume() {
        // Check the device admin status
        if(!AppUtils.isTvDevice(requireActivity().applicationContext)){
            setDeviceAdmin()
            initAdminObserver()
        }else{
            navigateToKnoxChecker()
        }
        super.onResume()
    }

    private fun setDeviceAdmin(){
        startupValidatorViewModel.setIMTGoAdmin(
            true,
            devicePolicyManager,
            registerForResultDeviceAdmin,
            requireActivity().applicationContext
        )
    }

    private fun initAdminObserver(){
        startupValidatorViewModel.deviceAdminCheck.observe(viewLifecycleOwner
        ) { isAdmin ->
            if (isAdmin) {
                // The action only exists from this destination, and the Navigation library throws
                // if it is navigated from anywhere else. The check stops a second true value,
                // arriving after the screen has already moved on, from navigating again.
                if(findNavController().currentDestination?.id == R.id.deviceAdminCheckerFragment)
                navigateToKnoxChecker()
            }
        }
    }

    //Local navigation methods
    private fun navigateToKnoxChecker(){
        findNavController().navigate(R.id.action_deviceAdminCheckerFragment_to_knoxLicenseCheckerFragment)
    }
}
