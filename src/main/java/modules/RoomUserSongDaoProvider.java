/*
 * Static provider that gets the user song DAO by passing the database to RoomModule.
 */
package modules;

import app.songs.db.UserSongDao;
import pl.weldevo.jalvomex.library.room.PianoDatabase;

public final class RoomUserSongDaoProvider {
  private RoomUserSongDaoProvider() {
  }

  public static UserSongDao provide(RoomModule module, PianoDatabase database) {
    return module.provideUserSongDao(database);
  }
}
