/*
 * A horizontally scrolling piano keyboard that builds one KeyView per entry from
 * KeyNoteData.loadAll, sized from the view's measured size and the number of visible white keys.
 * Layout, focus and global-layout callbacks feed updateSize, which rebuilds keys and their scaled
 * bitmaps in buildKeys once the view has a non-zero size. Every draw and every setKeyboardPosition
 * scrolls to the position's offset in white-key widths and recomputes visibleKeys. Touch handling,
 * lesson marking and note playback work only on that visible list, and touch state is tracked for
 * pointer ids 0 to 9.
 */
package pl.weldevo.jalvomex.library.keyboard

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
import kotlin.math.roundToInt
import logging.Logger
import jalvomex.player.MidiPlayer
import pl.weldevo.jalvomex.library.KeyImageIds
import pl.weldevo.jalvomex.library.menu.MenuViewModel
import pl.weldevo.jalvomex.library.midi.IMidiNote
import pl.weldevo.jalvomex.library.piano.PianoMode

class KeyboardView(context: Context, attrs: AttributeSet) : HorizontalScrollView(context, attrs), ViewTreeObserver.OnGlobalLayoutListener {
  var pointerCount = 0
  private var viewWidth = 0
  private var viewHeight = 0
  private var whiteKeyWidth = 0
  private var blackKeyWidth = 0
  private var keyHeight = 0
  private var keysLayout: RelativeLayout? = null
  /**
   * Indexed by pointer id (0 to 9); holds the masked action last seen for that pointer and is
   * sized in init.
   */
  private lateinit var lastActions: IntArray
  private var lastTouchTime: Long = 0
  /**
   * Set by updateVisibleKeys to the lowest and highest midi ids of keys lying almost fully inside
   * the viewport; they stay Int.MAX_VALUE and 0 when no key qualifies.
   */
  private var firstVisibleMidi = 0
  private var lastVisibleMidi = 0
  /**
   * Its offset is measured in white-key widths, not pixels.
   */
  private var keyboardPosition = KeyboardPosition()
  /**
   * Keeps the order of keys, so black keys come first here too.
   */
  private val visibleKeys = ArrayList<KeyView>()
  
  /**
   * Handed to each KeyView when it is built, so assigning a new callback reaches only keys built
   * afterwards.
   */
  var keyNoteEvents: (KeyNoteData) -> Unit = { data ->
    defaultKeyNoteEvent(data)
  }
  
  /**
   * Indexed by pointer id; positions are in content coordinates because scrollX is added to the
   * event x.
   */
  var points: Array<PointF?> = arrayOfNulls<PointF?>(0)
  private var keyNoteDataList: List<KeyNoteData> = emptyList()
  private var keyboardSettings = KeyboardSettings()
  
  /**
   * After buildKeys, black keys sit at the front of this list and white keys follow from left to
   * right.
   */
  private var keys = ArrayList<KeyView>()
  private var pianoMode = PianoMode.PLAY
  
  init {
    init()
  }
  
  /**
   * Call only after buildKeys has set blackKeyWidth and keyHeight; the height factor matches
   * blackKeyHeight in buildKeys.
   */
  private fun createBlackKeyBitmap(drawableId: Int): Bitmap {
    val bitmap = BitmapFactory.decodeResource(resources, drawableId)
    
    val newBitmap = Bitmap.createScaledBitmap(
      bitmap,
      blackKeyWidth,
      (keyHeight * 0.63883495f).toInt(),
      true
    )
    // createScaledBitmap can return the source itself when the size already matches, and recycling
    // it then would ruin the returned bitmap.
    if (bitmap != newBitmap && !bitmap.isRecycled) {
      bitmap.recycle()
    }
    return newBitmap
  }
  
  private fun hasSize(): Boolean {
    return viewWidth != 0 && viewHeight != 0
  }
  
  private fun defaultKeyNoteEvent(data: KeyNoteData) {
  
  }
  
  /**
   * Removing the listener here makes the global-layout wait one-shot; nothing happens when the
   * size is unchanged.
   */
  private fun updateSize(w: Int, h: Int) {
    if (viewWidth != w || viewHeight != h) {
      viewWidth = w
      viewHeight = h
      viewTreeObserver.removeOnGlobalLayoutListener(this)
      layoutKeys()
    }
  }
  
