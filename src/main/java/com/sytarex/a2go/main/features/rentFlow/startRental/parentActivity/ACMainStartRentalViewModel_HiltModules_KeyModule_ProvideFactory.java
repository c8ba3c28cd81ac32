/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean, so the ACMainStartRentalViewModel
 * key entry always yields true. create() returns one shared instance held in InstanceHolder, which
 * the JVM initializes only on first access to it.
 */
package com.sytarex.a2go.main.features.rentFlow.startRental.parentActivity;

import dagger.internal.Factory;

public final class ACMainStartRentalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ACMainStartRentalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ACMainStartRentalViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ACMainStartRentalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ACMainStartRentalViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
