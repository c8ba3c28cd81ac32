/*
 * Wraps NetworkModule.INSTANCE.provideCarSharingApi in a factory object that has no state and is
 * shared by every create call.
 */
package com.sytarex.a2go.main.di;

import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideCarSharingApiFactory implements Factory<ACCarSharingApi> {
  @Override
  public ACCarSharingApi get() {
    return provideCarSharingApi();
  }

  public static NetworkModule_ProvideCarSharingApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ACCarSharingApi provideCarSharingApi() {
    // The module method runs on each call, and a null result raises a NullPointerException instead
    // of being returned.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCarSharingApi());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvideCarSharingApiFactory INSTANCE = new NetworkModule_ProvideCarSharingApiFactory();
  }
}
