/*
 * Named view ids that playlist row code looks up.
 */
package pl.weldevo.jalvomex.library;

/** View ids inside the playlist rows (starsLayout also in the rating dialog). */
public final class ViewIds {
    /**
     * The text views of a row: name, title and time.
     */
    public static final int songName = R.id.song_name;
    public static final int songTitle = R.id.song_title;
    public static final int songTime = R.id.song_time;
    /**
     * The stars layout, followed by the add, delete and rename buttons.
     */
    public static final int starsLayout = R.id.stars_layout;
    public static final int addButton = R.id.add_button;
    public static final int deleteButton = R.id.delete_button;
    public static final int renameButton = R.id.rename_button;

    private ViewIds() {
    }
}
