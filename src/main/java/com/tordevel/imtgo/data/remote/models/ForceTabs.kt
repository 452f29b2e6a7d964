package com.tordevel.imtgo.data.remote.models

/**
 * value is the number the server sends in "forcetabs".
 */
enum class ForceTabs(val value: Int) {
    FALSE(0),
    FORCE(1),
    STRICT(2)
}
