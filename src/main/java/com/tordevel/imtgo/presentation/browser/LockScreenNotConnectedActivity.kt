/*
 * Displays the layout shown when the device is locked and not connected, with no logic of its own.
 */
package com.tordevel.imtgo.presentation.browser

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.tordevel.imtgo.R

class LockScreenNotConnectedActivity: AppCompatActivity() {
    private val TAG = javaClass.enclosingClass?.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_screen_not_connected)
    }
}
