/*
 * Registers ACKeylessOfferDetailsViewModel in Hilt's view-model multibinding maps through two
 * Dagger modules. KeyModule contributes a constant true entry, and BindsModule maps the concrete
 * view model to the ViewModel type. Both entries use the same LazyClassKey, so they describe one
 * class.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ACKeylessOfferDetailsViewModel_HiltModules {
  private ACKeylessOfferDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ACKeylessOfferDetailsViewModel.class)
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
    @LazyClassKey(ACKeylessOfferDetailsViewModel.class)
    public abstract ViewModel binds(ACKeylessOfferDetailsViewModel vm);
  }
}
