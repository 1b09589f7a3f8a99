/*
 * Singleton Function that casts its argument to j_2 and returns
 * BuiltinClassIds.UnsignedClassIds.toClassId of it; other types throw ClassCastException.
 */
package app.songs.functions;

import kotlin.reflect.jvm.internal.impl.builtins.j_2;
import lambda.Function;

class BuiltinsEAdapter implements Function {
  public static final BuiltinsEAdapter INSTANCE = new BuiltinsEAdapter();

  @Override
  public Object invoke(Object p0) {
    return BuiltinClassIds.UnsignedClassIds.toClassId((j_2) p0);
  }

  public BuiltinsEAdapter() {}
}
