package com.sytarex.a2go.main.di

import com.sytarex.a2go.main.common.ACLocalStorage
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.data.repositories.ACUserRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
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
