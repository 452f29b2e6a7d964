package com.tordevel.imtgo.core.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Base receiver for license result broadcasts. Its onReceive does nothing, so subclasses that call
 * super lose nothing.
 */
abstract class KnoxLicenseReceiver : BroadcastReceiver(){

    /**
     * @onReceive(context, intent)  is called when the intent is received
     *
     * Subclasses get the results of the license activation here.
     *
     * Elm and Knox send two different intents:
     * @KNOX_LICENSE_STATUS is for obtain KPE intent
     * @edm.intent.action.license.status is used by elm
     */

    override fun onReceive(context: Context, intent: Intent?) {
    }

}
