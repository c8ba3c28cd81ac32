/*
 * Declares one method for injecting dependencies into an existing ACRentFinishedActivity.
 */
package com.sytarex.a2go.main.features.rentFlow.rentFinished;

public interface ACRentFinishedActivity_GeneratedInjector {
  void injectACRentFinishedActivity(ACRentFinishedActivity aCRentFinishedActivity);
}
