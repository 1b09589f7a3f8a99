package pl.weldevo.jalvomex.library.playlist;

import songs.SongRepository;

public final class PlaylistFragmentFieldInjector {
  /**
   * Writes the field directly, so PlaylistFragment.songRepository must stay visible in this package.
   */
  public static void injectSongRepository(PlaylistFragment instance, SongRepository songRepository) {
    instance.songRepository = songRepository;
  }
}
