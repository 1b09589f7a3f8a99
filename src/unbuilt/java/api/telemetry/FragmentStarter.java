/*
 * Holds an intent and an h_2 fragment; a() starts the intent for a result from that fragment with
 * request code 2 and does nothing when the intent is null.
 */
package api.telemetry;

import C1.w_2;

import android.content.Intent;

final class FragmentStarter extends w_2 {
   final Intent intent;
   final com.google.android.gms.common.api.internal.h_2 fragment;

   FragmentStarter(Intent intent, com.google.android.gms.common.api.internal.h_2 fragment, int requestCode) {
      this.intent = intent;
      this.fragment = fragment;
   }

   @Override
   public final void a() {
      Intent intent = this.intent;
      if (intent != null) {
         this.fragment.startActivityForResult(intent, 2);
      }

   }
}
