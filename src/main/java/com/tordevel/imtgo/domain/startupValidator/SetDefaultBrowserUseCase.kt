package com.tordevel.imtgo.domain.startupValidator

import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import com.tordevel.imtgo.repositories.StartupValidatorRepository

/**
 * When the app already is the default browser, the stored check becomes true and the
 * ViewModel's preference listener moves the flow on. Otherwise the browser role is requested
 * (Android 10 and later) or the default apps settings are opened, and the caller's launcher
 * handles the result.
 */
class SetDefaultBrowserUseCase(private val startupValidatorRepository: StartupValidatorRepository) :
    SetDefaultBrowserUseCaseInterface {

    override fun checkAndRequestDefaultBrowser(
        registerForResultDefaultBrowser: ActivityResultLauncher<Intent>,
        context: Context
    ) {
        val roleManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.getSystemService(RoleManager::class.java)
        } else null
        val isDefaultBrowser = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && roleManager != null) {
            roleManager.isRoleHeld(RoleManager.ROLE_BROWSER)
        } else {
            context.packageManager.resolveActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("http://")),
                PackageManager.MATCH_DEFAULT_ONLY
            )?.activityInfo?.packageName == context.packageName
        }
        if (isDefaultBrowser) {
            startupValidatorRepository.sharedPreferencesDefaultBrowserCheck = true
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_BROWSER)) {
            registerForResultDefaultBrowser.launch(roleManager.createRequestRoleIntent(RoleManager.ROLE_BROWSER))
        } else {
            registerForResultDefaultBrowser.launch(Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS))
        }
    }
}
