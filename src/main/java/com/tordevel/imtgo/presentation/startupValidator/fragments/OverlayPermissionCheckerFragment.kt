/*
 * Shows a startup step that checks whether the app may draw over other apps and moves on only once
 * that is allowed. If the permission is missing, a dialog that cannot be dismissed sends the user
 * on through the view model, using a launcher registered here. The permission is checked again
 * when that launcher returns and on every resume. Once it is granted, the view model flag is set
 * to true, and the observer navigates to the geolocation check. The view model must be built
 * before the observer is attached, because both use the same lateinit field.
 */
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
import com.tordevel.imtgo.databinding.FragmentOverlayPermissionCheckerBinding
import com.tordevel.imtgo.presentation.startupValidator.StartupValidatorViewModel
import com.tordevel.imtgo.repositories.StartupValidatorRepository

class OverlayPermissionCheckerFragment : Fragment() {
    private val TAG = "OverlayPermissionCheckerFragment"
    private lateinit var startupValidatorViewModel: StartupValidatorViewModel
    private lateinit var viewModelFactory: StartupValidatorViewModel.StartupValidatorViewModelFactory
    private lateinit var application: IMTGoApplication
    private lateinit var repository: StartupValidatorRepository
    private lateinit var binding: FragmentOverlayPermissionCheckerBinding

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created. The result code is only logged, and the real answer is read
     * again from Settings.
     */
    private val registerForResultOverlayPermission = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        Log.d(TAG, "Overlay permission result: ${result.resultCode}")
        checkOverlayPermission()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOverlayPermissionCheckerBinding.inflate(inflater, container, false)

        // Must run before the observer below, since that observer reads the lateinit
        // startupValidatorViewModel.
        startUpViewModel()
        initOverlayObserver()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
        // Rechecking here covers a return from system settings by any route, not just through the
        // launcher callback.
        checkOverlayPermission()
    }

    private fun startUpViewModel() {
        application = requireActivity().application as IMTGoApplication
        repository = application.startTupValidatorRepository
        // The repository is shared at application level and is given this fragment's context
        // before the factory wraps it.
        repository.context = requireContext()
        viewModelFactory = StartupValidatorViewModel.StartupValidatorViewModelFactory(repository)
        // Scoped to this fragment, so the permission flag lives only as long as this fragment's
        // view model store.
        startupValidatorViewModel = ViewModelProvider(this, viewModelFactory)[StartupValidatorViewModel::class.java]
    }

    private fun initOverlayObserver() {
        startupValidatorViewModel.overlayPermissionCheck.observe(viewLifecycleOwner) {
            if (it) {
                val currentDestination = findNavController().currentDestination
                // Skips navigation if the controller has already left this destination, for
                // example when LiveData redelivers true to a recreated view. Calling the action
                // from another destination would throw.
                if (currentDestination != null && currentDestination.id == R.id.overlayPermissionCheckerFragment) {
                    findNavController().navigate(R.id.action_overlayPermissionCheckerFragment_to_checkGeolocationPermissionFragment)
                }
            }
        }
    }

    private fun checkOverlayPermission() {
        if (!Settings.canDrawOverlays(requireContext())) {
            Log.d(TAG, "Overlay permission not granted, creating dialog")
            val builder = AlertDialog.Builder(requireContext())
            val dialog = builder.create()
            dialog.setTitle(getString(R.string.accept_permissions))
            // Neither back nor an outside touch closes the dialog, so the only way out is the
            // settings button.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setMessage(getString(R.string.generic_ask_accept_permission))
            dialog.setButton(
                DialogInterface.BUTTON_POSITIVE, getString(R.string.go_permissions)
            ) { _, _ ->
                startupValidatorViewModel.setOverlayPermission(registerForResultOverlayPermission)
                dialog.dismiss()
            }
            dialog.show()
        } else {
            Log.d(TAG, "Overlay permission granted")
            // Setting true triggers the observer in initOverlayObserver, which performs the
            // navigation.
            startupValidatorViewModel.setOverlayPermissionCheck(true)
        }
    }
}
