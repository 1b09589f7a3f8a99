/*
 * Application base: on create it plants Timber's debug tree and then has the subclass's sounds
 * manager initialize itself with this application.
 */
package pl.weldevo.jalvomex.library

import android.app.Application
import pl.weldevo.jalvomex.library.player.SoundsManager
import timber.log.Timber

/**
 * Starts the app's logging and its sound engine; the subclass supplies the injected sounds manager.
 */
abstract class BasePianoApplication : Application() {

    abstract val soundsManager: SoundsManager

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        soundsManager.ensureInitialized(this)
    }
}
