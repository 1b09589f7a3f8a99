/*
 * Entry point the component implements to fill in a PianoFragment's dependencies.
 */
package pl.weldevo.jalvomex.library.piano;

public interface PianoFragmentInjector {
  void injectPianoFragment(PianoFragment pianoFragment);
}
