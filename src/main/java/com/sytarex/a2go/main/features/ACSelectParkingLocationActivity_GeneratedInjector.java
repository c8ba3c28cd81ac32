/*
 * Declares the single method that fills an ACSelectParkingLocationActivity's injected
 * dependencies.
 */
package com.sytarex.a2go.main.features;

public interface ACSelectParkingLocationActivity_GeneratedInjector {
  void injectACSelectParkingLocationActivity(ACSelectParkingLocationActivity aCSelectParkingLocationActivity);
}
