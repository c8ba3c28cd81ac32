/*
 * Base view model whose shared disposable container is disposed, with all its subscriptions, when
 * the view model is cleared.
 */
package com.sytarex.a2go.views

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class ACViewModel : ViewModel() {
    var commonDisposables = CompositeDisposable()
    
    override fun onCleared() {
        super.onCleared()
        commonDisposables.dispose()
    }
}
