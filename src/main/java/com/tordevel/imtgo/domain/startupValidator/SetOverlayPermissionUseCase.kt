/*
 * Launches the system screen for the overlay permission through the caller's launcher, so the
 * caller receives the result. The target package is written into the URI rather than read from a
 * Context.
 */
package com.tordevel.imtgo.domain.startupValidator

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher

/**
 * Opens the "display over other apps" setting for this package.
 */
class SetOverlayPermissionUseCase : SetOverlayPermissionUseCaseInterface {

    override fun setOverlayPermission(registerForResult: ActivityResultLauncher<Intent>) {
        registerForResult.launch(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:com.tordevel.imtgo"))
        )
    }
}
