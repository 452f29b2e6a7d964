/*
 * Hosts the startup validation screen. On every start it resets the five shared KnoxStates flags
 * to null. On creation it inflates its layout, swallows back presses and starts three wave
 * animations.
 */
package com.tordevel.imtgo.presentation.startupValidator

import android.os.Bundle
import android.util.Log
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import com.tordevel.imtgo.databinding.ActivityStartupValidatorBinding
import com.tordevel.imtgo.domain.browser.tools.KnoxStates

class StartupValidatorActivity : AppCompatActivity() {

    private lateinit var binding: ActivityStartupValidatorBinding
    private val TAG = javaClass.enclosingClass?.simpleName

    override fun onStart() {
        super.onStart()
        // This runs in onStart rather than onCreate, so the reset happens each time the screen
        // becomes visible again, not only when it is first built.
        KnoxStates.allowKillProcess = null
        KnoxStates.allowFactoryReset = null
        KnoxStates.allowUninstallApp = null
        KnoxStates.allowDisableAdmin = null
        KnoxStates.allowMultiUser = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStartupValidatorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Back presses are intercepted and only logged
        onBackPressedDispatcher.addCallback(this) {
            Log.d(TAG, "onBackPressed: $TAG")
        }
        initWavesAnimation()
    }

    /**
     * Uses binding, so it must only be called after onCreate has inflated it.
     */
    private fun initWavesAnimation() = with(binding) {
        waveHeader.start()
        waveHeaderTwo.start()
        waveHeaderThree.start()
    }
}
