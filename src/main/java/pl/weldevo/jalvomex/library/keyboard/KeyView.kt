/*
 * A piano key view that tracks press, release, highlight and lesson feedback, swapping background
 * bitmaps and reporting each change by mutating the shared KeyNoteData and passing it to
 * keyNoteEvents. User input goes through tryTouch, which marks the key touched, then finishTouch,
 * which presses or releases it. Playback goes through onKeyPress, whose sound length schedules an
 * automatic release through releaseKey. The drawables must be set through their setters before any
 * press, release, reset or pianoMode change, because those read the lateinit fields.
 */
package pl.weldevo.jalvomex.library.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import logging.Logger
import pl.weldevo.jalvomex.library.R
import pl.weldevo.jalvomex.library.piano.PianoMode
import java.util.Locale

class KeyView(
    context: Context,
    val noteData: KeyNoteData,
    val keyNoteEvents: (note: KeyNoteData) -> Unit
) : AppCompatImageView(context) {
    lateinit var onDrawable: BitmapDrawable
    lateinit var offDrawable: BitmapDrawable
    private lateinit var wrongDrawable: BitmapDrawable
    private lateinit var goodDrawable: BitmapDrawable
    var touched = false
    private var highlighted = false
    /**
     * The Runnables are held in fields so removeCallbacks can cancel the exact pending instance; a
     * fresh lambda on each call could not be removed.
     */
    private val releaseAfterSoundAction = Runnable { releaseAfterSound() }
    private val releaseAfterFlashAction = Runnable { releaseAfterFlash() }
    lateinit var paint: Paint
    private val noteText by lazy { noteData.note.uppercase(Locale.US) }
    var touchArea = RectF()
        set(value) {
            field = value
            // Text size is half the touch width, so a 40 px wide area gives 20 px note text.
            paint.textSize = 0.5f * value.width()
        }
    var pianoMode = PianoMode.PLAY
        set(value) {
            field = value
            // Any mode other than LESSONS clears lesson feedback and all press state.
            if (pianoMode != PianoMode.LESSONS) resetState()
        }
    var keyboardSettings = KeyboardSettings()
        set(value) {
            field = value
            postInvalidate()
        }

    init {
        initPaint()
    }

    private fun isWhiteAndEnabled() = noteData.isWhite && keyboardSettings.subtitlesState.enabled

    /**
     * A highlighted key stays down until releaseKey clears the flag, so programmatic highlights
     * cannot be ended by this call alone; otherwise it returns Unit.
     */
    fun releaseNote(fromUser: Boolean) = if (isPressed && !highlighted) {
        isPressed = false
        noteData.apply {
            upAction = true
            this.fromUser = fromUser
        }
        // Press and release send the same noteData object, so receivers see upAction and fromUser
        // as they are at that moment.
        keyNoteEvents.invoke(noteData)
        background = offDrawable
    } else Unit

    fun releaseKey() {
        highlighted = false
        releaseNote(false)
    }

    fun onKeyPress(fromUser: Boolean, soundLength: Long) {
        Logger.debug("fromUser = [${fromUser}], soundLength = [${soundLength}]")
        // Only programmatic presses schedule an automatic release; user presses stay down until
        // released.
        if (!fromUser) highlightForDuration(soundLength)
        if (!isPressed) pressNote(fromUser)
    }

    fun finishTouch() {
        if (touched) {
            // With fromUser true, the 100 ms length is only logged and schedules nothing.
            onKeyPress(true, 100)
        } else {
            releaseNote(false)
        }
    }

    fun initPaint() {
        paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
            textAlign = Paint.Align.CENTER
            typeface = ResourcesCompat.getFont(context, R.font.note_font)
        }
    }

    @SuppressLint("CanvasSize")
    override fun onDraw(canvas: Canvas) {
        if (isWhiteAndEnabled()) {
            // The name is centred horizontally with its baseline at 90% of the height, so a 200 px
            // tall canvas draws it at y = 180.
            canvas.drawText(noteText, canvas.width / 2f, canvas.height * 0.9f, paint)
            Logger.debug("canvas = [${canvas.width}]:[${canvas.height}]")
        }
    }

    fun highlightForDuration(soundLength: Long) {
        Logger.debug("soundLength = [${soundLength}]")
        // On a repeated highlight the key shows off, then on again on the next post, so the repeat
        // is visible. A pending release of the earlier highlight is cancelled first.
        removeCallbacks(releaseAfterSoundAction)
        removeCallbacks(releaseAfterFlashAction)
        if (highlighted) {
            background = offDrawable
            post { flashOnThenRelease(soundLength) }
        } else {
            highlighted = true
            // For example, soundLength 500 releases the key 500 ms later through releaseKey, which
            // clears highlighted first so releaseNote can act.
            postDelayed(releaseAfterSoundAction, soundLength)
        }
    }

    private fun flashOnThenRelease(soundLength: Long) {
        background = onDrawable
        // The flash lasts a full soundLength after it turns back on.
        postDelayed(releaseAfterFlashAction, soundLength)
    }

    private fun releaseAfterFlash() = releaseKey()

    private fun releaseAfterSound() = releaseKey()

    fun setGoodBg(goodDrawable: BitmapDrawable) {
        this.goodDrawable = goodDrawable
    }

    fun setHighlighted(highlighted: Boolean) {
        this.highlighted = highlighted
    }

    fun setOffBg(offDrawable: BitmapDrawable) {
        this.offDrawable = offDrawable
        if (!isPressed) {
            background = this.offDrawable
        }
    }

    fun setOnBg(onDrawable: BitmapDrawable) {
        this.onDrawable = onDrawable
        if (isPressed) {
            background = this.onDrawable
        }
    }

    fun setWrongBg(wrongDrawable: BitmapDrawable) {
        this.wrongDrawable = wrongDrawable
    }

    /**
     * A good key drops touch, press and highlight state and shows on; a wrong key shows off unless
     * a highlight is still running.
     */
    fun setLessonKeyState(isGood: Boolean) {
        noteData.isGoodLessonsKey = isGood
        if (isGood) {
            touched = false
            isPressed = false
            highlighted = false
            background = onDrawable
        } else if (!highlighted) {
            background = offDrawable
        }
    }

    fun pressNote(fromUser: Boolean) {
        isPressed = true
        noteData.apply {
            upAction = false
            this.fromUser = fromUser
        }
        keyNoteEvents.invoke(noteData)
        // In lessons mode the key shows whether it was the expected one
        background = if (pianoMode == PianoMode.LESSONS && !noteData.isGoodLessonsKey) {
            wrongDrawable
        } else if (pianoMode != PianoMode.LESSONS) {
            onDrawable
        } else {
            goodDrawable
        }
    }

    fun tryTouch(point: PointF): Boolean {
        // A miss leaves touched as it was; only clearTouched and the reset paths clear it.
        if (touchArea.contains(point.x, point.y)) {
            touched = true
            return true
        }
        return false
    }

    fun resetState() {
        // This throws if setOffBg has not run, which includes a pianoMode change made before it.
        background = offDrawable
        noteData.isGoodLessonsKey = false
        isPressed = false
        highlighted = false
        touched = false
    }

    fun clearTouched() {
        touched = false
    }

    companion object
}