  private fun buildKeys() {
    Logger.log("$width - $height")
    keys = ArrayList()
    
    // Integer division, so with viewWidth 1050 and 20 visible keys the key width is 52 and 10
    // pixels stay unused; visibleWhiteKeys must not be zero.
    whiteKeyWidth = viewWidth / keyboardSettings.visibleWhiteKeys
    blackKeyWidth = (whiteKeyWidth * 0.6551724f).toInt()
    keyHeight = viewHeight
    
    val blackKeyHeight = (keyHeight * 0.63883495f).toInt()
    
    // The layout spans every white key, so it is wider than the view and can be scrolled.
    val width = whiteKeyWidth * MenuViewModel.MAX_WHITE_KEYS
    var keyLayout = keysLayout
    if (keyLayout == null) keyLayout = RelativeLayout(context)
    else {
      this.removeView(keyLayout)
      // The keys of the previous size are dropped before the new ones are added.
      keyLayout.removeAllViews()
    }
    keysLayout = keyLayout
    addView(keyLayout)
    // addView supplies default layout params, which are then resized here.
    keyLayout.layoutParams.width = width
    keyLayout.layoutParams.height = viewHeight
    
    val blackKeys = ArrayList<KeyView>()
    var left = 0
    
    // One bitmap per image is shared by all keys of a colour; each key only gets its own
    // BitmapDrawable wrapper.
    val whiteKeyBitmap = createWhiteKeyBitmap(KeyImageIds.white_key)
    val whiteKeyLessonOnBitmap = createWhiteKeyBitmap(KeyImageIds.white_key_lesson_on)
    
    val whiteKeyWrongLessonOnBitmap = createWhiteKeyBitmap(KeyImageIds.white_key_wrong_lesson_on)
    val whiteKeyGoodLessonOnBitmap = createWhiteKeyBitmap(KeyImageIds.white_key_good_lesson_on)
    val blackKeyBitmap = createBlackKeyBitmap(KeyImageIds.black_key)
    val blackKeyLessonOnBitmap = createBlackKeyBitmap(KeyImageIds.black_key_lesson_on)
    val blackKeyWrongLessonOnBitmap = createBlackKeyBitmap(KeyImageIds.black_key_wrong_lesson_on)
    val blackKeyGoodLessonOnBitmap = createBlackKeyBitmap(KeyImageIds.black_key_good_lesson_on)
    
    for (data in keyNoteDataList) {
      val keyView = KeyView(context, data, keyNoteEvents)
      keyView.keyboardSettings = this.keyboardSettings
      
      if (data.isWhite) {
        keyLayout.addView(keyView)
        keyView.setOnBg(BitmapDrawable(resources, whiteKeyLessonOnBitmap))
        keyView.setOffBg(BitmapDrawable(resources, whiteKeyBitmap))
        keyView.setWrongBg(BitmapDrawable(resources, whiteKeyWrongLessonOnBitmap))
        keyView.setGoodBg(BitmapDrawable(resources, whiteKeyGoodLessonOnBitmap))
        
        keyView.x = left.toFloat()
        keyView.touchArea = RectF(left.toFloat(), 0f, (left + whiteKeyWidth).toFloat(),
          keyHeight.toFloat()
        )
        
        keys.add(keyView)
        keyView.layoutParams = RelativeLayout.LayoutParams(whiteKeyWidth, keyHeight)
        left += whiteKeyWidth
      } else {
        blackKeys.add(keyView)
        keyView.layoutParams = RelativeLayout.LayoutParams(blackKeyWidth, blackKeyHeight)
        // At this point left is the right edge of the previous white key, so the black key is
        // centred on that boundary: left 52 with width 34 gives x 35.
        keyView.x = (left - blackKeyWidth / 2).toFloat()
        keyView.setOnBg(BitmapDrawable(resources, blackKeyLessonOnBitmap))
        keyView.setOffBg(BitmapDrawable(resources, blackKeyBitmap))
        keyView.setWrongBg(BitmapDrawable(resources, blackKeyWrongLessonOnBitmap))
        keyView.setGoodBg(BitmapDrawable(resources, blackKeyGoodLessonOnBitmap))
        // The touch area is a full white-key width centred on the boundary (26 to 78 for left 52),
        // wider than the drawn black key.
        keyView.touchArea = RectF(
          left.toFloat() - whiteKeyWidth.toFloat() / 2, 0f,
          left.toFloat() + whiteKeyWidth.toFloat() / 2, blackKeyHeight.toFloat()
        )
      }
    }
    
    // Black keys are added last so they lie above the white keys and are hit-tested first
    for (keyView in blackKeys) {
      keyLayout.addView(keyView)
      // Inserting at index 0 also reverses the black keys' order among themselves.
      keys.add(0, keyView)
    }
    
    // Fix keys state
    setPianoMode(pianoMode)
  }
  
