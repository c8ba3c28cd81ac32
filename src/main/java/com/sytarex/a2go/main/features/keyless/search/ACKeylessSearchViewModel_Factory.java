/*
 * Builds ACKeylessSearchViewModel instances for Dagger from a user repository provider stored at
 * construction. On every get call, the factory resolves that provider and passes the result to
 * newInstance. create wraps the provider without resolving it, and newInstance accepts the
 * repository directly.
 */
package com.sytarex.a2go.main.features.keyless.search;

import com.sytarex.a2go.main.data.repositories.ACUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACKeylessSearchViewModel_Factory implements Factory<ACKeylessSearchViewModel> {
  private final Provider<ACUserRepository> userRepositoryProvider;

  public ACKeylessSearchViewModel_Factory(Provider<ACUserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * The repository is fetched per call, so whether view models share it depends on how the
   * provider is scoped.
   */
  @Override
  public ACKeylessSearchViewModel get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static ACKeylessSearchViewModel_Factory create(
      Provider<ACUserRepository> userRepositoryProvider) {
    return new ACKeylessSearchViewModel_Factory(userRepositoryProvider);
  }

  public static ACKeylessSearchViewModel newInstance(ACUserRepository userRepository) {
    return new ACKeylessSearchViewModel(userRepository);
  }
}
