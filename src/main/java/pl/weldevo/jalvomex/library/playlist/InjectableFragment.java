/*
 * Gives a fragment a Hilt component and injects it when it attaches. Either onAttach overload
 * builds a context wrapper once through initContext, then calls injectOnce, which runs inject at
 * most once per instance. The component manager is created lazily under a lock and shared by
 * generatedComponent and inject. getContext, the layout inflater and the default ViewModel factory
 * all go through that same manager.
 */
package pl.weldevo.jalvomex.library.playlist;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Hilt-style base of the injected fragments. inject() casts this to PlaylistFragment, so any other
 * subclass overrides it with its own injector.
 */
public abstract class InjectableFragment extends Fragment implements GeneratedComponentManager<Object> {
  private ContextWrapper contextWrapper;
  private boolean disableGetContextFix;

  /**
   * Volatile so the double-checked read in getComponentManager sees a fully built manager without
   * taking the lock.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Never reset, so a detach and reattach does not inject the fields a second time.
   */
  private boolean injected = false;

  protected InjectableFragment() {
  }

  protected InjectableFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning with a wrapped context gives views inflated here a context tied to this fragment's
    // component manager.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));

  }


  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }


  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }


  protected void injectOnce() {
    if (!injected) {
      injected = true;
      inject();
    }
  }

  protected void inject() {
    ((PlaylistFragmentInjector)generatedComponent()).injectPlaylistFragment((PlaylistFragment)UnsafeCasts.unsafeCast(this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Reattaching to a different activity fails with IllegalStateException; a first attach, or the
    // same activity again, passes.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    injectOnce();
  }

  @Override
  public void onAttach(Context context) {
    // The androidx base onAttach(Context) also calls onAttach(Activity) when hosted by an
    // activity, so both paths run; initContext and injectOnce each do nothing on the second call.
    super.onAttach(context);
    initContext();
    injectOnce();
  }

  @Override
  public Context getContext() {
    // Returns null while unattached unless the flag read in initContext disabled the fix, in which
    // case the wrapper built earlier is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initContext();
    return contextWrapper;
  }
}
