/*
 * Fragment-level component type that pairs the fragment component contract and the fragment view
 * model factory entry point with injection methods for the keyboard, menu, piano and playlist
 * fragments.
 */
package app.di;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import pl.weldevo.jalvomex.library.keyboard.KeyboardFragmentInjector;
import pl.weldevo.jalvomex.library.menu.MenuFragmentInjector;
import pl.weldevo.jalvomex.library.piano.PianoFragmentInjector;
import pl.weldevo.jalvomex.library.playlist.PlaylistFragmentInjector;

public abstract class FragmentComponentBase implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent, KeyboardFragmentInjector, MenuFragmentInjector, PianoFragmentInjector, PlaylistFragmentInjector {
}
