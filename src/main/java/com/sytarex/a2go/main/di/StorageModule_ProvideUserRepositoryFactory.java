/*
 * Exposes the user repository built by the StorageModule INSTANCE through a shared factory object
 * that has no state, with a null check on each result.
 */
package com.sytarex.a2go.main.di;

import com.sytarex.a2go.main.data.repositories.ACUserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideUserRepositoryFactory implements Factory<ACUserRepository> {
  @Override
  public ACUserRepository get() {
    return provideUserRepository();
  }

  public static StorageModule_ProvideUserRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ACUserRepository provideUserRepository() {
    // The module method runs on every call, and a null return triggers a NullPointerException from
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideUserRepository());
  }

  private static final class InstanceHolder {
    private static final StorageModule_ProvideUserRepositoryFactory INSTANCE = new StorageModule_ProvideUserRepositoryFactory();
  }
}
