/*
 * Describes the location-details destination, whose single optional location argument travels as a
 * query parameter. Navigating serializes the ACLocation through aCLocationNavType into a
 * Direction. On arrival, argsFrom reads it back from a Bundle or SavedStateHandle with that same
 * nav type, and Content hands it to LogisticsLocationDetailsContent. The name "location" must
 * match across the route, the argument list and both readers.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.sytarex.a2go.logistics.features.locations.details.LogisticsLocationDetailsContent
import com.sytarex.a2go.main.data.models.ACLocation
import com.ramcosta.composedestinations.generated.navtype.aCLocationNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object LogisticsLocationDetailsContentDestination : BaseRoute(),
    TypedDestinationSpec<LogisticsLocationDetailsContentDestinationNavArgs> {

    override val baseRoute: String = "logistics_location_details_content"

    override val route: String = "logistics_location_details_content" + "?location={location}"

    /**
     * Rebuilt on every read; nullable with a null default, so a missing location gives args
     * holding null.
     */
    override val arguments: List<NamedNavArgument> get() = listOf(
    		navArgument("location") {
        type = aCLocationNavType
        nullable = true
        defaultValue = null 
    	}
      )

    @Composable
    override fun DestinationScope<LogisticsLocationDetailsContentDestinationNavArgs>.Content() {
        LogisticsLocationDetailsContent(location = navArgs.location)
    }

    operator fun invoke(location: ACLocation? = null): Direction =
        Direction(baseRoute + "?location=${aCLocationNavType.serializeValue(location)}")

    override operator fun invoke(navArgs : LogisticsLocationDetailsContentDestinationNavArgs): Direction {
        return invoke(location = navArgs.location)
    }

    override fun argsFrom(bundle: Bundle?) : LogisticsLocationDetailsContentDestinationNavArgs {
        return LogisticsLocationDetailsContentDestinationNavArgs(location = aCLocationNavType.safeGet(bundle, "location"))
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle) : LogisticsLocationDetailsContentDestinationNavArgs {
        return LogisticsLocationDetailsContentDestinationNavArgs(location = aCLocationNavType.get(savedStateHandle, "location"))
    }

    override fun toString(): String {
        return "LogisticsLocationDetailsContentDestination"
    }
}
