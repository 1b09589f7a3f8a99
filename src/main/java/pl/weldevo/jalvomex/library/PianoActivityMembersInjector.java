/*
 * Static setter that writes an injected GameController into the activity's public lateinit field.
 */
package pl.weldevo.jalvomex.library;

import app.game.GameController;

public final class PianoActivityMembersInjector {
  private PianoActivityMembersInjector() {
  }

  public static void injectGameController(PianoActivity instance, GameController gameController) {
    instance.gameController = gameController;
  }
}
