/*
 * Copies drawable resource ids into named static constants. The key drawables come as white and
 * black sets, each in a plain, lesson, good and wrong state, followed by paired icons and
 * backgrounds.
 */
package pl.weldevo.jalvomex.library;

/** Drawable ids used by the keyboard, the playlist and the piano screen. */
public final class KeyImageIds {
    /**
     * The plain white face; the lesson_on, good_lesson_on and wrong_lesson_on variants follow, and
     * the black key repeats the same four.
     */
    public static final int white_key = R.drawable.white_key;
    public static final int white_key_lesson_on = R.drawable.white_key_lesson_on;
    public static final int white_key_good_lesson_on = R.drawable.white_key_good_lesson_on;
    public static final int white_key_wrong_lesson_on = R.drawable.white_key_wrong_lesson_on;
    public static final int black_key = R.drawable.black_key;
    public static final int black_key_lesson_on = R.drawable.black_key_lesson_on;
    public static final int black_key_good_lesson_on = R.drawable.black_key_good_lesson_on;
    public static final int black_key_wrong_lesson_on = R.drawable.black_key_wrong_lesson_on;
    /**
     * The rest come in pairs: filled and empty star, play and pause, add and added, active and
     * inactive label background, odd and even key image.
     */
    public static final int starFilled = R.drawable.star_filled;
    public static final int starEmpty = R.drawable.star_empty;
    public static final int playImage = R.drawable.play;
    public static final int pauseImage = R.drawable.pause;
    public static final int addSong = R.drawable.add_song;
    public static final int songAdded = R.drawable.song_added;
    public static final int activeLabelBackground = R.drawable.label_active_background;
    public static final int inactiveLabelBackground = R.drawable.label_inactive_background;
    public static final int oddKeyImage = R.drawable.key_image_odd;
    public static final int evenKeyImage = R.drawable.key_image_even;

    private KeyImageIds() {
    }
}
