/*
 * Callback that receives each state passed to BroadcastStateNotifier.notifyStateChanged.
 */
package listeners;

public interface StateListener<StateT> {
   void onStateChanged(StateT state);
}
