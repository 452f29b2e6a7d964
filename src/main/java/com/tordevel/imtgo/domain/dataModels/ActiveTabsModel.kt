/*
 * Holds one tab's id, name, optional URL, selection flag, and optional Fragment and Bundle, all
 * mutable.
 */
package com.tordevel.imtgo.domain.dataModels

import android.os.Bundle
import androidx.fragment.app.Fragment

data class ActiveTabsModel(
    var id: Int,
    var fragment: Fragment?,
    var tabName: String,
    var tabUrl: String?,
    var bundle: Bundle? = null,
    var isSelect : Boolean,
)
