/*
 * A holder that cannot be instantiated; its static key() always returns true, as in
 * MainViewModelKey.
 */
package pl.weldevo.jalvomex.library.keyboard;

/**
 * Marks the view model as one the component's view model factory serves.
 */
public final class KeyboardViewModelKey {
  private KeyboardViewModelKey() {
  }

  public static boolean key() {
    return true;
  }
}
