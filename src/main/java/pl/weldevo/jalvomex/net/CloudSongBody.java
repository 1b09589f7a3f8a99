/*
 * Read-only server payload for one cloud song. The private fields have no setters, so they are
 * filled by reflection in the JSON converter. Fields missing from the payload keep Java defaults,
 * 0 or null.
 */
package pl.weldevo.jalvomex.net;

/**
 * A cloud song as the server sends it. midiNotes is the notes list as a JSON string.
 */
public class CloudSongBody {
    private int id;
    private String name;
    private int duration;
    private String midiNotes;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public String getMidiNotes() {
        return midiNotes;
    }
}
