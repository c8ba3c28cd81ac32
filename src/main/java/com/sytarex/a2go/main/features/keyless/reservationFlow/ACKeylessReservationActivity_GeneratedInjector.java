/*
 * Declares one method that hands an ACKeylessReservationActivity to Dagger for member injection.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow;

public interface ACKeylessReservationActivity_GeneratedInjector {
  void injectACKeylessReservationActivity(ACKeylessReservationActivity aCKeylessReservationActivity);
}
