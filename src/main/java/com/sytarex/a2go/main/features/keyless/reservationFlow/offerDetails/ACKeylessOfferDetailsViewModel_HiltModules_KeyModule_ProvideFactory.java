/*
 * Exposes KeyModule's constant true map entry as a Dagger Factory of Boolean. get boxes the result
 * of the static provide, which only delegates to KeyModule.provide. The factory holds no state, so
 * create returns one shared instance, built the first time InstanceHolder is loaded.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails;

import dagger.internal.Factory;

public final class ACKeylessOfferDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ACKeylessOfferDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ACKeylessOfferDetailsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ACKeylessOfferDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ACKeylessOfferDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
