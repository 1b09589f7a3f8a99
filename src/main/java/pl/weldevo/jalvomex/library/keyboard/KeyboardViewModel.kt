/*
 * Exposes the keyboard's scroll offset, settings and note events as LiveData for a view, and
 * follows the MIDI player by registering itself as its PlaybackListener in init and removing
 * itself in onCleared. Player callbacks for note start, note hit and range change scroll the
 * offset so the relevant notes come into view, then publish the note. Every offset change goes
 * through setClampedPosition, which needs the current keyboard settings value and does nothing
 * while that value is null. User key presses flow the other way: they are sounded locally and
 * forwarded to the player.
 */
package pl.weldevo.jalvomex.library.keyboard

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.ui.SingleEventMutableLiveData
import dao.SettingsStore
import jalvomex.player.MidiPlayer
import jalvomex.player.PlaybackListener
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import logging.Logger
import pl.weldevo.jalvomex.library.menu.MenuViewModel
import pl.weldevo.jalvomex.library.midi.IMidiNote
import pl.weldevo.jalvomex.library.player.SoundsManager
import pl.weldevo.jalvomex.library.room.settings.SettingsData

/**
 * The type Piano keyboard view model.
 */
class KeyboardViewModel @Inject constructor(private val soundsManager: SoundsManager, private val midiPlayer: MidiPlayer,
                                            settingsDao: SettingsStore
) : ViewModel(), PlaybackListener {

    /**
     * Derived from the settings store with LiveData.map, so its value stays null until something
     * observes it; the position methods below read it and return early while it is null.
     */
    private val keyboardSettings: LiveData<KeyboardSettings>
    /**
     * Offset in white keys from the left end of the keyboard; it starts at 15 before any range or
     * note has been reported.
     */
    private val keyboardPosition: MutableLiveData<KeyboardPosition> = MutableLiveData(KeyboardPosition(15f))
    private val noteStartEvents: MutableLiveData<IMidiNote> = MutableLiveData()
    private val noteHitEvents: MutableLiveData<IMidiNote> = MutableLiveData()
    /**
     * Posted from onPlaybackStopped, the only callback here that uses postValue instead of
     * assigning value.
     */
    private val playbackStoppedEvents: SingleEventMutableLiveData<Unit> = SingleEventMutableLiveData()



    init {
        keyboardSettings = settingsDao.observeSettings().map(KeyboardSettingsMapper()::apply)
        midiPlayer.setPlayerListener(this)
    }

    fun getKeyboardPosition(): LiveData<KeyboardPosition> {
        return keyboardPosition
    }

    /**
     * Gets keyboard settings.
     *
     * @return the keyboard settings
     */
    fun getKeyboardSettings(): LiveData<KeyboardSettings> {
        return keyboardSettings
    }

    fun getNoteHitEvents(): LiveData<IMidiNote> {
        return noteHitEvents
    }

    fun getNoteStartEvents(): LiveData<IMidiNote> {
        return noteStartEvents
    }

    fun getPlaybackStoppedEvents(): SingleEventMutableLiveData<Unit> {
        return playbackStoppedEvents
    }

    private fun computePositionForRange(maxMidiNo: Int, minMidiNo: Int): Float {
        Logger.debug("maxMidiNo = [$maxMidiNo], minMidiNo = [$minMidiNo]")
        // Takes the midpoint of the range relative to FIRST_MIDI_ID and scales it by
        // MAX_WHITE_KEYS / 88 to a white-key offset. Subtracting half the visible keys then
        // centres that midpoint on screen; for example, a midpoint 44 above FIRST_MIDI_ID with 10
        // visible keys gives MAX_WHITE_KEYS / 2 − 5 before rounding.
        val keysPosition = (((maxMidiNo + minMidiNo) / 2.0f - KeyNoteData.FIRST_MIDI_ID) * MenuViewModel.MAX_WHITE_KEYS / 88)
        val keyboardSettings = keyboardSettings.value ?: return 0f
        return roundPosition(keysPosition - keyboardSettings.visibleWhiteKeys / 2.0f)
    }

    private fun roundPosition(pos: Float): Float {
        return pos.roundToInt().toFloat()
    }

    /**
     * Moves the current offset by diff white keys, keeping it inside the range that
     * setClampedPosition allows; nothing happens before a position exists.
     */
    fun shiftPosition(diff: Float) {
        val pos = getKeyboardPosition().value ?: return
        val newX = pos.offset + diff
        setClampedPosition(newX)
    }

    private fun setClampedPosition(newX: Float) {
        Logger.debug("newX = [$newX]")
        val positiveX = max(0f, newX)
        val keyboardSettings = keyboardSettings.value ?: return
        // The upper bound stops the last visible key from going past MAX_WHITE_KEYS. For example,
        // with 10 visible keys, offsets are limited to 0 through MAX_WHITE_KEYS − 10.
        val clampedX = min(positiveX, (MenuViewModel.MAX_WHITE_KEYS - keyboardSettings.visibleWhiteKeys).toFloat())
        keyboardPosition.value = KeyboardPosition(clampedX)
    }

    fun playKeyNote(keyNoteData: KeyNoteData) {
        Logger.debug("keyNoteData = [$keyNoteData]")
        // Only presses made by the user are sounded here; every key note, whatever its source, is
        // still forwarded to the player.
        if (keyNoteData.isFromUser) {
            soundsManager.playNote(keyNoteData.midiId)
        }
        midiPlayer.sendKeyNote(keyNoteData)
    }

    private fun scrollToShowNote(midiNote: IMidiNote) {
        // The note's white-key index on the same MAX_WHITE_KEYS / 88 scale as
        // computePositionForRange, compared with the current offset to decide whether scrolling is
        // needed.
        val pos = (midiNote.noteNumber - KeyNoteData.FIRST_MIDI_ID) * MenuViewModel.MAX_WHITE_KEYS / 88
        val keyboardPosition = getKeyboardPosition().value
        if (keyboardPosition != null) {
            val startKeyIndex = keyboardPosition.offset
            val keyboardSettings = keyboardSettings.value
            if (keyboardSettings != null) {
                val keysOnScreen = keyboardSettings.visibleWhiteKeys
                // A note left of the view is placed 15% of the way into it. For example, with 10
                // visible keys, pos 30 and offset 35, 30 − 1.5 = 28.5 rounds to 29.
                if (pos < startKeyIndex) {
                    setClampedPosition(roundPosition(pos - 0.15f * keysOnScreen))
                } else if (pos > startKeyIndex + keysOnScreen - 1) {
                    setClampedPosition(roundPosition(pos - 0.85f * keysOnScreen))
                }
            }
        }
    }

    override fun onPlaybackStopped() {
        // Also called off the main thread, when a recording with no notes ends twice.
        playbackStoppedEvents.postValue(Unit)
    }

    override fun onNoteHit(midiNote: IMidiNote) {
        Logger.debug("midiNote = [$midiNote]")
        scrollToShowNote(midiNote)
        // This assigns value directly, which LiveData permits only on the main thread; the scroll
        // above is applied first.
        noteHitEvents.value = midiNote
    }

    override fun onNoteRangeChanged(minMidiNo: Int, maxMidiNo: Int) {
        Logger.debug("minMidiNo = [$minMidiNo], maxMidiNo = [$maxMidiNo]")
        // Centres the reported range on screen, then clamps it; if the settings have not been
        // observed yet, the offset is clamped from 0.
        setClampedPosition(computePositionForRange(maxMidiNo, minMidiNo))
    }

    override fun onNoteStart(midiNote: IMidiNote) {
        Logger.debug("midiNote = [$midiNote]")
        scrollToShowNote(midiNote)
        noteStartEvents.value = midiNote
    }

    override fun onCleared() {
        // Removes this object as the player's listener, so the player no longer calls into a
        // cleared view model.
        midiPlayer.setPlayerListener(null)
        super.onCleared()
    }

    /**
     * Reads only the keyboard part of the stored settings, for the map call in init.
     */
    private class KeyboardSettingsMapper : Function<SettingsData, KeyboardSettings> {
        override fun apply(settingsData: SettingsData): KeyboardSettings {
            return settingsData.keyboardSettings
        }
    }

    companion object
}
