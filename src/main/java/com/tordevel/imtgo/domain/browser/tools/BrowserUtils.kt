package com.tordevel.imtgo.domain.browser.tools

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Small helpers shared by the browser screens.
 */
object BrowserUtils {

    private val docFileExtensions = listOf("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx")

    /**
     * The site's favicon address; an empty string when the url has no host.
     */
    fun getFaviconUrl(url: String): String {
        val host = Uri.parse(url).host
        if (host.isNullOrBlank()) return ""
        return "https://$host/favicon.ico"
    }

    fun showKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(activity.currentFocus ?: View(activity), InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
    }

    /**
     * Snapshot of the view as it is drawn now; null while the view has no size.
     */
    fun convertViewToDrawable(view: View): Drawable? {
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return BitmapDrawable(view.resources, bitmap)
    }

    /**
     * True when the url's path ends in a document file extension.
     */
    fun isDocFileUrl(url: String): Boolean {
        val path = Uri.parse(url).path?.lowercase() ?: return false
        return docFileExtensions.any { path.endsWith(".$it") }
    }
}
