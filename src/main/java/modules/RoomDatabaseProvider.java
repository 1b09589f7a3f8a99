/*
 * Static provider that gets the PianoDatabase by passing the context to RoomModule.
 */
package modules;

import android.content.Context;

import pl.weldevo.jalvomex.library.room.PianoDatabase;

public final class RoomDatabaseProvider {
  private RoomDatabaseProvider() {
  }

  public static PianoDatabase provide(RoomModule module, Context context) {
    return module.provideDatabase(context);
  }
}
