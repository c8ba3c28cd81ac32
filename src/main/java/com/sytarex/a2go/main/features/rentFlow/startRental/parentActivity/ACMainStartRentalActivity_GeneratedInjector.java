/*
 * Declares one method for injecting dependencies into an already created
 * ACMainStartRentalActivity.
 */
package com.sytarex.a2go.main.features.rentFlow.startRental.parentActivity;

public interface ACMainStartRentalActivity_GeneratedInjector {
  void injectACMainStartRentalActivity(ACMainStartRentalActivity aCMainStartRentalActivity);
}
