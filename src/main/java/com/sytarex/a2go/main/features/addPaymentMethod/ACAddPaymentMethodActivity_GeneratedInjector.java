/*
 * Declares the single method that fills an ACAddPaymentMethodActivity's injected dependencies.
 */
package com.sytarex.a2go.main.features.addPaymentMethod;

public interface ACAddPaymentMethodActivity_GeneratedInjector {
  void injectACAddPaymentMethodActivity(ACAddPaymentMethodActivity aCAddPaymentMethodActivity);
}
