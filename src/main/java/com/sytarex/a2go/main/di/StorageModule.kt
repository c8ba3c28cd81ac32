/*
 * Hilt module that supplies one app-wide instance each of local storage, the all-settings
 * repository and the user repository. Each is built with its no-argument constructor and then
 * cached by the singleton component.
 */
package com.sytarex.a2go.main.di

import com.sytarex.a2go.main.common.ACLocalStorage
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.data.repositories.ACUserRepository
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object StorageModule {

    @Provides
    @Singleton
    fun provideLocalStorage() = ACLocalStorage()

    @Provides
    @Singleton
    fun provideAllSettingsRepository() = ACAllSettingsRepository()

    @Provides
    @Singleton
    fun provideUserRepository() = ACUserRepository()
}
