/*
 * Registers ACAddPaymentMethodViewModel in two Dagger map bindings keyed by its class. The private
 * constructors keep the outer class and both modules from being instantiated.
 */
package com.sytarex.a2go.main.features.addPaymentMethod;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ACAddPaymentMethodViewModel_HiltModules {
  private ACAddPaymentMethodViewModel_HiltModules() {
  }

  /**
   * Contributes the value true under the view model's class key, marking that key as present in a
   * map of booleans.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ACAddPaymentMethodViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  /**
   * Binds the concrete view model as a ViewModel into a map under the same class key, so a lookup
   * by that key yields this view model.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ACAddPaymentMethodViewModel.class)
    public abstract ViewModel binds(ACAddPaymentMethodViewModel vm);
  }
}
