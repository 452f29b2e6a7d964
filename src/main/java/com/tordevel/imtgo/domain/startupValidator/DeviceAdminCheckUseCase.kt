package com.tordevel.imtgo.domain.startupValidator

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.tordevel.imtgo.core.AdminReceiver

/**
 * Returns whether AdminReceiver is an active device admin. When it is not and activate is true,
 * the system request is launched and false is returned; the launcher's result reports the answer.
 */
class DeviceAdminCheckUseCase : DeviceAdminCheckUseCaseInterface {

    override fun setIMTGoAdmin(
        activate: Boolean,
        mDevicePolicyManager: DevicePolicyManager,
        registerForResult: ActivityResultLauncher<Intent>,
        context: Context
    ): Boolean {
        val adminComponent = ComponentName(context, AdminReceiver::class.java)
        val isAdminActive = mDevicePolicyManager.isAdminActive(adminComponent)
        if (!isAdminActive && activate) {
            val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent)
            registerForResult.launch(intent)
        }
        return isAdminActive
    }
}
