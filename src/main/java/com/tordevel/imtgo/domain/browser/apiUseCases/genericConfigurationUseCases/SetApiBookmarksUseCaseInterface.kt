package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import com.tordevel.imtgo.data.local.bookmarks.BookmarksModel
import com.tordevel.imtgo.data.remote.models.Bookmark

/**
 * Keeps the stored bookmarks in step with the API list and toggles local ones. The work runs in the
 * scope the use case was built with.
 */
interface SetApiBookmarksUseCaseInterface {
    fun setApiBookmarks(bookmarks: List<Bookmark>?)
    fun completeBookmarks()
    fun checkBookmark(url: String)
    fun checkBookmarkToInsertDelete(bookmark: BookmarksModel)
    fun deleteBookmark(bookmark: BookmarksModel)
}
