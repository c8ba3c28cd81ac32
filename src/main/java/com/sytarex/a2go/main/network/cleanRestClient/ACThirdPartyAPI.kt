/*
 * Retrofit interface for calls outside the app's own API: an image upload to a caller-given URL
 * and three payment-card tokenization calls. Every endpoint carries ACSkipAuthorization. Each
 * tokenization path is an absolute URL, and Retrofit uses it in place of the client's base URL.
 */
package com.sytarex.a2go.main.network.cleanRestClient

import com.sytarex.a2go.main.data.models.thirdParty.IxopayTokenizationKey
import com.sytarex.a2go.main.data.models.thirdParty.IxopayTokenizedCard
import com.sytarex.a2go.main.network.ACSkipAuthorization
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse

import io.reactivex.rxjava3.core.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url

interface ACThirdPartyAPI {
    @PUT
    @ACSkipAuthorization
    fun uploadAWSImage(@Url uploadUrl: String, @Body file: RequestBody): Observable<ResponseBody>

    /**
     * The public key fills the {bankartPublicKey} path segment. The result is a NetworkResponse
     * from a suspend call, not an Rx stream.
     */
    @ACSkipAuthorization
    @GET("https://gateway.ixopay.com/integrated/getTokenizationKey/{bankartPublicKey}")
    suspend fun ixopayGetTokenizationKey(
        @Path("bankartPublicKey") bankartPublicKey: String,
    ): NetworkResponse<IxopayTokenizationKey>

    /**
     * The key from the previous call goes in the path. The card JSON is passed already encoded as
     * a RequestBody.
     */
    @ACSkipAuthorization
    @POST("https://secure.ixopay.com/v1/{tokenizationKey}/tokenize/creditcard")
    suspend fun ixopayTokenizeCard(
        @Path("tokenizationKey") tokenizationKey: String,
        @Body jsonObject: RequestBody,
    ): NetworkResponse<IxopayTokenizedCard>

    /**
     * This call returns the response body as a plain String, so it needs a converter that can
     * produce String.
     */
    @ACSkipAuthorization
    @Headers("accept: */*")
    @POST("https://gateway.bankart.si/integrated/tokenize/{bankartPublicKey}")
    suspend fun bankartTokenizeCard(
        @Path("bankartPublicKey") bankartPublicKey: String,
        @Body jsonObject: RequestBody,
    ): String
}
