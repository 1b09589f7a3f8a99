/*
 * Plays a list of MIDI notes in one of two modes and reports to an optional view callback and
 * playback listener. setSong or setRecordedNotes load the notes and the shared
 * pulses-per-millisecond factor. playMode then schedules every note at its start time on the
 * computation scheduler, runs a seconds timer and delivers both on the main thread. startLessons
 * instead advances one note for each correct key-up sent through sendKeyNote. All subscriptions
 * live in one CompositeDisposable, which stop, reset and playWithMode clear, and the takeWhile
 * guards read playState, so pause ends the running streams at their next emission.
 */
package jalvomex.player

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import android.annotation.SuppressLint
import app.game.PlayerViewCallback
import errors.ErrorHandlers
import pl.weldevo.jalvomex.library.game.GameSongScore
import pl.weldevo.jalvomex.library.keyboard.KeyNoteData
import pl.weldevo.jalvomex.library.midi.IMidiNote
import pl.weldevo.jalvomex.library.piano.PianoMode
import pl.weldevo.jalvomex.library.player.ErrorActions
import pl.weldevo.jalvomex.library.player.PlayState
import pl.weldevo.jalvomex.library.room.song.ISongData
import pl.weldevo.jalvomex.library.room.song.MidiSongData
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class MidiPlayer @Inject constructor() {
  private var viewCallback: PlayerViewCallback? = null
  private var playerListener: PlaybackListener? = null
  private val disposables = CompositeDisposable()
  private var playState = PlayState.STOPPED
  private var startTimeMs: Long = 0
  private var currentPositionMs: Long = 0
  private var playedNoteCount: Int = 0
  private var keyNoteSubject: PublishSubject<KeyNoteData> = PublishSubject.create()
  private var maxMidiNo: Int = 0
  private var minMidiNo: Int = 0
  private var score: GameSongScore = GameSongScore()
  private var scoringEnabled = false
  private var notes: List<IMidiNote> = emptyList()
  
  companion object {
    // Kept in the companion, so every instance and convertPulsesToMs share it; setSong copies it
    // from the song and setRecordedNotes puts it back to 1.0.
    private var pulsesPerMs = 1.0
    
    // The result is cut toward zero by toLong, so 1000 pulses at 3.0 pulses per ms give 333 ms.
    fun convertPulsesToMs(pulses: Double): Long {
      val delayMs = pulses / pulsesPerMs
      return delayMs.toLong()
    }
  }
  
  private fun loadNotes(midiSongData: ISongData) {
    notes = midiSongData.midiNotes
  }
  
  private fun isPlaying() = playState == PlayState.PLAYING
  
  /**
   * Returns to position zero and sends the stop callbacks whatever the previous state was.
   */
  fun reset() {
    currentPositionMs = 0
    playedNoteCount = 0
    disposables.clear()
    playState = PlayState.STOPPED
    viewCallback?.onSecondsChanged(0)
    viewCallback?.onPlaybackStopped()
    playerListener?.onPlaybackStopped()
  }
  
  /**
   * The event goes to the subject that exists at call time, and startPlayingLessons replaces it,
   * so a reference taken earlier from getKeyNoteSubject keeps the old subject.
   */
  fun sendKeyNote(keyNoteData: KeyNoteData) {
    keyNoteSubject.onNext(keyNoteData)
  }
  
  /**
   * Bounds only ever widen, so computeNoteRange must seed them before the loop.
   */
  private fun updateNoteRange(midiNote: IMidiNote) {
    val noteNumber = midiNote.noteNumber
    if (noteNumber < minMidiNo) {
      minMidiNo = noteNumber
    }
    if (noteNumber > maxMidiNo) {
      maxMidiNo = noteNumber
    }
  }
  
  /**
   * Gives the milliseconds left until the note is due, negative once it has passed: with
   * startTimeMs 10000, a note 1000 ms in and the clock at 10400, the result is 600.
   */
  private fun delayUntilNote(
    midiNoteStartTimePulses: Int,
    startTimeMs: Long
  ): Int {
    val noteDelayMs = convertPulsesToMs(midiNoteStartTimePulses.toDouble())
    return (startTimeMs + noteDelayMs - System.currentTimeMillis()).toInt()
  }
  
  /**
   * Every key-up updates the score. scoringEnabled turns true only when the zip in
   * startPlayingLessons completes, so a good key ends the lesson only after every remaining note
   * has been paired.
   */
  private fun onKeyNote(keyNoteData: KeyNoteData) {
    score.onNextKeyNoteData(keyNoteData)
    viewCallback?.onGameScore(score)
    if (keyNoteData.isGoodLessonsKey && scoringEnabled) {
      score.calculateScore()
      viewCallback?.onLessonsFinished(score)
      // stopPlayback fires the stop callbacks again, so it is skipped when the player is already
      // stopped.
      if (playState != PlayState.STOPPED) {
        stopPlayback()
      }
    }
  }
  
  private fun stopIfPlaying() {
    if (playState == PlayState.PLAYING) {
      stopPlayback()
    }
  }
  
  /**
   * Inverse of convertPulsesToMs with no truncation, used by the resume filter in startPlaying.
   */
  private fun msToPulses(milliseconds: Long) = milliseconds * pulsesPerMs
  
  private fun enableScoring() {
    scoringEnabled = true
  }
  
  /**
   * A pause also ends the timer through takeWhile, so the stop callbacks are held back while
   * PAUSED.
   */
  private fun notifyStopped() {
    if (playState != PlayState.PAUSED) {
      viewCallback?.onPlaybackStopped()
      playerListener?.onPlaybackStopped()
    }
  }
  
  /**
   * Counts the notes advanced in lessons mode; a start, stop or reset puts it back to zero.
   */
  fun hasEnoughNotes(): Boolean {
    return playedNoteCount >= 2
  }
  
  private var lessonsStarted = false
  
  /**
   * Clearing first cancels pending note and timer emissions, so none arrive after the stop
   * callbacks.
   */
  fun stopPlayback() {
    lessonsStarted = false
    disposables.clear()
    playState = PlayState.STOPPED
    currentPositionMs = 0
    viewCallback?.onSecondsChanged(0)
    viewCallback?.onPlaybackStopped()
    playerListener?.onPlaybackStopped()
    playedNoteCount = 0
  }
  
  @SuppressLint("CheckResult")
  private fun startPlayingLessons() {
    lessonsStarted = true
    playedNoteCount = 0
    score.onStartPlaying()
    viewCallback?.onGameScore(score)
    scoringEnabled = false
    playState = PlayState.PLAYING
    // notes must not be empty here, because first() throws on an empty list; startLessons checks
    // this.
    playerListener?.onNoteHit(notes.first())
    computeNoteRange()
    // Each lesson gets a fresh subject, so events from an earlier session are not replayed.
    keyNoteSubject = PublishSubject.create()
    val upActions = keyNoteSubject.filter(KeyNoteData::isUpAction)
    disposables.add(
      upActions
        .share()
        .subscribe { onKeyNote(it) }
    )
    
    // the first note is already shown above
    val remainingNotes = Observable.fromIterable(notes).skip(1)
    // zip pairs the n-th good key-up with note n+1, so each correct key advances exactly one note;
    // completing the zip turns scoring on.
    disposables.add(
      Observable.zip(
        upActions.filter(KeyNoteData::isGoodLessonsKey),
        remainingNotes
      ) { keyNoteData, midiNote -> Pair(keyNoteData, midiNote) }
        .map { it.second }
        .delay(80L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          {
            // Read by hasEnoughNotes, which needs two advanced notes.
            playedNoteCount++
            playerListener?.onNoteHit(it)
          }, ErrorHandlers.logError("MidiPlayer.startPlayingLessons: "),
          { enableScoring() }
        )
    )
  }
  
  fun startLessons() {
    if (notes.isEmpty()) {
      viewCallback?.handleErrorAction(ErrorActions.EmptyNotes)
    } else {
      startPlayingLessons()
    }
  }
  
  /**
   * Clearing first stops the old streams before the new mode starts.
   */
  private fun playWithMode(pianoMode: PianoMode) {
    disposables.clear()
    if (pianoMode == PianoMode.LESSONS) {
      startPlayingLessons()
    } else if (pianoMode == PianoMode.PLAY) {
      startPlaying()
    }
  }
  
  private fun playNote(midiNote: IMidiNote) {
    Timber.d("midiNote = [$midiNote]")
    // startPlaying resumes from it, and msToPulses converts it back for filtering.
    currentPositionMs = convertPulsesToMs(midiNote.startTime.toDouble())
    playerListener?.onNoteStart(midiNote)
    viewCallback?.onNoteSelected(midiNote.noteNumber)
  }
  
  /**
   * With no notes, the listener receives min Int.MAX_VALUE and max 0.
   */
  private fun computeNoteRange() {
    maxMidiNo = 0
    minMidiNo = Int.MAX_VALUE
    for (note in notes) {
      updateNoteRange(note)
    }
    playerListener?.onNoteRangeChanged(minMidiNo, maxMidiNo)
  }
  
  /**
   * The start time is moved back by the resume position and 100 ms forward to match delay(100).
   * Resuming at 2500 ms at wall time T gives T−2400, so a note at 3000 ms fires at T+600.
   */
  private fun startPlaying() {
    playState = PlayState.PLAYING
    startTimeMs = System.currentTimeMillis() - currentPositionMs + 100
    startTimer(currentPositionMs)
    computeNoteRange()
    Timber.d("() %s", notes.size)
    disposables.add(
      Observable.fromIterable(notes)
        .subscribeOn(Schedulers.computation())
        .delay(100L, TimeUnit.MILLISECONDS)
        .filter { it.startTime >= msToPulses(currentPositionMs) }
        .flatMap { midiNote ->
          Observable
            .just(midiNote)
            .delay(
              delayUntilNote(midiNote.startTime, startTimeMs).toLong(),
              TimeUnit.MILLISECONDS, Schedulers.computation()
            )
        }
        .takeWhile { this.isPlaying() }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          { playNote(it) },
          ErrorHandlers.logError("MidiPlayer.play: "),
          {
            // Once every note has played the state is still PLAYING, so playback stops and the
            // position returns to zero; after a pause the state is PAUSED, so the position is kept
            // for resuming.
            stopIfPlaying()
          }
        )
    )
  }
  
  fun getKeyNoteSubject() = keyNoteSubject
  
  fun stop() {
    stopPlayback()
  }
  
  /**
   * Only the state changes: the streams end at their next emission, and currentPositionMs stays at
   * the last note played so that playMode resumes there.
   */
  fun pause() {
    playState = PlayState.PAUSED
  }
  
  fun playMode() {
    playWithMode(PianoMode.PLAY)
  }
  
  fun setViewCallback(viewCallback: PlayerViewCallback?) {
    this.viewCallback = viewCallback
  }
  
  fun setSong(midiSongData: MidiSongData) {
    pulsesPerMs = midiSongData.pulsesPerMs
    midiSongData.let(this::loadNotes)
  }
  
  fun setPlayerListener(playerListener: PlaybackListener?) {
    this.playerListener = playerListener
  }
  
  fun setSongScore(midiSongData: MidiSongData) {
    score = GameSongScore(midiSongData)
  }
  
  /**
   * With pulsesPerMs at 1.0, the recorded start times are read as milliseconds.
   */
  fun <T : IMidiNote> setRecordedNotes(recordedNotes: List<T>) {
    score = GameSongScore(recordedNotes)
    pulsesPerMs = 1.0
    notes = recordedNotes
  }
  
  /**
   * Ticks fall on whole seconds of song position, shifted by the same 100 ms lead that
   * startPlaying uses.
   */
  private fun startTimer(positionMs: Long) {
    val delay = 100L
    val periodMs = 1000L
    // For positionMs 2500, initialDelayMs is 600 and firstSecond is 3, so the first reported
    // second is 3.
    val initialDelayMs = positionMs % periodMs + delay
    val firstSecond = (positionMs + initialDelayMs) / periodMs
    disposables.add(
      Observable.interval(initialDelayMs, periodMs, TimeUnit.MILLISECONDS)
        .takeWhile { this.isPlaying() }
        .map { it + firstSecond }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          { viewCallback?.onSecondsChanged(it) },
          ErrorHandlers.logError("MidiPlayer.startTimer: "),
          { notifyStopped() })
    )
  }
}
