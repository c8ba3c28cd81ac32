/*
 * Groups the two navigation graph objects under one holder, reachable as NavGraphs.root and
 * NavGraphs.logisticsLocationDetails.
 */
package com.ramcosta.composedestinations.generated

import com.ramcosta.composedestinations.generated.navgraphs.LogisticsLocationDetailsGraph
import com.ramcosta.composedestinations.generated.navgraphs.RootNavGraph

object NavGraphs {

    val logisticsLocationDetails = LogisticsLocationDetailsGraph

    val root = RootNavGraph
}
