/*
 * Component interface that BaseFragment uses to inject a KeyboardFragment's fields.
 */
package pl.weldevo.jalvomex.library.keyboard;

public interface KeyboardFragmentInjector {
  void injectKeyboardFragment(KeyboardFragment keyboardFragment);
}
