/*
 * Exposes KeyModule's true marker as a Factory<Boolean>. Both get and provide forward to
 * KeyModule.provide, and create always returns one shared instance.
 */
package com.sytarex.a2go.main.features.rentFlow.activeRent;

import dagger.internal.Factory;

public final class ACActiveRentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ACActiveRentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ACActiveRentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder delays creating INSTANCE until create first runs, and the JVM performs that
   * initialization only once.
   */
  private static final class InstanceHolder {
    private static final ACActiveRentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ACActiveRentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
