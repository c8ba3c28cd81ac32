/*
 * Supplies a new ACCarClient on every get call through one shared factory object that has no
 * state.
 */
package com.sytarex.a2go.main.data.repositories;

import dagger.internal.Factory;

public final class ACCarClient_Factory implements Factory<ACCarClient> {
  @Override
  public ACCarClient get() {
    return newInstance();
  }

  public static ACCarClient_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ACCarClient newInstance() {
    return new ACCarClient();
  }

  /**
   * The holder class defers building the shared factory until create first touches it, by Java
   * class initialization rules.
   */
  private static final class InstanceHolder {
    private static final ACCarClient_Factory INSTANCE = new ACCarClient_Factory();
  }
}
