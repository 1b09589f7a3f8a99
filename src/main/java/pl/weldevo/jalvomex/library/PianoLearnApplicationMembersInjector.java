/*
 * Static setter that stores an injected SoundsManager in the application; it must run before
 * BasePianoApplication.onCreate reads the field.
 */
package pl.weldevo.jalvomex.library;

import pl.weldevo.jalvomex.PianoLearnApplication;
import pl.weldevo.jalvomex.library.player.SoundsManager;

public final class PianoLearnApplicationMembersInjector {
  private PianoLearnApplicationMembersInjector() {
  }

  public static void injectSoundsManager(PianoLearnApplication instance, SoundsManager soundsManager) {
    instance.soundsManager = soundsManager;
  }
}
