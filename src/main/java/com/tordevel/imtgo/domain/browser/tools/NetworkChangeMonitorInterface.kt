/*
 * Exposes a lock-screen flag as LiveData, plus calls to start and stop network callbacks.
 */
package com.tordevel.imtgo.domain.browser.tools

import androidx.lifecycle.LiveData

interface NetworkChangeMonitorInterface {

    val mustShowLockScreen : LiveData<Boolean>;

    fun startNetworkCallback()

    fun stopNetworkCallback()

    fun stopMonitoring()

}
