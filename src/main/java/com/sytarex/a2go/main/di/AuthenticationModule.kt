package com.sytarex.a2go.main.di

import com.sytarex.a2go.main.common.ACLoginManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Hands out the ACLoginManager object itself; no new instance is created here.
 */
@Module
object AuthenticationModule {

    @Provides
    @Singleton
    fun provideLoginManager() = ACLoginManager
}
