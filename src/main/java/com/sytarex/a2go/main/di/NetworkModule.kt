package com.sytarex.a2go.main.di

import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.sytarex.a2go.main.network.keylessApi.ACKeylessApi
import com.sytarex.a2go.main.network.keylessApi.ACKeylessRestClient
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides

/**
 * Hands out the API services of the shared rest clients; no new client is created here.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    fun provideCarSharingApi(): ACCarSharingApi = ACCarSharingRestClient.instance.apiService

    @Provides
    fun provideKeylessApi(): ACKeylessApi = ACKeylessRestClient.instance.apiService
}
