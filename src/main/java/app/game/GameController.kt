/*
 * Coordinates song selection, cloud download, recording and playback between a song repository, a
 * MIDI player, a MIDI recorder and an optional GameListener that receives UI callbacks. The
 * constructor registers this controller with the recorder, which can then hand finished recordings
 * to onRecordingFinished; the notes reach the player, and a title dialog leads to saving a user
 * song. Cloud songs are added by storing a copy marked isAdded, after downloading and parsing
 * notes if none are stored yet. Several operations launch on Dispatchers.Default in fresh scopes,
 * so the calling function returns before that work finishes.
 */
package app.game

import songs.SongRepository
import repository.UserSongFactory
import app.midi.MidiRecorder
import logging.Logger
import jalvomex.player.MidiPlayer
import pl.weldevo.jalvomex.library.R
import pl.weldevo.jalvomex.library.midi.IMidiNote
import pl.weldevo.jalvomex.library.piano.PianoMode
import pl.weldevo.jalvomex.library.room.song.CloudSongData
import pl.weldevo.jalvomex.library.room.song.CloudSongData.Companion.withParsedMidiNotes
import pl.weldevo.jalvomex.library.room.song.ISongData
import pl.weldevo.jalvomex.library.room.song.MidiSongData
import pl.weldevo.jalvomex.library.room.song.UserSongData
import ui.dialog.DialogFactory
import ui.dialog.ValidatedInputDialog
import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GameController @Inject constructor(
    private val application: Application,
    private val recorder: MidiRecorder,
    private val midiPlayer: MidiPlayer,
    val songRepository: SongRepository

){
    /**
     * Nullable, and every callback goes through ?., so events raised while no listener is set are
     * dropped.
     */
    var  listener: GameListener? = null




    init {
        // Lets the recorder call back into this controller when a recording ends.
        recorder.gameController = this
    }




    fun searchSongs(query: CharSequence?): Flow<List<ISongData>> {
        return songRepository.searchSongs(query)
    }

    /**
     * An already added song only produces a message; otherwise timeConsumer runs, and any
     * exception it throws is printed and swallowed. A null consumer for an unadded song does
     * nothing.
     */
    fun addSongOrRun(cloudSongData: CloudSongData, timeConsumer: (() -> Unit)?) {
        if (cloudSongData.isAdded) {
            listener?.showMessage(R.string.this_song_is_on_your_list)
        } else if (timeConsumer != null) {
            try {
                timeConsumer()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun loadMidiSong(midiSongData: MidiSongData) {
        midiPlayer.setSong(midiSongData)
        midiPlayer.setSongScore(midiSongData)
        listener?.setSelectedSong(midiSongData)
    }

  /**
   * Stops recording before stopping the player, then tells the listener the piano is in PLAY mode.
   */
  private fun startPlayback() {
           recorder.stopRecording()
        midiPlayer.stop()
        listener?.onPlayModeChanged(PianoMode.PLAY)
    }



    suspend fun  updateCloudSong(cloudSongData: CloudSongData){
        songRepository.updateCloud(cloudSongData)
    }
    suspend fun addToUserSongs(song: CloudSongData) {
        // Stored notes skip the download; otherwise downloadAndSave stores the parsed song, and a
        // second update marks it added. If the download fails, the song stays unmarked.
        if (song.midiNotes.isNotEmpty()) {
            song.copy(isAdded = true).apply {
                updateCloudSong(this)
            }
        } else {
            downloadAndSave(song)?.copy(isAdded = true)?.also {
                updateCloudSong(it)
            }
        }



    }
    /**
     * Any exception is passed to listener.onError and null is returned; on success the parsed song
     * is saved before being returned.
     */
    suspend fun downloadAndSave(song: CloudSongData): CloudSongData? {

        try {
            val response = songRepository.downloadSong(song)
            val result = song.withParsedMidiNotes(response.midiNotes)
            updateCloudSong(result)
            return result

        } catch (e: Exception) {
            listener?.onError(e)
        }
        return null

    }

    suspend fun  loadSongById(id:Int): CloudSongData {

        return songRepository.getCloudSong(id)
    }




    suspend fun load(){

        // The load runs in a new scope, so this function returns without waiting for loadSongs to
        // complete.
        CoroutineScope(Dispatchers.Default).launch {
            songRepository.loadSongs()
        }}

    suspend fun loadLastSong() {
        val lastSong = songRepository.getLastSong()

        // MIDI songs go straight to the player; others go through applySong, which also makes them
        // the repository's current song.
        if (lastSong.songType ==MIDI) {
            loadMidiSong(lastSong as MidiSongData)
        } else {
            applySong(lastSong)
        }
    }

    /**
     * The listener is told before the song becomes current; for MIDI songs it hears setSelectedSong
     * again from loadMidiSong.
     */
    private fun applySong(songData: ISongData) {
        listener?.setSelectedSong(songData)

        songRepository.setCurrentSong(songData)

        if (songData.songType == MIDI) {
            loadMidiSong(songData as MidiSongData)
        } else {
            // Non-MIDI songs are played from their stored note list.
            midiPlayer.setRecordedNotes(songData.midiNotes)
        }
    }



    /**
     * The notes are playable and shown to the listener before the user names them; cancelling the
     * dialog leaves nothing saved.
     */
    fun  <T : IMidiNote> onRecordingFinished(midiNotes: List<T>) {
        Logger.log("midiNotes = [${midiNotes}]")
        midiPlayer.setRecordedNotes(midiNotes)
        listener?.addSongFromNotes(midiNotes)

        // OK launches the save with the validated title; cancel is an empty action.
        val dialog = DialogFactory.createValidatedDialog(
            title = application.getString(R.string.song),
            infoText = application.getString(R.string.type_the_title_of_the_song_you_recorded),
            buttonText1 = application.getString(android.R.string.cancel),
            buttonText2 = application.getString(R.string.ok),
            validator = createTitleValidator(),
            button2Action = { launchSaveSong(midiNotes, it) },
            button1Action = { }
        )

        listener?.showDialog(dialog)
    }
    private fun <T : IMidiNote> launchSaveSong(midiNotes: List<T>, songName: String) {
        CoroutineScope(Dispatchers.Default).launch {
            val newSong = UserSongFactory.create(midiNotes, songName)
            val insertedId = songRepository.insertUserSong(newSong)
            // The saved song is only fetched when someone listens for it
            listener?.let { currentListener ->
                val insertedSong = songRepository.getSongById(insertedId)
                currentListener.setSelectedSong(insertedSong)
            }
        }
    }

    private fun createTitleValidator(): ValidatedInputDialog.InputValidator {
        return object : ValidatedInputDialog.InputValidator {

            override fun isInputValid(result: String): Boolean {
                // Accepts 1 to 254 characters: a 254-character title passes, a 255-character one
                // fails with title_too_long, and an empty one fails with title_empty.
                return result.isNotEmpty() && result.length < 255
            }

            override fun getValidationErrorRes(result: String): Int {
                return if (result.length >= 255)
                   R.string.title_too_long
                else
                    R.string.title_empty
            }
        }
    }

    fun onFinishedRecordingEmptyList() {
        // Background work: reloads the last song, then stops recording and playback and switches
        // to PLAY mode.
        CoroutineScope(Dispatchers.Default).launch {
            loadLastSong()
            startPlayback()
        }
    }

    fun play() {
        startPlayback()
    }

    fun rename(songData: ISongData, newTitle: String) {
        CoroutineScope(Dispatchers.Default).launch {
            // The cast follows songType, so a CLOUD item must be a CloudSongData and any other
            // type a UserSongData; the renamed copy is written back through the matching update.
            if (songData.songType == CLOUD) {
                (songData as CloudSongData)
                    .copy(title = newTitle).apply { songRepository.updateCloud(this) }

            } else {
                (songData as UserSongData).copy(title = newTitle)
                    .apply { songRepository.updateUserSong(this) }

            }
        }
    }

    fun remove(songPlaylistItem: ISongData) {
        CoroutineScope(Dispatchers.Default).launch {
            // User songs are deleted outright, while cloud songs are only unmarked as added,
            // keeping their data, after which the last song is reloaded.
            if (songPlaylistItem.songType != CLOUD) {
                songRepository.deleteUserSong(songPlaylistItem as UserSongData)

            } else {
                (songPlaylistItem as CloudSongData)
                    .copy(isAdded = false)
                    .apply { songRepository.updateCloud(this) }

                loadLastSong()
            }
            // The confirmation is posted on the main thread because the listener drives the UI.
            withContext(Dispatchers.Main) {

                listener?.showMessage(R.string.song_has_been_removed)
            }

        }

    }

    companion object {
        /**
         * Values compared against songType to pick the MIDI and cloud branches.
         */
        const val MIDI = 0
        const val CLOUD = 1
    }
}
