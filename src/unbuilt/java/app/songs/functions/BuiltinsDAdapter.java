/*
 * Singleton Function that casts its argument to j_2 and returns
 * BuiltinClassIds.PrimitiveClassIds.toClassId of it; other types throw ClassCastException.
 */
package app.songs.functions;

import kotlin.reflect.jvm.internal.impl.builtins.j_2;
import lambda.Function;

class BuiltinsDAdapter implements Function {
  public static final BuiltinsDAdapter INSTANCE = new BuiltinsDAdapter();

  @Override
  public Object invoke(Object p0) {
    return BuiltinClassIds.PrimitiveClassIds.toClassId((j_2) p0);
  }

  public BuiltinsDAdapter() {}
}
