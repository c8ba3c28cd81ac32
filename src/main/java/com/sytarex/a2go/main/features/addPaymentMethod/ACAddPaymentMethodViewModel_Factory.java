/*
 * Builds ACAddPaymentMethodViewModel instances around an ACAllSettingsRepository. The factory
 * stores only the repository provider, and each get call reads that provider and passes the
 * repository to the view model constructor.
 */
package com.sytarex.a2go.main.features.addPaymentMethod;

import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACAddPaymentMethodViewModel_Factory implements Factory<ACAddPaymentMethodViewModel> {
  private final Provider<ACAllSettingsRepository> settingsRepositoryProvider;

  public ACAddPaymentMethodViewModel_Factory(
      Provider<ACAllSettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public ACAddPaymentMethodViewModel get() {
    // The provider is queried per call, so each new view model receives whatever repository the
    // provider yields at that moment.
    return newInstance(settingsRepositoryProvider.get());
  }

  public static ACAddPaymentMethodViewModel_Factory create(
      Provider<ACAllSettingsRepository> settingsRepositoryProvider) {
    return new ACAddPaymentMethodViewModel_Factory(settingsRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold a settings repository.
   */
  public static ACAddPaymentMethodViewModel newInstance(
      ACAllSettingsRepository settingsRepository) {
    return new ACAddPaymentMethodViewModel(settingsRepository);
  }
}
