/*
 * Static provider that gets the cloud song DAO by passing the database to RoomModule.
 */
package modules;

import app.songs.db.CloudSongDao;
import pl.weldevo.jalvomex.library.room.PianoDatabase;

public final class RoomCloudSongDaoProvider {
  private RoomCloudSongDaoProvider() {
  }

  public static CloudSongDao provide(RoomModule module, PianoDatabase database) {
    return module.provideCloudSongDao(database);
  }
}
