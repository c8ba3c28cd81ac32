/*
 * Marks the location-details navigation graph, whose screens change with slide transitions.
 */
package com.sytarex.a2go.logistics.features.locations.details

import com.ramcosta.composedestinations.annotation.NavHostGraph

@NavHostGraph(
  defaultTransitions = SlideAnimatedStyle::class
)
annotation class LogisticsLocationDetailsNavGraph
