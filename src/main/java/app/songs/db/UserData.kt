/*
 * Room entity for table userData holding one chosen song of any of three kinds. Each kind is
 * embedded with its own column prefix so their columns don't collide, and songDataClassType
 * records which one is current. songData reads the current song back through that tag, and
 * fromSongData builds a copy that sets one kind and clears the other two.
 */
package app.songs.db

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import pl.weldevo.jalvomex.library.room.song.CloudSongData
import pl.weldevo.jalvomex.library.room.song.ISongData
import pl.weldevo.jalvomex.library.room.song.MidiSongData
import pl.weldevo.jalvomex.library.room.song.UserSongData

@Entity(
    tableName = "userData"
)
data class UserData(
    @PrimaryKey
    val id: Int = 0,
    @Embedded(prefix ="midiData")
    val midiSongData: MidiSongData? = null,
    @Embedded(prefix = "cloudData")
    val cloudSongData: CloudSongData? = null,
    @Embedded(prefix = "userData")
    val userSongData: UserSongData? = null,
    val songDataClassType: Int? = null //0 midi, 1 cloud, 2 user
) {

    /**
     * Returns null when the tag is null or outside 0 to 2, even if an embedded song is present.
     */
    val songData: ISongData?
        get() {
            return when (songDataClassType) {
                0 -> {
                    midiSongData
                }
                1 -> {
                    cloudSongData
                }
                2 -> {
                    userSongData
                }
                else -> {
                    null
                }
            }
        }

    companion object {
        /**
         * Chooses by songType, not by runtime class, so a songType of 1 on something other than
         * CloudSongData throws ClassCastException; an unknown songType returns the receiver
         * unchanged. Being an extension inside the companion, it is called on an existing
         * UserData.
         */
        fun UserData.fromSongData(songData: ISongData):UserData {
            return when (songData.songType) {
                0 -> {
                    copy(
                        midiSongData = songData as MidiSongData,
                        cloudSongData = null,
                        userSongData = null,
                        songDataClassType = songData.songType
                    )
                }
                1 -> {
                    copy(
                        midiSongData = null,
                        cloudSongData = songData as CloudSongData,
                        userSongData = null,
                        songDataClassType = songData.songType
                    )
                }
                2 -> {
                    copy(
                        midiSongData = null,
                        cloudSongData = null,
                        userSongData = songData as UserSongData,
                        songDataClassType = songData.songType
                    )
                }
                else -> {
                    this
                }
            }
        }

    }

}
