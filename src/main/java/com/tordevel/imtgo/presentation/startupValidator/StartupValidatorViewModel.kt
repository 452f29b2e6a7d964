/*
 * Holds the state of the startup checks as LiveData for the validation screen and hands the actual
 * work to use cases, each built lazily on first use. Most check values start from the repository's
 * stored preferences. The geolocation, overlay and default browser setters write the preference
 * before updating the LiveData, so those values survive a restart. The Knox license and default
 * browser values also change indirectly: a SharedPreferences listener registered in init copies
 * new stored values into their LiveData, and onCleared unregisters it. The nested factory lets a
 * ViewModelProvider build the view model with its repository.
 */
package com.tordevel.imtgo.presentation.startupValidator

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tordevel.imtgo.domain.startupValidator.ActivateKnoxLicenseUseCase
import com.tordevel.imtgo.domain.startupValidator.ActivateKnoxLicenseUseCaseInterface
import com.tordevel.imtgo.domain.startupValidator.CheckEnrollDataUseCase
import com.tordevel.imtgo.domain.startupValidator.CheckEnrollDataUseCaseInterface
import com.tordevel.imtgo.domain.startupValidator.CheckInternetUseCase
import com.tordevel.imtgo.domain.startupValidator.CheckInternetUseCaseInterface
import com.tordevel.imtgo.domain.startupValidator.DeviceAdminCheckUseCase
import com.tordevel.imtgo.domain.startupValidator.DeviceAdminCheckUseCaseInterface
import com.tordevel.imtgo.domain.startupValidator.SetAccessibilityPermissionUseCase
import com.tordevel.imtgo.domain.startupValidator.SetAccessibilityPermissionUseCaseInterface
import com.tordevel.imtgo.domain.startupValidator.SetDefaultBrowserUseCase
import com.tordevel.imtgo.domain.startupValidator.SetDefaultBrowserUseCaseInterface
import com.tordevel.imtgo.domain.startupValidator.SetOverlayPermissionUseCase
import com.tordevel.imtgo.domain.startupValidator.SetOverlayPermissionUseCaseInterface
import com.tordevel.imtgo.repositories.StartupValidatorRepository

class StartupValidatorViewModel(private val startupValidatorRepository: StartupValidatorRepository) : ViewModel() {


    private val TAG = javaClass.enclosingClass?.simpleName
    var isDefaultBrowserDialogShowing: Boolean = false// Prevent multiple dialog popups
    /**
     * Like the flag above, this is a plain field, so it outlives configuration changes with the
     * view model but is lost when the process dies.
     */
    var defaultBrowserAttempts = 0 // Track attempts to set default browser


    /**
     * Each use case is constructed only when one of its methods is first called. The two that take
     * the repository share the instance given to this view model.
     */
    private val checkInternetUseCase: CheckInternetUseCaseInterface by lazy { CheckInternetUseCase() }
    private val deviceAdminCheckUseCase: DeviceAdminCheckUseCaseInterface by lazy { DeviceAdminCheckUseCase() }
    private val activateKnoxLicenseUseCase: ActivateKnoxLicenseUseCaseInterface by lazy { ActivateKnoxLicenseUseCase() }
    private val setAccessibilityPermissionUseCase: SetAccessibilityPermissionUseCaseInterface by lazy { SetAccessibilityPermissionUseCase() }
    private val setOverlayPermissionUseCase: SetOverlayPermissionUseCaseInterface by lazy { SetOverlayPermissionUseCase() }
    private val setDefaultBrowserUseCase: SetDefaultBrowserUseCaseInterface by lazy { SetDefaultBrowserUseCase(startupValidatorRepository) }
    private val checkEnrollDataUseCase: CheckEnrollDataUseCaseInterface by lazy { CheckEnrollDataUseCase(startupValidatorRepository) }


    private val _isInternetAvailable = MutableLiveData(false)
    val isInternetAvailable: LiveData<Boolean> = _isInternetAvailable

    /**
     * The stored value is read once, at construction. After that, this LiveData changes only
     * through its setters, not through the preference listener.
     */
    private val _deviceAdminCheck = MutableLiveData(startupValidatorRepository.sharedPreferencesDeviceAdmin)
    val deviceAdminCheck: LiveData<Boolean> = _deviceAdminCheck

