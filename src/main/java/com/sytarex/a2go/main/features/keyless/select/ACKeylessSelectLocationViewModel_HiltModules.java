/*
 * Registers ACKeylessSelectLocationViewModel in Hilt's ViewModel multibinding maps, keyed lazily
 * by its class. BindsModule puts the ViewModel itself into the ViewModel map. KeyModule puts a
 * true flag under the same class key into a Boolean map, which marks the class as an available
 * key.
 */
package com.sytarex.a2go.main.features.keyless.select;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ACKeylessSelectLocationViewModel_HiltModules {
  private ACKeylessSelectLocationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ACKeylessSelectLocationViewModel.class)
    public abstract ViewModel binds(ACKeylessSelectLocationViewModel vm);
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
    @LazyClassKey(ACKeylessSelectLocationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
