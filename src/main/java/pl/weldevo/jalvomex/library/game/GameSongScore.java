/*
 * Scores one play of a song by counting good and wrong key presses and turning the wrong count
 * into 0 to 3 stars. Call onStartPlaying to zero the counters, then onNextKeyNoteData once per
 * key, then calculateScore. starsScore keeps its old value until calculateScore runs. The
 * note-list constructor gives a non-lesson score with id 0, while the MidiSongData constructor
 * copies the song id and note count and marks it as a lesson score.
 */
package pl.weldevo.jalvomex.library.game;

import androidx.annotation.Keep;

import java.util.List;

import pl.weldevo.jalvomex.library.keyboard.KeyNoteData;
import pl.weldevo.jalvomex.library.midi.IMidiNote;
import pl.weldevo.jalvomex.library.room.song.MidiSongData;

@Keep
public class GameSongScore {

    /**
     * Left at 0 unless the score was built from a MidiSongData.
     */
    private int midiSongDataId;
    private int midiSongNotesLength;
    private int userGoodClicks;
    private int userWrongClicks;
    private int starsScore;
    private boolean isLessonsScore;
    private static final int MIN_STARS = 0;
    public static final int MAX_STARS = 3;

    public <T extends IMidiNote> GameSongScore(List<T> notes) {
        this.midiSongNotesLength = notes.size();
        this.isLessonsScore = false;
    }

    /**
     * Clears only the click counters; starsScore and the song fields carry over from any earlier
     * run.
     */
    public void onStartPlaying() {
        userGoodClicks = 0;
        userWrongClicks = 0;
    }

    /**
     * Each wrong click costs one of the {@link #MAX_STARS} stars; the score never drops below {@link #MIN_STARS}.
     */

    public void calculateScore() {
        // For example, 1 wrong click gives 3 - 1 = 2 stars, and 5 wrong clicks give max(0, -2) =
        // 0; good clicks do not enter the result.
        starsScore = Math.max(MIN_STARS, MAX_STARS - userWrongClicks);
    }

    //region get/set methods

    public int getMidiSongDataId() {
        return midiSongDataId;
    }

    public int getMidiSongNotesLength() {
        return midiSongNotesLength;
    }

    public int getStarsScore() {
        return starsScore;
    }

    public int getUserGoodClicks() {
        return userGoodClicks;
    }

    public int getUserWrongClicks() {
        return userWrongClicks;
    }

    public boolean isLessonsScore() {
        return isLessonsScore;
    }

    public void setMidiSongNotesLength(int midiSongNotesLength) {
        this.midiSongNotesLength = midiSongNotesLength;
    }
    //endregion

    public void onNextKeyNoteData(KeyNoteData keyNoteData) {
        // Any key that is not a good lessons key counts as a wrong click.
        if (keyNoteData.isGoodLessonsKey()) {
            userGoodClicks++;
        } else {
            userWrongClicks++;
        }
    }

    public GameSongScore() {

    }

    public GameSongScore(MidiSongData midiSongData) {
        this.midiSongDataId = midiSongData.getId();
        this.midiSongNotesLength = midiSongData.getLengthNotes();
        this.isLessonsScore = true;
    }

    @Override
    public String toString() {
        return "GameSongScore{" +
                "midiSongDataId=" + midiSongDataId +
                ", midiSongNotesLength=" + midiSongNotesLength +
                ", userGoodClicks=" + userGoodClicks +
                ", userWrongClicks=" + userWrongClicks +
                ", starsScore=" + starsScore +
                ", isLessonsScore=" + isLessonsScore +
                '}';
    }
}
