/*
 * Declares one method that hands an ACKeylessOffersFragment to Dagger for member injection.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offers;

public interface ACKeylessOffersFragment_GeneratedInjector {
  void injectACKeylessOffersFragment(ACKeylessOffersFragment aCKeylessOffersFragment);
}
