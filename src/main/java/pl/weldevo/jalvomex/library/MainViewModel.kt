/*
 * Drives the piano screen by keeping one play state and mode, reacting to button clicks and to
 * callbacks from the MIDI player, recorder and game controller, and publishing the results as
 * LiveData for the views. Every state change goes through applyState, which replaces the private
 * pianoState and posts a copy, so mode decisions read the field while observers get the posted
 * value later. On construction it registers itself with the player, controller and recorder,
 * starts sound loading when needed, and in one Main coroutine loads the controller, starts the
 * song-list collection and restores the last song. Choosing a song runs through
 * onPlaylistItemSelected, onSongSelected and playSong into startLessons. Song lists come from a
 * single playlistJob that each search cancels and replaces.
 */
package pl.weldevo.jalvomex.library

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.data.MidiSongFactory
import app.game.GameController
import app.game.GameListener
import app.midi.ElapsedListener
import app.midi.MidiRecorder
import dao.SettingsStore
import app.ui.SingleEventLiveData
import app.ui.SingleEventMutableLiveData
import app.ui.nonNull
import app.ui.zip
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import jalvomex.player.MidiPlayer
import logging.Logger
import pl.weldevo.jalvomex.library.game.GameSongScore
import pl.weldevo.jalvomex.library.midi.IMidiNote
import pl.weldevo.jalvomex.library.piano.PianoMode
import pl.weldevo.jalvomex.library.piano.PianoState
import pl.weldevo.jalvomex.library.player.ErrorActions
import pl.weldevo.jalvomex.library.player.PlayState
import pl.weldevo.jalvomex.library.player.SoundsManager
import pl.weldevo.jalvomex.library.playlist.PlaylistType
import pl.weldevo.jalvomex.library.room.song.CloudSongData
import pl.weldevo.jalvomex.library.room.song.ISongData
import pl.weldevo.jalvomex.library.room.song.MidiSongData
import retrofit2.HttpException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.RejectedExecutionException
import javax.inject.Inject
import ui.dialog.DialogFactory
import ui.dialog.InfoDialog

/**
 * The same instance receives the game, player and recorder callbacks registered in init; most
 * override methods below are those callbacks.
 */
