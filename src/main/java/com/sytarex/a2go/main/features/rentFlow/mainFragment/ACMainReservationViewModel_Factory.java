/*
 * Builds ACMainReservationViewModel instances for Dagger from a single
 * ACActiveReservationRepository provider. Each get() call asks the provider for a repository and
 * constructs a new view model. create() wraps a provider into a factory, while newInstance()
 * builds directly from a repository already in hand.
 */
package com.sytarex.a2go.main.features.rentFlow.mainFragment;

import com.sytarex.a2go.main.data.repositories.ACActiveReservationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACMainReservationViewModel_Factory implements Factory<ACMainReservationViewModel> {
  private final Provider<ACActiveReservationRepository> activeReservationRepositoryProvider;

  public ACMainReservationViewModel_Factory(
      Provider<ACActiveReservationRepository> activeReservationRepositoryProvider) {
    this.activeReservationRepositoryProvider = activeReservationRepositoryProvider;
  }

  @Override
  public ACMainReservationViewModel get() {
    // Whether repeated get() calls share one repository depends on what the provider returns, not
    // on this factory.
    return newInstance(activeReservationRepositoryProvider.get());
  }

  public static ACMainReservationViewModel_Factory create(
      Provider<ACActiveReservationRepository> activeReservationRepositoryProvider) {
    return new ACMainReservationViewModel_Factory(activeReservationRepositoryProvider);
  }

  public static ACMainReservationViewModel newInstance(
      ACActiveReservationRepository activeReservationRepository) {
    return new ACMainReservationViewModel(activeReservationRepository);
  }
}
