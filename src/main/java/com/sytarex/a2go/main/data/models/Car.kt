/*
 * Groups nullable numeric car thresholds and range offsets, without validating or defaulting any.
 */
package com.sytarex.a2go.main.data.models

data class Car(
    val batteryLevelThreshold: Number?,
    val indoorCleanlinessThreshold: Number?,
    val outdoorCleanlinessThreshold: Number?,
    val rangeMaxOffset: Number?,
    val rangeMinOffset: Number?
)
