/*
 * Returns a new ACLocationClient on every get call through a single shared factory object that has
 * no fields.
 */
package com.sytarex.a2go.main.data.repositories.locations;

import dagger.internal.Factory;

public final class ACLocationClient_Factory implements Factory<ACLocationClient> {
  @Override
  public ACLocationClient get() {
    return newInstance();
  }

  public static ACLocationClient_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ACLocationClient newInstance() {
    return new ACLocationClient();
  }

  /**
   * The shared factory is built lazily, on the first access to this holder class.
   */
  private static final class InstanceHolder {
    private static final ACLocationClient_Factory INSTANCE = new ACLocationClient_Factory();
  }
}
