/*
 * Runs a block of calls on a new fragment transaction and then commits it.
 */
package com.sytarex.a2go.main.common.extensions

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * The block must return the transaction, because commit is called on whatever it returns.
 */
fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction){
    beginTransaction().func().commit()
}

/**
 * Unlike commit, this does not throw when the host's state has already been saved.
 */
fun FragmentManager.inTransactionAllowingStateLoss(func: FragmentTransaction.() -> FragmentTransaction){
    beginTransaction().func().commitAllowingStateLoss()
}
