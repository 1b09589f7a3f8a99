/*
 * Singleton Function that casts its argument to j_2 and returns
 * BuiltinClassIds.ArrayClassIds.toClassId of it; other types throw ClassCastException.
 */
package app.songs.functions;

import kotlin.reflect.jvm.internal.impl.builtins.j_2;
import lambda.Function;

class BuiltinsCAdapter implements Function {
  public static final BuiltinsCAdapter INSTANCE = new BuiltinsCAdapter();

  @Override
  public Object invoke(Object p0) {
    return BuiltinClassIds.ArrayClassIds.toClassId((j_2) p0);
  }

  public BuiltinsCAdapter() {}
}
