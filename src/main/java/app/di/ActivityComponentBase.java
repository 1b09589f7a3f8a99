/*
 * Combines the activity-level component contract with the entry points Hilt uses to reach view
 * model factories and fragment component builders, and adds the PianoActivity and splash injection
 * methods.
 */
package app.di;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import pl.weldevo.jalvomex.library.PianoActivityInjector;
import pl.weldevo.jalvomex.library.splash.SplashInjector;

public abstract class ActivityComponentBase implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent, PianoActivityInjector, SplashInjector {
}
