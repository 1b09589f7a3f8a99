/*
 * Component interface that injects a PianoActivity's fields; PianoActivityBase calls it once per
 * instance.
 */
package pl.weldevo.jalvomex.library;

public interface PianoActivityInjector {
  void inject(PianoActivity pianoActivity);
}
