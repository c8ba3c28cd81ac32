/*
 * Builds ACMainStartRentalViewModel instances for Dagger from a SavedStateHandle provider. Each
 * get() call fetches a handle from that provider and constructs a new view model. create() wraps a
 * provider into a factory, while newInstance() builds directly from a handle already in hand,
 * bypassing the provider.
 */
package com.sytarex.a2go.main.features.rentFlow.startRental.parentActivity;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACMainStartRentalViewModel_Factory implements Factory<ACMainStartRentalViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ACMainStartRentalViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ACMainStartRentalViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static ACMainStartRentalViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ACMainStartRentalViewModel_Factory(savedStateHandleProvider);
  }

  public static ACMainStartRentalViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new ACMainStartRentalViewModel(savedStateHandle);
  }
}
