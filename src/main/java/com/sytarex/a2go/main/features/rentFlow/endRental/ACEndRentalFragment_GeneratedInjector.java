/*
 * Declares one method for injecting dependencies into an existing ACEndRentalFragment.
 */
package com.sytarex.a2go.main.features.rentFlow.endRental;

public interface ACEndRentalFragment_GeneratedInjector {
  void injectACEndRentalFragment(ACEndRentalFragment aCEndRentalFragment);
}
