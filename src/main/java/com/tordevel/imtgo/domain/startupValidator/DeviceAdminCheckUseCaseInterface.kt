package com.tordevel.imtgo.domain.startupValidator

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

interface DeviceAdminCheckUseCaseInterface {
    fun setIMTGoAdmin(
        activate: Boolean,
        mDevicePolicyManager: DevicePolicyManager,
        registerForResult: ActivityResultLauncher<Intent>,
        context: Context
    ): Boolean
}
