/*
 * Turns a song's length in seconds into minutes-and-seconds text.
 */
package pl.weldevo.jalvomex.library.playlist;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class SongTimeFormatter {
    public static String formatLength(ISongData songData) {
        long    totalSeconds = songData.getLengthSeconds();
        long    minutes = TimeUnit.SECONDS.toMinutes(totalSeconds);
        long    seconds = totalSeconds - minutes * 60;

        // For 125 seconds: 2 minutes, 5 left, giving "02:05"; 6000 gives "100:00".
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
