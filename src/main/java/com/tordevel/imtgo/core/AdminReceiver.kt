/*
 * Reacts to device-admin enable and disable broadcasts by showing a short notice, logging, and
 * writing the new admin state through a StartupValidatorRepository.
 */
package com.tordevel.imtgo.core

import android.app.admin.DeviceAdminReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.repositories.StartupValidatorRepository

class AdminReceiver: DeviceAdminReceiver() {

    private val TAG: String? = javaClass.enclosingClass?.simpleName

    /**
     * Built from a fresh IMTGoApplication object, so this receiver holds its own repository
     * instance, distinct from the one the running app holds.
     */
    private val startupValidatorRepository: StartupValidatorRepository = IMTGoApplication().startTupValidatorRepository

    override fun onEnabled(context: Context, intent: Intent) {
        super.onEnabled(context, intent)

        tost(context, context.getString(R.string.device_admin_enabled))
        Log.d(TAG, "received admin enabled")
        // The context is set on the repository before the flag is written; onDisabled repeats the
        // same two steps with false.
        startupValidatorRepository.context = context
        startupValidatorRepository.sharedPreferencesDeviceAdmin = true
    }

    override fun onDisabled(context: Context, intent: Intent) {
        super.onDisabled(context, intent)

        tost(context, context.getString(R.string.device_admin_disabled))
        Log.d(TAG, "received admin disabled")
        startupValidatorRepository.context = context
        startupValidatorRepository.sharedPreferencesDeviceAdmin = false
    }

}
