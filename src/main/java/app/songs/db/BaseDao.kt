/*
 * Generic base for Room DAOs, giving each one an update by primary key.
 */
package app.songs.db

import androidx.room.Update

interface BaseDao<T> {

    @Update
    suspend fun updateSong(song: T)
}
