package pl.weldevo.jalvomex

import androidx.lifecycle.lifecycleScope

import com.telriro.premiumhelper.util.u_2

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.f1_2
import kotlinx.coroutines.launch

import pl.weldevo.jalvomex.player.SoundsManager

class SplashActivity : BaseSplashActivity() {

    @Inject
    lateinit var soundsManager: SoundsManager

    override fun onSplashResult(result: u_2<Unit>) {
        // The base handling of the splash result is deferred until the sound manager reports it is
        // ready.
        loadSounds {
            super.onSplashResult(result)
        }
    }

    private fun loadSounds(onLoaded: () -> Unit) {
        di.a_2.a.a("()")
        soundsManager.initIfNeeded(application)
        lifecycleScope.launch(f1_2.a()) {
            soundsManager.loadSounds()
            // Polls readiness every 100 ms, and onLoaded runs only after isReady() returns true.
            while (!soundsManager.isReady()) {
                delay(100)
            }
            f1_2.c()
            onLoaded()
        }
    }
}
