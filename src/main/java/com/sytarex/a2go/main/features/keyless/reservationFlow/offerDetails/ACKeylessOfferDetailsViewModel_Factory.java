/*
 * Builds ACKeylessOfferDetailsViewModel instances for Dagger from three providers that are stored
 * at construction. On every get call, the factory asks each provider for a value in a fixed order:
 * saved state, then repository, then login manager. It then passes the three values to
 * newInstance, so each provider's scoping decides whether view models share a dependency. create
 * only wraps the providers and resolves nothing. newInstance lets a caller supply the three
 * dependencies directly, with no providers involved.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails;

import androidx.lifecycle.SavedStateHandle;

import com.sytarex.a2go.main.common.ACLoginManager;
import com.sytarex.a2go.main.data.repositories.locations.ACKeylessRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACKeylessOfferDetailsViewModel_Factory implements Factory<ACKeylessOfferDetailsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ACKeylessRepository> repositoryProvider;

  private final Provider<ACLoginManager> loginManagerProvider;

  public ACKeylessOfferDetailsViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ACKeylessRepository> repositoryProvider,
      Provider<ACLoginManager> loginManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.loginManagerProvider = loginManagerProvider;
  }

  /**
   * Providers are read on every call rather than cached, so two calls can yield view models
   * holding different dependency instances when a provider is unscoped.
   */
  @Override
  public ACKeylessOfferDetailsViewModel get() {
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), loginManagerProvider.get());
  }

  public static ACKeylessOfferDetailsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ACKeylessRepository> repositoryProvider,
      Provider<ACLoginManager> loginManagerProvider) {
    return new ACKeylessOfferDetailsViewModel_Factory(savedStateHandleProvider, repositoryProvider, loginManagerProvider);
  }

  public static ACKeylessOfferDetailsViewModel newInstance(SavedStateHandle savedStateHandle,
      ACKeylessRepository repository, ACLoginManager loginManager) {
    return new ACKeylessOfferDetailsViewModel(savedStateHandle, repository, loginManager);
  }
}