  private fun layoutKeys() {
    if (hasSize()) buildKeys()
    else viewTreeObserver.addOnGlobalLayoutListener(this)
  }
  
  /**
   * viewRect is in content coordinates, so it can be compared directly with the touch areas.
   */
  private fun updateVisibleKeys() {
    val viewRect = RectF(scrollX.toFloat(), 0f, (scrollX + viewWidth).toFloat(), viewHeight.toFloat())
    visibleKeys.clear()
    
    firstVisibleMidi = Int.MAX_VALUE
    lastVisibleMidi = 0
    
    var keyView: KeyView
    var i = 0
    while (i < keys.size) {
      keyView = keys[i]
      if (RectF.intersects(viewRect, keyView.touchArea)) {
        visibleKeys.add(keyView)
        val midi = keyView.noteData.midiId
        
        if (midi < firstVisibleMidi) {
          // whiteKeyWidth / 10 is integer division: with width 52 and view left 100, a key
          // starting at 96 counts as first visible and one starting at 90 does not.
          if (viewRect.left - whiteKeyWidth / 10 <= keyView.touchArea.left) {
            firstVisibleMidi = midi
          }
        }
        if (midi > lastVisibleMidi) {
          if (viewRect.right + whiteKeyWidth / 10 >= keyView.touchArea.right) {
            lastVisibleMidi = midi
          }
        }
      } else {
        // Keys scrolled out of view are reset, except keys marked as good lesson keys.
        if (!keyView.noteData.isGoodLessonsKey) {
          keyView.resetState()
        }
      }
      i++
    }
  }
  
  private fun updateScrollPosition() {
    Logger.log("$scrollX;$keyboardPosition")
    // Before keys are built the width is 0, so another draw is requested to retry.
    if (whiteKeyWidth <= 0) {
      postInvalidate()
      return
    }
    // Offset 2.5 with width 52 scrolls to x 130; since onDraw calls this, any scroll that differs
    // is undone on the next draw.
    val x = (keyboardPosition.offset * whiteKeyWidth).roundToInt()
    if (scrollX != x) {
      scrollTo(x, 0)
    }
    updateVisibleKeys()
  }
  
  private fun createWhiteKeyBitmap(drawableId: Int): Bitmap {
    val bitmap = BitmapFactory.decodeResource(resources, drawableId)
    
    val newBitmap = Bitmap.createScaledBitmap(
      bitmap,
      whiteKeyWidth,
      keyHeight,
      true
    )
    if (bitmap != newBitmap && !bitmap.isRecycled) {
      bitmap.recycle()
    }
    return newBitmap
  }
  
  /**
   * A zero size registers the global-layout listener, so the rebuild happens once a real size is
   * known.
   */
  fun refreshSize() {
    updateSize(width, height)
    if (width == 0 && height == 0) {
      viewTreeObserver.addOnGlobalLayoutListener(this)
    }
  }
  
  /**
   * Runs from the constructor, when the size is still 0, so the first build normally waits for
   * global layout; calling it again reloads note data and clears pointer state.
   */
  fun init() {
    keyNoteDataList = KeyNoteData.loadAll(context)
    
    points = arrayOfNulls(10)
    lastActions = kotlin.IntArray(10)
    updateSize(width, height)
    if (width == 0 && height == 0) viewTreeObserver.addOnGlobalLayoutListener(this)
  }
  
