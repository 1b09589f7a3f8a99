/*
 * Injects the fragment by casting the generated fragment component to MenuFragmentInjector and
 * passing this fragment, as a SettingsFragment, to injectMenuFragment.
 */
package pl.weldevo.jalvomex.library.menu;

import dagger.hilt.internal.UnsafeCasts;
import pl.weldevo.jalvomex.library.playlist.InjectableFragment;

/**
 * Hilt-style base of SettingsFragment: injects it through the fragment component.
 */
public abstract class SettingsFragmentBase extends InjectableFragment {
  @Override
  protected void inject() {
    ((MenuFragmentInjector) generatedComponent()).injectMenuFragment(UnsafeCasts.<SettingsFragment>unsafeCast(this));
  }
}
