/*
 * Runs the app from its launcher activity through up to six screens and prints the visible views
 * of each. start() keeps StandInServer running for the whole walk and stops it even on failure.
 * show() recursively walks each window's view tree.
 */
package com.tordevel.imtgo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.tordevel.imtgo.presentation.StartTvActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.nio.file.Paths

/**
 * The start command (README): runs the app as Android would, under Robolectric, with the server stand-in on
 * loopback. It launches the manifest's launcher activity, follows each activity the app starts and prints what
 * each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        // Uses a fixed port and serves stubs/server/data in place, unlike TestEnv, which serves a
        // temporary copy on a free port.
        StandInServer.start(8089, Paths.get("stubs/server/data"))
        try {
            var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.tordevel.imtgo", StartTvActivity::class.java.name)
            var steps = 0
            // steps++ < 6 lets steps 0 to 5 through, so at most six activities are built. A
            // seventh started intent is printed but never built.
            while (intent != null && steps++ < 6) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<out Activity>
                val activity = Robolectric.buildActivity(cls, intent).setup().get()
                // Runs the main-thread work posted during setup, so the printed views reflect it.
                ShadowLooper.idleMainLooper()
                println("== ${cls.simpleName}")
                show(activity.window.decorView, "  ")
                // Takes the next intent this activity started, if any. Null ends the loop.
                intent = shadowOf(activity).nextStartedActivity
                if (intent != null) println("-> starts ${intent.component?.shortClassName}")
            }
        } finally {
            StandInServer.stop()
        }
    }

    private fun show(view: View, indent: String) {
        // A hidden view hides its whole subtree, because its children are never visited.
        if (view.visibility != View.VISIBLE) return
        // Ids of zero or below have no entry name, and a failed lookup also becomes null.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // EditText and Button are checked before TextView because both extend it. An empty field
        // prints its hint instead.
        when (view) {
            is EditText -> println("${indent}[field ${id ?: ""}] ${view.text.ifEmpty { view.hint ?: "" }}")
            is Button -> println("${indent}[button] ${view.text}")
            is TextView -> if (view.text.isNotEmpty()) println("$indent${view.text}")
            is ImageView -> if (view.isClickable && id != null) println("${indent}[icon $id]")
        }
        // Children keep the same indent, so the printout is flat.
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), indent)
    }
}
