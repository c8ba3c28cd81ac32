/*
 * Wraps NetworkModule.INSTANCE.provideKeylessApi in a shared factory object that has no state, so
 * consumers get the keyless API through get.
 */
package com.sytarex.a2go.main.di;

import com.sytarex.a2go.main.network.keylessApi.ACKeylessApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideKeylessApiFactory implements Factory<ACKeylessApi> {
  @Override
  public ACKeylessApi get() {
    return provideKeylessApi();
  }

  public static NetworkModule_ProvideKeylessApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ACKeylessApi provideKeylessApi() {
    // The module is invoked anew on each call; a null from it causes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideKeylessApi());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvideKeylessApiFactory INSTANCE = new NetworkModule_ProvideKeylessApiFactory();
  }
}
