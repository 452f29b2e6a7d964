/*
 * Wraps one immutable CSS string, so equality compares that string.
 */
package com.tordevel.imtgo.domain.dataModels

data class CssCode(
    val css: String
)
