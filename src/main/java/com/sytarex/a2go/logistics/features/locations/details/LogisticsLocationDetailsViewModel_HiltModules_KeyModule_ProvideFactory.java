/*
 * Factory<Boolean> for KeyModule's map entry. get and the static provide both delegate to
 * KeyModule.provide, so every call returns true, and create hands out one shared instance.
 */
package com.sytarex.a2go.logistics.features.locations.details;

import dagger.internal.Factory;

public final class LogisticsLocationDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LogisticsLocationDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LogisticsLocationDetailsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on first access to INSTANCE, so the instance is built lazily
   * and only once.
   */
  private static final class InstanceHolder {
    private static final LogisticsLocationDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LogisticsLocationDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
