/*
 * Builds ACKeylessSelectLocationViewModel for Dagger. On each get it takes an
 * ACLocationsRepository from the stored provider and passes it to the ViewModel constructor
 * through newInstance.
 */
package com.sytarex.a2go.main.features.keyless.select;

import com.sytarex.a2go.main.data.repositories.locations.ACLocationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACKeylessSelectLocationViewModel_Factory implements Factory<ACKeylessSelectLocationViewModel> {
  private final Provider<ACLocationsRepository> repositoryProvider;

  public ACKeylessSelectLocationViewModel_Factory(Provider<ACLocationsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ACKeylessSelectLocationViewModel get() {
    // The provider is queried again on every call, so whether ViewModels share one repository
    // depends on how that provider is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static ACKeylessSelectLocationViewModel_Factory create(
      Provider<ACLocationsRepository> repositoryProvider) {
    return new ACKeylessSelectLocationViewModel_Factory(repositoryProvider);
  }

  /**
   * Bypasses providers for callers that already hold a repository.
   */
  public static ACKeylessSelectLocationViewModel newInstance(ACLocationsRepository repository) {
    return new ACKeylessSelectLocationViewModel(repository);
  }
}
