/*
 * Static provider that gets the SettingsStore by passing the database to RoomModule.
 */
package modules;

import dao.SettingsStore;
import pl.weldevo.jalvomex.library.room.PianoDatabase;

public final class RoomSettingsStoreProvider {
  private RoomSettingsStoreProvider() {
  }

  public static SettingsStore provide(RoomModule module, PianoDatabase database) {
    return module.provideSettingsStore(database);
  }
}
