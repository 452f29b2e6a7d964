package com.tordevel.imtgo.presentation.browser.browserTools.webAppInterfaces

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import java.io.IOException
import java.nio.charset.Charset

class JQueryWebAppInterface(private val context: Context, private val webView: WebView) {
    /*
        This class accepts a single input value and can be used as a Javascript interface to call native Kotlin methods from web application.
        The main purpose of this interface is to inject jQuery to the web page to be able to use it in a browser context.
    */

    @JavascriptInterface
    fun postMessage(message: String) {
        // The asset is read again on every call, before the message is checked, even when the
        // message causes no injection.
        val jsContent = loadJavaScriptFromAsset("jquery-3.6.4.slim.min.js")
        // Pass the message to the WebView using evaluateJavascript
        webView.post {
            // Only "load_jquery" injects the script; any other message is ignored.
            when (message) {
                "load_jquery" -> {
                    webView.evaluateJavascript(jsContent, null)
                }
            }
        }
    }

    private fun loadJavaScriptFromAsset(fileName: String): String {
        return try {
            val inputStream = context.assets.open(fileName)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            val javaScriptContent = String(buffer, Charset.forName("UTF-8"))
            "javascript:$javaScriptContent"
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }
}
