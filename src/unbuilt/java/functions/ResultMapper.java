/*
 * Function object whose invoke casts its argument to P0_2 and passes it to c_2.e; a shared
 * INSTANCE is provided.
 */
package functions;

import C7.c_2;

import v6.l_2;

import types.delegate.P0_2;

class ResultMapper implements l_2 {
   public static final ResultMapper INSTANCE = new ResultMapper();

   public Object invoke(Object value) {
      return c_2.e((P0_2)value);
   }

   public ResultMapper() {
   }
}
