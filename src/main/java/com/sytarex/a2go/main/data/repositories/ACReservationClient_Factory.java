/*
 * Hands out a new ACReservationClient on each get call through one shared factory object that has
 * no fields.
 */
package com.sytarex.a2go.main.data.repositories;

import dagger.internal.Factory;

public final class ACReservationClient_Factory implements Factory<ACReservationClient> {
  @Override
  public ACReservationClient get() {
    return newInstance();
  }

  public static ACReservationClient_Factory create() {
    // Always returns the same factory object, yet get still constructs a separate client each
    // time.
    return InstanceHolder.INSTANCE;
  }

  public static ACReservationClient newInstance() {
    return new ACReservationClient();
  }

  private static final class InstanceHolder {
    private static final ACReservationClient_Factory INSTANCE = new ACReservationClient_Factory();
  }
}
