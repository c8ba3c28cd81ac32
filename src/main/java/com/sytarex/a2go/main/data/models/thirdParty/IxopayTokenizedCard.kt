/*
 * Gson model for a tokenized card response, giving a token, fingerprint and type plus optional
 * nested card details.
 */
package com.sytarex.a2go.main.data.models.thirdParty

import com.google.gson.annotations.SerializedName

/**
 * Only creditCard is declared nullable, so callers must handle its absence before reading card
 * details.
 */
data class IxopayTokenizedCard(
    @SerializedName("success")
    val success: Boolean,
    
    @SerializedName("token")
    val token: String,
    
    @SerializedName("fingerprint")
    val fingerprint: String,
    
    @SerializedName("type")
    val type: String,
    
    @SerializedName("creditcard")
    val creditCard: CreditCard?
) {
    /**
     * Card details keep only partial digits (bin, first six, last four) and no full-number field,
     * with expiry month and year held as strings.
     */
    data class CreditCard(
        @SerializedName("cardType")
        val cardType: String,
        
        @SerializedName("cardHolder")
        val cardHolder: String,
        
        @SerializedName("binDigits")
        val binDigits: String,
        
        @SerializedName("firstSixDigits")
        val firstSixDigits: String,
        
        @SerializedName("lastFourDigits")
        val lastFourDigits: String,
        
        @SerializedName("expirationMonth")
        val expirationMonth: String,
        
        @SerializedName("expirationYear")
        val expirationYear: String
    )
}
