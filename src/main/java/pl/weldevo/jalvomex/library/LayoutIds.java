/*
 * Named playlist row layouts: one for MIDI songs, two for user songs in a likes or a share
 * variant, and one for cloud songs.
 */
package pl.weldevo.jalvomex.library;

/** Playlist row layouts. */
public final class LayoutIds {
    public static final int playlistMidiElement = R.layout.playlist_midi_element;
    public static final int playlistUserElementLikes = R.layout.playlist_user_element_likes;
    public static final int playlistUserElementShare = R.layout.playlist_user_element_share;
    public static final int playlistCloudElement = R.layout.playlist_cloud_element;

    private LayoutIds() {
    }
}
