/*
 * Declares one check of network availability, given a Context.
 */
package com.tordevel.imtgo.domain.browser.tools

import android.content.Context

interface NetworkCheckerInterface {

    fun isNetworkAvailable(context: Context) : Boolean;

}
