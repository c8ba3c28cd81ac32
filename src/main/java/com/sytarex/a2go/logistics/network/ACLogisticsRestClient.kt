package com.sytarex.a2go.logistics.network

import android.location.Location
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.network.okHttpClient
import com.sytarex.a2go.TrackingPositionLogisticsMutation
import com.sytarex.a2go.TrackingStatusQuery
import com.sytarex.a2go.TrackingToggleLogisticsMutation
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.network.ACBaseInterceptor
import com.sytarex.a2go.main.network.backendUrl
import com.sytarex.a2go.type.trackingToggleType
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/**
 * Contains Rest client and methods to communicate with logistics via graphql. Although this is a
 * singleton, from methods required for logistics app a logistics token will be used.
 * Also, please be aware that this api will never call refresh token, so if you get
 * [Response.Error], you need to handle that error and update your user token!
 * @instance provides singleton instance of this object
 * @TIMEOUT_DEFAULT configure default amount in seconds, how long the call should last
 */
class ACLogisticsRestClient private constructor() {

    companion object {
        const val TIMEOUT_DEFAULT = 15L
        val instance: ACLogisticsRestClient = ACLogisticsRestClient()
    }

    private val apolloClient: ApolloClient =  createLogisticsTrackingClient()


    /**
     * Each read builds a new interceptor. createHttpClient reads it once per client.
     */
    private val requestInterceptor: ACBaseInterceptor
        get() = ACLogisticsRequestInterceptor()

    private val loggingInterceptor: HttpLoggingInterceptor
        get() = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC).apply {
            redactHeader("Authorization")
        }

    //region Configuration of client
    private fun createLogisticsTrackingClient(): ApolloClient {
        return ApolloClient.Builder()
            .serverUrl(backendUrl("https://tracking.example/graphql/external"))
            .webSocketServerUrl("wss://tracking.example/graphql/external")
            .okHttpClient(createHttpClient())
            .build()
    }

    /**
     * Each of connect, read and write gets its own limit, so the default is 15 seconds per phase,
     * not 15 in total.
     */
    private fun createHttpClient(timeout: Long = TIMEOUT_DEFAULT) =
    OkHttpClient.Builder().apply {
        addInterceptor(requestInterceptor)
        // Added after the request interceptor, so the logged headers include Authorization, which
        // is redacted.
        addInterceptor(loggingInterceptor)
        connectTimeout(timeout, TimeUnit.SECONDS)
        readTimeout(timeout, TimeUnit.SECONDS)
        writeTimeout(timeout, TimeUnit.SECONDS)
    }.build()
    //endregion

    /**
     * Status of tracking for logistics backend.
     */
    suspend fun currentLogisticsStatus(): Response<TrackingStatusQuery.TrackingStatus> {
        return try {
            val response = apolloClient.query(TrackingStatusQuery()).execute()
            Timber.d("Current Working status of: ${response.data}")
            // A missing data or trackingStatus, including GraphQL errors without data, becomes
            // Response.Error.
            response.data?.trackingStatus?.let {
                return Response.Success(it)
            } ?: run {
                return Response.Error("Tracking status is null")
            }

        } catch (e: Exception) {
            Timber.e(e)
            Response.Error("Something went wrong with getting tracking status")
        }
    }

    /**
     * Sets status of tracking for logistics backend.
     * @param toggle set status of tracking
     * @param type specifies if tracking is for jobs or breaks
     */
    suspend fun enableLogisticsStatus(toggle: Boolean, type: trackingToggleType): Response<TrackingToggleLogisticsMutation.Data> {
        if (type == trackingToggleType.JOB && toggle) {
            // Starting a job stores the current user's token before the mutation is sent, so this
            // call and later ones are authorised with it. The token stays stored even if the
            // mutation fails.
            ACLoginManager.currentlyWorkingLogisticsUserToken = ACLoginManager.currentUser?.bearerToken
        }
        try {
            val response = apolloClient.mutation(TrackingToggleLogisticsMutation(toggle, type)).execute()
            Timber.d("Changed Working status of $type to $toggle. RESULT: ${response.data}")
            return response.data?.let {
                Response.Success(it)
            } ?: run {
                Response.Error("Empty data in response, when setting tracking status")
            }
        } catch (e: Exception) {
            Timber.e(e)
            return Response.Error("Something went wrong with setting tracking status")
        }
    }

    suspend fun disableJob(): Response<Boolean> {
        val result = enableLogisticsStatus(false, type = trackingToggleType.JOB)
        // Any non-Error result counts as success and clears the working token.
        when (result) {
            is Response.Error -> {
                return result
            }
            else -> {
                // on success the token of the currently working logistics user is reset
                ACLoginManager.currentlyWorkingLogisticsUserToken = null
                return Response.Success(true)
            }
        }
    }

    suspend fun disableBreak(): Response<Boolean> {
        val result = enableLogisticsStatus(false, type = trackingToggleType.BREAK)
        when (result) {
            is Response.Error -> {
                return result
            }
            else -> return Response.Success(true)
        }
    }

    /**
     * Sends users location to logistics backend.
     * @param location user's location
     */
    suspend fun updateUserLocation(location: Location): Response<TrackingPositionLogisticsMutation.Data> {
        // Latitude and longitude are sent as given; the Location's accuracy and time are not sent.
        try {
            val response = apolloClient.mutation(
                TrackingPositionLogisticsMutation(latitude = location.latitude, longitude = location.longitude)
            ).execute()
            Timber.d("Update location: ${response.data}")
            return response.data?.let {
                Response.Success(it)
            } ?: run {
                Response.Error("Empty data in response, when updating location")
            }
        } catch (e: Exception) {
            Timber.e(e)
            return Response.Error("Something went wrong with updating location")
        }
    }
}
