/*
 * Holds an intent, an activity and a request code; a() starts the intent for a result from that
 * activity with that code and does nothing when the intent is null.
 */
package api.telemetry;

import C1.w_2;

import android.app.Activity;
import android.content.Intent;

final class ActivityStarter extends w_2 {
   final Intent intent;
   final Activity activity;
   final int requestCode;

   ActivityStarter(Intent intent, Activity activity, int requestCode) {
      this.intent = intent;
      this.activity = activity;
      this.requestCode = requestCode;
   }

   @Override
   public final void a() {
      Intent intent = this.intent;
      if (intent != null) {
         this.activity.startActivityForResult(intent, this.requestCode);
      }

   }
}
