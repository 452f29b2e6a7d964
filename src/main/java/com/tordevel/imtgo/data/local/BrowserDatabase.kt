/*
 * Builds and shares one Room database file, "userDB", holding the bookmark, record and message
 * tables, each reached through its DAO accessor. Callers go through getDatabase, which returns the
 * cached instance or builds it once under a lock.
 */
package com.tordevel.imtgo.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.tordevel.imtgo.data.local.bookmarks.BookmarksDao
import com.tordevel.imtgo.data.local.bookmarks.BookmarksModel
import com.tordevel.imtgo.data.local.messages.MessagesDao
import com.tordevel.imtgo.data.local.messages.MessagesModel
import com.tordevel.imtgo.data.local.records.RecordsDao
import com.tordevel.imtgo.data.local.records.RecordsModel
import kotlinx.coroutines.CoroutineScope

/**
 * At version 1, the destructive fallback set in the builder means a later version change with no
 * migration drops and recreates these tables, losing stored rows.
 */
@Database(
    entities = [BookmarksModel::class, RecordsModel::class, MessagesModel::class],
    version = 1
)
abstract class BrowserDatabase : RoomDatabase() {

    abstract fun bookmarksDao(): BookmarksDao

    abstract fun recordsDao(): RecordsDao

    abstract fun messagesDao(): MessagesDao

    companion object {
        /**
         * Volatile makes a write done inside the lock visible to the unlocked read in getDatabase
         * on other threads.
         */
        @Volatile
        private var INSTANCE: BrowserDatabase? = null

        fun getDatabase(context: Context, scope: CoroutineScope): BrowserDatabase {
            // Reading the field once into a local keeps the null check and the return on the same
            // value.
            val tempInstance = INSTANCE

            if (tempInstance != null) {
                return tempInstance
            }

            synchronized(this) {
                // Another thread may have built it while this one waited
                INSTANCE?.let { return it }
                // The application context is used so the long-lived singleton never holds on to an
                // Activity passed in as context.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    BrowserDatabase::class.java,
                    "userDB"
                )
                    .addCallback(FavoritesDatabaseCallback(scope))
                    .fallbackToDestructiveMigration()
                    .build()

                // Once set, later calls return at the fast path and never take the lock.
                INSTANCE = instance
                return instance
            }
        }
    }

    private class FavoritesDatabaseCallback(
            private val scope: CoroutineScope
    ) : RoomDatabase.Callback()
}
