/*
 * Realm-stored record for a song held in the cloud, implementing ISongData. Notes are kept as a
 * JSON string and parsed with Gson on each getMidiNotes(Language) call, so every call builds a new
 * list. Display names come from the user name when present, otherwise the title, and the length
 * text comes from SongTimeFormatter. The locale and language arguments of the interface methods
 * are ignored.
 */
package pl.weldevo.jalvomex.library.repository;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Type;
import java.util.List;

import language.Language;
import pl.weldevo.jalvomex.library.midi.MidiNote;
import pl.weldevo.jalvomex.library.playlist.ISongData;
import pl.weldevo.jalvomex.library.playlist.SongTimeFormatter;

@Keep
public class CloudSongData  extends RealmObject implements ISongData {

    @Override
    public void setTitle(String newTitle) {
        this.title = newTitle;
    }

    /**
     * The locale is unused; every locale gets the same stored title.
     */
    @Override
    public String getTitle(String currentLocale) {
        return getTitle();
    }

    @Override
    public List<MidiNote> getMidiNotes(Language language) {
        // The TypeToken subclass keeps the List<MidiNote> element type, which a plain List.class
        // would lose.
        Type type = new TypeToken<List<MidiNote>>(){}.getType();
        // Gson returns null for an empty string, so a record still holding the constructor's ""
        // yields null, not an empty list.
        List<MidiNote> midiNotes = new Gson().fromJson(getMidiNotes(), type);

        return midiNotes;
    }


    /**
     * Falls back to the title when userName is null or empty; the "%s" format turns a null title
     * into "null".
     */
    @Override
    public String getFullName(String locale) {
        return String.format("%s",
                (getUserName() == null || getUserName().length() == 0) ? getTitle() : getUserName());
    }

    public String getCloudName() {
        // For title "Song" and 125 seconds this gives "Song(02:05)".
        return String.format("%s(%s)", getTitle(), getTimeString());
    }

    @Override
    public String getTimeString() {
        return SongTimeFormatter.formatLength(this);
    }



    @Override
    public int getClassType() {
        // Type code 1 here, 0 in MidiSongData.
        return 1;
    }

    /**
     * Realm primary key, so two records with the same id cannot coexist in one Realm.
     */
    @PrimaryKey
    private int id;
    private String userName;
    private String title;
    private String midiNotes;

    private boolean isAdded;
    private boolean isLiked;
    private boolean deleted;
    private int likesCount;
    private int lengthSeconds;

    private long createdAt;

    /**
     * Realm needs this public no-argument constructor; it also makes title and midiNotes empty
     * rather than null.
     */
    public CloudSongData() {
        setUserName(null);
        setTitle("");
        setMidiNotes("");
    }

    public String getMidiNotes() {
        return midiNotes;
    }

    public void setMidiNotes(String midiNotes) {
        this.midiNotes = midiNotes;
    }

    public void setLengthSeconds(int lengthSeconds) {
        this.lengthSeconds = lengthSeconds;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public String getLikesCountString() {
        return "";
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLengthSeconds() {
        return lengthSeconds;
    }

    @Override
    public String toString() {
        return "CloudSongData{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", title='" + title + '\'' +
                ", midiNotes='" + midiNotes + '\'' +
                ", lengthSeconds=" + lengthSeconds +
                ", isLiked=" + isLiked +
                ", isAdded=" + isAdded +
                ", likesCount=" + likesCount +
                ", deleted=" + deleted +
                '}';
    }
}
