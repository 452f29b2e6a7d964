package com.tordevel.imtgo.core

import android.content.Context
import android.widget.Toast
import com.tordevel.imtgo.domain.dataModels.ActiveTabsModel
import com.tordevel.imtgo.domain.dataModels.ActiveTabsModelToSave
import com.tordevel.imtgo.presentation.browser.fragments.SinglePageFragment

fun tost(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun tostLong(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

/**
 * Rebuilds a saved tab with a new page fragment for its url.
 */
fun ActiveTabsModelToSave.initSavedTab(): ActiveTabsModel {
    return ActiveTabsModel(
        id,
        fragment = SinglePageFragment.newInstance(tabUrl, id),
        tabName = tabName,
        tabUrl = tabUrl,
        isSelect = isSelect
    )
}

fun ActiveTabsModel.toActiveTabsModelSavable(): ActiveTabsModelToSave {
    return ActiveTabsModelToSave(id, tabName, tabUrl, isSelect)
}
