/*
 * Component interface that injects a SettingsFragment's fields, under the menu-fragment name.
 */
package pl.weldevo.jalvomex.library.menu;

public interface MenuFragmentInjector {
  void injectMenuFragment(SettingsFragment settingsFragment);
}