  fun setKeyboardSettings(keyboardSettings: KeyboardSettings) {
    val oldSettings = this.keyboardSettings
    // The field is set before layoutKeys so a rebuild uses the new white-key count.
    this.keyboardSettings = keyboardSettings
    if (oldSettings.visibleWhiteKeys != keyboardSettings.visibleWhiteKeys) {
      layoutKeys()
    }
    
    for (keyView in keys) {
      keyView.keyboardSettings = keyboardSettings
    }
  }
  
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    updateScrollPosition()
  }
  
  override fun onGlobalLayout() {
    val w = width
    val h = height
    
    // Zero sizes are ignored and the listener stays registered until updateSize sees a new size.
    if (w != 0 && h != 0) updateSize(w, h)
  }
  
  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    super.onLayout(changed, l, t, r, b)
    
    // Skipped in the layout editor preview.
    if (isInEditMode.not()) {
      refreshSize()
    }
  }
  
  
  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(ev: MotionEvent): Boolean {
    val now = System.currentTimeMillis()
    if (now - lastTouchTime < 50) return true
    
    val action = ev.action and MotionEvent.ACTION_MASK
    val pointerIndex = ev.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
    
    pointerCount = ev.pointerCount
    
    val pointerId = ev.getPointerId(pointerIndex)
    // Pointer ids of 10 or more are ignored because the tracking arrays have ten slots.
    if (pointerId < 10) lastActions[pointerId] = action
    
    for (i in 0 until pointerCount) {
      val id = ev.getPointerId(i)
      if (id < 10) {
        points[id] = PointF(ev.getX(i) + scrollX, ev.getY(i))
        // A MOVE overwrites the last action of every tracked pointer, not just the one at
        // pointerIndex.
        if (action == MotionEvent.ACTION_MOVE) lastActions[id] = action
      }
    }
    
    // visibleKeys stays empty until the first scroll update, so it is filled on demand here.
    if (visibleKeys.size == 0) {
      updateVisibleKeys()
    }
    
    var keyView: KeyView?
    var i = 0
    // Each event rebuilds touches from scratch: all visible keys are cleared, each active pointer
    // touches at most one key, then every visible key finishes its touch.
    while (i < visibleKeys.size) {
      visibleKeys[i].clearTouched()
      i++
    }
    
    for (id in 0..9) {
      val point = points[id]
      val pressed = point != null && lastActions[id] == MotionEvent.ACTION_DOWN
      // Pointers whose last action was UP or POINTER_UP are skipped, so their key is not touched
      // in this pass.
      if (pressed || lastActions[id] == MotionEvent.ACTION_MOVE || lastActions[id] == MotionEvent.ACTION_POINTER_DOWN) {
        
        i = 0
        while (i < visibleKeys.size) {
          keyView = visibleKeys[i]
          if (point != null) {
            // Breaking on the first hit lets a black key, tested before white keys, win over the
            // white key under it.
            if (keyView.tryTouch(point)) break
          }
          i++
        }
      }
    }
    
    i = 0
    while (i < visibleKeys.size) {
      visibleKeys[i].finishTouch()
      i++
    }
    
    return true
  }
  
  override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
    super.onWindowFocusChanged(hasWindowFocus)
    refreshSize()
  }
  
  fun setKeyboardPosition(keyboardPosition: KeyboardPosition) {
    this.keyboardPosition = keyboardPosition
    updateScrollPosition()
  }
  
  /**
   * Only visible keys are updated; every one of them is unmarked except the key whose midi id
   * matches.
   */
  fun markLessonNote(midiNote: IMidiNote) {
    Logger.log("midiNote = [$midiNote]")
    for (keyView in visibleKeys) {
      keyView.setLessonKeyState(keyView.noteData.midiId == midiNote.noteNumber)
    }
  }
  
  fun setPianoMode(pianoMode: PianoMode) {
    this.pianoMode = pianoMode
    var i = 0
    while (i < keys.size) {
      keys[i].pianoMode = pianoMode
      i++
    }
  }
  
  /**
   * Unlike updateVisibleKeys, this resets every key, good lesson keys included.
   */
  fun releaseAllKeys() {
    for (key in keys) {
      key.resetState()
    }
  }
  
  /**
   * The key is held for four fifths of the note's duration converted to milliseconds, and only a
   * visible key reacts.
   */
  fun playMidiNote(midiNote: IMidiNote) {
    Logger.log("midiNote = [$midiNote]")
    for (keyView in visibleKeys) {
      if (keyView.noteData.midiId == midiNote.noteNumber) {
        keyView.onKeyPress(false,
          MidiPlayer.convertPulsesToMs(midiNote.duration.toDouble()) * 4 / 5
        )
      }
    }
  }
}
