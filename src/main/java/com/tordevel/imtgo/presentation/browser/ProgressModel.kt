/*
 * Immutable pair of a progress value and an id, compared by value.
 */
package com.tordevel.imtgo.presentation.browser

data class ProgressModel(val progress: Int, val uniqueId: Int) {
}
