/*
 * Room queries over the CloudSongData table: row counts, a bulk insert that skips rows whose key
 * already exists, substring search by name, id-ordered page reads and a lookup by id. Search and
 * full reads are observed as Flow and pages as LiveData, while counts and getById return their
 * result directly.
 */
package app.songs.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import pl.weldevo.jalvomex.library.room.song.CloudSongData

@Dao
interface CloudSongDao : BaseDao<CloudSongData> {

    @Query("SELECT COUNT(*) FROM CloudSongData")
    fun count(): Int

    @Query("SELECT COUNT(*) FROM CloudSongData WHERE name LIKE '%' || :query || '%'")
    fun countMatching(query: String): Int

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(songs: List<CloudSongData>)

    @Query("SELECT * FROM CloudSongData WHERE name LIKE '%' || :query || '%'")
    fun searchAll(query: String): Flow<List<CloudSongData>>

    /**
     * The query is wrapped in % on both sides, so an empty string matches every row with a
     * non-null name; limit 20 with offset 40 returns the 41st to 60th matches in id order.
     */
    @Query("SELECT * FROM CloudSongData WHERE name LIKE '%' || :query || '%' ORDER BY id LIMIT :limit OFFSET :offset")
    fun searchPage(query: String, limit: Int, offset: Int): LiveData<List<CloudSongData>>

    @Query("SELECT * FROM CloudSongData ORDER BY id LIMIT :limit OFFSET :offset")
    fun getPage(limit: Int, offset: Int): LiveData<List<CloudSongData>>

    @Query("SELECT * FROM CloudSongData ORDER BY id")
    fun getAll(): Flow<List<CloudSongData>>

    @Query("SELECT * FROM CloudSongData WHERE CloudSongData.id == :id")
    fun getById(id: Int): CloudSongData?
}
