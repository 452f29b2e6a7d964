package com.tordevel.imtgo.domain.startupValidator

import android.content.Intent
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher

/**
 * Opens the system accessibility settings; callers check the setting again when they resume.
 */
class SetAccessibilityPermissionUseCase : SetAccessibilityPermissionUseCaseInterface {

    override fun setAccessibilityPermission(registerForResult: ActivityResultLauncher<Intent>) {
        registerForResult.launch(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
    }
}
