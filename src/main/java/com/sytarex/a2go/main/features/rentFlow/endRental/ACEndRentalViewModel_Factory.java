/*
 * Builds ACEndRentalViewModel instances for Dagger from three providers: one each for a
 * SavedStateHandle, an ACLocationClient and an ACAllSettingsRepository. The providers are only
 * stored at construction. Every get() call asks all three for a value and constructs a new view
 * model. create() wraps providers into a factory, while newInstance() takes ready values and skips
 * the providers.
 */
package com.sytarex.a2go.main.features.rentFlow.endRental;

import androidx.lifecycle.SavedStateHandle;

import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository;
import com.sytarex.a2go.main.data.repositories.locations.ACLocationClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACEndRentalViewModel_Factory implements Factory<ACEndRentalViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ACLocationClient> locationClientProvider;

  private final Provider<ACAllSettingsRepository> settingsRepoProvider;

  public ACEndRentalViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ACLocationClient> locationClientProvider,
      Provider<ACAllSettingsRepository> settingsRepoProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.locationClientProvider = locationClientProvider;
    this.settingsRepoProvider = settingsRepoProvider;
  }

  @Override
  public ACEndRentalViewModel get() {
    // Argument order follows the ACEndRentalViewModel constructor: state handle, then location
    // client, then settings repository.
    return newInstance(savedStateHandleProvider.get(), locationClientProvider.get(), settingsRepoProvider.get());
  }

  public static ACEndRentalViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ACLocationClient> locationClientProvider,
      Provider<ACAllSettingsRepository> settingsRepoProvider) {
    return new ACEndRentalViewModel_Factory(savedStateHandleProvider, locationClientProvider, settingsRepoProvider);
  }

  /**
   * Static, so code that already holds the three values can build the view model without wrapping
   * them in providers.
   */
  public static ACEndRentalViewModel newInstance(SavedStateHandle savedStateHandle,
      ACLocationClient locationClient, ACAllSettingsRepository settingsRepo) {
    return new ACEndRentalViewModel(savedStateHandle, locationClient, settingsRepo);
  }
}
