/*
 * Hilt-style injection for the keyboard fragment. inject() takes the generated fragment component,
 * casts it to KeyboardFragmentInjector and passes this instance, cast to KeyboardFragment, so a
 * subclass must be a KeyboardFragment.
 */
package base;

import dagger.hilt.internal.UnsafeCasts;
import pl.weldevo.jalvomex.library.keyboard.KeyboardFragment;
import pl.weldevo.jalvomex.library.keyboard.KeyboardFragmentInjector;
import pl.weldevo.jalvomex.library.playlist.InjectableFragment;

/**
 * Hilt-style base of KeyboardFragment: injects it through the fragment component.
 */
public abstract class BaseFragment extends InjectableFragment {
  @Override
  protected void inject() {
    ((KeyboardFragmentInjector) generatedComponent()).injectKeyboardFragment(UnsafeCasts.<KeyboardFragment>unsafeCast(this));
  }
}
