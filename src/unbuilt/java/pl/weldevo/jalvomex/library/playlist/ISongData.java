/*
 * Common contract for Realm-stored song records, so playlist code can read names, length text,
 * notes, id and a type code from either CloudSongData or MidiSongData.
 */
package pl.weldevo.jalvomex.library.playlist;

import io.realm.RealmModel;

import java.util.List;

import language.Language;
import pl.weldevo.jalvomex.library.midi.MidiNote;

public interface ISongData extends RealmModel {
    String getFullName(String locale);
    String getTimeString();
    List<MidiNote> getMidiNotes(Language language);
    int getLengthSeconds();
    int getClassType();
    int getId();
    void setTitle(String newTitle);

    String getTitle(String currentLocale);

    boolean isValid();
}
