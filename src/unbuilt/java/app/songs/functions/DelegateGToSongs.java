/*
 * Singleton Function that casts its argument to SongInput and returns DelegateFunctions.convertG
 * of it.
 */
package app.songs.functions;

import lambda.Function;
import model.SongInput;

class DelegateGToSongs implements Function {
  public static final DelegateGToSongs INSTANCE = new DelegateGToSongs();

  @Override
  public Object invoke(Object p0) {
    return DelegateFunctions.convertG((SongInput) p0);
  }

  public DelegateGToSongs() {}
}
