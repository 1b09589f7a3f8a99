/*
 * Room access to MidiSongData: a suspending upsert, name search and the full list as Flow, and
 * blocking lookups by id.
 */
package app.songs.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import pl.weldevo.jalvomex.library.room.song.MidiSongData

@Dao
interface MidiSongDao :BaseDao<MidiSongData>{

    /**
     * REPLACE deletes any row with the same primary key and inserts this one in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSong(song: MidiSongData)

    @Query("SELECT * FROM MidiSongData WHERE name LIKE '%' || :query || '%'")
    fun search(query: String): Flow<List<MidiSongData>>

    @Query("SELECT * FROM MidiSongData WHERE id == :id")
    fun getById(id: Int) : MidiSongData?

    @Query("SELECT * FROM MidiSongData WHERE id == 0")
    fun getFirst() : MidiSongData?

    @Query("SELECT * FROM MidiSongData")
    fun getAll(): Flow<List<MidiSongData>>
}
