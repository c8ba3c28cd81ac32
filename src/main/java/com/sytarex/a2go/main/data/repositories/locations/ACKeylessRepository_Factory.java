/*
 * Creates ACKeylessRepository objects, each wrapping an ACKeylessApi obtained from the stored
 * provider at the moment get is called.
 */
package com.sytarex.a2go.main.data.repositories.locations;

import com.sytarex.a2go.main.network.keylessApi.ACKeylessApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACKeylessRepository_Factory implements Factory<ACKeylessRepository> {
  private final Provider<ACKeylessApi> apiProvider;

  public ACKeylessRepository_Factory(Provider<ACKeylessApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ACKeylessRepository get() {
    // The provider is read here and not in the constructor, so building the factory does not
    // create an API.
    return newInstance(apiProvider.get());
  }

  public static ACKeylessRepository_Factory create(Provider<ACKeylessApi> apiProvider) {
    return new ACKeylessRepository_Factory(apiProvider);
  }

  /**
   * Static path that skips the provider when the caller already has an API.
   */
  public static ACKeylessRepository newInstance(ACKeylessApi api) {
    return new ACKeylessRepository(api);
  }
}
