/*
 * Declares one method for injecting dependencies into an existing ACMainReservationFragment.
 */
package com.sytarex.a2go.main.features.rentFlow.mainFragment;

public interface ACMainReservationFragment_GeneratedInjector {
  void injectACMainReservationFragment(ACMainReservationFragment aCMainReservationFragment);
}
