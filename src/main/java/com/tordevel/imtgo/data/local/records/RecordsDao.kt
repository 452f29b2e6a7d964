package com.tordevel.imtgo.data.local.records

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Room stores allowed as 1 or 0, which the delete queries match on. deleteAllRecords removes only
 * rows with allowed = 0. getRecordsBetweenMoments takes the later bound first, both bounds are
 * inclusive, and a pair given in reverse returns nothing. In the LIKE queries, % or _ inside the
 * text act as wildcards.
 */
@Dao
interface RecordsDao {
    //this fun inserts the record

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNewRecord(recordsModel: RecordsModel)

    //this fun deletes the record
    @Delete
    suspend fun deleteRecord(recordsModel: RecordsModel)

    //this fun deletes all allowed records
    @Query("DELETE FROM RecordsModel WHERE allowed = 1")
    suspend fun deleteAllAllowedRecords()

    //this fun deletes all not allowed records
    @Query("DELETE FROM RecordsModel WHERE allowed = 0")
    suspend fun deleteAllRecords()

    //this fun return websites in the history
    @Query("SELECT *FROM RecordsModel ORDER BY id ASC")
    suspend fun getAllRecords(): List<RecordsModel>

    //this fun return websites in the history between two moments log (order date ascendant)
    @Query("SELECT * FROM RecordsModel WHERE date BETWEEN :firstMoment AND :recentMoment ORDER BY date ASC")
    suspend fun getRecordsBetweenMoments(recentMoment: Long, firstMoment: Long): List<RecordsModel>

    //this fun return websites in the history after some moment log (order date ascendant)
    @Query("SELECT * FROM RecordsModel WHERE date > :momentOne ORDER BY date ASC")
    suspend fun getRecordsAfterMoment(momentOne: Long): List<RecordsModel>

    //this fun return websites in the history that contains some text
    @Query("SELECT * FROM RecordsModel WHERE url LIKE '%' || :text || '%'")
    suspend fun getRecordsByText(text: String): List<RecordsModel>

    //get suggestions based on user input
    @Query("SELECT DISTINCT url FROM RecordsModel WHERE url LIKE :query || '%' ORDER BY date DESC LIMIT 2")
    suspend fun getSuggestions(query: String): List<String>


}
