/*
 * Named string resource ids for the playlist's delete and rename dialogs and for checking song
 * names.
 */
package pl.weldevo.jalvomex.library;

/** Texts of the playlist's delete and rename dialogs. */
public final class StringIds {
    /**
     * Title, message and the cancel and confirm labels of the delete dialog.
     */
    public static final int deleteSongTitle = R.string.delete_song_title;
    public static final int deleteSongMessage = R.string.delete_song_message;
    public static final int deleteSongCancel = R.string.delete_song_cancel;
    public static final int deleteSongConfirm = R.string.delete_song_confirm;
    /**
     * Title, input hint and the two buttons of the rename dialog, listed confirm before cancel.
     */
    public static final int renameSongTitle = R.string.rename_song_title;
    public static final int renameSongHint = R.string.rename_song_hint;
    public static final int renameSongConfirm = R.string.rename_song_confirm;
    public static final int renameSongCancel = R.string.rename_song_cancel;
    /**
     * Errors for a song name that is invalid or too long.
     */
    public static final int nameInvalid = R.string.name_invalid;
    public static final int nameTooLong = R.string.name_too_long;

    private StringIds() {
    }
}
