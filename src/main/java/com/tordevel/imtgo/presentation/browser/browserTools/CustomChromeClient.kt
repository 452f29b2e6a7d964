/*
 * Handles window creation, progress and window closing for a browser WebView. When a page opens a
 * new window, onCreateWindow builds a popup WebView inside this client's AlertDialog and hands it
 * back to WebView through the WebViewTransport in resultMsg. The popup gets a
 * SimplyCustomWebViewClient, which can close it and move the navigation to mainWebView, and a
 * nested CustomChromeClient that holds this dialog as popupDialog. Load progress from any client
 * is posted to sharedViewModel.progressLiveData, tagged with uniqueId. When the popup page closes
 * its window, the nested client's onCloseWindow destroys any popup it opened itself and dismisses
 * the dialog it was given.
 */
package com.tordevel.imtgo.presentation.browser.browserTools

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Message
import android.util.Log
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.tordevel.imtgo.R
import com.tordevel.imtgo.presentation.browser.ProgressModel
import com.tordevel.imtgo.presentation.browser.SharedViewModel

class CustomChromeClient(
    private val context: Context,
    private val mainWebView: WebView,
    private val sharedViewModel: SharedViewModel,
    private val uniqueId: Int,
    private val popupDialog: AlertDialog? = null
) : WebChromeClient() {

    private var webViewPopUp: WebView? = null
    /**
     * One dialog per client is created up front and reused for every popup this client opens;
     * setView swaps in the newest popup WebView.
     */
    private var popupWindowDialog: AlertDialog = AlertDialog.Builder(context).create()

    override fun onCreateWindow(
        view: WebView?, isDialog: Boolean, isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // Each new window gets a fresh WebView, and webViewPopUp is overwritten to point at the
        // latest one.
        webViewPopUp = WebView(context)
        popupWindowDialog.setView(webViewPopUp)

        val simpleCustomWebViewClient =
            SimplyCustomWebViewClient(
                popupWindowDialog,
                webViewPopUp!!, mainWebView
            )

        webViewPopUp!!.webViewClient = simpleCustomWebViewClient

        webViewPopUp!!.isVerticalScrollBarEnabled = false
        webViewPopUp!!.isHorizontalScrollBarEnabled = false

        // The popup gets its own client so that a window.open from inside the popup also opens. It
        // shares uniqueId, so its progress is reported under the same id, and closes this dialog
        // when the popup closes its window.
        webViewPopUp!!.webChromeClient =
            CustomChromeClient(
                context, mainWebView,
                sharedViewModel, uniqueId, popupWindowDialog
            )

        webViewPopUp!!.settings.javaScriptEnabled = true
        webViewPopUp!!.settings.userAgentString =
            "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 " +
                    "(KHTML, like Gecko) Chrome/118.0.5993.65 Mobile Safari/537.36"

        popupWindowDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel)
        ) { dialog: DialogInterface, which: Int ->
            webViewPopUp!!.destroy()
            dialog.dismiss()
        }

        popupWindowDialog.show()

        // Let the popup's input fields take focus and bring up the keyboard
        val window = popupWindowDialog.window
        window?.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )

        // Third-party cookies are enabled on the popup, the main view and the opener, so that
        // cookies set during a sign-in inside the popup are also accepted for the pages in the
        // other views.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webViewPopUp, true)
        cookieManager.setAcceptThirdPartyCookies(mainWebView, true)
        cookieManager.setAcceptThirdPartyCookies(view, true)

        // resultMsg is required here, and a null value throws. The transport must receive the
        // popup WebView before sendToTarget, and returning true tells WebView that a window was
        // created.
        val transport = resultMsg!!.obj as WebView.WebViewTransport
        transport.setWebView(webViewPopUp)
        resultMsg.sendToTarget()
        Log.d("simplywebview", "onCreateWindow finished")
        return true
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)

        // postValue hands the value to the main thread later, so if several updates are posted
        // before it runs, observers get only the last one.
        sharedViewModel.progressLiveData.postValue(
            ProgressModel(
                newProgress,
                uniqueId
            )
        )
    }

    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        try {
            // If this client never opened a popup of its own, webViewPopUp is null and the
            // resulting exception is caught and logged.
            webViewPopUp!!.destroy()
        } catch (ex: Exception) {
            Log.d("Destroyed with Error ", ex.stackTrace.toString())
        }

        popupWindowDialog.setOnDismissListener { dialog ->
            try {
                dialog.dismiss()
            } catch (ex: Exception) {
                Log.d("Dismissed with Error: ", ex.stackTrace.toString())
            }
        }
        // The popup's own client closes the dialog that shows it
        popupDialog?.dismiss()
    }
}
