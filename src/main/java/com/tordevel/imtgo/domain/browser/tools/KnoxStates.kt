/*
 * Holds process-wide Knox setting flags that any caller can read or overwrite; each starts null,
 * meaning no value is recorded yet.
 */
package com.tordevel.imtgo.domain.browser.tools

object KnoxStates {

    var isFreeClockMode: Boolean? = null;
    var isAutomaticDateTime: Boolean? = null;

    var allowDisableAdmin: Boolean? = null;
    var allowKillProcess: Boolean? = null;
    var allowFactoryReset: Boolean? = null;
    var allowMultiUser: Boolean? = null;
    var allowUninstallApp: Boolean? = null;

}
