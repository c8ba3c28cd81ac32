/*
 * Exposes KeyModule's constant true entry as a Dagger Factory of Boolean. get boxes the value from
 * the static provide, which delegates to KeyModule.provide. Since the factory holds no state,
 * create returns one shared instance held by InstanceHolder.
 */
package com.sytarex.a2go.main.features.keyless.search;

import dagger.internal.Factory;

public final class ACKeylessSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ACKeylessSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ACKeylessSearchViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ACKeylessSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ACKeylessSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
