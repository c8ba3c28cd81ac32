/*
 * Defines two composable lambda instances that both show the add-account string as Text in a row
 * scope and ignore the scope itself; each has its own integer key and is created untracked.
 */
package com.sytarex.a2go.logistics.features.accounts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.sytarex.a2go.R

internal val `lambda-1` = composableLambdaInstance(
    582326001,
    false,
    @Composable { _: RowScope ->
        Text(
            stringResource(R.string.logistics_accounts_add_account),
        )
    },
)

internal val `lambda-2` = composableLambdaInstance(
    -947623160,
    false,
    @Composable { _: RowScope ->
        Text(
            stringResource(R.string.logistics_accounts_add_account),
        )
    },
)
