/*
 * A holder that cannot be instantiated; its static key() always returns true.
 */
package pl.weldevo.jalvomex.library;

/**
 * Marks the view model as one the component's view model factory serves.
 */
public final class MainViewModelKey {
  private MainViewModelKey() {
  }

  public static boolean key() {
    return true;
  }
}
