/*
 * Holds a tab's id, name, URL and selection flag, without Fragment or Bundle.
 */
package com.tordevel.imtgo.domain.dataModels

data class ActiveTabsModelToSave(
    var id: Int,
    var tabName: String,
    var tabUrl: String?,
    var isSelect : Boolean,
)
