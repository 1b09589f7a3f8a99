/*
 * Holds one song's metadata, mapped to JSON keys through Gson serialized names, with its notes,
 * length and best star score. Name lookups pick Polish or English fields by language code and
 * format them with timeString, and updateGameScore raises the stored best score after a game.
 */
package pl.weldevo.jalvomex.library.room.song

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import pl.weldevo.jalvomex.library.game.GameSongScore
import pl.weldevo.jalvomex.library.room.midi.MidiNote

@Keep
data class MidiSongData(
  @SerializedName("id")
  override var id: Int = 0,

  override var midiNotes: List<MidiNote> = emptyList(),

  @SerializedName("midiFileName")
  var midiFileName: String = "",

  @SerializedName("composerEn")
  var composerEn: String = "",

  @SerializedName("titleEn")
  var titleEn: String = "",

  @SerializedName("composerPl")
  var composerPl: String = "",

  @SerializedName("titlePl")
  var titlePl: String = "",

  @SerializedName("lengthSeconds")
  override var lengthSeconds: Int = 0,

  @SerializedName("lengthNotes")
  var lengthNotes: Int = 0,

  var bestStarsScore: Int = 0,

  var pulsesPerMs: Double = 1.0
) : ISongData {

  override val songType: Int = 0

  // Taken from the English title once, at construction
  override val title: String = titleEn

  /**
   * Rebuilt on every read, so it follows the current English fields; composer "A" and title "B"
   * give "A - B(" then timeString then ")".
   */
  private val defaultPlaylistTitle: String
    get() = String.format(
      TITLE_FORMAT,
      composerEn,
      titleEn,
      timeString
    )

  companion object {
    const val ID = "id"
    private const val TITLE_FORMAT = "%s - %s(%s)"
    const val TABLE_NAME = "midi_songs"

    const val JSON_PATH = "songs_list.json"
  }

  /**
   * Only the exact code "pl" selects Polish; any other, such as "PL" or "en", falls back to the
   * English name.
   */
  override fun getFullName(languageCode: String): String = when (languageCode) {
    "pl" -> String.format(
      TITLE_FORMAT,
      composerPl,
      titlePl,
      timeString
    )

    else -> defaultPlaylistTitle
  }

  override fun getTitle(languageCode: String): String = when (languageCode) {
    "pl" -> titlePl
    else -> titleEn
  }

  fun updateGameScore(gameSongScore: GameSongScore) {
    // Keeps the higher value: a best of 2 with a new 3 becomes 3, and with a new 1 stays 2.
    bestStarsScore = bestStarsScore.coerceAtLeast(gameSongScore.starsScore)
  }
}
