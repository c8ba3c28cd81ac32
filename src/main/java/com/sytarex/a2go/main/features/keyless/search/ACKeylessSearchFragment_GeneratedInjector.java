/*
 * Declares one method that hands an ACKeylessSearchFragment to Dagger for member injection.
 */
package com.sytarex.a2go.main.features.keyless.search;

public interface ACKeylessSearchFragment_GeneratedInjector {
  void injectACKeylessSearchFragment(ACKeylessSearchFragment aCKeylessSearchFragment);
}
