/*
 * Builds ACRentFinishedViewModel instances for Dagger from a SavedStateHandle provider. Each get()
 * call fetches a handle and constructs a new view model. create() wraps a provider into a factory,
 * while newInstance() builds directly from a handle already in hand, bypassing the provider.
 */
package com.sytarex.a2go.main.features.rentFlow.rentFinished;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACRentFinishedViewModel_Factory implements Factory<ACRentFinishedViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ACRentFinishedViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ACRentFinishedViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static ACRentFinishedViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ACRentFinishedViewModel_Factory(savedStateHandleProvider);
  }

  public static ACRentFinishedViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new ACRentFinishedViewModel(savedStateHandle);
  }
}
