/*
 * Draws a horizontally scrolling row of KeyView children, one for each loaded KeyNoteData, and
 * sends multi-touch pointers and player notes to the keys currently on screen. Keys can only be
 * built once the view has a non-zero size: initialize and refreshLayoutSize call updateSize, which
 * lays the keys out immediately or waits for a global layout callback. layoutKeys sizes white keys
 * from keysOnScreen and places black keys on the boundaries between them. Assigning
 * keyboardPosition, and each onDraw, scrolls to position × white-key width and recomputes
 * visibleKeys. visibleKeys is the only list that touch handling, playMidiNote and
 * highlightMidiNote look at.
 */
package pl.weldevo.jalvomex.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout
import com.weldevo.piano.R
import keys.KeyView
import keys.KeyboardPosition
import keys.KeyboardSettings
import kotlin.math.roundToInt
import logging.Logger
import midi.MidiNote
import pl.weldevo.jalvomex.piano.PianoMode
import playback.MidiPlayer

class KeyboardView @Throws(Exception::class) constructor(context: Context, attrs: AttributeSet) : HorizontalScrollView(context, attrs), ViewTreeObserver.OnGlobalLayoutListener {

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var whiteKeyWidth: Int = 0
    private var blackKeyWidth: Int = 0
    private var whiteKeyHeight: Int = 0

    private var keysContainer: RelativeLayout? = null

    /**
     * Keys whose touch area overlaps the visible scroll window, rebuilt by updateVisibleKeys;
     * keyViews holds every key.
     */
    private val visibleKeys = ArrayList<KeyView>()
    /**
     * Last action seen for each pointer id from 0 to 9, indexed by id and sized together with
     * points in initialize.
     */
    private lateinit var lastActions: IntArray
    private var lastEventTime: Long = 0
    private var lowestMidiId: Int = 0
    private var highestMidiId: Int = 0
    private val hasSize get() = viewWidth != 0 && viewHeight != 0
    var pointerCount = 0

    /**
     * Last touch point for each pointer id from 0 to 9, in content coordinates, meaning screen x
     * plus scrollX.
     */
    var points: Array<PointF?> = emptyArray()
    var keyNoteEvents: (KeyNoteData) -> Unit = {}
    /**
     * Setting this scrolls at once; if the keys have not been sized yet, the scroll is retried
     * from onDraw.
     */
    var keyboardPosition = KeyboardPosition()
        set(value) {
            field = value
            scrollToKeyboardPosition()
        }

    private var keyboardSettings = KeyboardSettings()

    /**
     * Black keys sit at the front and white keys follow, so touch tests reach the narrow black
     * keys before the white keys under them.
     */
    private var keyViews: MutableList<KeyView> = mutableListOf()
    private var keyNotes: List<KeyNoteData> = emptyList()

    private var pianoMode: PianoMode = PianoMode.PLAY

    init {
        initialize()
    }

    /**
     * With a zero width or height no key can be sized, so layout is put off until onGlobalLayout
     * reports a real size.
     */
    private fun layoutOrWait() {
        if (hasSize) {
            layoutKeys()
        } else {
            viewTreeObserver.addOnGlobalLayoutListener(this)
        }
    }

