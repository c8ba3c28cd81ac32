package com.sytarex.a2go.logistics.features.accounts

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity

/**
 * Shows the account logistics works with and the other logged-in accounts. Tapping another account
 * makes it the working one; adding an account opens the login screen.
 */
@Composable
fun LogisticsAccountsScreen(
    model: LogisticsAccountsViewModel = viewModel()
) {
    val context = LocalContext.current
    val currentUser by model.currentUser.collectAsStateWithLifecycle()
    val accounts by model.accountList.collectAsStateWithLifecycle()

    // An account added on the login screen shows up when this screen comes back.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        model.updateAccountList()
    }

    LogisticsAccountsContent(
        currentUser = currentUser,
        accounts = accounts,
        onAccountClick = model::changeMainAccountTo,
        onAddAccountClick = {
            context.startActivity(ACLoginActivity.createIntent(context))
        }
    )
}

@Composable
private fun LogisticsAccountsContent(
    currentUser: ACUser,
    accounts: List<ACUser>,
    onAccountClick: (ACUser) -> Unit,
    onAddAccountClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
    ) {
        AccountItem(user = currentUser, isActive = true)

        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(accounts) { user ->
                AccountItem(
                    user = user,
                    isActive = false,
                    modifier = Modifier.clickable { onAccountClick(user) }
                )
            }
        }

        Button(
            onClick = onAddAccountClick,
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.small,
            contentPadding = PaddingValues(vertical = 12.dp)
        ) {
            Text(stringResource(R.string.logistics_accounts_add_account))
        }
    }
}

@Composable
private fun AccountItem(
    user: ACUser,
    isActive: Boolean,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .border(
                BorderStroke(
                    1.dp,
                    if (isActive) MaterialTheme.colorScheme.primary else Color.Black.copy(alpha = 0.12f)
                ),
                MaterialTheme.shapes.medium
            )
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_profile),
            contentDescription = "Account",
            modifier = Modifier.size(32.dp),
            tint = if (isActive) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onBackground
        )
        Column(modifier = Modifier.padding(start = 16.dp)) {
            Text(
                text = user.fullName,
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                text = user.email ?: "",
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewLogisticsAccountsContent() {
    CarSharingTheme {
        LogisticsAccountsContent(
            currentUser = ACUser().apply {
                firstName = "Ana"
                lastName = "Novak"
                email = "ana@example.com"
            },
            accounts = listOf(ACUser().apply {
                firstName = "Marko"
                lastName = "Kranjc"
                email = "marko@example.com"
            }),
            onAccountClick = {},
            onAddAccountClick = {}
        )
    }
}
