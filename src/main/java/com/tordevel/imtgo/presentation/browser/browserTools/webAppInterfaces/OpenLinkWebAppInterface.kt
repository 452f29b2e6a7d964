package com.tordevel.imtgo.presentation.browser.browserTools.webAppInterfaces

import android.net.Uri
import android.webkit.JavascriptInterface
import com.tordevel.imtgo.presentation.browser.fragments.SinglePageFragment

class OpenLinkWebAppInterface(private val singlePageFragment: SinglePageFragment) {
    /*
        This class accepts a single input variable (URL of the page to open) and can be used as a Javascript interface
        to call a native Kotlin method from web application. A web link (http/https or without a scheme) is loaded
        in the given single page fragment.
     */

    @JavascriptInterface
    fun postMessage(link: String) {
        // A link with no scheme parses to a null scheme and is still loaded, while any scheme
        // other than http or https is dropped.
        val scheme = Uri.parse(link).scheme?.lowercase()
        if (scheme == null || scheme == "http" || scheme == "https") {
            singlePageFragment.loadUrl(link)
        }
    }
}
