/*
 * Application base class that owns the root dependency component and injects the application
 * object into it once. The component holder builds a PianoComponent around an
 * ApplicationContextModule of this application when asked, and generatedComponent() returns it.
 * onCreate runs the injection before the parent class's onCreate.
 */
package app.di;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import pl.weldevo.jalvomex.PianoLearnApplication;
import pl.weldevo.jalvomex.library.BasePianoApplication;

public abstract class PianoApplicationBase extends BasePianoApplication implements GeneratedComponentManager<Object> {
  private boolean injected = false;

  private final ApplicationComponentManager componentHolder = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return PianoComponent.builder().appModule(new ApplicationContextModule(PianoApplicationBase.this)).build();
    }
  });

  @Override
  public final Object generatedComponent() {
    return componentHolder().generatedComponent();
  }

  public final ApplicationComponentManager componentHolder() {
    return componentHolder;
  }

  protected void injectIfNecessary() {
    // The flag turns repeated calls into no-ops; the cast assumes the running subclass is a
    // PianoLearnApplication.
    if (!injected) {
      injected = true;
      ((ApplicationInjector) generatedComponent()).inject(UnsafeCasts.<PianoLearnApplication>unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    injectIfNecessary();
    super.onCreate();
  }
}
