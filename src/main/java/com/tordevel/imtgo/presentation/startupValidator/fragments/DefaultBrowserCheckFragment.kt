/*
 * Runs a startup step that asks the user to make the app the default browser and moves on to the
 * notification permissions step once the check value becomes true. Each resume asks the view model
 * to launch the request unless one is marked as showing. The activity result sets the check value
 * and clears that mark, and an observer on the value navigates. After enough cancellations the
 * step is passed anyway.
 */
package com.tordevel.imtgo.presentation.startupValidator.fragments

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.databinding.FragmentDefaultBrowserCheckBinding
import com.tordevel.imtgo.presentation.startupValidator.StartupValidatorViewModel
import com.tordevel.imtgo.repositories.StartupValidatorRepository

class DefaultBrowserCheckFragment : Fragment() {

    private val TAG = javaClass.simpleName

    /**
     * Obtained from the fragment's view model store, so the attempt counter and the showing flag
     * outlive configuration changes of this fragment.
     */
    private lateinit var startupValidatorViewModel: StartupValidatorViewModel
    private lateinit var viewModelFactory: StartupValidatorViewModel.StartupValidatorViewModelFactory
    private lateinit var application: IMTGoApplication
    private lateinit var repository: StartupValidatorRepository
    private lateinit var binding: FragmentDefaultBrowserCheckBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDefaultBrowserCheckBinding.inflate(inflater, container, false)
        // Must run before the observer is attached, because the observer reads the lateinit view
        // model.
        initViewModel()
        initDefaultBrowserObserver()

        return binding.root
    }

    private fun initViewModel(){
        application = (requireActivity().application as IMTGoApplication)
        repository = application.startTupValidatorRepository

        // The repository belongs to the application and is shared, so each new view gives it the
        // current context.
        repository.context = requireContext()

        viewModelFactory = StartupValidatorViewModel.StartupValidatorViewModelFactory(repository)

        startupValidatorViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(StartupValidatorViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        requestDefaultBrowser()
    }

    private fun initDefaultBrowserObserver(){
        // Only true acts here; a false result leaves the step waiting for the next resume to ask
        // again.
        startupValidatorViewModel.defaultBrowserCheck.observe(viewLifecycleOwner) { defaultBrowserCheck ->
            if (defaultBrowserCheck) {
                Log.d(TAG, "Default browser check is true")
                //navigate only while this fragment is still the current destination
                val currentDestination = findNavController().currentDestination
                // Without this guard, a re-delivered true after the fragment has already moved on
                // would call navigate with an action the current destination does not have, which
                // fails.
                if (currentDestination != null && currentDestination.id == R.id.defaultBrowserCheckFragment) {
                    findNavController().navigate(R.id.action_defaultBrowserCheckFragment_to_notificationPermissionsCheckerFragment2)
                }

            }
        }
    }

    private val registerForResultDefaultBrowser = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            Log.d(TAG, "User chose default browser")
            startupValidatorViewModel.setDefaultBrowserCheck(true)
            startupValidatorViewModel.isDefaultBrowserDialogShowing = false

        } else if (result.resultCode == RESULT_CANCELED) {
            // With attempts at 10, a cancel raises it to 11 and reports false; the next cancel
            // sees 11 and falls to the else branch, passing the step.
            if (startupValidatorViewModel.defaultBrowserAttempts < 11) {
                startupValidatorViewModel.defaultBrowserAttempts += 1
                startupValidatorViewModel.setDefaultBrowserCheck(false)
                startupValidatorViewModel.isDefaultBrowserDialogShowing = false

            } else {
                startupValidatorViewModel.setDefaultBrowserCheck(true)
                startupValidatorViewModel.isDefaultBrowserDialogShowing = false
            }
        } else {
            Log.d(TAG, "User did not choose default browser")
            startupValidatorViewModel.setDefaultBrowserCheck(false)
            startupValidatorViewModel.isDefaultBrowserDialogShowing = false
        }
    }

    private fun requestDefaultBrowser() {
        // The flag blocks a second launch while one is showing; each result branch clears it so a
        // later resume can launch again.
        if (!startupValidatorViewModel.isDefaultBrowserDialogShowing) {
            startupValidatorViewModel.isDefaultBrowserDialogShowing = true
            startupValidatorViewModel.checkAndRequestDefaultBrowser(
                registerForResultDefaultBrowser,
                requireContext()
            )
        }
    }


}
