package com.tordevel.imtgo.presentation.browser.browserTools

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebView
import kotlin.math.abs

/**
 * STRICT mode: the page may be scrolled and zoomed but not used. Every event reaches the
 * WebView, except that a tap which neither moved the finger nor the page ends as a cancel, so
 * no click is made.
 */
class OnlyScrollTouchListener(private val webView: WebView) : View.OnTouchListener {

    private val touchSlop = ViewConfiguration.get(webView.context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var downScrollX = 0
    private var downScrollY = 0
    private var isScrolling = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                downScrollX = webView.scrollX
                downScrollY = webView.scrollY
                isScrolling = false
            }
            MotionEvent.ACTION_POINTER_DOWN -> isScrolling = true
            MotionEvent.ACTION_MOVE -> {
                if (abs(event.x - downX) > touchSlop || abs(event.y - downY) > touchSlop) {
                    isScrolling = true
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!isScrolling && webView.scrollX == downScrollX && webView.scrollY == downScrollY) {
                    event.action = MotionEvent.ACTION_CANCEL
                }
            }
        }
        return false
    }
}
