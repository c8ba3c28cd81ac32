/*
 * Registers ACActiveRentViewModel in Hilt's ViewModel multibinding maps under a lazy class key.
 * BindsModule adds the ViewModel to the ViewModel map. KeyModule adds a true marker under the same
 * key to a Boolean map.
 */
package com.sytarex.a2go.main.features.rentFlow.activeRent;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ACActiveRentViewModel_HiltModules {
  private ACActiveRentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ACActiveRentViewModel.class)
    public abstract ViewModel binds(ACActiveRentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned value is only a marker, and true is the only value it can have.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ACActiveRentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
