/*
 * Singleton Function that casts its argument to SongInput and returns DelegateFunctions.convertI
 * of it.
 */
package app.songs.functions;

import lambda.Function;
import model.SongInput;

class DelegateIToSongs implements Function {
  public static final DelegateIToSongs INSTANCE = new DelegateIToSongs();

  @Override
  public Object invoke(Object p0) {
    return DelegateFunctions.convertI((SongInput) p0);
  }

  public DelegateIToSongs() {}
}
