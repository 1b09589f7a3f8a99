/*
 * Room access to UserSongData: suspending insert, update and delete, plus name search and the full
 * list as Flow and a suspending lookup by id. Insert uses the default ABORT strategy and returns
 * the new row id.
 */
package app.songs.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import pl.weldevo.jalvomex.library.room.song.UserSongData

@Dao
interface UserSongDao {
    @Insert
    suspend fun insert(song: UserSongData): Long

    @Update
    suspend fun update(song: UserSongData)

    @Delete
    suspend fun delete(song: UserSongData)

    @Query("SELECT * FROM UserSongData")
    fun getAll(): Flow<List<UserSongData>>

    @Query("SELECT * FROM UserSongData WHERE name LIKE '%' || :query || '%'")
    fun search(query: String): Flow<List<UserSongData>>

    @Query("SELECT * FROM UserSongData WHERE id = :id")
    suspend fun getById(id: Int): UserSongData?
}
