/*
 * Wraps SoundsManager for the splash screen. ensureInitialized starts it with the stored context,
 * and isReady and loadSounds report when it is done.
 */
package pl.weldevo.jalvomex.library.splash

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import pl.weldevo.jalvomex.library.player.SoundsManager

/**
 * Loads the sounds while the splash screen shows.
 */
class SplashViewModel(
    private val context: Context,
    private val soundsManager: SoundsManager
) : ViewModel() {

    fun ensureInitialized() = soundsManager.ensureInitialized(context)

    fun isReady() = soundsManager.isReady()

    /**
     * Returns once the engine reports ready, polling every 100 ms.
     */
    suspend fun loadSounds() = withContext(Dispatchers.IO) {
        // Nothing bounds this loop, so it waits until the manager is ready or the coroutine is
        // cancelled.
        while (!soundsManager.isReady()) {
            delay(100)
        }
    }
}
