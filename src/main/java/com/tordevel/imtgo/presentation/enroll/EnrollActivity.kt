/*
 * Runs the enrollment screen, where a user types or scans a code and hands it to EnrollViewModel
 * to enroll. Each onResume rebuilds the view model wiring from the application's repositories and
 * reattaches listeners, but subscribes to the view model's server and enrolling data only once. A
 * scanned code comes back through the camera result launcher and starts enrollment at once, while
 * the text field forces upper case and strips listed symbols as they are typed. A server value
 * other than "nodata" opens BrowserActivity in a fresh task and closes this screen.
 */
package com.tordevel.imtgo.presentation.enroll

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProvider
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.databinding.ActivityEnrollBinding
import com.tordevel.imtgo.domain.AppUtils
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.repositories.EnrollRepository
import com.tordevel.imtgo.repositories.StartupValidatorRepository
import java.util.Locale

class EnrollActivity : AppCompatActivity() {

  private val TAG = javaClass.enclosingClass?.simpleName

  private lateinit var binding: ActivityEnrollBinding
  private lateinit var application: IMTGoApplication
  private lateinit var enrollRepository: EnrollRepository
  private lateinit var startupValidatorRepository: StartupValidatorRepository
  private lateinit var viewModelFactory: EnrollViewModel.EnrollViewModelFactory
  private lateinit var enrollViewModel: EnrollViewModel
  private lateinit var cameraResultLauncher: ActivityResultLauncher<Intent>

