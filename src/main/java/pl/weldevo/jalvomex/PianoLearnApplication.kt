/*
 * The concrete application; the base onCreate reads soundsManager, so it must be injected before
 * then.
 */
package pl.weldevo.jalvomex

import app.di.PianoApplicationBase
import javax.inject.Inject
import pl.weldevo.jalvomex.library.player.SoundsManager

class PianoLearnApplication : PianoApplicationBase() {

    @Inject
    override lateinit var soundsManager: SoundsManager
}