class MainViewModel @Inject constructor(
    private val application: Application,
    private val soundsManager: SoundsManager,
    private val midiPlayer: MidiPlayer,
    private val recorder: MidiRecorder,
    private val gameController: GameController,
    private val settingsDao: SettingsStore
) : ViewModel(), GameListener, ElapsedListener {

    /**
     * Working copy that every branch below reads; reading pianoStateLive instead would lag,
     * because postValue delivers on the main thread later. applyState is its only writer.
     */
    private var pianoState = PianoState()
    private val pianoStateLive = MutableLiveData(pianoState)
    private val playlistStateLive = MutableLiveData(PlaylistType.USER)
    private val songSelectedEvents = SingleEventMutableLiveData<Boolean>()
    private val selectedSongLive = MutableLiveData<ISongData>()
    private val secondsLive = MutableLiveData(0)
    private val timeElapsedLive = MutableLiveData(0L)
    private val scoreLive = MutableLiveData<GameSongScore>()
    private val dialogEvents = SingleEventMutableLiveData<InfoDialog>()
    /**
     * Filled only by the searchSongs collections started in init and in getPlaylistSongs.
     */
    private val songsLive = MutableLiveData<List<ISongData>>()
    private val snackbarEvents = SingleEventMutableLiveData<SnackbarEvent>()
    private val isLoadingLive = MutableLiveData(false)
    private val isSoundsLoadingLive = MutableLiveData(false)
    /**
     * Current song-list collection; replacing it cancels the older search so it stops posting, and
     * onCleared cancels the last one.
     */
    private var playlistJob: Job? = null

    init {
        // false means sounds load only if soundsManager is not ready yet.
        maybeLoadSounds(false)
        midiPlayer.setViewCallback(this)
        gameController.listener = this
        recorder.midiRecorderListener = this
        viewModelScope.launch(Dispatchers.Main) {
            // Runs first in this coroutine, ahead of the list collection and loadLastSong.
            gameController.load()
            // This collection runs as a separate child, so loadLastSong runs without waiting
            // for it. getPlaylistSongs replaces the job later.
            playlistJob = launch(Dispatchers.Main) {
                gameController.searchSongs(null).collect {
                    songsLive.postValue(it)
                }
            }
            gameController.loadLastSong()
        }
    }

    private fun stopRecording() {
        Logger.d("()")
        recorder.finishRecording()
        applyState(PlayState.STOPPED, PianoMode.PLAY)
    }

    /**
     * Pairs the selected song with the languageCode of each settings emission; how the two streams
     * combine is up to zip.
     */
    fun getSelectedSongWithLanguage(): LiveData<Pair<ISongData, String>> {
        val selectedSong = selectedSongLive.nonNull()
        val languageCode = settingsDao.observeSettings().map {
            it.languageCode
        }
        return selectedSong.zip(languageCode)
    }

    /**
     * Leaving lessons: if the player reports hasEnoughNotes, the lessons are only interrupted
     * through handleErrorAction and pianoState stays as it is; otherwise the state becomes STOPPED
     * in PLAY mode.
     */
    private fun stopPlayback() {
        Logger.d("()")
        if (midiPlayer.hasEnoughNotes()) {
            handleErrorAction(ErrorActions.LessonsInterrupted)
        } else {
            applyState(PlayState.STOPPED, PianoMode.PLAY)
        }
    }

    /**
     * Defaults keep the current values, so applyState(PlayState.STOPPED) from PLAYING/LESSONS
     * gives STOPPED/LESSONS. The field is set before posting, so code right after sees the new
     * state; several quick posts may reach observers only as the last one.
     */
    private fun applyState(
        playState: PlayState = pianoState.playState,
        pianoMode: PianoMode = pianoState.pianoMode
    ) {
        Logger.d("playState = [$playState], pianoMode = [$pianoMode]")
        pianoState = pianoState.copy(playState, pianoMode)
        pianoStateLive.postValue(pianoState)
    }

    /**
     * Runs in its own Main scope rather than viewModelScope, so it stops only when playlistJob is
     * cancelled.
     */
    private fun getPlaylistSongs(searchText: CharSequence?) {
        playlistJob?.cancel()
        playlistJob = CoroutineScope(Dispatchers.Main).launch {
            gameController.searchSongs(searchText).collect {
                songsLive.postValue(it)
            }
        }
    }

    /**
     * Clears the loading flag set while a cloud song was resolved, publishes the song and makes it
     * current, then loads its notes: MIDI songs through the controller, other types by handing
     * midiNotes to the player. It always ends in startLessons, so picking a song switches to
     * LESSONS mode.
     */
    private fun playSong(item: ISongData) {
        isLoadingLive.postValue(false)
        setSelectedSong(item)
        gameController.songRepository.setCurrentSong(item)
        // The cast relies on MIDI songType meaning MidiSongData; any other class throws
        // ClassCastException.
        if (item.songType == GameController.MIDI) {
            gameController.loadMidiSong(item as MidiSongData)
        } else {
            midiPlayer.setRecordedNotes(item.midiNotes)
        }
        startLessons()
    }

    /**
     * force re-runs initialization even when sounds are ready; the error dialog's retry uses it.
     * The flag stays true until isReady turns true, and the loop only ends early if viewModelScope
     * is cancelled.
     */
    private fun maybeLoadSounds(force: Boolean) {
        if (!soundsManager.isReady() || force) {
            viewModelScope.launch(Dispatchers.IO) {
                isSoundsLoadingLive.postValue(true)
                soundsManager.initialize(application.applicationContext)
                // Poll until the sounds have finished loading.
                while (!soundsManager.isReady()) {
                    delay(100)
                }
                isSoundsLoadingLive.postValue(false)
            }
        }
    }

    /**
     * Stops playback and shows a dialog whose button forces a fresh sound load.
     */
    private fun showLoadSoundsError() {
        midiPlayer.stopPlayback()
        showDialog(
            DialogFactory.createSingleButtonDialog(
                application.getString(R.string.dialog_error_title),
                application.getString(R.string.dialog_loading_sounds_error_message),
                application.getString(R.string.ok)
            ) { maybeLoadSounds(true) }
        )
    }

    private fun stopPlayer() {
        Logger.d("()")
        applyState(PlayState.STOPPED)
        midiPlayer.stopPlayback()
    }

    /**
     * Every state but PLAYING, including STOPPED, PAUSED and RECORDING, starts play mode; PLAYING
     * pauses.
     */
    private fun togglePlayback() {
        Logger.d("()")
        if (pianoState.playState != PlayState.PLAYING) {
            midiPlayer.playMode()
            applyState(PlayState.PLAYING)
        } else {
            midiPlayer.pause()
            applyState(PlayState.PAUSED)
        }
    }

    /**
     * The mode is switched to PLAY before onPlayClicked, so that call takes the PLAY branch and
     * toggles playback instead of coming back here.
     */
    private fun startPlaybackFromLessons() {
        Logger.d("()")
        if (midiPlayer.hasEnoughNotes()) {
            handleErrorAction(ErrorActions.LessonsInterrupted)
        } else {
            applyState(pianoMode = PianoMode.PLAY)
            onPlayClicked()
        }
    }

    /**
     * The selection event is posted before playSong changes the song and mode.
     */
    private fun onSongSelected(item: ISongData) {
        songSelectedEvents.postValue(true)
        playSong(item)
    }

    /**
     * Same hasEnoughNotes guard as stopPlayback; only when it passes is the player stopped before
     * recording.
     */
    private fun startRecordingWithStop() {
        Logger.d("()")
        if (midiPlayer.hasEnoughNotes()) {
            handleErrorAction(ErrorActions.LessonsInterrupted)
        } else {
            stopPlayer()
            beginRecording()
        }
    }

    /**
     * The state is RECORDING before the recorder starts listening on the player's key-note
     * subject.
     */
    private fun beginRecording() {
        Logger.d("()")
        applyState(PlayState.RECORDING, PianoMode.RECORD)
        recorder.startRecording(midiPlayer.getKeyNoteSubject())
    }

    /**
     * Returns false when the switch is refused: while recording it finishes the recording, and in
     * LESSONS mode with hasEnoughNotes it interrupts the lessons. Otherwise every state stops the
     * player and resets it, returning true; pianoMode in pianoState is left as it was.
     */
    fun startPlaying(): Boolean {
        Logger.d("()")
        when (pianoState.playState) {
            PlayState.RECORDING -> {
                handleErrorAction(ErrorActions.RecordingInterrupted)
                return false
            }

            PlayState.PLAYING -> {
                if (pianoState.pianoMode == PianoMode.LESSONS && midiPlayer.hasEnoughNotes()) {
                    handleErrorAction(ErrorActions.LessonsInterrupted)
                    return false
                }
                stopPlayer()
                onPlayModeChanged(PianoMode.PLAY)

            }

            PlayState.STOPPED,
            PlayState.PAUSED -> {
                if (pianoState.pianoMode == PianoMode.LESSONS && midiPlayer.hasEnoughNotes()) {
                    handleErrorAction(ErrorActions.LessonsInterrupted)
                    return false
                }
                stopPlayer()
                onPlayModeChanged(PianoMode.PLAY)
            }
        }
        return true
    }

    /**
     * Inside the block passed to addSongOrRun, the loading flag wraps the save, and from the piano
     * fragment the stored song, loaded back by id, becomes the selected song.
     */
    override fun addToUserSongs(cloudSongData: CloudSongData, isFromPianoFragment: Boolean) {
        gameController.addSongOrRun(cloudSongData) {
            viewModelScope.launch(Dispatchers.Main) {
                isLoadingLive.postValue(true)
                gameController.addToUserSongs(cloudSongData)
                if (isFromPianoFragment) {
                    setSelectedSong(gameController.loadSongById(cloudSongData.id))
                }
                isLoadingLive.postValue(false)
                showMessage(R.string.dialog_song_added_to_your)
            }
        }
    }

    /**
     * Posts a fresh PianoState without touching the pianoState field, so the next applyState
     * publishes a copy of the field rather than of this object.
     */
    fun showLoading() {
        pianoStateLive.postValue(PianoState(isLoading = true))
    }

    fun getSnackbarEvents(): SingleEventLiveData<SnackbarEvent> = snackbarEvents

    fun getDialogEvents(): SingleEventLiveData<InfoDialog> = dialogEvents

    fun getScore() = scoreLive.nonNull()

    fun getPianoState() = pianoStateLive.nonNull()

    fun getSongs() = songsLive.nonNull()

    fun getPlaylistState(): LiveData<PlaylistType> = playlistStateLive.nonNull()

    fun getTimeElapsed() = timeElapsedLive.nonNull()

    fun getSongSelectedEvents(): SingleEventLiveData<Boolean> = songSelectedEvents

    /**
     * A false result from playNote is taken as sounds being unavailable.
     */
    override fun onNoteSelected(noteNumber: Int) {
        if (!soundsManager.playNote(noteNumber)) {
            showLoadSoundsError()
        }
    }

    fun getSeconds() = secondsLive.nonNull()

    override fun showDialog(customDialog: InfoDialog) {
        dialogEvents.postValue(customDialog)
    }

    fun getIsLoading(): LiveData<Boolean> = isLoadingLive

    /**
     * RejectedExecutionException is dropped without clearing the loading flag or showing anything.
     * Unknown host, timeouts, socket errors and Retrofit HTTP errors map to the internet message;
     * anything else gets the generic error.
     */
    override fun onError(throwable: Throwable) {
        if (throwable is RejectedExecutionException) {
            return
        }
        isLoadingLive.postValue(false)
        val id = when (throwable) {
            is UnknownHostException,
            is SocketTimeoutException,
            is SocketException,
            is HttpException -> R.string.dialog_info_internet
            else -> R.string.dialog_error_generic
        }
        snackbarEvents.postValue(SnackbarEvent.Message(id))

    }

    fun getSoundsLoading(): LiveData<Boolean> = isSoundsLoadingLive

    /**
     * The argument is not used; this only resets the player and leaves pianoState unchanged.
     */
    override fun onPlayModeChanged(pianoMode: PianoMode) {
        midiPlayer.reset()
    }

    override fun showMessage(text: Int) {
        snackbarEvents.postValue(SnackbarEvent.Message(text))
    }

    override fun onTimeElapsed(timeElapsedSeconds: Long) {
        timeElapsedLive.postValue(timeElapsedSeconds)
    }

    /**
     * LESSONS tries to leave lessons through stopPlayback, PLAY stops the player and enters
     * lessons, and RECORD finishes an active recording or else enters lessons.
     */
    fun onModeClicked() {
        Logger.d("()")
        when (pianoState.pianoMode) {
            PianoMode.LESSONS -> stopPlayback()

            PianoMode.PLAY -> {
                stopPlayer()
                startLessons()
            }

            PianoMode.RECORD -> {
                if (recorder.isRecording) {
                    recorder.finishRecording()
                } else {
                    startLessons()
                }
            }
        }
    }

    /**
     * LessonsInterrupted stops and resets the player but leaves pianoState unchanged. EmptyNotes
     * switches to CLASSICS, which also restarts the unfiltered song search.
     */
    override fun handleErrorAction(action: ErrorActions) {
        Logger.d("action = [${action}]")
        when (action) {
            ErrorActions.RecordingInterrupted -> recorder.finishRecording()

            ErrorActions.LessonsInterrupted -> {
                midiPlayer.stopPlayback()
                onPlayModeChanged(PianoMode.PLAY)
            }

            ErrorActions.EmptyNotes -> setPlaylistState(PlaylistType.CLASSICS)
        }
    }

    /**
     * Restarts lessons only in LESSONS mode when the player does not report hasEnoughNotes.
     */
    fun resumeLessonsIfStopped() {
        if (pianoState.pianoMode == PianoMode.LESSONS && !midiPlayer.hasEnoughNotes()) {
            startLessons()
        }
    }

    override fun onSecondsChanged(seconds: Long) {
        // toInt keeps the low 32 bits, so values above Int.MAX_VALUE would wrap.
        secondsLive.postValue(seconds.toInt())
    }

    /**
     * Cloud songs that already carry notes play at once; otherwise they are downloaded and saved
     * first and the returned data plays, while a null result selects nothing. Other song types
     * fall through to onSongSelected. The cast relies on CLOUD meaning CloudSongData.
     */
    override fun onPlaylistItemSelected(item: ISongData) {
        viewModelScope.launch(Dispatchers.Main) {
            when (item.songType) {
                GameController.CLOUD -> {
                    isLoadingLive.postValue(true)
                    item as CloudSongData
                    if (!item.midiNotes.isEmpty()) {
                        onSongSelected(item)
                        return@launch
                    }
                    gameController.downloadAndSave(item)?.let { data ->
                        onSongSelected(data)
                    }
                    return@launch
                }
            }
            onSongSelected(item)
        }
    }

    override fun onGameScore(gameSongScore: GameSongScore) {
        scoreLive.postValue(gameSongScore)
    }

    override fun searchSongs(searchText: CharSequence?) {
        getPlaylistSongs(searchText)
    }

    /**
     * The message is the completion text and a blank line, then either the score_wrong label with
     * the count, so 3 wrong clicks ends in ": 3", or the all-right text with "!".
     */
    override fun onLessonsFinished(gameSongScore: GameSongScore) {
        Logger.d("gameSongScore = [${gameSongScore}]")
        scoreLive.postValue(gameSongScore)
        var alertMessage = "${application.getString(R.string.lesson_completed_message)}\n\n"
        if (gameSongScore.userWrongClicks > 0) {
            alertMessage += "${application.getString(R.string.score_wrong)}: ${gameSongScore.userWrongClicks}\n"
        } else {
            alertMessage += application.getString(R.string.score_all_right) + "!"
        }

        // Lesson scores are saved in a separate coroutine, so the rating dialog shows without
        // waiting for the save; both dialogs restart lessons from their button.
        if (gameSongScore.isLessonsScore) {
            viewModelScope.launch(Dispatchers.Main) {
                gameController.songRepository.saveScore(gameSongScore)
            }

            val dialog: InfoDialog = DialogFactory.createRatingDialog(
                application.getString(R.string.lesson_completed),
                alertMessage,
                gameSongScore.starsScore
            ) {
                startLessons()
            }
            showDialog(dialog)
        } else {
            val dialog: InfoDialog = DialogFactory.createSingleButtonDialog(
                application.getString(R.string.lesson_completed),
                alertMessage,
                application.getString(R.string.ok)
            ) {
                startLessons()
            }
            showDialog(dialog)
        }
    }

    /**
     * Only the play state changes; the mode is kept.
     */
    override fun onPlaybackStopped() {
        Logger.d("()")
        applyState(PlayState.STOPPED)
    }

    fun onPlayClicked() {
        Logger.d("()")
        when (pianoState.pianoMode) {
            PianoMode.LESSONS -> startPlaybackFromLessons()

            PianoMode.PLAY -> togglePlayback()

            PianoMode.RECORD -> stopRecording()
        }
    }

    override fun setSelectedSong(songData: ISongData) {
        selectedSongLive.postValue(songData)
    }

    /**
     * The recorded notes become a song named with the recorded_song label and are selected;
     * nothing is stored through the controller here.
     */
    override fun <T : IMidiNote> addSongFromNotes(midiNotes: List<T>) {
        val midiSongData = MidiSongFactory.create(
            midiNotes,
            application.getString(R.string.recorded_song)
        )
        setSelectedSong(midiSongData)
    }

    /**
     * In LESSONS the hasEnoughNotes guard applies, in PLAY recording starts after the player
     * stops, and in RECORD the button toggles between stopping and starting a recording.
     */
    fun onRecordClicked() {
        when (pianoState.pianoMode) {
            PianoMode.LESSONS -> startRecordingWithStop()
            PianoMode.PLAY -> {
                stopPlayer()
                beginRecording()
            }

            PianoMode.RECORD -> {
                when (pianoState.playState) {
                    PlayState.RECORDING -> stopRecording()
                    else -> beginRecording()
                }
            }
        }
    }

    override fun deleteSong(songPlaylistItem: ISongData) {
        gameController.remove(songPlaylistItem)
    }

    override fun renameSong(songData: ISongData, newName: String) {
        gameController.rename(songData, newName)
    }

    override fun onCleared() {
        // viewModelScope is already cancelled at this point, so the release runs in its own scope.
        CoroutineScope(Dispatchers.IO).launch {
            soundsManager.release()
        }
        // The list collection runs outside viewModelScope, so it has to be cancelled here
        // explicitly.
        playlistJob?.cancel()
        super.onCleared()
    }

    /**
     * The search restarts with no filter whatever type is chosen; the type itself is only
     * published.
     */
    override fun setPlaylistState(playlistState: PlaylistType) {
        getPlaylistSongs(null)
        playlistStateLive.postValue(playlistState)
    }

    /**
     * The state becomes STOPPED/LESSONS at once, and the player starts lessons 333 ms later in the
     * same coroutine; if viewModelScope is cancelled during the delay, the player's startLessons
     * never runs.
     */
    fun startLessons() {
        Logger.d("()")
        viewModelScope.launch {
            applyState(PlayState.STOPPED, PianoMode.LESSONS)
            delay(333)
            midiPlayer.startLessons()
        }
    }

    /**
     * The Boolean returned by startPlaying is discarded.
     */
    fun playIfNotLessons() {
        if (pianoState.pianoMode != PianoMode.LESSONS) {
            startPlaying()
        }
    }
}
