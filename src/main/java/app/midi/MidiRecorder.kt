package app.midi

import L5.l_2
import P5.b_2
import app.game.GameController
import app.rx.RxErrors
import pl.weldevo.jalvomex.library.keyboard.KeyNoteData
import pl.weldevo.jalvomex.library.room.midi.MidiNote
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MidiRecorder @Inject constructor() {
    companion object
    // Set once the recorded notes were handed to the game controller, reset by every new note.
    private var notesSent = false
    lateinit var gameController: GameController
    var isRecording = false
        private set
    private val disposables = b_2()
    private val recordedNotes = mutableListOf<MidiNote>()
    lateinit var midiRecorderListener: ElapsedListener

    private fun startTimer() {
        disposables.c(l_2.A(0, 1, TimeUnit.SECONDS).S { isRecording }
            .G(O5.a_2.c()).N(
                { onTick(it) },
                RxErrors.log("MidiRecorder.startRecording: "))
        )
    }

    private fun onTick(it: Long) {
        midiRecorderListener.onTimeElapsed(it)
    }

    private fun recordNote(startTime: Long, it: KeyNoteData) {
        J8.a_2.a("() %s", it)
        notesSent = false
        // Start time is milliseconds since startRecording, so a key at 1.5 s gives 1500; duration
        // is always 1000.
        recordedNotes.add(
            MidiNote(
                startTime = (System.currentTimeMillis() - startTime).toInt(),
                songId = 0,
                note = it.midiId,
                duration = 1000
            )
        )
    }

    fun finishRecording() {
        J8.a_2.a("()")
        isRecording = false
        // The first finish after new notes hands them over; a repeated finish with nothing new
        // plays them, or reports an empty list.
        if (!notesSent) {
            gameController.onRecordingFinished(recordedNotes)
            notesSent = true
        } else {
            when {
                recordedNotes.isNotEmpty() -> gameController.play()
                else -> {
                    gameController.onFinishedRecordingEmptyList()
                }
            }
        }
        disposables.d()
    }

    /**
     * Unlike finishRecording, this sends nothing to the game controller and keeps the recorded
     * notes.
     */
    fun stopRecording() {
        isRecording = false
        disposables.d()
    }

    fun startRecording(observable: l_2<KeyNoteData>) {
        J8.a_2.a("observable = [$observable]")
        val startTime = System.currentTimeMillis()
        disposables.d()
        // The lambdas passed below read this flag, so it is set before subscribing.
        isRecording = true
        recordedNotes.clear()
        disposables.c(
            observable.s { it.isUpAction }.f()
                .S { isRecording }
                .M { recordNote(startTime, it) }
        )
        startTimer()
    }
}
