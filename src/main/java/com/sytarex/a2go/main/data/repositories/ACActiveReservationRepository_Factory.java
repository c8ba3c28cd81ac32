/*
 * Builds ACActiveReservationRepository instances on demand from a car-sharing API and a keyless
 * API. The factory keeps only the two providers, and each get call pulls one value from each
 * provider and passes both to the constructor.
 */
package com.sytarex.a2go.main.data.repositories;

import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi;
import com.sytarex.a2go.main.network.keylessApi.ACKeylessApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACActiveReservationRepository_Factory implements Factory<ACActiveReservationRepository> {
  private final Provider<ACCarSharingApi> carSharingApiProvider;

  private final Provider<ACKeylessApi> keylessApiProvider;

  public ACActiveReservationRepository_Factory(Provider<ACCarSharingApi> carSharingApiProvider,
      Provider<ACKeylessApi> keylessApiProvider) {
    this.carSharingApiProvider = carSharingApiProvider;
    this.keylessApiProvider = keylessApiProvider;
  }

  @Override
  public ACActiveReservationRepository get() {
    // Both providers are read again on every call, so whether the APIs are shared or freshly made
    // depends on how those providers are scoped. The argument order matches the repository
    // constructor.
    return newInstance(carSharingApiProvider.get(), keylessApiProvider.get());
  }

  public static ACActiveReservationRepository_Factory create(
      Provider<ACCarSharingApi> carSharingApiProvider,
      Provider<ACKeylessApi> keylessApiProvider) {
    return new ACActiveReservationRepository_Factory(carSharingApiProvider, keylessApiProvider);
  }

  /**
   * Static path for callers that already hold both APIs, so no provider is involved.
   */
  public static ACActiveReservationRepository newInstance(ACCarSharingApi carSharingApi,
      ACKeylessApi keylessApi) {
    return new ACActiveReservationRepository(carSharingApi, keylessApi);
  }
}
