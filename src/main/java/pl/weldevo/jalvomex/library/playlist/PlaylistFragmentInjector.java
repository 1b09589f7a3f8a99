package pl.weldevo.jalvomex.library.playlist;

/**
 * The generated component is cast to this in InjectableFragment.injectOnce.
 */
public interface PlaylistFragmentInjector {
  void injectFragment(PlaylistFragment fragment);
}
