/*
 * Keeps the per-user record in Realm: one row with fixed id 0 holding the last played song, an
 * account token, a dialog flag and a refresh time. The last song sits in one of three typed
 * fields. songDataClassType, set by setLastMidiSong from the song's own getClassType, picks which
 * field getLastSong returns.
 */
package pl.weldevo.jalvomex.library.repository;

import androidx.annotation.Keep;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import pl.weldevo.jalvomex.library.AccountFlags;
import pl.weldevo.jalvomex.library.playlist.ISongData;

@Keep
public class UserData extends RealmObject {

    /**
     * Every instance takes this id as its primary key, so a Realm holds at most one UserData row.
     */
    private static final int USER_DATA_ID = 0;

    @PrimaryKey
    private int id;
    private MidiSongData lastMidiSong;
    private CloudSongData lastCloudSong;
    private UserSongData lastUserSong;
    private String userToken;
    private boolean isAddSongDialogShowed;
    private long lastRefreshTimestamp;
    private int songDataClassType;

    public UserData() {
        id = USER_DATA_ID;
    }

    public CloudSongData getLastCloudSong() {
        return lastCloudSong;
    }

    public long getLastRefreshTimestampSeconds() {
        return lastRefreshTimestamp;
    }

    /**
     * Codes 0, 1 and 2 select the midi, cloud and user song, and any other code gives null. The
     * other two fields may still hold older songs, but they are not returned.
     */
    public ISongData getLastSong() {
        switch (songDataClassType) {
            case 0:
                return lastMidiSong;
            case 1:
                return lastCloudSong;
            case 2:
                return lastUserSong;
        }
        return null;
    }

    public int getSongDataClassType() {
        return songDataClassType;
    }

    public String getUserToken() {
        // With tokens disabled, an empty string stands in for the stored token, although
        // setUserToken still stores new values.
        if (AccountFlags.INSTANCE.isTokenDisabled()) {
            return "";
        }
        return userToken;
    }

    public boolean isAddSongDialogShowed() {
        return isAddSongDialogShowed;
    }


    public void setAddSongDialogShowed() {
        isAddSongDialogShowed = true;
    }

    public void setLastMidiSong(ISongData lastSong) {
        // The code is stored before the cast. A code outside 0–2 stores no song, so getLastSong
        // then returns null, and a song whose code disagrees with its class throws
        // ClassCastException.
        songDataClassType = lastSong.getClassType();
        switch (songDataClassType) {
            case 0:
                this.lastMidiSong = (MidiSongData) lastSong;
                return;
            case 1:
                this.lastCloudSong = (CloudSongData) lastSong;
                return;
            case 2:
                this.lastUserSong = (UserSongData) lastSong;
                return;
        }
    }

    public void setLastRefreshTimestampSeconds(long lastRefreshTimestamp) {
        this.lastRefreshTimestamp = lastRefreshTimestamp;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public String toString() {
        return "UserData{" +
                "id=" + id +
                ", lastMidiSong=" + lastMidiSong +
                ", userToken='" + userToken + '\'' +
                ", isAddSongDialogShowed=" + isAddSongDialogShowed +
                ", lastRefreshTimestamp=" + lastRefreshTimestamp +
                '}';
    }
}
