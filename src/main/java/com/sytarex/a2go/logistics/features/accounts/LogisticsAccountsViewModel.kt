/*
 * Exposes the active account and the other stored accounts as state flows, both read from the
 * login manager. Switching accounts sets the current flow and the manager's active id, then
 * rebuilds the list.
 */
package com.sytarex.a2go.logistics.features.accounts

import androidx.lifecycle.ViewModel
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.data.models.ACUser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class LogisticsAccountsViewModel(
    var loginManager: ACLoginManager = ACLoginManager,
) : ViewModel() {

    private val _accountList: MutableStateFlow<List<ACUser>> =
        MutableStateFlow(mutableListOf())
    /**
     * Throws at construction when the manager has no current user.
     */
    private val _currentUser: MutableStateFlow<ACUser> = MutableStateFlow(loginManager.currentUser!!)

    val accountList: StateFlow<List<ACUser>>
        get() = _accountList

    val currentUser: StateFlow<ACUser>
        get() = _currentUser

    init {
        updateAccountList()
    }

    fun updateAccountList() {
        // All stored accounts except the one currently active
        _accountList.value =
            loginManager.allUsers
                .filterNot {
                    it.email == currentUser.value.email
                }
                .toMutableList()
        _currentUser.value = loginManager.currentUser!!
    }

    fun changeMainAccountTo(user: ACUser) {
        // Set first so that the list rebuild filters out the chosen user by email; that rebuild
        // then reloads the current user from the manager.
        _currentUser.value = user
        loginManager.activeUserId = user.id
        updateAccountList()
    }
}
