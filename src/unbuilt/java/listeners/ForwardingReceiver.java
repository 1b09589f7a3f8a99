/*
 * Broadcast receiver that hands each received context and intent to its owning notifier's
 * handleBroadcast; BroadcastStateNotifier creates and registers it.
 */
package listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ForwardingReceiver extends BroadcastReceiver {
   final BroadcastStateNotifier owner;

   ForwardingReceiver(BroadcastStateNotifier owner) {
      this.owner = owner;
   }

   public final void onReceive(Context context, Intent intent) {
      this.owner.handleBroadcast(context, intent);
   }
}
