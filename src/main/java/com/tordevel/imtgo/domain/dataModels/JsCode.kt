/*
 * Wraps one immutable JavaScript string, so equality compares that string.
 */
package com.tordevel.imtgo.domain.dataModels

data class JsCode(
    val js: String
)
