/*
 * Two Dagger modules register LogisticsLocationDetailsViewModel under a lazily resolved class key.
 * BindsModule adds the injected instance to a map of ViewModel, and KeyModule adds the constant
 * true to a map of Boolean under the same key.
 */
package com.sytarex.a2go.logistics.features.locations.details;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LogisticsLocationDetailsViewModel_HiltModules {
  /**
   * Never instantiated; the class only groups the two nested modules.
   */
  private LogisticsLocationDetailsViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(LogisticsLocationDetailsViewModel.class)
    public abstract ViewModel binds(LogisticsLocationDetailsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(LogisticsLocationDetailsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
