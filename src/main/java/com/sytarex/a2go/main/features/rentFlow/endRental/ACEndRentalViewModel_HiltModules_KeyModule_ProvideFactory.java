/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean, so the ACEndRentalViewModel key
 * entry always yields true. create() returns one shared instance held in InstanceHolder, which the
 * JVM initializes on first access.
 */
package com.sytarex.a2go.main.features.rentFlow.endRental;

import dagger.internal.Factory;

public final class ACEndRentalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ACEndRentalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ACEndRentalViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ACEndRentalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ACEndRentalViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
