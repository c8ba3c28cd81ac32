/*
 * Builds ACUpcomingReservationsViewModel for Dagger from two stored providers, one for
 * ACKeylessRepository and one for ACAllSettingsRepository. On each get it resolves both providers
 * and passes the results to newInstance in constructor order. The static create and the public
 * constructor produce equivalent factories.
 */
package com.sytarex.a2go.main.features.keyless.upcomingReservations;

import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository;
import com.sytarex.a2go.main.data.repositories.locations.ACKeylessRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACUpcomingReservationsViewModel_Factory implements Factory<ACUpcomingReservationsViewModel> {
  private final Provider<ACKeylessRepository> keylessRepositoryProvider;

  private final Provider<ACAllSettingsRepository> settingsRepositoryProvider;

  public ACUpcomingReservationsViewModel_Factory(
      Provider<ACKeylessRepository> keylessRepositoryProvider,
      Provider<ACAllSettingsRepository> settingsRepositoryProvider) {
    this.keylessRepositoryProvider = keylessRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public ACUpcomingReservationsViewModel get() {
    // The keyless repository is resolved before the settings repository. Both are requested anew
    // on every call, so whether instances are shared depends on how each provider is scoped.
    return newInstance(keylessRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static ACUpcomingReservationsViewModel_Factory create(
      Provider<ACKeylessRepository> keylessRepositoryProvider,
      Provider<ACAllSettingsRepository> settingsRepositoryProvider) {
    return new ACUpcomingReservationsViewModel_Factory(keylessRepositoryProvider, settingsRepositoryProvider);
  }

  /**
   * Argument order must match the ViewModel constructor: keyless repository first, then settings.
   */
  public static ACUpcomingReservationsViewModel newInstance(
      ACKeylessRepository keylessRepository, ACAllSettingsRepository settingsRepository) {
    return new ACUpcomingReservationsViewModel(keylessRepository, settingsRepository);
  }
}
