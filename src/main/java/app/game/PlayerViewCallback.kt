/*
 * Callbacks from playback to the screen: elapsed seconds, stop, scores during play and at the end
 * of lessons, the selected note, and error actions.
 */
package app.game

import pl.weldevo.jalvomex.library.game.GameSongScore
import pl.weldevo.jalvomex.library.player.ErrorActions

/**
 * What MidiPlayer tells the screen while it plays or runs lessons.
 */
interface PlayerViewCallback {
    fun onSecondsChanged(seconds: Long)

    fun onPlaybackStopped()

    fun onGameScore(gameSongScore: GameSongScore)

    fun onLessonsFinished(gameSongScore: GameSongScore)

    fun onNoteSelected(noteNumber: Int)

    fun handleErrorAction(action: ErrorActions)
}
