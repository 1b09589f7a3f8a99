/*
 * Kotlin front for a native sound engine: audio setup reads the device's output sample rate and
 * buffer size and hands them, with the app's assets, to native creation. Sounds are then loaded,
 * played by MIDI note number and released through matching native calls.
 */
package pl.weldevo.jalvomex.player

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetManager
import android.media.AudioManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@SuppressLint("UseSparseArrays")
class SoundsManager @Inject constructor() {

    private external fun nativeOnCreate(assetManager: AssetManager, samplingRate: Int, bufferSizeInFrames: Int)
    private external fun nativeOnDestroy()
    private external fun nativePlayMidiSound(midi: Int): Boolean
    private external fun nativeLoadSounds()
    private external fun nativeIsReady(): Boolean

    fun initialize(context: Context) {
        configureAudio(context)
    }

    fun initIfNeeded(context: Context) {
        // Recreates the engine only when the native side reports that it is not ready, so repeated
        // calls are cheap.
        if (!nativeIsReady()) {
            configureAudio(context)
        }
    }

    private fun configureAudio(context: Context) {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Falls back to common defaults when the device does not report its output properties
        val sampleRate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)?.toInt() ?: 44100
        val framesPerBuffer = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER)?.toInt() ?: 256
        nativeOnCreate(context.assets, sampleRate, framesPerBuffer)
    }

    fun loadSounds() {
        nativeLoadSounds()
    }

    fun isReady(): Boolean = nativeIsReady()

    fun release() {
        nativeOnDestroy()
    }

    /**
     * Returns the native engine's result for the note.
     */
    fun playMidiSound(noteNumber: Int): Boolean {
        return nativePlayMidiSound(noteNumber)
    }

    companion object
}
