/*
 * Gson-based conversion between JSON text and MIDI note lists, the three song types and keyboard
 * settings. The nullable song converters map null to null in both directions. The readers for note
 * lists and keyboard settings never return null; they fall back to an empty list or to the default
 * settings.
 */
package converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pl.weldevo.jalvomex.library.keyboard.KeyboardSettings
import pl.weldevo.jalvomex.library.room.midi.MidiNote
import pl.weldevo.jalvomex.library.room.song.CloudSongData
import pl.weldevo.jalvomex.library.room.song.MidiSongData
import pl.weldevo.jalvomex.library.room.song.UserSongData

/**
 * Turns the values the DAOs store as text columns into JSON and back.
 */
class Converters {

    /**
     * One Gson instance serves all conversions; Gson keeps no state between calls.
     */
    private val gson = Gson()

    fun fromMidiNotes(notes: List<MidiNote>): String = gson.toJson(notes)

    /**
     * NULL or empty text gives an empty list.
     */
    fun toMidiNotes(text: String?): List<MidiNote> {
        if (text == null) {
            return emptyList()
        }
        // The anonymous TypeToken keeps the MidiNote element type at run time; with a plain List
        // class Gson would return its own map objects instead of MidiNote.
        return gson.fromJson<List<MidiNote>>(text, object : TypeToken<List<MidiNote>>() {}.type) ?: emptyList()
    }

    /**
     * A null song gives null rather than the text "null" that Gson would write, so the column
     * stays NULL.
     */
    fun midiSongDataToString(song: MidiSongData?): String? = song?.let { gson.toJson(it) }

    /**
     * Null text gives a null song without calling Gson.
     */
    fun stringToMidiSongData(text: String?): MidiSongData? = text?.let { gson.fromJson(it, MidiSongData::class.java) }

    fun cloudSongDataToString(song: CloudSongData?): String? = song?.let { gson.toJson(it) }

    fun stringToCloudSongData(text: String?): CloudSongData? = text?.let { gson.fromJson(it, CloudSongData::class.java) }

    fun userSongDataToString(song: UserSongData?): String? = song?.let { gson.toJson(it) }

    fun stringToUserSongData(text: String?): UserSongData? = text?.let { gson.fromJson(it, UserSongData::class.java) }

    fun fromKeyboardSettings(settings: KeyboardSettings): String = gson.toJson(settings)

    /**
     * NULL or empty text gives the default keyboard settings.
     */
    fun toKeyboardSettings(text: String?): KeyboardSettings {
        if (text == null) {
            return KeyboardSettings()
        }
        // Gson returns null for empty text, and the elvis operator then supplies defaults.
        return gson.fromJson(text, KeyboardSettings::class.java) ?: KeyboardSettings()
    }
}
