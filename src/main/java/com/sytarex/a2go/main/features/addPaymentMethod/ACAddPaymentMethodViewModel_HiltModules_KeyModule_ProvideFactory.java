/*
 * Offers the KeyModule marker value through a factory object that is shared and has no state.
 */
package com.sytarex.a2go.main.features.addPaymentMethod;

import dagger.internal.Factory;

public final class ACAddPaymentMethodViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ACAddPaymentMethodViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // KeyModule.provide always returns true, and get boxes that primitive into a Boolean.
    return ACAddPaymentMethodViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ACAddPaymentMethodViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ACAddPaymentMethodViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
