/*
 * Declares one operation that requests the overlay permission through a caller-supplied result
 * launcher.
 */
package com.tordevel.imtgo.domain.startupValidator

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

interface SetOverlayPermissionUseCaseInterface {
    fun setOverlayPermission(registerForResult: ActivityResultLauncher<Intent>)
}