    private val _geolocationPermissionCheck = MutableLiveData(startupValidatorRepository.sharedPreferencesGeolocationPermission)
    val geolocationPermissionCheck: LiveData<Boolean> = _geolocationPermissionCheck

    /**
     * No method sets this LiveData directly; it changes only when the listener sees its preference
     * key change.
     */
    private val _knoxLicenseCheck = MutableLiveData(startupValidatorRepository.sharedPreferencesKnoxLicenseGranted)


    /**
     * Starts false instead of from storage, so each new view model reports "not granted" until
     * setAccessibilityPermissionCheck is called.
     */
    private val _accessibilityPermissionCheck = MutableLiveData(false)


    private val _overlayPermissionCheck = MutableLiveData(startupValidatorRepository.sharedPreferencesOverlayPermission)
    private val _defaultBrowserCheck = MutableLiveData(startupValidatorRepository.sharedPreferencesDefaultBrowserCheck)


    private val _enrollCheck = MutableLiveData(startupValidatorRepository.sharedPreferencesEnrollCheck)

    /**
     * "nodata" marks an absent value; checkEnrollment keeps the current server value whenever the
     * use case reports "nodata".
     */
    private val _server = MutableLiveData("nodata")
    private val _email = MutableLiveData("nodata")


    /**
     * Assigns LiveData with setValue, as every setter here does, so it must be called on the main
     * thread.
     */
    fun checkInternet(context: Context) {
        _isInternetAvailable.value = checkInternetUseCase.checkInternet(context)
    }

    /**
     * Updates only the LiveData; unlike the geolocation and overlay setters, it does not write the
     * stored preference.
     */
    fun setDeviceAdminCheck(checked: Boolean) {
        _deviceAdminCheck.value = checked
    }

    fun setGeolocationPermissionCheck(checked: Boolean) {
        startupValidatorRepository.sharedPreferencesGeolocationPermission = checked
        _geolocationPermissionCheck.value = checked
    }

    val knoxLicenseCheck: LiveData<Boolean> = _knoxLicenseCheck

    val accessibilityPermissionCheck: LiveData<Boolean> = _accessibilityPermissionCheck
    fun setAccessibilityPermissionCheck(checked: Boolean) {
        _accessibilityPermissionCheck.value = checked
    }

    /**
     * Whether the permission may still be asked for; it is stored, so a refusal lasts.
     */
    fun isAccessibilityPermissionAuthorized(): Boolean {
        return startupValidatorRepository.sharedPreferencesAccessibilityIsAuthorized
    }

    /**
     * Written only to storage; no LiveData tracks this flag.
     */
    fun setAccessibilityPermissionIsAuthorized(authorized: Boolean) {
        startupValidatorRepository.sharedPreferencesAccessibilityIsAuthorized = authorized
    }

    val overlayPermissionCheck: LiveData<Boolean> = _overlayPermissionCheck
    fun setOverlayPermissionCheck(checked: Boolean) {
        startupValidatorRepository.sharedPreferencesOverlayPermission = checked
        _overlayPermissionCheck.value = checked
    }

    val defaultBrowserCheck: LiveData<Boolean> = _defaultBrowserCheck

    fun setDefaultBrowserCheck(value: Boolean) {
        startupValidatorRepository.sharedPreferencesDefaultBrowserCheck = value
        _defaultBrowserCheck.value = value
    }


    val enrollCheck: LiveData<Boolean> = _enrollCheck
    val server: LiveData<String> = _server
    val email: LiveData<String> = _email



