package com.tordevel.imtgo.presentation

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tordevel.imtgo.databinding.ActivityStartTvBinding
import com.tordevel.imtgo.domain.AppUtils
import com.tordevel.imtgo.presentation.enroll.EnrollActivity
import com.tordevel.imtgo.presentation.startupValidator.StartupValidatorActivity

/*

Entry point

This activity is the first screen shown at startup.

Criteria: isTvDevice by its capabilities


   |----> If not a TV device -> redirect to StartupValidatorActivity
   |----> If a TV device -> redirect to EnrollActivity


===============================================================================================================================================*/
class StartTvActivity : AppCompatActivity() {
    private lateinit var binding: ActivityStartTvBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStartTvBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The route depends only on device capabilities and runs on every onCreate, since
        // savedInstanceState is never checked.
        if (!AppUtils.isTvDevice(this)) {
            val intent = Intent(this, StartupValidatorActivity::class.java)
            // NEW_TASK with CLEAR_TASK wipes the current task, including this activity, so Back
            // from the validator cannot return to this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        } else {
            val intent = Intent(this, EnrollActivity::class.java)
            // Same flags as above, so enrollment becomes the root of a fresh task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }
}
