/*
 * Describes a song of type 2 whose length comes from its notes' start times, with one title for
 * every language.
 */
package pl.weldevo.jalvomex.library.room.song

import androidx.annotation.Keep

import pl.weldevo.jalvomex.library.room.midi.MidiNote

@Keep
data class UserSongData(
  override val id: Int = 0,

  override val title: String = "",

  override val midiNotes: List<MidiNote> = emptyList()
) : ISongData {

  companion object {
    private const val PULSES_IN_SECOND = 1000
  }

  override val songType: Int = 2

  /**
   * Uses the last note in the list as the end: a start time of 2500 pulses gives 2500 / 1000 = 2,
   * plus 1, so 3 seconds.
   */
  override val lengthSeconds: Int = if (midiNotes.isEmpty()) {
    0
  } else {
    midiNotes.last().startTime / PULSES_IN_SECOND + 1
  }

  override fun getFullName(languageCode: String): String = String.format(
    "%s(%s)",
    title,
    timeString
  )

  override fun getTitle(languageCode: String): String = title
}
