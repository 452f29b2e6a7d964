/*
 * Custom Tabs service whose every callback gives a fixed positive answer without looking at its
 * arguments. Sessions, warmup, URL prefetch, post-message channels, file transfers, visual updates
 * and relationship checks are all accepted. No session state is kept, so callbacks do not depend
 * on each other or on call order.
 */
package com.tordevel.imtgo.core.services

import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsSessionToken

/**
 * Custom Tabs service that accepts every request.
 */
class IMTGoCustomTabsService : CustomTabsService() {

    /**
     * Returning null tells the caller that no extra command is supported.
     */
    override fun extraCommand(commandName: String, args: Bundle?): Bundle? {
        return null
    }

    override fun mayLaunchUrl(
        sessionToken: CustomTabsSessionToken,
        url: Uri?,
        extras: Bundle?,
        otherLikelyBundles: MutableList<Bundle>?
    ): Boolean {
        return true
    }

    /**
     * Accepts every session token without recording it.
     */
    override fun newSession(sessionToken: CustomTabsSessionToken): Boolean  = true

    override fun postMessage(sessionToken: CustomTabsSessionToken, message: String, extras: Bundle?): Int {
        // Reports success although the message is not delivered anywhere.
        return CustomTabsService.RESULT_SUCCESS
    }

    override fun receiveFile(
        sessionToken: CustomTabsSessionToken,
        uri: Uri,
        purpose: Int,
        extras: Bundle?
    ): Boolean {
        return true
    }

    override fun requestPostMessageChannel(
        sessionToken: CustomTabsSessionToken,
        postMessageOrigin: Uri
    ): Boolean {
        return true
    }

    override fun updateVisuals(sessionToken: CustomTabsSessionToken, bundle: Bundle?): Boolean {
        return true
    }

    override fun validateRelationship(
        sessionToken: CustomTabsSessionToken,
        relation: Int,
        origin: Uri,
        extras: Bundle?
    ): Boolean {
        // Confirms any relation for any origin, since neither argument is checked.
        return true
    }

    override fun warmup(flags: Long): Boolean {
        return true
    }

}
