/*
 * Groups two Dagger modules that register ACRentFinishedViewModel in maps keyed by its class.
 * BindsModule maps that key to the view model itself, typed as ViewModel. KeyModule maps the same
 * key to the constant true, marking the entry as present.
 */
package com.sytarex.a2go.main.features.rentFlow.rentFinished;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ACRentFinishedViewModel_HiltModules {
  private ACRentFinishedViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ACRentFinishedViewModel.class)
    public abstract ViewModel binds(ACRentFinishedViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ACRentFinishedViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
