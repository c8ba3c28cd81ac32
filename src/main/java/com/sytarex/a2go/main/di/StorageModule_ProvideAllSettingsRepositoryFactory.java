/*
 * Exposes the settings repository built by the StorageModule INSTANCE as a factory, so consumers
 * such as view model factories can take it through a provider.
 */
package com.sytarex.a2go.main.di;

import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideAllSettingsRepositoryFactory implements Factory<ACAllSettingsRepository> {
  @Override
  public ACAllSettingsRepository get() {
    return provideAllSettingsRepository();
  }

  public static StorageModule_ProvideAllSettingsRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ACAllSettingsRepository provideAllSettingsRepository() {
    // Calls the module on every request; if it returns null, checkNotNullFromProvides throws a
    // NullPointerException instead of passing null on.
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideAllSettingsRepository());
  }

  private static final class InstanceHolder {
    private static final StorageModule_ProvideAllSettingsRepositoryFactory INSTANCE = new StorageModule_ProvideAllSettingsRepositoryFactory();
  }
}
