package com.tordevel.imtgo.data.remote

/**
 * The defaults are the values used when the configuration leaves a flag out.
 */
data class SecurityState(
    val adminRemovable: Boolean = true,
    val disableKillProcess: Boolean = false
)
