/*
 * Describes a cloud song whose JSON keys id, name and duration map to id, title and lengthSeconds.
 * Notes arrive separately as a JSON string, and withParsedMidiNotes returns a copy holding them.
 */
package pl.weldevo.jalvomex.library.room.song

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import pl.weldevo.jalvomex.library.room.midi.MidiNote

@Keep
data class CloudSongData(
    @SerializedName("id") override val id: Int,
    @SerializedName("name") override val title: String,
    @SerializedName("duration") override val lengthSeconds: Int,
    override val midiNotes: List<MidiNote> = emptyList(),
    val isAdded: Boolean = false
) : ISongData {
    companion object {
        const val TABLE_NAME = "cloud_songs"

        /**
         * Malformed, empty or null JSON gives an empty note list instead of throwing. copy keeps
         * every other field.
         */
        fun CloudSongData.withParsedMidiNotes(midiNotesJson: String): CloudSongData {
            val list = try {
                Gson().fromJson<List<MidiNote>>(midiNotesJson, object : TypeToken<List<MidiNote>>() {}.type) ?: emptyList()
            } catch (e: Exception) {
                emptyList<MidiNote>()
            }
            return copy(midiNotes = list)
        }
    }

    /**
     * Fixed at 1 for every instance.
     */
    override val songType: Int = 1

    /**
     * For title Intro and 125 seconds this gives Intro(02:05), with no space before the bracket.
     */
    override fun getFullName(languageCode: String): String = String.format("%s(%s)", title, timeString)

    /**
     * Ignores the language code and returns the stored title.
     */
    override fun getTitle(languageCode: String): String = title
}
