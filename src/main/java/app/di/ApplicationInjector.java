/*
 * Single-method contract through which the application object receives its injected fields.
 */
package app.di;

import pl.weldevo.jalvomex.PianoLearnApplication;

public interface ApplicationInjector {
  void inject(PianoLearnApplication pianoLearnApplication);
}
