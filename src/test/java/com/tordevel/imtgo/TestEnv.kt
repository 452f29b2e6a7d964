package com.tordevel.imtgo

import com.tordevel.imtgo.data.local.BrowserDatabase
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/** Shared test plumbing: the server stand-in on a free loopback port, fresh singletons, waiting on async work. */
object TestEnv {
    /** Starts the server stand-in on a copy of stubs/server/data and points BaseUrlBuilder's setting at it. */
    fun startServer(): Path {
        val src = Paths.get("stubs/server/data")
        val dir = Files.createTempDirectory("standin")
        Files.walk(src).forEach { p ->
            val target = dir.resolve(src.relativize(p).toString())
            if (Files.isDirectory(p)) Files.createDirectories(target) else Files.copy(p, target)
        }
        val port = StandInServer.start(0, dir)
        System.setProperty("imtgo.api.base", "http://127.0.0.1:$port/")
        return dir
    }

    fun stopServer() = StandInServer.stop()

    /** Drops the database singleton (call it in @After) so the next test's application opens its own. */
    fun resetDatabase() {
        val field = BrowserDatabase::class.java.getDeclaredField("INSTANCE")
        field.isAccessible = true
        field.set(null, null)
    }

    /** Runs the main looper until [condition] holds (background coroutines run meanwhile). */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }
}
