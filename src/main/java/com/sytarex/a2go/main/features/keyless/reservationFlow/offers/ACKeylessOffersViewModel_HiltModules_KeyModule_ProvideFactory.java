/*
 * Exposes KeyModule's constant true entry as a Dagger Factory of Boolean. get boxes the value from
 * the static provide, which delegates to KeyModule.provide. Because the factory has no state,
 * create hands back one shared instance held by InstanceHolder.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offers;

import dagger.internal.Factory;

public final class ACKeylessOffersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ACKeylessOffersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ACKeylessOffersViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ACKeylessOffersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ACKeylessOffersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
