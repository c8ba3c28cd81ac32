package com.sytarex.a2go.main.data.remote

import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReferralCodeResponseDTO
import com.sytarex.a2go.main.data.models.ACRegistrationResponseDTO
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.remote.responseHandlers.EmptyResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.UserResponseHandler
import com.sytarex.a2go.main.network.ACCarSharingRestClient
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.checkCache
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import java.util.Locale

/**
 * ACUserClient API calls communication class.
 * This class communicates with the web server sending the user's requests and returning the server
 * responses.
 */
class ACUserClient {

    /**
     * Sends a registration request with the given user to the server.
     *
     * @param user the user to be registered.
     * @param providerId the ID of the provider to be set as company for this user.
     * @param responseHandler the [UserResponseHandler] object to notify the response.
     */
    fun register(user: ACUser,
                 providerId: String?,
                 responseHandler: UserResponseHandler?)
    {
        ACCarSharingRestClient.instance
                .apiService!!
                .register(user, ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Provider), providerId)
                .enqueue(object : ACNetworkCallback<ACRegistrationResponseDTO> {
                    // The registration response carries the user and the session token separately,
                    // so the token is copied onto the user before it is handed on. If the response
                    // has no user, the handler receives null.
                    override fun onResponse(responseObject: ACRegistrationResponseDTO?) {
                        val acUser = responseObject?.user
                        acUser?.token = responseObject?.token

                        responseHandler?.onUserReceived(acUser)
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
    }

    /**
     * Links an already registered user with a referral code of another user.
     *
     * @param referralID The referral code of the another user.
     * @param responseHandler [EmptyResponseHandler] with onSuccess and onFailure callback methods.
     */
    fun linkReferral(referralID : String,
                     responseHandler: EmptyResponseHandler?)
    {
        val requestBody = JsonObject()
        // The referral code is sent upper-cased, using a locale-independent mapping, so the input
        // case does not matter.
        requestBody.addProperty("referralID", referralID.toUpperCase(Locale.ROOT))
        // The type "referral" marks this link request as a referral.
        requestBody.addProperty("type", "referral")

        ACCarSharingRestClient.instance
                .apiService
                .linkUsers(requestBody)
                .enqueue(object : ACNetworkCallback<Void> {
                    override fun onResponse(responseObject: Void?) {
                        responseHandler?.onSuccess()
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
    }


    /**
     * Check if referral code exists by calling server.
     *
     * @param referralID The referral code need to be checked.
     * @param providerID The id of the provider the referral code from
     * @param responseHandler [EmptyResponseHandler] with onSuccess and onFailure callback methods.
     */
    fun checkReferralCode(referralID : String,providerID :String,
                          responseHandler: EmptyResponseHandler?): Call<ACReferralCodeResponseDTO> {
        // The Call is returned so the caller can cancel a pending check, for example when the code
        // is edited again.
        val request = ACCarSharingRestClient.instance
                .apiService!!
                .checkReferralCode(providerID,referralID)

        request.enqueue(object : ACNetworkCallback<ACReferralCodeResponseDTO> {
            override fun onResponse(responseObject: ACReferralCodeResponseDTO?) {
                // A missing body counts as "does not exist", the same as exists == false.
                if (responseObject?.exists == true)
                {
                    responseHandler?.onSuccess()
                }
                else
                {
                    // A non-existing code is reported with a default ACError. Callers must not
                    // expect server error details in this case.
                    responseHandler?.onFailure(ACError())
                }
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })

        return request
    }

    /**
     * Sends a login request with the given user to the server.
     *
     * @param user the user to be logged in.
     * @param providerId the ID of the provider to be set as company for this user
     * @param responseHandler the [UserResponseHandler] object to notify the response.
     */
    fun login(user: ACUser,
              providerId: String?,
              responseHandler: UserResponseHandler?)
    {
        ACCarSharingRestClient.instance
                .apiService!!
                .login(user, providerId)
                .enqueue(object : ACNetworkCallback<ACUser> {
                    // Login takes two requests. The login response only supplies the bearer token,
                    // and the full user, with company, default payment method and provider
                    // populated, comes from a second loadUser call made with that token.
                    override fun onResponse(responseObject: ACUser?) {
                        // Captured here because the inner callback's parameter shadows this
                        // responseObject and is a separate user object.
                        val token = responseObject?.token

                        ACCarSharingRestClient.instance
                                .apiService
                                .loadUser(
                                        responseObject?.bearerToken,
                                        null,
                                        ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Company, ACNetworkUtilities.PopulateField.DefaultPaymentMethod, ACNetworkUtilities.PopulateField.Provider)
                                )
                                .enqueue(object : ACNetworkCallback<ACUser> {
                                    override fun onResponse(responseObject: ACUser?) {
                                        // Reattach the token from the login response so the
                                        // returned user can authenticate later requests.
                                        responseObject?.token = token
                                        responseHandler?.onUserReceived(responseObject)
                                    }

                                    // A failure of either request reaches the same onFailure, so
                                    // the caller cannot tell which step failed.
                                    override fun onError(error: ACError) {
                                        responseHandler?.onFailure(error)
                                    }
                                })
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
    }

    /**
     * Loads user from Cache or from backend.
     *
     * @param responseHandler Implementation of [UserResponseHandler]
     */
    fun loadCurrentUser(responseHandler: UserResponseHandler?)
    {
        val call = ACCarSharingRestClient.instance
                .apiService!!
                .loadUser(
                        null,
                        null,
                        ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Company, ACNetworkUtilities.PopulateField.DefaultPaymentMethod, ACNetworkUtilities.PopulateField.Provider, ACNetworkUtilities.PopulateField.DrivingLicenseDocument))

        // The TypeToken keeps the generic type at runtime so checkCache can deserialize a cached
        // ACUser.
        val type = object : TypeToken<ACUser>() {}.type
        // The cached user, if any, is delivered through fromCache, and the network result then
        // follows through onUserReceived. A handler may therefore receive the user twice.
        call.checkCache(type, { acUser -> responseHandler?.fromCache(acUser) })
                .enqueue(object : ACNetworkCallback<ACUser>
                {
                    override fun onResponse(responseObject: ACUser?) {
                        // A null body triggers no callback at all, neither success nor failure.
                        if(responseObject == null) return
                        // The stored user is updated before the handler is notified, so the
                        // handler already sees the new state.
                        ACLoginManager.addOrUpdateUser(responseObject)
                        responseHandler?.onUserReceived(responseObject)
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
    }

    /**
     * Loads from backend the user's email confirmation status.
     */
    fun loadUserEmailStatus(responseHandler: ((Boolean) -> Unit)?): Call<*> {
        val call = ACCarSharingRestClient.instance
                .apiService!!
                .loadUser(
                        null,
                        "[\"emailConfirmed\"]",
                        null)

        call.enqueue(object : ACNetworkCallback<ACUser>
        {
            override fun onResponse(responseObject: ACUser?) {
                // Both a missing field and a null body map to false.
                responseHandler?.invoke(responseObject?.emailConfirmed ?: false)
            }

            override fun onError(error: ACError) {
                // Network errors also yield false, so false means "not confirmed or unknown".
                responseHandler?.invoke(false)
            }
        })

        // Returned so the caller can cancel the request.
        return call
    }

    /**
     * Tops up the user's balance to zero.
     *
     * @param paymentMethodID the payment method id that will be used to charge the user.
     * @param nonce the nonce given by the payment API.
     * @param responseHandler Implementation of [EmptyResponseHandler]
     */
    fun topUserBalanceToZero(paymentMethodID: String,
                             nonce: String,
                             responseHandler: EmptyResponseHandler?)
    {
        val payload = JsonObject()
        payload.addProperty("paymentMethodID", paymentMethodID)
        // purposeKey tells the server this charge is the top-up-to-zero operation. The nonce comes
        // from the payment API.
        payload.addProperty("purposeKey", "topUpToZero")
        payload.addProperty("nonce", nonce)

        ACCarSharingRestClient.instance
                .apiService!!
                .topUpToZero(payload)
                .enqueue(object : ACNetworkCallback<Void>
                {
                    override fun onResponse(responseObject: Void?) {
                        responseHandler?.onSuccess()
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
    }

    /**
     * Sends a forgot password request for the given email.
     *
     * @param email the email of the user that wants to reset the password.
     * @param providerId the ID of the provider associated with the currently logged in user.
     * @param responseHandler the [EmptyResponseHandler] object to notify the response.
     */
    fun forgotPassword(email: String,
                             providerId: String?,
                             responseHandler: EmptyResponseHandler?)
    {
        val payload = JsonObject()
        payload.addProperty("email", email)

        ACCarSharingRestClient.instance
                .apiService!!
                .forgotPassword(payload, providerId)
                .enqueue(object : ACNetworkCallback<Void> {
                    override fun onResponse(responseObject: Void?) {
                        responseHandler?.onSuccess()
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
    }

    /**
     * Sends a request to the server to change the current user's password.
     *
     * @param oldPassword The old password of the user.
     * @param newPassword The new password of the user.
     * @param responseHandler The [EmptyResponseHandler] object to notify the server response.
     */
    fun changePassword(oldPassword: String,
                       newPassword: String,
                       responseHandler: EmptyResponseHandler?)
    {
        val payload = JsonObject()
        payload.addProperty("oldPassword", oldPassword)
        payload.addProperty("newPassword", newPassword)

        ACCarSharingRestClient.instance
                .apiService!!
                .changePassword(payload)
                .enqueue(object : ACNetworkCallback<JsonObject> {
                    // The response body is ignored. Any successful response counts as success.
                    override fun onResponse(responseObject: JsonObject?) {
                        responseHandler?.onSuccess()
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
    }

    /**
     * Sends a request to the server asking to resend the email confirmation email to the
     * currently logged in user.
     *
     * @param responseHandler The [EmptyResponseHandler] object to notify the server response.
     */
    fun resendConfirmationEmail(responseHandler: EmptyResponseHandler?)
    {
        ACCarSharingRestClient.instance.apiService!!
                .resendConfirmationEmail()
                .enqueue(object : ACNetworkCallback<Void> {
                    override fun onResponse(responseObject: Void?) {
                        responseHandler?.onSuccess()
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
    }

    /**
     * Send a request to the server with an 'email confirmation key' to activate the associated
     * user's email.
     *
     * @param key The 'email confirmation key' required by the server to be able to identify the
     * associated user
     * @param responseHandler The [EmptyResponseHandler] object to notify the server response.
     */
    fun confirmEmail( key : String ,responseHandler: EmptyResponseHandler?)
    {
        val requestBody = JsonObject()
        requestBody.addProperty("key", key)

        ACCarSharingRestClient.instance.apiService!!
                .confirmEmail(requestBody)
                .enqueue(object : ACNetworkCallback<Void> {
                    override fun onResponse(responseObject: Void?) {
                        responseHandler?.onSuccess()
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                })
    }
}
