/*
 * Wraps one transaction object that Gson parses from the transaction key.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACResponse(
    @SerializedName("transaction")
    var transaction: ACTransactionDetails
) : Serializable
