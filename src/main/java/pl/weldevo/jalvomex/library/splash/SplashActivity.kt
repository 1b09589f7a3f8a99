/*
 * Holds back the splash result until the view model reports its sounds are ready. It starts
 * loading on the main dispatcher and checks readiness every 100 ms, then passes the result to the
 * base class.
 */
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

    private val viewModel: SplashViewModel by viewModels()

    override fun onSplashResult(result: u_2<Unit>) {
        loadSounds {
            super.onSplashResult(result)
        }
    }

    private fun loadSounds(onLoaded: () -> Unit) {
        Timber.d("()")
        viewModel.ensureInitialized()
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.loadSounds()
            while (!viewModel.isReady()) {
                delay(100)
            }
            // Throws if the activity's scope was cancelled while waiting, so the base splash
            // handling never runs for a finished activity.
            ensureActive()
            onLoaded()
        }
    }
}
