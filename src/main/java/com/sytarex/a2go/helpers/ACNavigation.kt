/*
 * Builds the launch intent for a service type and falls back to car sharing when no service is
 * given.
 */
package com.sytarex.a2go.helpers

import android.content.Context
import android.content.Intent
import com.sytarex.a2go.helpers.enums.ACServiceType
import com.sytarex.a2go.helpers.enums.getIntent

object ACNavigation {

    fun getDefaultServiceIntent (context: Context): Intent {
        return ACServiceType.CarSharing.getIntent(context)
    }

    fun getServiceOrDefaultIntent (context: Context, service: ACServiceType?): Intent {
        // A null service means the default, car sharing.
        return if (service != null) service.getIntent(context) else getDefaultServiceIntent(context)
    }
}
