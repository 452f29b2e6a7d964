/*
 * Room DAO for the messages table; all calls are suspend functions, like the bookmark DAO.
 */
package com.tordevel.imtgo.data.local.messages

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface MessagesDao {
    /**
     * REPLACE only takes effect when id is set and matches a row; with a null id a new row is
     * added.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNewMessage(messagesModel: MessagesModel)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateMessage(messagesModel: MessagesModel)

    @Delete
    suspend fun deleteMessage(messagesModel: MessagesModel)

    /**
     * Removes every row but does not drop the table.
     */
    @Query("DELETE FROM messages")
    suspend fun deleteAllMessages()

    @Query("SELECT * FROM messages")
    suspend fun getAllMessages(): List<MessagesModel>
}
