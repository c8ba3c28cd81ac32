package com.sytarex.a2go.main.features

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * This class represents common view model which is aware of the current disposables and also
 * it releases them when the view model will be cleared.
 *
 * This class allows to keep in one place container for RxJAVA disposables which can be added
 * from multiple implementations any where (any view model for example)
 */
abstract class ACViewModel : ViewModel() {

    /**
     * This property holds all of the observations of RXJAVA classes
     */
    var commonDisposables: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        // Disposing, rather than clearing, also disposes anything added to this container later,
        // right away.
        commonDisposables.dispose()
    }
}
