/*
 * Decides, for a popup WebView, when to close the popup and where its navigation should go. A link
 * to a document file closes the popup and opens the file in mainWebView through an embedded
 * document viewer. When a page starts on the popup's current host, the popup is closed and the URL
 * is moved to mainWebView, unless the URL belongs to a Google sign-in or OAuth flow or to one of
 * several social hosts. Sign-up pages are always moved. When a page finishes at a URL that marks
 * the end of a sign-in, or at an instagram.com page, the popup is only closed. Every close path
 * both dismisses alertDialog and destroys popupWebView.
 */
package com.tordevel.imtgo.presentation.browser.browserTools

import android.app.AlertDialog
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.tordevel.imtgo.domain.browser.tools.BrowserUtils
import java.net.URL

class SimplyCustomWebViewClient(
    private val alertDialog: AlertDialog,
    private val popupWebView: WebView,
    private val mainWebView: WebView
) : WebViewClient() {
    /**
     * A URL-encoded scope fragment that is matched as a plain substring of the page URL.
     */
    private val urlCheck = "www.googleapis.com%2Fauth%2Fuserinfo.profile+openid&authuser="
    private val oauth2UrlCheck = "https://accounts.google.com/o/oauth2/"

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

        if (BrowserUtils.isDocFileUrl(request?.url.toString())) {
            popupWebView.destroy()
            alertDialog.dismiss()
            // Uri.encode percent-encodes the whole address, including ":" and "/", so it travels
            // as a single url query value. For example, "/" becomes "%2F".
            mainWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=${Uri.encode(request?.url.toString())}")
        } else {
            // Returning false lets the popup load every non-document URL itself.
            return false
        }
        return true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Building a URL from null, or from a string that is not a valid URL (including a popup
        // with no current url), throws. The catch then logs it, and the page stays in the popup.
        try {
            // Same-host navigation outside of sign-in flows and social sites moves back to the main view
            if (URL(url).host == URL(popupWebView.url).host) {
                if (URL(url).host == "accounts.google.com" ||
                    url != null && url.contains(urlCheck) ||
                    url != null && url.contains("_oauth/google") ||
                    url != null && url.contains("oauth2/auth")
                ) {
                } else if (URL(url).host.contains("youtube") ||
                    URL(url).host.contains("instagram") ||
                    URL(url).host.contains("facebook") ||
                    URL(url).host.contains("twitter")
                ) {
                } else {
                    alertDialog.dismiss()
                    popupWebView.destroy()
                    mainWebView.loadUrl(url.toString())
                    Log.d("simplywebview", "onPageFinished dismiss")
                }
            }


            // Runs on its own after the host check. A sign-up URL on accounts.google.com is
            // skipped above as a sign-in host, but is moved to the main view here.
            if (url.toString().contains("https://accounts.google.com/signup")) {
                alertDialog.dismiss()
                popupWebView.destroy()
                mainWebView.loadUrl(url.toString())
                Log.d("simplywebview", "onPageFinished dismiss")
            }
        } catch (e: Exception) {
            Log.d("simplywebview", "onPageStarted exception $e")
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Log.d("simplywebview", "onPageFinished $url")
        // Each check is independent, and none of them loads anything in mainWebView. The popup is
        // simply closed once the flow reaches that URL.
        if (url.toString().contains(urlCheck)) {
            alertDialog.dismiss()
            popupWebView.destroy()
            Log.d("simplywebview", "onPageFinished dismiss")
        }

        if (url.toString().contains("&code=") &&
            url.toString().contains("/_oauth/google")
        ) {
            alertDialog.dismiss()
            popupWebView.destroy()
            Log.d("simplywebview", "onPageFinished dismiss")
        }

        if (url.toString().contains("allowAuthentication=true")) {
            alertDialog.dismiss()
            popupWebView.destroy()
            Log.d("simplywebview", "onPageFinished dismiss")
        }

        if (url.toString().contains("instagram.com")) {
            alertDialog.dismiss()
            popupWebView.destroy()
            Log.d("simplywebview", "onPageFinished dismiss")
        }
    }
}
