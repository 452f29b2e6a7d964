package com.tordevel.imtgo.presentation.startupValidator.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.databinding.FragmentCheckAccessibilityPermissionBinding
import com.tordevel.imtgo.presentation.startupValidator.StartupValidatorViewModel
import com.tordevel.imtgo.repositories.StartupValidatorRepository

class CheckAccessibilityPermissionFragment : Fragment(){

    private lateinit var binding: FragmentCheckAccessibilityPermissionBinding
    private lateinit var startupValidatorViewModel : StartupValidatorViewModel
    private lateinit var repository : StartupValidatorRepository
    private lateinit var application : IMTGoApplication
    private lateinit var viewModelFactory : StartupValidatorViewModel.StartupValidatorViewModelFactory

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is started. The result code is only logged; onResume does the real
     * re-check.
     */
    private val registerForResultAccessibilityPermission = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()){
            res->
        Log.d("accessibilityPermission","Accessibility permission result: ${res.resultCode}")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCheckAccessibilityPermissionBinding.inflate(inflater, container, false)
        // Must run before initObservers, which reads startupValidatorViewModel.
        initViewModel()
        initObservers()
        return binding.root
    }

    /**
     * Runs on every resume, so returning from the settings screen re-evaluates the setting without
     * relying on the activity result.
     */
    override fun onResume() {
        super.onResume()
        checkAccessibilityPermission()
    }

    private fun initViewModel() {
        application = (requireActivity().application as IMTGoApplication)
        repository = application.startTupValidatorRepository
        repository.context = requireContext()

        viewModelFactory = StartupValidatorViewModel.StartupValidatorViewModelFactory(repository)
        startupValidatorViewModel = ViewModelProvider(this, viewModelFactory)[StartupValidatorViewModel::class.java]
    }

    private fun initObservers() {
        startupValidatorViewModel.accessibilityPermissionCheck.observe(viewLifecycleOwner) { accessibilityPermissionCheck ->
            if(accessibilityPermissionCheck){
                // Only navigate while this fragment is still the current destination
                if (findNavController().currentDestination?.id == R.id.checkAccessibilityPermissionFragment) {
                    findNavController().navigate(R.id.action_checkAccessibilityPermissionFragment_to_checkEnrollFragment)
                }
            }
        }
    }

    private fun checkAccessibilityPermission() {
        val accessibilityEnabled = Settings.Secure.getInt(
            requireContext().contentResolver,
            Settings.Secure.ACCESSIBILITY_ENABLED, 0
        )

        // A value of 1 means accessibility is enabled; any other value is treated as not granted.
        if (accessibilityEnabled == 1) {
            Log.d("accessibilityPermission", "accessibility permission granted")
            startupValidatorViewModel.setAccessibilityPermissionCheck(true)
            startupValidatorViewModel.setAccessibilityPermissionIsAuthorized(true)
        } else {
            // Shows the dialog only while the user has not declined. Once declined, the flow
            // continues without the permission instead of asking again on each resume.
            if(startupValidatorViewModel.isAccessibilityPermissionAuthorized()){
                Log.d("accessibilityPermission", "accessibility permission not granted, asking for permission")
                createDialog()
            }else{
                // Setting the check to true lets the observer navigate on to enrollment even
                // though the permission is missing.
                startupValidatorViewModel.setAccessibilityPermissionCheck(true)
                Log.d("accessibilityPermission", "accessibility permission not granted")
            }
        }

    }

    private fun createDialog(){
        Log.d("accessibilityPermission", "accessibility permission not granted, creating dialog")
        var dialog = AlertDialog.Builder(requireContext()).create()
        dialog.apply {
            setTitle(getString(R.string.accept_permissions))
            // Not cancelable, so the dialog closes only through one of its two buttons.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setMessage(getString(R.string.accessibility_permission_message))
            // Does not set the check here. The observer navigates after the user comes back and
            // onResume finds the setting enabled.
            setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.go_permissions)) { _, _ ->
                startupValidatorViewModel.setAccessibilityPermission(registerForResultAccessibilityPermission)
                dismiss()
            }

            setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no_authorize)) { _, _ ->
                startupValidatorViewModel.setAccessibilityPermissionCheck(true)
                startupValidatorViewModel.setAccessibilityPermissionIsAuthorized(false)
                dismiss()
            }

        }.show()
    }

}
