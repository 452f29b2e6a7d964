/*
 * Runs the notification permission step of startup, then moves on to the enrollment check. On view
 * creation it builds the view model from the application's repository and starts an internet
 * check. On resume it checks POST_NOTIFICATIONS and either navigates at once or shows a dialog
 * that must be confirmed before the system request is launched. The launcher callback navigates
 * when the permission is granted, and asks again after a denial until the retry limit is reached,
 * then navigates anyway. The resultReceived flag links the callback to onResume, so the resume
 * that follows a result does not open a second prompt.
 */
package com.tordevel.imtgo.presentation.startupValidator.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.databinding.FragmentPostNotificationsPermissionCheckerBinding
import com.tordevel.imtgo.presentation.startupValidator.StartupValidatorViewModel
import com.tordevel.imtgo.repositories.StartupValidatorRepository

class NotificationPermissionsCheckerFragment : Fragment() {

    private lateinit var binding : FragmentPostNotificationsPermissionCheckerBinding

    private lateinit var startupValidatorViewModel: StartupValidatorViewModel
    private lateinit var viewModelFactory: StartupValidatorViewModel.StartupValidatorViewModelFactory
    private lateinit var repository: StartupValidatorRepository
    private lateinit var application: IMTGoApplication

    /**
     * Counts re-prompts after denials. Denials at 0, 1, 2 and 3 each ask again, and a denial at 4
     * moves on, so there are at most five requests in total.
     */
    private var attemps = 0
    /** Set by the permission result, which arrives just before the screen resumes and acts itself. */
    private var resultReceived = false

    private val TAG = javaClass.enclosingClass?.simpleName


    /**
     * Registered in a property initializer, so registration happens as the fragment is built,
     * before it starts, which the result API requires.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            resultReceived = true
            if (isGranted) {
                findNavController().navigate(R.id.action_notificationPermissionsCheckerFragment2_to_checkEnrollFragment)

            } else {
                if (attemps < 4) {
                    attemps++
                    checkAndRequestNotificationPermission()
                }
                else{
                    findNavController().navigate(R.id.action_notificationPermissionsCheckerFragment2_to_checkEnrollFragment)
                }
            }
        }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding= FragmentPostNotificationsPermissionCheckerBinding.inflate(inflater, container, false )

        application = requireActivity().application as IMTGoApplication
        repository = application.startTupValidatorRepository
        repository.context = requireContext()
        viewModelFactory = StartupValidatorViewModel.StartupValidatorViewModelFactory(repository)
        startupValidatorViewModel = ViewModelProvider(this, viewModelFactory).get(StartupValidatorViewModel::class.java)
        startupValidatorViewModel.checkInternet(requireActivity().applicationContext)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared here, so only the single resume that follows a result is skipped.
        if (resultReceived) resultReceived = false
        else checkAndRequestNotificationPermission();
    }


    private fun checkAndRequestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when {
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED -> {
                    findNavController().navigate(R.id.action_notificationPermissionsCheckerFragment2_to_checkEnrollFragment)
                }
                // Both this branch and the else branch show the same dialog.
                shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> {
                    startNotificationPermissionRequest();
                }
                else -> {
                    startNotificationPermissionRequest()
                }
            }
        }else{
            // Below Android 13, posting notifications needs no runtime grant, so the step is
            // skipped.
            findNavController().navigate(R.id.action_notificationPermissionsCheckerFragment2_to_checkEnrollFragment)
        }
    }


    private fun startNotificationPermissionRequest(){
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.accept_notifications))
            .setPositiveButton(getString(R.string.ok))
            { dialog, _ ->
                dialog.dismiss()
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
            .setCancelable(false).create().show()

    }

}
