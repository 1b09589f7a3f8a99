/*
 * Turns a stream of key events into timed notes while reporting elapsed seconds to a listener.
 * startRecording resets the notes, then subscribes to the stream and to a one-second timer, both
 * gated by isRecording. finishRecording or stopRecording clears that flag and disposes both
 * subscriptions. gameController and midiRecorderListener are lateinit and must be set before use.
 */
package app.midi

import app.game.GameController
import errors.ErrorHandlers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import pl.weldevo.jalvomex.library.keyboard.KeyNoteData
import pl.weldevo.jalvomex.library.room.midi.MidiNote
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class MidiRecorder @Inject constructor() {
    companion object
    // Set once the recorded notes were handed to the game controller, reset by every new note.
    private var notesSent = false
    lateinit var gameController: GameController
    var isRecording = false
        private set
    private val disposables = CompositeDisposable()
    private val recordedNotes = mutableListOf<MidiNote>()
    lateinit var midiRecorderListener: ElapsedListener

    private fun startTimer() {
        // Ticks 0, 1, 2 and so on start immediately and are delivered on the main thread;
        // takeWhile ends the timer at the first tick after isRecording turns false.
        disposables.add(Observable.interval(0, 1, TimeUnit.SECONDS).takeWhile { isRecording }
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                { onTick(it) },
                ErrorHandlers.logError("MidiRecorder.startRecording: "))
        )
    }

    private fun onTick(seconds: Long) {
        midiRecorderListener.onTimeElapsed(seconds)
    }

    private fun recordNote(startTime: Long, keyNote: KeyNoteData) {
        Timber.d("() %s", keyNote)
        notesSent = false
        // startTime becomes the milliseconds since startRecording, for example 2500 for a release
        // 2.5 s in, and every note gets a fixed duration of 1000.
        recordedNotes.add(
            MidiNote(
                startTime = (System.currentTimeMillis() - startTime).toInt(),
                id = 0,
                noteNumber = keyNote.midiId,
                duration = 1000
            )
        )
    }

    fun finishRecording() {
        Timber.d("()")
        isRecording = false
        // While notesSent is false, including an empty first finish, a copy of the list goes to
        // onRecordingFinished; later finishes play the existing notes or report an empty list.
        if (!notesSent) {
            gameController.onRecordingFinished(recordedNotes.toList())
            notesSent = true
        } else {
            when {
                recordedNotes.isNotEmpty() -> gameController.play()
                else -> {
                    gameController.onFinishedRecordingEmptyList()
                }
            }
        }
        disposables.clear()
    }

    fun stopRecording() {
        isRecording = false
        disposables.clear()
    }

    fun startRecording(observable: Observable<KeyNoteData>) {
        Timber.d("observable = [$observable]")
        val startTime = System.currentTimeMillis()
        // Disposes any earlier recording's subscriptions and timer before the flag and notes are
        // reset.
        disposables.clear()
        isRecording = true
        recordedNotes.clear()
        disposables.add(
            observable.filter { it.isUpAction }.share()
                .takeWhile { isRecording }
                .subscribe { recordNote(startTime, it) }
        )
        startTimer()
    }
}
