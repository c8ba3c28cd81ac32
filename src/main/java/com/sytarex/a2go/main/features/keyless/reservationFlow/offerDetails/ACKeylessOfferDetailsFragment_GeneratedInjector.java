/*
 * Declares one method that hands an ACKeylessOfferDetailsFragment to Dagger for member injection.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails;

public interface ACKeylessOfferDetailsFragment_GeneratedInjector {
  void injectACKeylessOfferDetailsFragment(ACKeylessOfferDetailsFragment aCKeylessOfferDetailsFragment);
}
