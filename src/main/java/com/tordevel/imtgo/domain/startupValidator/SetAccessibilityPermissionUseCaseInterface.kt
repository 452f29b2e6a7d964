/*
 * Declares one operation that asks for the accessibility permission through a caller-supplied
 * result launcher.
 */
package com.tordevel.imtgo.domain.startupValidator

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

interface SetAccessibilityPermissionUseCaseInterface {
    fun setAccessibilityPermission(registerForResult: ActivityResultLauncher<Intent>)
}
