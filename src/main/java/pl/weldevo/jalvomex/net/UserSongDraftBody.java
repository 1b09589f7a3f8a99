/*
 * Plain mutable payload with public fields and no checks, so either field may be null.
 */
package pl.weldevo.jalvomex.net;

/**
 * A user song sent to the server: its name and notes as a JSON string.
 */
public class UserSongDraftBody {
    public String name;
    public String midiNotes;
}
