/*
 * Room DAO for the user_table bookmarks; every call is a suspend function, so callers run it from
 * a coroutine.
 */
package com.tordevel.imtgo.data.local.bookmarks

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface BookmarksDao {
    /**
     * url is the primary key, so inserting a bookmark whose url already exists overwrites that
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNewBookmark(bookmarksModel: BookmarksModel)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateBookmark(bookmarksModel: BookmarksModel)

    /**
     * Room matches the row to delete by url alone; the other fields are ignored.
     */
    @Delete
    suspend fun deleteBookmark(bookmarksModel: BookmarksModel)

    @Query("DELETE FROM user_table")
    suspend fun deleteAllBookmarks()

    @Query("SELECT * FROM user_table")
    suspend fun getAllBookmarks(): List<BookmarksModel>

    /**
     * Since url is the key, at most one row matches; null means none.
     */
    @Query("SELECT * FROM user_table WHERE url=:url")
    suspend fun getBookmarkByUrl(url: String): BookmarksModel?

    @Query("DELETE FROM user_table WHERE apiOrigin=:isBookmark")
    suspend fun deleteByBookmark(isBookmark: Boolean)
}
