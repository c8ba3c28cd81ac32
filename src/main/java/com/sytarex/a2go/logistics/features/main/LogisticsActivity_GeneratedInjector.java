/*
 * Declares the one method that fills a LogisticsActivity's injected dependencies.
 */
package com.sytarex.a2go.logistics.features.main;

public interface LogisticsActivity_GeneratedInjector {
  void injectLogisticsActivity(LogisticsActivity logisticsActivity);
}
