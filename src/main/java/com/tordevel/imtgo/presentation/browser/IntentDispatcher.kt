/*
 * Trampoline activity that forwards its launch intent, with data, extras and flags, to
 * BrowserActivity and closes itself at once.
 */
package com.tordevel.imtgo.presentation.browser

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

class IntentDispatcher : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("IMTGoIntents", "IntentDispatcher onCreate")
        dispatch()
        // Finishing straight after dispatch keeps this activity off the back stack, whether or not
        // the launch succeeded.
        finish()
    }

    private fun dispatch(){
        Log.d("IMTGoIntents", "dispatch")
        Log.d("IMTGoExperiments", "intent = ${intent.data}")
        if(intent != null)
        {
            // setClass changes only the target component of the same intent object, so everything
            // else it carries reaches BrowserActivity unchanged.
            intent.setClass(this, BrowserActivity::class.java)
            try {
                Log.d("IMTGoIntents", "start browserActivity activity")
                startActivity(intent)
            }
            catch (t: Throwable) {
                // Launch failures are ignored
            }
        }
        else{
            Log.d("IMTGoIntents", "intent is null")
        }
    }
}
