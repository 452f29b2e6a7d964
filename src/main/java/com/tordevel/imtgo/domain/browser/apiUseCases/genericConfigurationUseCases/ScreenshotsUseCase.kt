package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import android.view.View
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.ScreenshotsConfig
import com.tordevel.imtgo.repositories.BrowserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max

/**
 * Screenshots Use Case
 * Sizes and JPEG quality come from ApiProvider.configuration.screenshotsConfig. The three files are
 * written to ApiProvider.filePath, uploaded and then deleted
 */
class ScreenshotsUseCase(
    private val context: Context,
    private val browserRepository: BrowserRepository,
    private val scope: CoroutineScope
) : ScreenshotsUseCaseInterface {

    /**
     * Shared by every instance: the activity sets the view shown on screen, and the instances
     * built by the tabs capture it too. Only one interval loop runs at a time.
     */
    companion object {
        private var rootView: WeakReference<View>? = null
        private var intervalJob: Job? = null
    }

    init {
        startIntervalScreenshots()
    }

    override fun setRootView(rootView: View) {
        ScreenshotsUseCase.rootView = WeakReference(rootView)
        startIntervalScreenshots()
    }

    /**
     * Called from the page's JavaScript thread; the capture itself runs on the main thread.
     */
    override fun onDemandScreenshot(fileName: String, message: String) {
        scope.launch {
            takeScreenshot(fileName, message)
        }
    }

    /**
     * The loop lives in this instance's scope. A new interval restarts the wait, and no interval
     * leaves it waiting for one.
     */
    private fun startIntervalScreenshots() {
        if (intervalJob?.isActive == true) return
        intervalJob = scope.launch {
            IntervalsConfigurationUseCase.screenInterval.collectLatest { seconds ->
                if (seconds != null && seconds > 0) {
                    while (true) {
                        delay(seconds * 1000L)
                        takeScreenshot("interval_screenshot_${System.currentTimeMillis()}.jpeg", "")
                    }
                }
            }
        }
    }

    private suspend fun takeScreenshot(fileName: String, message: String) {
        // This runs in a lifecycle scope, where an uncaught failure would end the app, so a failed
        // capture is only logged.
        try {
            val bitmap = withContext(Dispatchers.Main) { captureView() } ?: return
            withContext(Dispatchers.IO) {
                val config = ApiProvider.configuration.screenshotsConfig ?: ScreenshotsConfig()
                val quality = config.quality ?: 90
                val directory = File(context.cacheDir, "screenshots")
                directory.mkdirs()
                ApiProvider.filePath = directory.absolutePath + File.separator

                val datedName = "dated_$fileName"
                val thumbnailName = "thumbnail_$fileName"

                val original = Bitmap.createScaledBitmap(
                    bitmap,
                    config.originalSize?.width ?: 1366,
                    config.originalSize?.height ?: 768,
                    true
                )
                val dated = Bitmap.createScaledBitmap(
                    bitmap,
                    config.screenshotDatedSize?.width ?: 1000,
                    config.screenshotDatedSize?.height ?: 560,
                    true
                ).copy(Bitmap.Config.ARGB_8888, true)
                stampDate(dated)
                val thumbnailHeight = config.thumbnailSize?.height ?: 115
                val thumbnail = Bitmap.createScaledBitmap(
                    bitmap,
                    max(1, bitmap.width * thumbnailHeight / bitmap.height),
                    thumbnailHeight,
                    true
                )

                val files = listOf(
                    writeJpeg(original, File(directory, fileName), quality),
                    writeJpeg(dated, File(directory, datedName), quality),
                    writeJpeg(thumbnail, File(directory, thumbnailName), quality)
                )
                val response = browserRepository.uploadScreenshots(fileName, datedName, thumbnailName, message)
                Log.d("screenshot", "upload $fileName: ${response?.code()}")
                files.forEach { it.delete() }
            }
        } catch (e: Exception) {
            Log.d("screenshot", "Error taking screenshot $fileName: $e")
        }
    }

    /**
     * Draws the view as it is shown. Without a view given, the activity's whole window is used;
     * a view not laid out yet gives nothing.
     */
    private fun captureView(): Bitmap? {
        val view = rootView?.get() ?: (context as? Activity)?.window?.decorView?.rootView ?: return null
        if (view.width == 0 || view.height == 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    private fun stampDate(bitmap: Bitmap) {
        val date = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(Date())
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = bitmap.height / 20f
            setShadowLayer(2f, 1f, 1f, Color.BLACK)
        }
        Canvas(bitmap).drawText(date, paint.textSize / 2, bitmap.height - paint.textSize / 2, paint)
    }

    private fun writeJpeg(bitmap: Bitmap, file: File, quality: Int): File {
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        return file
    }
}
