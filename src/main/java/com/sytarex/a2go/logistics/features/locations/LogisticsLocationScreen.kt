/*
 * Lists the two ways the locations feature can be shown: as a list or on a map.
 */
package com.sytarex.a2go.logistics.features.locations

enum class LogisticsLocationScreen {
  List,
  Map,
}
