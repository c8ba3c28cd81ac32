package com.sytarex.a2go.main.common

import android.content.Context
import android.content.Intent
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.appPreferences.getIntent

/**
 * A null service always falls back to CarSharing.
 */
object ACNavigation {

    /**
     * Returns the navigation intent for the default service. Note: Default is CarSharing
     * @param context The context
     * @return The intent to the default service
     */
    fun getDefaultServiceIntent(context: Context) : Intent {
        return ACServiceType.CarSharing.getIntent(context)
    }

    /**
     * Creates a service intent based on the service type
     * @param context The context
     * @param service The service type
     * @return The service intent for the provided service type
     */
    fun getServiceOrDefaultIntent(context: Context, service: ACServiceType?): Intent {
        // Only a null service uses the default. A non-null service always gets its own intent.
        return service?.getIntent(context) ?: getDefaultServiceIntent(context)
    }
}
