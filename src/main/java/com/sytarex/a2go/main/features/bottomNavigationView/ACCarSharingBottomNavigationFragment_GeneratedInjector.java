/*
 * Declares the one method through which Dagger injects dependencies into a given
 * ACCarSharingBottomNavigationFragment.
 */
package com.sytarex.a2go.main.features.bottomNavigationView;

public interface ACCarSharingBottomNavigationFragment_GeneratedInjector {
  void injectACCarSharingBottomNavigationFragment(
      ACCarSharingBottomNavigationFragment aCCarSharingBottomNavigationFragment);
}
