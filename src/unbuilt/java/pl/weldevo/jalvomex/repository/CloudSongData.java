/*
 * A Realm record of a song shared to the cloud, keyed by id. It holds the uploader name, title,
 * creation time, like and added flags, like count, length and the notes as JSON text. Every public
 * getter, the setters and toString read or write state only through the realmGet$ and realmSet$
 * methods. As a result, a subclass that overrides those methods controls where the values live.
 * getMidiNotes(OldRepositoryModule) parses the stored JSON into MidiNote objects with Gson each
 * time it is called.
 */
package pl.weldevo.jalvomex.repository;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.pl_weldevo_pianos_repository_CloudSongDataRealmProxyInterface;

import java.util.List;

import pl.weldevo.jalvomex.midi.MidiNote;
import pl.weldevo.jalvomex.playlist.ISongData;

import utils.TimeUtils;

@Keep
public class CloudSongData extends RealmObject implements ISongData,
        pl_weldevo_pianos_repository_CloudSongDataRealmProxyInterface {

    /**
     * Realm treats this as the unique key, so two records with the same id cannot coexist in one
     * table.
     */
    @PrimaryKey
    private int id;
    private String userName;
    private String title;
    private long createdAt;
    private boolean deleted;
    private boolean isLiked;
    private boolean isAdded;
    private int likesCount;
    private int lengthSeconds;
    /**
     * Holds the whole note list as a JSON string; it starts as an empty string.
     */
    private String midiNotes;

    public CloudSongData() {
        // The context is injected before the setters below run, so the defaults go through a ready
        // proxy when this is one.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setUserName(null);
        setTitle("");
        setMidiNotes("");
    }

    /**
     * Builds "title(time)", for example title "Intro" with time string T gives "Intro(T)".
     */
    public String getCloudName() {
        return String.format("%s(%s)",
                getTitle(),
                getTimeString());
    }

    public long getCreatedAt() {
        return realmGet$createdAt();
    }

    @Override
    public String getFullName(String customTitle) {
        final String userName = realmGet$userName();
        // A null or empty user name falls back to the title, so userName "" with title "Intro"
        // yields "Intro"; customTitle does not affect the result.
        return String.format("%s", userName != null && userName.length() != 0 ? userName : getTitle());
    }

    @Override
    public int getId() {
        return realmGet$id();
    }

    @Override
    public int getLengthSeconds() {
        return realmGet$lengthSeconds();
    }

    public int getLikesCount() {
        return realmGet$likesCount();
    }

    public String getLikesCountString() {
        return Utils.getLikesString(realmGet$likesCount());

    }

    public String getMidiNotes() {
        return realmGet$midiNotes();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getUserName() {
        return realmGet$userName();
    }

    public boolean isAdded() {
        return realmGet$isAdded();
    }

    public boolean isDeleted() {
        return realmGet$deleted();
    }

    public boolean isLiked() {
        return realmGet$isLiked();
    }

    public void setAdded(boolean added) {
        realmSet$isAdded(added);
    }

    public void setCreatedAt(long createdAt) {
        realmSet$createdAt(createdAt);
    }

    public void setDeleted(boolean deleted) {
        realmSet$deleted(deleted);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setLengthSeconds(int lengthSeconds) {
        realmSet$lengthSeconds(lengthSeconds);
    }

    public void setLiked(boolean liked) {
        realmSet$isLiked(liked);
    }

    public void setLikesCount(int likesCount) {
        realmSet$likesCount(likesCount);
    }

    public void setMidiNotes(String body) {
        realmSet$midiNotes(body);
    }

    @Override
    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setUserName(String userName) {
        realmSet$userName(userName);
    }

    @Override
    public String toString() {
        return "CloudSongData{" +
                "id=" + realmGet$id() +
                ", userName='" + realmGet$userName() + '\'' +
                ", title='" + realmGet$title() + '\'' +
                ", midiNotes='" + realmGet$midiNotes() + '\'' +
                ", lengthSeconds=" + realmGet$lengthSeconds() +
                ", isLiked=" + realmGet$isLiked() +
                ", isAdded=" + realmGet$isAdded() +
                ", likesCount=" + realmGet$likesCount() +
                ", deleted=" + realmGet$deleted() +
                '}';
    }

    @Override
    public List<MidiNote> getMidiNotes(OldRepositoryModule repositoryModule) {
        // The anonymous TypeToken subclass keeps the generic List<MidiNote> type that erasure
        // would drop. The repository argument plays no part. With the default empty string, Gson
        // yields null rather than an empty list.
        return new Gson().fromJson(realmGet$midiNotes(), new TypeToken<List<MidiNote>>() {
        }.getType());
    }

    @Override
    public String getTitle(String name) {
        // The name argument does not affect the result; the stored title is returned as is.
        return realmGet$title();
    }

    @Override
    public int getClassType() {
        return 1;
    }

    @Override
    public String getTimeString() {
        // The time format comes entirely from TimeUtils, applied to this record.
        return TimeUtils.formatTime(this);
    }

    /**
     * These accessor pairs read and write the backing fields directly, with no checks or
     * conversions.
     */
    @Override
    public long realmGet$createdAt() {
        return this.createdAt;
    }

    @Override
    public void realmSet$createdAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public boolean realmGet$deleted() {
        return this.deleted;
    }

    @Override
    public void realmSet$deleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public boolean realmGet$isAdded() {
        return this.isAdded;
    }

    @Override
    public void realmSet$isAdded(boolean isAdded) {
        this.isAdded = isAdded;
    }

    @Override
    public boolean realmGet$isLiked() {
        return this.isLiked;
    }

    @Override
    public void realmSet$isLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    @Override
    public int realmGet$lengthSeconds() {
        return this.lengthSeconds;
    }

    @Override
    public void realmSet$lengthSeconds(int lengthSeconds) {
        this.lengthSeconds = lengthSeconds;
    }

    @Override
    public int realmGet$likesCount() {
        return this.likesCount;
    }

    @Override
    public void realmSet$likesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    @Override
    public String realmGet$midiNotes() {
        return this.midiNotes;
    }

    @Override
    public void realmSet$midiNotes(String midiNotes) {
        this.midiNotes = midiNotes;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$userName() {
        return this.userName;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }
}
