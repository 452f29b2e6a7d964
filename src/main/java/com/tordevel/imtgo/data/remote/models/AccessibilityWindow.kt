package com.tordevel.imtgo.data.remote.models

/**
 * The app and window in the foreground, as the accessibility events report them.
 */
data class AccessibilityWindow(
    var packageName: String,
    var title: String
)
