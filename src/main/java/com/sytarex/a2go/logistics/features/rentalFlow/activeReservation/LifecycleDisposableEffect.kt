/*
 * Unregisters a lifecycle observer when the Compose disposable effect that returns this object is
 * disposed.
 */
package com.sytarex.a2go.logistics.features.rentalFlow.activeReservation

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleDisposableEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Removing the observer stops it receiving lifecycle events after the effect ends.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