  /**
   * Registered as a field initializer, so it exists before the activity starts, which
   * registerForActivityResult requires; its callback only logs the result code.
   */
  private val registerForResultAccessibilityPermission: ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
      Log.d(
        "accessibilityPermission",
        "Accessibility permission result: ${result.resultCode}"
      )
    }

  init {
    // Registration happens during construction for the same reason: result launchers must be
    // registered before the activity reaches STARTED.
    cameraResultLauncher =
      registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
          val rawValue = result.data?.getStringExtra("rawValue")
          rawValue?.let {
            // Only an 8-character scan is used, so "AB12CD34" enrolls while a 7- or 9-character
            // value is silently ignored.
            if (it.length == 8) {
              // The scan is written into the field first so the user sees the code being enrolled,
              // and it passes through the text watcher like typed input.
              binding.tilEnrollCode.setText(rawValue)
              enrollViewModel.enrollment(rawValue)
            }
          }
        }
      }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityEnrollBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setAccessibilityServiceState()
    // A TV device gets no QR scanner button, so enrollment there relies on typing the code.
    if (AppUtils.isTvDevice(this))
      binding.iBtnQrScanner.visibility = View.GONE
  }

  private fun setAccessibilityServiceState() {
    // An absent setting counts as 0. Only the value 1 counts as enabled.
    val enabled = Settings.Secure.getInt(
      contentResolver,
      Settings.Secure.ACCESSIBILITY_ENABLED, 0
    ) == 1

    AppUtils.setAccessibilityServiceEnabled(enabled)
  }

  override fun onResume() {
    super.onResume()
    Log.d("enrollError", "onResume activityEnroll")
    initViewModels()
    // An enabled callback consumes the back press, so pressing back only logs and leaves this
    // screen open.
    onBackPressedDispatcher.addCallback(this) {
      Log.d(TAG, "onBackPressed: $TAG")
    }
    initListeners()
    // Observers stay attached to this activity's lifecycle across resumes, so this check keeps
    // each resume from adding a second set that would react twice.
    if (!enrollViewModel.server.hasObservers()) initObservers()
  }

  private fun initViewModels() {
    application = getApplication() as IMTGoApplication
    enrollRepository = application.enrollRepository
    // Both repositories take this activity as their context, and this is refreshed on every
    // resume.
    enrollRepository.setContext(this)
    startupValidatorRepository = application.startTupValidatorRepository
    startupValidatorRepository.context = this
    viewModelFactory = EnrollViewModel.EnrollViewModelFactory(
      enrollRepository,
      startupValidatorRepository
    )
    // The provider returns the same view model for this activity on later resumes, so the factory
    // only matters when none exists yet.
    enrollViewModel = ViewModelProvider(
      this,
      viewModelFactory
    )[EnrollViewModel::class.java]
  }

  private fun initObservers() {
    enrollViewModel.server.observe(this, { enrollResponse ->
      Log.d("enrollError activityEnroll", enrollResponse)
      // "nodata" means the server gave no enrollment yet, so the screen stays; any other value
      // counts as success.
      if (enrollResponse != "nodata") {
        val intentActivityBrowser = Intent(this, BrowserActivity::class.java).apply {
          // CLEAR_TASK together with NEW_TASK empties the task, so back from the browser cannot
          // return to enrollment.
          flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intentActivityBrowser)
        finish()
      }
    })

    enrollViewModel.enrolling.observe(this, { enrolling ->
      Log.d("enrollError", "enrolling: $enrolling")
      // While enrolling, the button is disabled, unfocusable and greyed, which blocks repeat
      // submissions until the view model reports false.
      if (enrolling) {
        binding.btnEnrollRegister.isEnabled = false
        binding.btnEnrollRegister.isFocusable = false
        binding.btnEnrollRegister.background =
          AppCompatResources.getDrawable(this, R.drawable.form_button_disabled)
      } else {
        binding.btnEnrollRegister.isEnabled = true
        binding.btnEnrollRegister.isFocusable = true
        binding.btnEnrollRegister.background =
          AppCompatResources.getDrawable(this, R.drawable.form_button)
      }
    })
  }

  private fun initListeners() {
    initCameraButtonListener()
    initCodeFieldListener()
    initEnrollButtonListener()
    initAccessibilityPermissionListener()
  }

  private fun initAccessibilityPermissionListener() {
    binding.ivAccessibilityHelp.setOnClickListener {
      openAccessibilityDialog()
    }
  }

  private fun initCameraButtonListener() {
    binding.iBtnQrScanner.setOnClickListener {
      val cameraScannerActivity = Intent(this, CameraScannerActivity::class.java)
      cameraResultLauncher.launch(cameraScannerActivity)
    }
  }

  private fun initCodeFieldListener() {
    binding.tilEnrollCode.addTextChangedListener(
      object : TextWatcher {
        var replaced = false
        val forbiddenSymbols = Regex("[\u00d7\u00f7\u20ac!\"#\$%&'()*+,\\-./:;<>\\\\?\u00bf\u00a5\u00a1\u00a3\u00e7\u00c7|=@\\[\\]{}^_`~\\u0020]")

        override fun beforeTextChanged(
          s: CharSequence?,
          start: Int,
          count: Int,
          after: Int
        ) {
          // Do nothing
        }

        override fun onTextChanged(
          s: CharSequence?,
          start: Int,
          before: Int,
          count: Int
        ) {
          // Do nothing
        }

        override fun afterTextChanged(editable: Editable?) {
          var s = editable.toString()
          // Typing "ab1" sets the field to "AB1"; that setText runs this watcher again, where the
          // text is already upper case and nothing changes.
          if (s != s.uppercase(Locale.getDefault())) {
            s = s.uppercase(Locale.getDefault())
            binding.tilEnrollCode.setText(s)
            // setText puts the cursor at the start, so it is moved back to the end to keep typing
            // natural.
            binding.tilEnrollCode.setSelection(binding.tilEnrollCode.length())
          }
          // Drop a forbidden symbol wherever it was typed
          if (forbiddenSymbols.containsMatchIn(s) && !replaced) {
            // Only the first match is deleted; for "AB#1" the match spans 2..2, so delete(2, 3)
            // leaves "AB1".
            forbiddenSymbols.find(editable ?: "")?.let { editable?.delete(it.range.first, it.range.last + 1) }
          }
        }
      }
    )
  }

  private fun initEnrollButtonListener() {
    binding.btnEnrollRegister.setOnClickListener {
      enrollViewModel.enrollment(binding.tilEnrollCode.text.toString())
    }
  }

  private fun openAccessibilityDialog() {
    val isAccessibilityServiceEnabled = AppUtils.isAccessibilityServiceEnabled().value

    // Relies on the flag having been set, as onCreate does; a null value makes !! throw, and the
    // dialog only appears when the service is off.
    if (!isAccessibilityServiceEnabled!!) {
      createAccessibilityDialog()
    }
  }

  private fun createAccessibilityDialog() {
    Log.d("accessibilityPermission", "accessibility permission not granted, creating dialog")
    val accessibilityDialog = AlertDialog.Builder(this).create().apply {
      setTitle(getString(R.string.accept_permissions))
      // Not cancelable by back or an outside tap, so the user must choose one of the two buttons.
      setCancelable(false)
      setCanceledOnTouchOutside(false)
      setMessage(getString(R.string.accessibility_permission_message))
      // The positive button hands the permission launcher to the view model, which starts the
      // request; the result only reaches the logging callback above.
      setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.go_permissions)) { _, _ ->
        enrollViewModel.setAccessibilityPermission(registerForResultAccessibilityPermission)
        dismiss()
      }
      setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no_authorize)) { _, _ ->
        dismiss()
      }
    }
    accessibilityDialog.show()
  }
}
