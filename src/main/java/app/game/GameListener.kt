/*
 * Gathers into one interface the callbacks from playback, the playlist and the cloud playlist,
 * plus actions only the view model performs, such as adding songs from recorded notes, changing
 * the play mode and setting the playlist state. A single implementer therefore answers all of
 * these sources in one place.
 */
package app.game

import pl.weldevo.jalvomex.library.midi.IMidiNote
import pl.weldevo.jalvomex.library.piano.PianoMode
import pl.weldevo.jalvomex.library.playlist.CloudPlaylistAdapter
import pl.weldevo.jalvomex.library.playlist.PlaylistAdapter
import pl.weldevo.jalvomex.library.playlist.PlaylistType
import pl.weldevo.jalvomex.library.room.song.CloudSongData
import pl.weldevo.jalvomex.library.room.song.ISongData
import ui.dialog.InfoDialog

/**
 * What GameController, MidiPlayer and the playlist adapters tell the main view model.
 */
interface GameListener : PlayerViewCallback, PlaylistAdapter.PlaylistControllerListener,
    CloudPlaylistAdapter.CloudControllerListener {

    override fun showDialog(customDialog: InfoDialog)

    override fun onError(throwable: Throwable)

    override fun onNoteSelected(noteNumber: Int)

    override fun onPlaylistItemSelected(item: ISongData)

    fun addToUserSongs(cloudSongData: CloudSongData, isFromPianoFragment: Boolean)

    /**
     * Cloud additions default to addToUserSongs with isFromPianoFragment false, so implementers
     * only write addToUserSongs.
     */
    override fun onCloudSongAdded(cloudSongData: CloudSongData) = addToUserSongs(cloudSongData, false)

    fun onPlayModeChanged(pianoMode: PianoMode)

    fun showMessage(text: Int)

    fun setSelectedSong(songData: ISongData)

    fun <T : IMidiNote> addSongFromNotes(midiNotes: List<T>)

    fun setPlaylistState(playlistState: PlaylistType)
}
