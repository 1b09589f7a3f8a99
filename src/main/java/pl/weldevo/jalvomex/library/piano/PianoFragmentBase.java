/*
 * Injects the fragment by casting the generated fragment component to PianoFragmentInjector and
 * passing this fragment as a PianoFragment; InjectableFragment supplies the hook.
 */
package pl.weldevo.jalvomex.library.piano;

import dagger.hilt.internal.UnsafeCasts;
import pl.weldevo.jalvomex.library.playlist.InjectableFragment;

/**
 * Hilt-style base of PianoFragment: injects it through the fragment component.
 */
public abstract class PianoFragmentBase extends InjectableFragment {
  @Override
  protected void inject() {
    ((PianoFragmentInjector) generatedComponent()).injectPianoFragment(UnsafeCasts.<PianoFragment>unsafeCast(this));
  }
}