    private fun layoutKeys() {
        Logger.debug("$width - $height")
        keyViews = mutableListOf()
        // Integer division. For example, 1080 px and 10 keys on screen give 108 px white keys, and
        // a black key width of (108 × 0.6551724).toInt() = 70.
        whiteKeyWidth = viewWidth / keyboardSettings.keysOnScreen
        blackKeyWidth = (whiteKeyWidth.toFloat() * 0.6551724f).toInt()
        whiteKeyHeight = viewHeight
        val blackKeyHeight = (whiteKeyHeight.toFloat() * 0.63883495145631f).toInt()
        // The container is wide enough for 52 white keys, so the scroll range covers the whole
        // row.
        val containerWidth = 52 * whiteKeyWidth
        if (keysContainer == null) {
            keysContainer = RelativeLayout(context)
        } else {
            // The container is detached and then added again below, so that it carries the new
            // width and height. The keys of the previous size are dropped.
            removeView(keysContainer)
            keysContainer?.removeAllViews()
        }
        val container = keysContainer ?: return

        addView(container)
        container.layoutParams.width = containerWidth
        container.layoutParams.height = viewHeight
        var keyX = 0
        val blackKeys = mutableListOf<KeyView>()
        // Each bitmap is decoded and scaled once per layout and shared by all keys of that colour;
        // every key gets its own BitmapDrawable wrapping it.
        val flatWhiteBitmap = loadWhiteKeyBitmap(R.drawable.img_flat_white)
        val flatWhiteSelectedBitmap = loadWhiteKeyBitmap(R.drawable.img_flat_gold)
        val flatWhiteWrongBitmap = loadWhiteKeyBitmap(R.drawable.img_flat_red)
        val flatWhiteGoodBitmap = loadWhiteKeyBitmap(R.drawable.img_flat_green)
        val sharpBlackBitmap = loadBlackKeyBitmap(R.drawable.img_sharp_black)
        val sharpBlackSelectedBitmap = loadBlackKeyBitmap(R.drawable.img_sharp_gold)
        val sharpBlackWrongBitmap = loadBlackKeyBitmap(R.drawable.img_sharp_red)
        val sharpBlackGoodBitmap = loadBlackKeyBitmap(R.drawable.img_sharp_green)
        keyNotes.forEach {
            val keyView = KeyView(context, it, keyNoteEvents)
            keyView.keyboardSettings = keyboardSettings
            if (it.isWhite) {
                container.addView(keyView)
                keyView.onBg = BitmapDrawable(resources, flatWhiteSelectedBitmap)
                keyView.offBg = BitmapDrawable(resources, flatWhiteBitmap)
                keyView.wrongBg = BitmapDrawable(resources, flatWhiteWrongBitmap)
                keyView.goodBg = BitmapDrawable(resources, flatWhiteGoodBitmap)
                // keyX is the right edge of the last white key placed, so it advances by one white
                // width after each white key.
                keyView.x = keyX.toFloat()
                val r = RectF(keyX.toFloat(), 0f, (keyX + whiteKeyWidth).toFloat(), whiteKeyHeight.toFloat())
                keyView.touchArea = r
                keyViews.add(keyView)
                keyView.layoutParams = RelativeLayout.LayoutParams(
                        whiteKeyWidth,
                        whiteKeyHeight
                )
                keyX += whiteKeyWidth
            } else {
                blackKeys.add(keyView)
                keyView.layoutParams = RelativeLayout.LayoutParams(
                        blackKeyWidth,
                        blackKeyHeight
                )
                // Centres the black key on the boundary after the previous white key. For example,
                // with keyX 108 and width 70, x is 73.
                keyView.x = (keyX - blackKeyWidth / 2).toFloat()
                keyView.onBg = BitmapDrawable(resources, sharpBlackSelectedBitmap)
                keyView.offBg = BitmapDrawable(resources, sharpBlackBitmap)
                keyView.wrongBg = BitmapDrawable(resources, sharpBlackWrongBitmap)
                keyView.goodBg = BitmapDrawable(resources, sharpBlackGoodBitmap)
                // The black key's touch area is a full white-key width wide, centred on the
                // boundary (54 to 162 for keyX 108), so it is wider than its drawing.
                keyView.touchArea = RectF(
                        keyX - whiteKeyWidth.toFloat() / 2f,
                        0f,
                        keyX + whiteKeyWidth.toFloat() / 2f,
                        blackKeyHeight.toFloat()
                )
            }
        }
        // Black keys go on top of the white ones and are checked first on touch
        blackKeys.forEach {
            container.addView(it)
            keyViews.add(0, it)
        }
        // Passes the current mode on to the newly created key views, which would otherwise keep
        // their own default.
        setPianoMode(pianoMode)
    }

