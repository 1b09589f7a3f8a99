/*
 * A user-made song stored in Realm as a title plus a list of MIDI notes. It reports class type 2,
 * which is how UserData files it as the last user song, and it derives its length from its final
 * note.
 */
package pl.weldevo.jalvomex.library.repository;

import storage.RealmProvider;

import androidx.annotation.Keep;

import io.realm.RealmCollection;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import pl.weldevo.jalvomex.library.midi.MidiNote;
import pl.weldevo.jalvomex.library.playlist.ISongData;
import pl.weldevo.jalvomex.library.playlist.SongTimeFormatter;

@Keep
public class UserSongData extends RealmObject implements ISongData {
    /**
     * getLengthSeconds divides note start times by this constant to get whole seconds.
     */
    private static final int PULSES_IN_SECOND = 1000;

    @PrimaryKey
    private int id;
    private String title;
    private RealmList<MidiNote> midiNotes;
    private boolean isShared;

    public UserSongData() {
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getClassType() {
        return 2;
    }

    @Override
    public String getFullName(String workshopName) {
        return String.format("%s", getTitle());
    }

    @Override
    public int getLengthSeconds() {
        if (midiNotes == null || midiNotes.size() == 0) {
            return 0;
        }
        MidiNote lastNote = midiNotes.last();
        if (lastNote == null) return 0;
        return (lastNote.getStartTime() / PULSES_IN_SECOND) + 1;
    }

    @Override
    public List<MidiNote> getMidiNotes(RealmProvider realmProvider) {
        if (midiNotes.isManaged()) {
            return realmProvider.getRealm()
                    .copyFromRealm(this.midiNotes);
        } else {
            return midiNotes;
        }
    }

    @Override
    public String getTimeString() {
        return SongTimeFormatter.format(this);
    }

    @Override
    public String getTitle(String workshopName) {
        return getTitle();
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public RealmCollection<MidiNote> getMidiNotes() {
        return midiNotes;
    }

    public void setMidiNotes(RealmList<MidiNote> midiNotes) {
        this.midiNotes = midiNotes;
    }

    @Override
    public String toString() {
        return "UserSongData{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", midiNotes=" + midiNotes +
                ", isShared=" + isShared +
                '}';
    }
}
