/*
 * Singleton Function that casts its argument to SongInput and returns DelegateFunctions.convertF
 * of it.
 */
package app.songs.functions;

import lambda.Function;
import model.SongInput;

class DelegateFToSongs implements Function {
  public static final DelegateFToSongs INSTANCE = new DelegateFToSongs();

  @Override
  public Object invoke(Object p0) {
    return DelegateFunctions.convertF((SongInput) p0);
  }

  public DelegateFToSongs() {}
}
