/*
 * Copies of two navigation action ids, so callers pick the lessons variant or the play variant by
 * name.
 */
package pl.weldevo.jalvomex.library;

/** Navigation actions from the piano screen to the playlist. */
public final class NavIds {
    public static final int LESSONS = R.id.action_pianoFragment_to_playlistsFragment_lessons;
    public static final int PLAY = R.id.action_pianoFragment_to_playlistsFragment_play;

    private NavIds() {
    }
}
