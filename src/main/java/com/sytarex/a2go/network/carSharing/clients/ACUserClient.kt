/*
 * Wraps the user-related calls of the car-sharing API. Each method gets the shared API service
 * from the ACCarSharingRestClient singleton, builds the request (often a hand-made JsonObject
 * body), enqueues it, and turns the outcome into calls on an optional response handler. Every
 * handler is nullable and reached with safe calls, so a null handler still sends the request but
 * drops the result. The class keeps no state of its own. loadCurrentUser also writes the received
 * user into ACLoginManager, and checkReferralCode and loadUserEmailStatus return their Call after
 * enqueueing it.
 */
package com.sytarex.a2go.network.carSharing.clients

import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.gson
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.models.ACUserDocument
import com.sytarex.a2go.models.dataTransferObjects.ACReferralCodeResponseDTO
import com.sytarex.a2go.network.ACNetworkCallback
import com.sytarex.a2go.network.ACNetworkUtilities
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import com.sytarex.a2go.network.checkCache
import com.sytarex.a2go.network.interfaces.EmptyResponseHandler
import com.sytarex.a2go.network.interfaces.UserResponseHandler
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.util.Locale
import retrofit2.Call

class ACUserClient {

    /**
     * Sends the user together with the populate parameter built for PopulateField.Provider and the
     * optional provider ID, and hands the response to ACUserRegisterCallback.
     */
    fun register(user: ACUser, providerId: String?, responseHandler: UserResponseHandler?) {
        ACCarSharingRestClient.getInstance().apiService
            .register(
                user,
                ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Provider),
                providerId
            )
            .enqueue(ACUserRegisterCallback(responseHandler))
    }

    fun linkReferral(referralID: String, responseHandler: EmptyResponseHandler?) {
        val body = JsonObject()
        // The referral ID is upper-cased with the root locale before sending, so
        // "ab12" and "AB12" send the same value.
        body.addProperty("referralID", referralID.uppercase(Locale.ROOT))
        // The type is fixed to "referral", so this method only ever links users by referral.
        body.addProperty("type", "referral")

        ACCarSharingRestClient.getInstance().apiService
            .linkUsers(body)
            .enqueue(
                object : ACNetworkCallback<Void?> {
                    // The response is read as Void?, so any successful reply becomes onSuccess
                    // with no data.
                    override fun onResponse(responseObject: Void?) {
                        responseHandler?.onSuccess()
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                }
            )
    }

    /**
     * The service takes providerID before referralID, the reverse of this method's parameters.
     * Success is reported only when a body arrives and its exists flag is true. A null body and
     * exists == false both go to onFailure with a default-constructed ACError rather than a server
     * error.
     */
    fun checkReferralCode(referralID: String, providerID: String, responseHandler: EmptyResponseHandler?): Call<ACReferralCodeResponseDTO> {
        val call = ACCarSharingRestClient.getInstance().apiService
            .checkReferralCode(providerID, referralID)
        call.enqueue(object : ACNetworkCallback<ACReferralCodeResponseDTO?> {
            override fun onResponse(responseObject: ACReferralCodeResponseDTO?) {
                if (responseObject != null && responseObject.exists) {
                    responseHandler?.onSuccess()
                } else {
                    responseHandler?.onFailure(ACError())
                }
            }

            override fun onError(error: ACError) {
                responseHandler?.onFailure(error)
            }
        })
        return call
    }

    /**
     * The driving licence is turned into a JSON tree with the shared gson instance and nested
     * under "drivingLicense", next to the plain taxNumber string, so both go in one updateUser
     * request.
     */
    fun updateUserDocuments(taxNumber: String, drivingLicense: ACUserDocument, responseHandler: UserResponseHandler?) {
        val body = JsonObject()
        body.addProperty("taxNumber", taxNumber)
        body.add("drivingLicense", gson.toJsonTree(drivingLicense))

        ACCarSharingRestClient.getInstance().apiService
            .updateUser(body)
            .enqueue(ACUserUpdateDocumentsCallback(responseHandler))
    }

    /**
     * Forwards the user and provider ID unchanged. Unlike register, it passes no populate
     * parameter.
     */
    fun login(user: ACUser, providerId: String?, responseHandler: UserResponseHandler?) {
        ACCarSharingRestClient.getInstance().apiService
            .login(user, providerId)
            .enqueue(ACUserLoginCallback(responseHandler))
    }

    /**
     * Leaves the first two loadUser arguments null and asks for three populated fields: Company,
     * DefaultPaymentMethod and Provider.
     */
    fun loadCurrentUser(responseHandler: UserResponseHandler?) {
        val call = ACCarSharingRestClient.getInstance().apiService
            .loadUser(
                null, null,
                ACNetworkUtilities.getPopulateParameterFor(
                    ACNetworkUtilities.PopulateField.Company,
                    ACNetworkUtilities.PopulateField.DefaultPaymentMethod,
                    ACNetworkUtilities.PopulateField.Provider,
                )
            )

        // A cached user is handed over first, the network result follows
        call.checkCache(object : TypeToken<ACUser>() {}.type, { cachedUser: ACUser -> responseHandler?.fromCache(cachedUser) })
            .enqueue(object : ACNetworkCallback<ACUser> {
                override fun onResponse(responseObject: ACUser?) {
                    // A null body is dropped silently, and in that case the handler gets neither
                    // onUserReceived nor onFailure. Otherwise the user is stored in ACLoginManager
                    // before the handler runs, so handler code that reads the login manager
                    // already sees it.
                    responseObject?.let {
                        ACLoginManager.addOrUpdateUser(it)
                        responseHandler?.onUserReceived(responseObject)
                    }
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    /**
     * Passes only the field list ["emailConfirmed"] as a JSON array string in the second loadUser
     * argument.
     */
    fun loadUserEmailStatus(responseHandler: ((Boolean) -> Unit)?): Call<*> {
        val call = ACCarSharingRestClient.getInstance().apiService
            .loadUser(null, "[\"emailConfirmed\"]", null)

        call.enqueue(object : ACNetworkCallback<ACUser> {
            override fun onResponse(responseObject: ACUser?) {
                // The result is true only for a non-null body with emailConfirmed set. A null body
                // gives false, and so does any error.
                responseHandler?.invoke(responseObject != null && responseObject.emailConfirmed)
            }

            override fun onError(error: ACError) {
                // An error also yields false, so a false result cannot tell an unconfirmed address
                // from a failed request.
                responseHandler?.invoke(false)
            }
        })
        return call
    }

    fun topUserBalanceToZero(paymentMethodID: String, nonce: String, responseHandler: EmptyResponseHandler?) {
        val body = JsonObject()
        body.addProperty("paymentMethodID", paymentMethodID)
        // The purpose key is fixed, so this method only ever requests a top-up to zero. The
        // payment method ID and nonce are passed through as given, and the result goes to
        // ACUserTopUpCallback.
        body.addProperty("purposeKey", "topUpToZero")
        body.addProperty("nonce", nonce)

        ACCarSharingRestClient.getInstance().apiService
            .topUpToZero(body)
            .enqueue(ACUserTopUpCallback(responseHandler))
    }

    fun forgotPassword(email: String, providerId: String?, responseHandler: EmptyResponseHandler?) {
        val body = JsonObject()
        body.addProperty("email", email)

        // The provider ID travels as a separate argument, not in the body, which holds only the
        // email.
        ACCarSharingRestClient.getInstance().apiService
            .forgotPassword(body, providerId)
            .enqueue(
                object : ACNetworkCallback<Void?> {
                    override fun onResponse(responseObject: Void?) {
                        responseHandler?.onSuccess()
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                },
            )
    }

    fun changePassword(oldPassword: String, newPassword: String, responseHandler: EmptyResponseHandler?) {
        val body = JsonObject()
        body.addProperty("oldPassword", oldPassword)
        body.addProperty("newPassword", newPassword)

        ACCarSharingRestClient.getInstance().apiService
            .changePassword(body)
            .enqueue(
                object : ACNetworkCallback<JsonObject?> {
                    override fun onResponse(responseObject: JsonObject?) {
                        responseHandler?.onSuccess()
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                },
            )
    }

    fun resendConfirmationEmail(responseHandler: EmptyResponseHandler?) {
        // Sends no body, and the outcome is handled by ACUserResendConfirmationCallback.
        ACCarSharingRestClient.getInstance().apiService
            .resendConfirmationEmail()
            .enqueue(ACUserResendConfirmationCallback(responseHandler))
    }

    fun confirmEmail(key: String, responseHandler: EmptyResponseHandler?) {
        val body = JsonObject()
        body.addProperty("key", key)

        // The key is sent unchanged under "key", and an empty success reply maps to onSuccess.
        ACCarSharingRestClient.getInstance().apiService
            .confirmEmail(body)
            .enqueue(
                object : ACNetworkCallback<Void?> {
                    override fun onResponse(responseObject: Void?) {
                        responseHandler?.onSuccess()
                    }

                    override fun onError(error: ACError) {
                        responseHandler?.onFailure(error)
                    }
                },
            )
    }
}
