/*
 * Dagger factory that builds LogisticsLocationDetailsViewModel from an ACLocationsRepository
 * provider. get asks the provider for a repository on each call and passes it to newInstance, so
 * every get yields a new ViewModel. create and newInstance let other code build the factory or the
 * ViewModel directly.
 */
package com.sytarex.a2go.logistics.features.locations.details;

import com.sytarex.a2go.main.data.repositories.locations.ACLocationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogisticsLocationDetailsViewModel_Factory implements Factory<LogisticsLocationDetailsViewModel> {
  /**
   * Queried on every get rather than once, so whether the repository is shared depends on how that
   * provider is bound.
   */
  private final Provider<ACLocationsRepository> repositoryProvider;

  public LogisticsLocationDetailsViewModel_Factory(
      Provider<ACLocationsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LogisticsLocationDetailsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static LogisticsLocationDetailsViewModel_Factory create(
      Provider<ACLocationsRepository> repositoryProvider) {
    return new LogisticsLocationDetailsViewModel_Factory(repositoryProvider);
  }

  public static LogisticsLocationDetailsViewModel newInstance(ACLocationsRepository repository) {
    return new LogisticsLocationDetailsViewModel(repository);
  }
}
