/*
 * Registers ACKeylessOffersViewModel in Hilt's view-model multibinding maps through two Dagger
 * modules. KeyModule adds a constant true entry, and BindsModule maps the concrete view model to
 * the ViewModel type. Both entries use the same LazyClassKey for that class.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offers;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ACKeylessOffersViewModel_HiltModules {
  private ACKeylessOffersViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ACKeylessOffersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ACKeylessOffersViewModel.class)
    public abstract ViewModel binds(ACKeylessOffersViewModel vm);
  }
}
