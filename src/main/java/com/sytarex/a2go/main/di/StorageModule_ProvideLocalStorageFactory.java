/*
 * Gives consumers the ACLocalStorage built by the StorageModule INSTANCE through one shared
 * factory object that has no state.
 */
package com.sytarex.a2go.main.di;

import com.sytarex.a2go.main.common.ACLocalStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvideLocalStorageFactory implements Factory<ACLocalStorage> {
  @Override
  public ACLocalStorage get() {
    return provideLocalStorage();
  }

  public static StorageModule_ProvideLocalStorageFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ACLocalStorage provideLocalStorage() {
    // A null result from the module fails here with a NullPointerException; repeated calls invoke
    // the module each time.
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideLocalStorage());
  }

  private static final class InstanceHolder {
    private static final StorageModule_ProvideLocalStorageFactory INSTANCE = new StorageModule_ProvideLocalStorageFactory();
  }
}
