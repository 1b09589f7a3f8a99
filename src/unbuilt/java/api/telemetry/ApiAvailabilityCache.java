/*
 * Caches integer results from b_2.h per required version so that repeated checks for the same
 * client skip that call. resolveErrorCode first consults the SparseIntArray, then looks for a
 * cached 0 under a higher key, and only then calls h, storing whatever it gets; clear() empties
 * the cache.
 */
package api.telemetry;

import C1.i_2;

import android.content.Context;
import android.util.SparseIntArray;

public final class ApiAvailabilityCache {
   private final SparseIntArray cache = new SparseIntArray();
   private com.google.android.gms.common.b_2 apiAvailability;

   public ApiAvailabilityCache(com.google.android.gms.common.b_2 apiAvailability) {
      i_2.j(apiAvailability);
      this.apiAvailability = apiAvailability;
   }

   public final int getCachedErrorCode(Context context, int requiredVersion) {
      // Returns -1 when nothing is stored for requiredVersion; the context argument is not read
      // here.
      return this.cache.get(requiredVersion, -1);
   }

   public final int resolveErrorCode(Context context, com.google.android.gms.common.api.a_2.f_2 client) {
      i_2.j(context);
      i_2.j(client);
      // When client.k() is false the result is 0 and the cache is left unchanged.
      if (!client.k()) {
         return 0;
      } else {
         int requiredVersion = client.l();
         int errorCode = this.getCachedErrorCode(context, requiredVersion);
         if (errorCode == -1) {
            int index = 0;

            // A success cached for a higher required version also covers this one.
            while(true) {
               if (index >= this.cache.size()) {
                  index = -1;
                  break;
               }

               int key = this.cache.keyAt(index);
               if (key > requiredVersion && this.cache.get(key) == 0) {
                  break;
               }

               ++index;
            }

            // Example: with {10: 0} cached, a request for 8 finds key 10 and stores 0 under 8,
            // while a request for 12 finds no larger key and calls h.
            if (index == -1) {
               errorCode = this.apiAvailability.h(context, requiredVersion);
            } else {
               errorCode = 0;
            }

            this.cache.put(requiredVersion, errorCode);
            return errorCode;
         } else {
            return errorCode;
         }
      }
   }

   public final void clear() {
      this.cache.clear();
   }
}