    /**
     * The listener is kept in a field because SharedPreferences holds listeners weakly. It matches
     * exact key strings, reads each value with a default of false, and ignores all other keys.
     */
    private val sharedPreferencesDataChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "startup_preferences_knox_check" -> _knoxLicenseCheck.value = startupValidatorRepository.sharedPreferences.getBoolean("startup_preferences_knox_check", false)
            "startup_preferences_default_browser_check" -> _defaultBrowserCheck.value = startupValidatorRepository.sharedPreferences.getBoolean("startup_preferences_default_browser_check", false)
        }
    }

    /**
     * Kotlin runs initializers in declaration order, and the listener field is declared above.
     * Moving this block earlier would register a null listener.
     */
    init {
        initSharedPreferencesDataObserver()

    }

    /**
     * The listener must be unregistered with the same instance that was registered.
     */
    override fun onCleared() {
        super.onCleared()
        startupValidatorRepository.sharedPreferences.unregisterOnSharedPreferenceChangeListener(sharedPreferencesDataChangeListener)
    }

    private fun initSharedPreferencesDataObserver() {
        startupValidatorRepository.sharedPreferences.registerOnSharedPreferenceChangeListener(sharedPreferencesDataChangeListener)
    }


    /**
     * The use case returns the new state synchronously; it goes into the LiveData only and is not
     * stored here.
     */
    fun setIMTGoAdmin(activate: Boolean, mDevicePolicyManager: DevicePolicyManager, registerForResult: ActivityResultLauncher<Intent>, context: Context) {
        _deviceAdminCheck.value = deviceAdminCheckUseCase.setIMTGoAdmin(activate, mDevicePolicyManager, registerForResult, context)
    }



    // check for samsung devices
    fun checkDeviceToRegisterKnoxLicense(context: Context) {
        // Matching is exact and case-sensitive. For example, "samsung" activates the license, but
        // "Samsung" or an empty string takes the else branch and is marked as granted.
        val devicesToCheck = startupValidatorRepository.deviceManufacturer

        when (devicesToCheck) {
            "samsung" -> {
                setKnoxLicense(context)
            }
            else -> {
                setKnoxLicenseCheckForNotSamsungDevices()
            }
        }
    }
    /**
     * Nothing comes back to the view model, so any outcome can reach knoxLicenseCheck only through
     * the preference listener.
     */
    private fun setKnoxLicense(context:Context) {
        return activateKnoxLicenseUseCase.activateKnoxLicense(context)
    }

    /**
     * Devices that are not Samsung skip activation. The stored flag is set to true, so the license
     * check passes, and the LiveData follows only if the listener observes the change.
     */
    private fun setKnoxLicenseCheckForNotSamsungDevices() {
        Log.d(TAG, "setKnoxLicenseCheck: true for not Samsung")
        startupValidatorRepository.sharedPreferencesKnoxLicenseGranted = true
    }


    fun setAccessibilityPermission(registerForResult: ActivityResultLauncher<Intent>) {
        setAccessibilityPermissionUseCase.setAccessibilityPermission(registerForResult)
    }
    fun setOverlayPermission(registerForResult: ActivityResultLauncher<Intent>) {
        setOverlayPermissionUseCase.setOverlayPermission(registerForResult)
    }


    // Function to check if the default browser is set
    fun checkAndRequestDefaultBrowser(registerForResultDefaultBrowser: ActivityResultLauncher<Intent>, context:Context) {
        Log.d(TAG, "Checking default browser")
        return setDefaultBrowserUseCase.checkAndRequestDefaultBrowser(registerForResultDefaultBrowser, context)
    }


    /**
     * Migration runs first, so both the use case and sharedPreferencesEnrollCheck read the
     * migrated data. The enroll flag comes from the repository, not from the returned enrollment
     * data.
     */
    fun checkEnrollment() {
        migrateEnrollData()
        val enrollmentData = checkEnrollDataUseCase.checkEnrollData()
        _enrollCheck.value = startupValidatorRepository.sharedPreferencesEnrollCheck
        if (enrollmentData.server != "nodata") {
            _server.value = enrollmentData.server
        }
        Log.d(TAG, "enrollment: remember completed")
    }

    private fun migrateEnrollData() {
        startupValidatorRepository.migrateSharedPreferencesEnrollData()
    }

    /**
     * Any requested class that StartupValidatorViewModel can be assigned to gets a new instance
     * sharing this repository. Any other class throws IllegalArgumentException. The cast is
     * unchecked, but the assignability check above guards it.
     */
    class StartupValidatorViewModelFactory(private val repository: StartupValidatorRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(StartupValidatorViewModel::class.java)) {
                return StartupValidatorViewModel(repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
