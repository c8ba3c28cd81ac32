/*
 * Exposes the login manager built by the AuthenticationModule INSTANCE through a factory object
 * that has no state, rejecting a null result before it reaches any consumer.
 */
package com.sytarex.a2go.main.di;

import com.sytarex.a2go.main.common.ACLoginManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthenticationModule_ProvideLoginManagerFactory implements Factory<ACLoginManager> {
  @Override
  public ACLoginManager get() {
    return provideLoginManager();
  }

  public static AuthenticationModule_ProvideLoginManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ACLoginManager provideLoginManager() {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null. The
    // module method runs on every call, so any reuse of the manager is up to the module.
    return Preconditions.checkNotNullFromProvides(AuthenticationModule.INSTANCE.provideLoginManager());
  }

  private static final class InstanceHolder {
    private static final AuthenticationModule_ProvideLoginManagerFactory INSTANCE = new AuthenticationModule_ProvideLoginManagerFactory();
  }
}
