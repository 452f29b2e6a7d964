/*
 * Each of the four mutable strings defaults to the literal "nodata" when omitted.
 */
package com.tordevel.imtgo.domain.dataModels

data class EnrollDataModel(
    var code: String = "nodata",
    var server: String = "nodata",
    var email: String = "nodata",
    var password: String = "nodata",
)
