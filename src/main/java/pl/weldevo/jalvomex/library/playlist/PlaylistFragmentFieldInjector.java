package pl.weldevo.jalvomex.library.playlist;

import language.Language;

public final class PlaylistFragmentFieldInjector {
  /**
   * Writes the field directly, so PlaylistFragment.language must stay visible in this package.
   */
  public static void setLanguage(PlaylistFragment instance, Language language) {
    instance.language = language;
  }
}
