/*
 * Hilt module that provides ACLoginManager as one app-wide dependency, bound in the singleton
 * component so every injection point gets the same value.
 */
package com.sytarex.a2go.main.di

import com.sytarex.a2go.main.common.ACLoginManager
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AuthenticationModule {

    @Provides
    @Singleton
    fun provideLoginManager() = ACLoginManager
}
