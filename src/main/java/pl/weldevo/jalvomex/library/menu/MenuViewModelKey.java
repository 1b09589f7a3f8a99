/*
 * Holder with a private constructor, so it has no instances; its static key method always returns
 * true.
 */
package pl.weldevo.jalvomex.library.menu;

/**
 * Marks the view model as one the component's view model factory serves.
 */
public final class MenuViewModelKey {
  private MenuViewModelKey() {
  }

  public static boolean key() {
    return true;
  }
}
