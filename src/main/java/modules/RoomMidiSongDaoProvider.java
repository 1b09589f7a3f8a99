/*
 * Static provider that gets the MIDI song DAO by passing the database to RoomModule.
 */
package modules;

import app.songs.db.MidiSongDao;
import pl.weldevo.jalvomex.library.room.PianoDatabase;

public final class RoomMidiSongDaoProvider {
  private RoomMidiSongDaoProvider() {
  }

  public static MidiSongDao provide(RoomModule module, PianoDatabase database) {
    return module.provideMidiSongDao(database);
  }
}
