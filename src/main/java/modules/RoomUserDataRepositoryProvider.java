/*
 * Static provider that gets the user data repository by passing the database to RoomModule.
 */
package modules;

import app.songs.db.UserDataRepository;
import pl.weldevo.jalvomex.library.room.PianoDatabase;

public final class RoomUserDataRepositoryProvider {
  private RoomUserDataRepositoryProvider() {
  }

  public static UserDataRepository provide(RoomModule module, PianoDatabase database) {
    return module.provideUserDataRepository(database);
  }
}
