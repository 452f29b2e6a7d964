/*
 * Keeps the local bookmark store in step with a list of bookmarks supplied by the API, and
 * publishes results through LiveData. setApiBookmarks stores the API list in companion state and
 * records its count on TabsComponent. It then calls completeBookmarks, which on the IO dispatcher
 * inserts missing API bookmarks, deletes stale API-origin ones and posts the merged list.
 * checkBookmark and checkBookmarkToInsertDelete look a URL up under up to three variants and post
 * whether it is bookmarked. Companion state is shared by every instance, so the latest
 * setApiBookmarks call decides the API set.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tordevel.imtgo.data.local.bookmarks.BookmarksModel
import com.tordevel.imtgo.data.remote.models.Bookmark
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.repositories.BrowserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SetApiBookmarksUseCase(
    private val browserRepository: BrowserRepository,
    private val externalScope: CoroutineScope
) : SetApiBookmarksUseCaseInterface {

    companion object {
        //apiBookmarks map

        private var _apiBookmarks : Map<String, Bookmark> = mapOf()


        /**
         * Starts empty and is updated only with postValue from IO coroutines, never set directly.
         */
        private val _bookmarksList = MutableLiveData<List<BookmarksModel>>(listOf())
        val bookmarksList: LiveData<List<BookmarksModel>> get() = _bookmarksList

        /**
         * Has no initial value, so observers receive nothing until a check or toggle posts one.
         */
        private val _isBookmarkExist = MutableLiveData<Boolean>()
        val isBookmarkExist : LiveData<Boolean> get() = _isBookmarkExist
    }


    override fun setApiBookmarks(bookmarks: List<Bookmark>?) {

        if (bookmarks != null) {
            // Stores the size of the incoming list, counting entries that are later skipped for a
            // null name or url.
            TabsComponent.apiBookmarksNumber = bookmarks.size
            _apiBookmarks = bookmarks.associateBy { it.url ?: "a" }
        } else {
            TabsComponent.apiBookmarksNumber = 0
        }

        completeBookmarks()

    }



    override fun completeBookmarks() {

        externalScope.launch(Dispatchers.IO) {
            val responseBookmarks = browserRepository.getAllBookmarks()
            val responseBookmarksMap = responseBookmarks.associateBy { it.url }

            val apiBookmarksKeys = _apiBookmarks.keys

            val responseBookmarksKeys = responseBookmarksMap.keys

            // Example: local urls {a, b} and API urls {b, c} give localHasMinusAPI {a} and
            // apiHasMinusLocal {c}.
            val localHasMinusAPI = responseBookmarksKeys.minus(apiBookmarksKeys)
            val apiHasMinusLocal = apiBookmarksKeys.minus(responseBookmarksKeys)


            for (key in apiHasMinusLocal) {
                // Entries with a null name or url are skipped; the rest are stored as favourites
                // marked apiOrigin.
                _apiBookmarks[key]?.takeIf { it.name != null && it.url != null }?.let { apiOrigin ->
                    val insert =
                        BookmarksModel(
                            name = apiOrigin.name!!,
                            url = apiOrigin.url!!,
                            apiOrigin = true,
                            isFav = true
                        )
                    browserRepository.insertBookmark(insert)
                }
            }


            for (key in localHasMinusAPI) {
                responseBookmarksMap[key]?.let { bookmark ->
                    if (bookmark.apiOrigin)
                        browserRepository.deleteBookmark(bookmark)
                }
            }


            // Re-read after the writes so the posted list includes them; API-origin bookmarks come
            // first, each group sorted by name.
            val updatedResponse = browserRepository.getAllBookmarks()
            val separatedList = updatedResponse.filter { it.apiOrigin }.sortedBy { it.name } +
                updatedResponse.filter { !it.apiOrigin }.sortedBy { it.name }

            _bookmarksList.postValue(separatedList)

        }

    }



    override fun checkBookmark(url: String) {


        externalScope.launch(Dispatchers.IO) {
            // Lookups try the exact url, then without a trailing slash ("x/" becomes "x"), then
            // without "&safe=active".
            val response = browserRepository.getBookmarkByUrl(url)
                ?: browserRepository.getBookmarkByUrl(url.removeSuffix("/"))
                ?: browserRepository.getBookmarkByUrl(url.replace("&safe=active", ""))

            // True when any of the three lookups matched.
            _isBookmarkExist.postValue(response != null)
            Log.d("bookmark", "check $response")
        }


    }



    // Removes a matching local bookmark, otherwise inserts it; API bookmarks are left untouched
    override fun checkBookmarkToInsertDelete(bookmark: BookmarksModel) {


        externalScope.launch(Dispatchers.IO) {

            val response = browserRepository.getBookmarkByUrl(bookmark.url)


            if (response != null) {

                // Returns without posting, so isBookmarkExist keeps whatever value it last had.
                if (response.apiOrigin) {
                    Log.d("bookmark", "exist in API")
                    return@launch
                }

                browserRepository.deleteBookmark(response)
                _isBookmarkExist.postValue(false)
                Log.d("bookmark", "delete")
        } else {
            val response2 = browserRepository.getBookmarkByUrl(bookmark.url.removeSuffix("/"))

            if (response2 != null) {

                if (response2.apiOrigin)
                        return@launch

                browserRepository.deleteBookmark(response2)
                _isBookmarkExist.postValue(false)
                Log.d("bookmark", "delete")
            } else {
                val response3 =
                    browserRepository.getBookmarkByUrl(bookmark.url.replace("&safe=active", ""))

                if (response3 == null) {
                    // Posted before the insert runs, so observers may see true slightly before the
                    // row exists.
                    _isBookmarkExist.postValue(true)
                    browserRepository.insertBookmark(bookmark)
                    Log.d("bookmark", "insert")
                } else {
                    if (response3.apiOrigin)
                            return@launch

                    browserRepository.deleteBookmark(response3)
                    _isBookmarkExist.postValue(false)
                    Log.d("bookmark", "delete")
                }
            }
        }
        }
    }

    override fun deleteBookmark(bookmark: BookmarksModel) {

        externalScope.launch(Dispatchers.IO) {
            browserRepository.deleteBookmark(bookmark)
            // Starts its own coroutine that reloads and re-posts bookmarksList after the delete.
            completeBookmarks()
            Log.d("bookmark", "delete")
        }
    }


}