    private fun loadBlackKeyBitmap(resId: Int): Bitmap {
        return Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(resources, resId),
                blackKeyWidth,
                (whiteKeyHeight.toFloat() * 0.63883495145631f).toInt(),
                true
        )
    }

    private fun loadWhiteKeyBitmap(resId: Int): Bitmap {
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, resId), whiteKeyWidth, whiteKeyHeight, true)
    }

    /**
     * updateSize only rebuilds the keys when the size differs from the stored one; a zero size
     * also registers for the next global layout.
     */
    fun refreshLayoutSize() {
        updateSize(width, height)
        if (width == 0 && height == 0) {
            viewTreeObserver.addOnGlobalLayoutListener(this)
        }
    }

    private fun updateVisibleKeys() {
        // The visible window in content coordinates, matching the keys' touch areas.
        val r = RectF(scrollX.toFloat(), 0f, (scrollX + viewWidth).toFloat(), viewHeight.toFloat())
        visibleKeys.clear()
        lowestMidiId = Int.MAX_VALUE
        highestMidiId = 0
        for (keyView in keyViews) {

            if (RectF.intersects(r, keyView.touchArea)) {
                visibleKeys.add(keyView)
                val midiId = keyView.noteData.midiId
                // Counts a key as the lowest only if its left edge lies at most a tenth of a white
                // key (integer division) left of the window; the highest key is found the same way
                // at the right edge.
                if (midiId < lowestMidiId && r.left - whiteKeyWidth / 10 <= keyView.touchArea.left) {
                    lowestMidiId = midiId
                }
                if (midiId > highestMidiId && r.right + whiteKeyWidth / 10 >= keyView.touchArea.right) {
                    highestMidiId = midiId
                }
            } else if (!keyView.noteData.isGoodLessonsKey) {
                // Keys that scroll out of view are released unless they are marked as good lessons
                // keys.
                keyView.release()
            }
        }
    }

    private fun scrollToKeyboardPosition() {
        Logger.debug("$scrollX;$keyboardPosition")
        // Before layout the white width is zero. Invalidating makes onDraw run again, and onDraw
        // calls this method.
        if (whiteKeyWidth <= 0) {
            postInvalidate()
            return
        }
        // For example, position 15 with 108 px keys scrolls to x = 1620.
        val x = (keyboardPosition.position * whiteKeyWidth).roundToInt()

        if (scrollX != x) {
            scrollTo(x, 0)
        }
        updateVisibleKeys()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Events within 50 ms of lastEventTime are consumed without reaching any key.
        if (System.currentTimeMillis() - lastEventTime < 50) {
            return true
        }

        val action = event.action and MotionEvent.ACTION_MASK
        // For POINTER_DOWN and POINTER_UP, this index picks out the pointer that changed.
        val pointerIndex = (event.action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
        pointerCount = event.pointerCount
        var pointerId = event.getPointerId(pointerIndex)

        // Pointer ids of 10 and above do not fit the arrays and are ignored.
        if (pointerId < 10) lastActions[pointerId] = action

        for (i in 0 until pointerCount) {
            pointerId = event.getPointerId(i)
            if (pointerId < 10) {
                points[pointerId] = PointF(event.getX(i) + scrollX, event.getY(i))
                // A MOVE event applies to every pointer in it, so every tracked pointer is marked
                // as moving.
                if (action == MotionEvent.ACTION_MOVE) {
                    lastActions[pointerId] = action
                }
            }
        }
        if (visibleKeys.size == 0) {
            updateVisibleKeys()
        }
        var handled: Boolean
        // Every visible key is told a touch pass is starting; keys that no pointer reaches in this
        // pass can then be released in finishTouch.
        visibleKeys.forEach {
            it.prepareTouch()
        }
        for (i in 0..9) {
            val p = points[i]
            // Lifted pointers keep their old point but not a DOWN or MOVE action, so they press
            // nothing.
            if ((p != null && lastActions[i] == MotionEvent.ACTION_DOWN) ||
                    (lastActions[i] == MotionEvent.ACTION_MOVE) ||
                    (lastActions[i] == MotionEvent.ACTION_POINTER_DOWN)) {

                for (keyView in visibleKeys) {
                    // Each pointer presses at most one key, the first in visibleKeys whose
                    // handleTouch accepts it; with black keys first, a touch on a black key does
                    // not also press the white key beneath it.
                    handled = if (p != null) keyView.handleTouch(p) else true
                    if (handled) {
                        break
                    }
                }
            }
        }

        visibleKeys.forEach {
            it.finishTouch()
        }

        // Consumes every event without calling the superclass, so dragging does not scroll the
        // view; scrolling comes only from keyboardPosition.
        return true
    }

    private fun updateSize(width: Int, height: Int) {
        if (viewWidth != width || viewHeight != height) {
            viewWidth = width
            viewHeight = height
            // The listener is removed before laying out, and layoutOrWait adds it back if the new
            // size is still zero.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            layoutOrWait()
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        refreshLayoutSize()
    }

    fun setKeyboardSettings(keyboardSettings: KeyboardSettings) {
        val keysOnScreenChanged = this.keyboardSettings.keysOnScreen != keyboardSettings.keysOnScreen
        this.keyboardSettings = keyboardSettings
        // Only keysOnScreen changes key widths, so only that field triggers a rebuild; other
        // settings are just passed to the existing keys.
        if (keysOnScreenChanged) {
            layoutOrWait()
        }
        keyViews.forEach {
            it.keyboardSettings = keyboardSettings
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        scrollToKeyboardPosition()
    }

    fun playMidiNote(midiNote: MidiNote) {
        Logger.debug("midiNote = [$midiNote]")
        visibleKeys.forEach {
            if (it.noteData.midiId == midiNote.noteNumber) {
                // The key is held for four fifths of the note's duration. Keys outside the visible
                // window are not pressed.
                it.pressFor(false, MidiPlayer.durationToMillis(midiNote.duration) * 4 / 5)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // In the layout editor's preview, no sizing or key building is done.
        if (isInEditMode) return

        refreshLayoutSize()
    }

    fun setPianoMode(pianoMode: PianoMode) {
        this.pianoMode = pianoMode
        keyViews.forEach {
            it.pianoMode = pianoMode
        }
    }

    fun releaseAllKeys() {
        keyViews.forEach { it.release() }
    }


    /**
     * Size reports of zero are ignored, so layout waits for a callback with a real size.
     */
    override fun onGlobalLayout() {
        val parentWidth = width
        val parentHeight = height
        if (parentWidth != 0 && parentHeight != 0) {
            updateSize(parentWidth, parentHeight)
        }
    }

    @Throws(Exception::class)
    fun initialize() {
        keyNotes = KeyNoteData.loadKeyNotes(context)
        // Both arrays are sized for 10 pointer ids, matching the checks in onTouchEvent; they are
        // created here in init, before any touch arrives.
        points = arrayOfNulls(10)
        lastActions = IntArray(10)
        updateSize(width, height)
        if (width == 0 && height == 0) {
            viewTreeObserver.addOnGlobalLayoutListener(this)
        }
    }

    fun highlightMidiNote(midiNote: MidiNote) {
        Logger.debug("midiNote = [$midiNote]")
        visibleKeys.forEach {
            // Highlights the matching visible key and clears the highlight on the other visible
            // keys; keys off screen keep whatever highlight they already had.
            it.setMidiHighlight(it.noteData.midiId == midiNote.noteNumber)
        }
    }
}
