/*
 * Wraps a native audio engine from the "soundsmanager" library, which the companion object loads
 * when the class loads, before any native method can run. initEngine reads the device's output
 * sample rate and frames per buffer and passes them, with the app's AssetManager, to native
 * creation. initialize always creates the engine, ensureInitialized creates it only when the
 * native side reports it is not ready, and release tears it down. playNote hands a note number to
 * native playback and returns the native Boolean.
 */
package pl.weldevo.jalvomex.library.player

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetManager
import android.media.AudioManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@SuppressLint("UseSparseArrays")
class SoundsManager @Inject constructor(

) {

    /**
     * Null until initEngine runs, then holds the asset manager most recently given to native
     * creation.
     */
    private var assetManager: AssetManager? = null


    private external fun nativePlayMidiSound(midiId: Int): Boolean

    private external fun nativeOnCreate(
        assetManager: AssetManager,
        defaultSampleRate: Int,
        defaultFramesPerBurst: Int
    )

    private external fun nativeIsReady(): Boolean

    private external fun nativeOnDestroy()

    fun initialize(context: Context) {
        initEngine(context)
    }

    fun isReady(): Boolean {
        return nativeIsReady()
    }

    /**
     * Use this rather than initialize when the engine may already exist, so it is not created
     * twice.
     */
    fun ensureInitialized(context: Context) {
        if (!nativeIsReady()) {
            initEngine(context)
        }
    }

    fun release() {
        nativeOnDestroy()
    }

    private fun initEngine(context: Context) {
        assetManager = context.assets
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val sampleRateStr = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)
        // A missing property falls back to 44100 Hz; otherwise the string is parsed as a plain
        // integer.
        val sampleRate = sampleRateStr?.toInt() ?: 44100
        val framesStr = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER)
        // Same rule for the buffer size, with 256 frames as the fallback.
        val framesPerBurst = framesStr?.toInt() ?: 256
        nativeOnCreate(assetManager!!, sampleRate, framesPerBurst)
    }

    fun playNote(noteNumber: Int): Boolean {
        return nativePlayMidiSound(noteNumber)
    }

    companion object {
        init {
            System.loadLibrary("soundsmanager")
        }
    }
}
