/*
 * Exposes KeyModule's true marker as a Factory<Boolean>. Both get and provide forward to
 * KeyModule.provide, and create always hands out one shared instance.
 */
package com.sytarex.a2go.main.features.keyless.upcomingReservations;

import dagger.internal.Factory;

public final class ACUpcomingReservationsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * The factory holds no state, so one instance serves every caller.
   */
  public static ACUpcomingReservationsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ACUpcomingReservationsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ACUpcomingReservationsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ACUpcomingReservationsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
