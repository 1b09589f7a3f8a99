/*
 * Implements C_2 and declares nothing beyond a no-argument constructor.
 */
package api.telemetry;

import C1.C_2;

final class EmptyCallbacks implements C_2 {
   EmptyCallbacks() {
   }
}
