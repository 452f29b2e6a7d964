/*
 * Three ordered levels; ApiProvider starts at ONE and resets back to it.
 */
package com.tordevel.imtgo.data.remote

enum class ApiAllowDeleteRecordsLevel {
    ONE,
    TWO,
    THREE,
}
