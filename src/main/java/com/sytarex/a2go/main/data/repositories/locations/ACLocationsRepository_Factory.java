/*
 * Produces ACLocationsRepository objects wired with a car-sharing API and an ACLocalStorage. The
 * factory holds only the two providers, and get reads both of them and hands the results to the
 * repository constructor.
 */
package com.sytarex.a2go.main.data.repositories.locations;

import com.sytarex.a2go.main.common.ACLocalStorage;
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACLocationsRepository_Factory implements Factory<ACLocationsRepository> {
  private final Provider<ACCarSharingApi> apiProvider;

  private final Provider<ACLocalStorage> storageProvider;

  public ACLocationsRepository_Factory(Provider<ACCarSharingApi> apiProvider,
      Provider<ACLocalStorage> storageProvider) {
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public ACLocationsRepository get() {
    // Both providers are queried on every call, so two repositories share an API or storage object
    // only if the providers return the same one.
    return newInstance(apiProvider.get(), storageProvider.get());
  }

  public static ACLocationsRepository_Factory create(Provider<ACCarSharingApi> apiProvider,
      Provider<ACLocalStorage> storageProvider) {
    return new ACLocationsRepository_Factory(apiProvider, storageProvider);
  }

  /**
   * API first, storage second, matching the order of the repository constructor arguments.
   */
  public static ACLocationsRepository newInstance(ACCarSharingApi api, ACLocalStorage storage) {
    return new ACLocationsRepository(api, storage);
  }
}
