package pl.weldevo.jalvomex.library.splash

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.telriro.premiumhelper.util.u_2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

import timber.log.Timber

class SplashActivity : SplashActivityBase() {

    private val soundsManager: SplashViewModel by viewModels()

    override fun onSplashResult(result: u_2<Unit>) {
        // The base handling of the splash result is deferred until the sound manager reports it is
        // ready.
        loadSounds {
            super.onSplashResult(result)
        }
    }

    private fun loadSounds(onLoaded: () -> Unit) {
        Timber.d("()")
        soundsManager.ensureInitialized()
        lifecycleScope.launch(Dispatchers.Main) {
            soundsManager.loadSounds()
            // Polls readiness every 100 ms, and onLoaded runs only after isReady() returns true.
            while (!soundsManager.isReady()) {
                delay(100)
            }
            ensureActive()
            onLoaded()
        }
    }
}
