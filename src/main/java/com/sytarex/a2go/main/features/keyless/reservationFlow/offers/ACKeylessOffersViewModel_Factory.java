/*
 * Builds ACKeylessOffersViewModel instances for Dagger from a saved-state provider and a
 * repository provider, both stored at construction. On every get call, the factory resolves the
 * two providers in that order and passes the values to newInstance. create wraps the providers
 * without resolving them. newInstance lets a caller supply both dependencies directly.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offers;

import androidx.lifecycle.SavedStateHandle;

import com.sytarex.a2go.main.data.repositories.locations.ACKeylessRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACKeylessOffersViewModel_Factory implements Factory<ACKeylessOffersViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ACKeylessRepository> repositoryProvider;

  public ACKeylessOffersViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ACKeylessRepository> repositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Providers are resolved per call and not cached, so the scoping of each binding decides whether
   * successive view models share a repository.
   */
  @Override
  public ACKeylessOffersViewModel get() {
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get());
  }

  public static ACKeylessOffersViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ACKeylessRepository> repositoryProvider) {
    return new ACKeylessOffersViewModel_Factory(savedStateHandleProvider, repositoryProvider);
  }

  public static ACKeylessOffersViewModel newInstance(SavedStateHandle savedStateHandle,
      ACKeylessRepository repository) {
    return new ACKeylessOffersViewModel(savedStateHandle, repository);
  }
}
