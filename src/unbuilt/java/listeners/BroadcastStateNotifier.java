/*
 * Base for classes that turn system broadcasts matching one IntentFilter into typed state updates
 * for a set of listeners. A ForwardingReceiver is registered on demand and passes each broadcast
 * to the subclass's handleBroadcast, which can publish a state through notifyStateChanged.
 */
package listeners;

import B2.e_2;

import D2.a_2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class BroadcastStateNotifier<StateT> {
   protected final Set<StateListener<StateT>> listeners = new HashSet();
   protected final e_2 logger;
   private final Context context;
   private final IntentFilter filter;
   private ForwardingReceiver receiver = null;
   private volatile boolean listening = false;

   protected BroadcastStateNotifier(e_2 logger, IntentFilter filter, Context context) {
      this.logger = logger;
      this.filter = filter;
      this.context = a_2.a(context);
   }

   // Keeps the receiver registered only while listening or while listeners exist.
   private final void updateReceiver() {
      // The null checks allow at most one registration and skip unregistering when no receiver
      // exists.
      if ((this.listening || !this.listeners.isEmpty()) && this.receiver == null) {
         ForwardingReceiver newReceiver = new ForwardingReceiver(this);
         this.receiver = newReceiver;
         this.context.registerReceiver(newReceiver, this.filter);
      }

      if (!this.listening && this.listeners.isEmpty() && this.receiver != null) {
         this.context.unregisterReceiver(this.receiver);
         this.receiver = null;
      }
   }

   protected abstract void handleBroadcast(Context context, Intent intent);

   public final synchronized void notifyStateChanged(StateT state) {
      // Listeners are called on a copy, so a callback that adds or removes a listener does not
      // disturb this iteration.
      Iterator iterator = (new HashSet(this.listeners)).iterator();

      while(iterator.hasNext()) {
         ((StateListener)iterator.next()).onStateChanged(state);
      }

   }

   public final synchronized void setListening(boolean listening) {
      this.listening = listening;
      this.updateReceiver();
   }

   public final boolean isReceiverRegistered() {
      ForwardingReceiver current;
      // Read under the lock that setListening holds while registering or unregistering.
      synchronized(this) {
         current = this.receiver;
      }

      return current != null;
   }
}
