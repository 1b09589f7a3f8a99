/*
 * Dependency providers for the Room-backed storage: one database taken from the PianoDatabase
 * companion, and each DAO or store read from that database. The static provider classes call these
 * methods, and the module keeps no state of its own, so all of them work on the database that is
 * passed in.
 */
package modules;

import android.content.Context;

import app.songs.db.CloudSongDao;
import app.songs.db.MidiSongDao;
import app.songs.db.UserDataRepository;
import app.songs.db.UserSongDao;
import dao.SettingsStore;
import pl.weldevo.jalvomex.library.room.PianoDatabase;

/**
 * Provides the database and the DAOs taken from it.
 */
public class RoomModule {

  public PianoDatabase provideDatabase(Context context) {
    return PianoDatabase.Companion.getDatabase(context);
  }

  public CloudSongDao provideCloudSongDao(PianoDatabase database) {
    return database.getCloudSongDao();
  }

  public UserDataRepository provideUserDataRepository(PianoDatabase database) {
    return database.getUserDataRepository();
  }

  public MidiSongDao provideMidiSongDao(PianoDatabase database) {
    return database.getMidiSongDao();
  }

  public UserSongDao provideUserSongDao(PianoDatabase database) {
    return database.getUserSongDao();
  }

  /**
   * The settings DAO is handed out as its SettingsStore interface.
   */
  public SettingsStore provideSettingsStore(PianoDatabase database) {
    return database.getSettingsDao();
  }
}
