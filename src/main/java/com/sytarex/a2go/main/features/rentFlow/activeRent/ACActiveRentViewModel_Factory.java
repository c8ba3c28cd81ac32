/*
 * Builds ACActiveRentViewModel for Dagger by passing the SavedStateHandle taken from the stored
 * provider into the ViewModel constructor through newInstance.
 */
package com.sytarex.a2go.main.features.rentFlow.activeRent;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACActiveRentViewModel_Factory implements Factory<ACActiveRentViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ACActiveRentViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ACActiveRentViewModel get() {
    // The handle is fetched on every call, so each ViewModel gets whatever the provider returns at
    // that moment.
    return newInstance(savedStateHandleProvider.get());
  }

  public static ACActiveRentViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ACActiveRentViewModel_Factory(savedStateHandleProvider);
  }

  /**
   * Bypasses the provider when a handle is already at hand.
   */
  public static ACActiveRentViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new ACActiveRentViewModel(savedStateHandle);
  }
}
