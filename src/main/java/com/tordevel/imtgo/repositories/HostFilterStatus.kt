/*
 * Holds whether a host is allowed, plus a mutable list of URLs.
 */
package com.tordevel.imtgo.repositories

data class HostFilterStatus(
    val isAllowed: Boolean,
    val specificUrls: MutableList<String> = mutableListOf()
)
