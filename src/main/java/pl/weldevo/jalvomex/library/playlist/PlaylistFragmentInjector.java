package pl.weldevo.jalvomex.library.playlist;

/**
 * The generated component is cast to this in InjectableFragment.inject.
 */
public interface PlaylistFragmentInjector {
  void injectPlaylistFragment(PlaylistFragment fragment);
}
