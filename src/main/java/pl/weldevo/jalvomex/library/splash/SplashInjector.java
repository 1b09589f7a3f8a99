/*
 * Entry point the component implements to inject a SplashActivity's dependencies.
 */
package pl.weldevo.jalvomex.library.splash;

public interface SplashInjector {
  void inject(SplashActivity splashActivity);
}
