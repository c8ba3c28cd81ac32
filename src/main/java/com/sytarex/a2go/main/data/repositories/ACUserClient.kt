/*
 * Wraps the car-sharing REST API's user endpoints: registration, login, loading the current user,
 * referral codes, email confirmation, password reset and change, and balance top-up. Most methods
 * build a Gson JsonObject body or populate parameters and enqueue a Retrofit Call on the shared
 * ACCarSharingRestClient.instance.apiService. They then turn the ACNetworkCallback
 * onResponse/onError pair into onSuccess, onUserReceived or onFailure on a handler the caller
 * supplies. Login chains two requests: the login response supplies a token and bearer token, and a
 * follow-up loadUser call fetches the populated profile that is handed back. The class holds no
 * state, and topUserBalanceToZero is a suspend function that returns a NetworkResponse instead of
 * using a handler.
 */
package com.sytarex.a2go.main.data.repositories

import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.data.models.ACBankartRedirectUrlDTO
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReferralCodeResponseDTO
import com.sytarex.a2go.main.data.models.ACRegistrationResponseDTO
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.repositories.responseHandlers.EmptyResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.UserResponseHandler
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.ACNetworkUtilities
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.sytarex.a2go.main.network.checkCache
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import java.lang.reflect.Type
import java.util.Locale

/**
 * Every handler parameter is nullable; with a null handler the request is still sent and its
 * result is dropped.
 */
class ACUserClient {
    
    /**
     * Asks the server to populate the Provider relation on the returned user; a null response body
     * reaches the handler as onUserReceived(null).
     */
    fun register(user: ACUser, providerId: String?, responseHandler: UserResponseHandler?) {
        ACCarSharingRestClient.instance.apiService.register(user, ACNetworkUtilities.getPopulateParameterFor(ACNetworkUtilities.PopulateField.Provider), providerId)
            .enqueue(object : ACNetworkCallback<ACRegistrationResponseDTO> {
                override fun onResponse(responseObject: ACRegistrationResponseDTO?) {
                    val registeredUser = responseObject?.user
                    // The registration DTO carries the user and its token as separate fields, so
                    // the token is copied onto the user object before it is handed on.
                    registeredUser?.token = responseObject?.token
                    responseHandler?.onUserReceived(registeredUser)
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    fun linkReferral(referralID: String, responseHandler: EmptyResponseHandler?) {
        val jsonObject = JsonObject()
        // Locale.ROOT keeps the uppercasing independent of the device locale, so "ab12" is always
        // sent as "AB12".
        jsonObject.addProperty("referralID", referralID.uppercase(Locale.ROOT))
        jsonObject.addProperty("type", "referral")
        ACCarSharingRestClient.instance.apiService.linkUsers(jsonObject)
            .enqueue(object : ACNetworkCallback<Void?> {
                override fun onResponse(responseObject: Void?) {
                    responseHandler?.onSuccess()
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }
    
    /**
     * The enqueued Call is returned to the caller as well. A null body or exists == false is
     * reported through onFailure with a newly constructed ACError, not one produced by the network
     * layer.
     */
    fun checkReferralCode(referralID: String, providerID: String, responseHandler: EmptyResponseHandler?) : Call<ACReferralCodeResponseDTO> {
        val call = ACCarSharingRestClient.instance.apiService.checkReferralCode(providerID, referralID)
        call.enqueue(object: ACNetworkCallback<ACReferralCodeResponseDTO> {
            override fun onResponse(responseObject: ACReferralCodeResponseDTO?) {
                if(responseObject != null && responseObject.exists) {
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

    fun login(user: ACUser, providerId: String?, responseHandler: UserResponseHandler?) {
        ACCarSharingRestClient.instance.apiService.login(user, providerId)
            .enqueue(object : ACNetworkCallback<ACUser> {
                override fun onResponse(responseObject: ACUser?) {
                    // The token is read here because the second request returns a different ACUser
                    // instance, and the token is copied onto that instance in its onResponse.
                    val token = responseObject?.token
                    // The second request is authorized with the bearerToken from the login
                    // response; loadCurrentUser passes null here. If the login body is null, both
                    // the bearer token and the copied token are null.
                    ACCarSharingRestClient.instance.apiService.loadUser(
                        responseObject?.bearerToken, null, ACNetworkUtilities.getPopulateParameterFor(
                            ACNetworkUtilities.PopulateField.Company,
                            ACNetworkUtilities.PopulateField.DefaultPaymentMethod,
                            ACNetworkUtilities.PopulateField.Provider)
                    )
                        .enqueue(object : ACNetworkCallback<ACUser> {
                            override fun onResponse(responseUserObject: ACUser?) {
                                responseUserObject?.token = token
                                responseHandler?.onUserReceived(responseUserObject)
                            }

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
     * Populates four relations, including DrivingLicenseDocument, which login does not request.
     */
    fun loadCurrentUser(responseHandler: UserResponseHandler?) {
        val call = ACCarSharingRestClient.instance.apiService.loadUser(null, null, ACNetworkUtilities.getPopulateParameterFor(
            ACNetworkUtilities.PopulateField.Company,
            ACNetworkUtilities.PopulateField.DefaultPaymentMethod,
            ACNetworkUtilities.PopulateField.Provider,
            ACNetworkUtilities.PopulateField.DrivingLicenseDocument))
        // The anonymous TypeToken subclass captures ACUser as a reflect Type. checkCache receives
        // it along with a lambda that passes a cached user to fromCache, and the Call that
        // checkCache returns is the one enqueued.
        val returnType: Type = object: TypeToken<ACUser>(){}.type
        call.checkCache(returnType) { cachedUser ->
            responseHandler?.fromCache(cachedUser)
        }.enqueue(object : ACNetworkCallback<ACUser> {
                override fun onResponse(responseObject: ACUser?) {
                    // A null body ends here without calling either onUserReceived or onFailure, so
                    // the handler hears nothing from the network path.
                    val currentUser = responseObject ?: return
                    // The user is stored through ACLoginManager before the handler receives it.
                    ACLoginManager.addOrUpdateUser(currentUser)
                    responseHandler?.onUserReceived(currentUser)
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    fun loadUserEmailStatus(responseHandler: ((success: Boolean) -> Unit)?): Call<*> {
        // The second argument is a JSON array string that limits the request to emailConfirmed; no
        // relations are populated.
        val call = ACCarSharingRestClient.instance.apiService.loadUser(null,"[\"emailConfirmed\"]", null)
        call.enqueue(object : ACNetworkCallback<ACUser> {
            override fun onResponse(responseObject: ACUser?) {
                // A null body and a missing flag both yield false. Errors also yield false, so
                // false does not separate "unconfirmed" from "request failed".
                responseHandler?.invoke(responseObject?.emailConfirmed ?: false)
            }

            override fun onError(error: ACError) {
                responseHandler?.invoke(false)
            }
        })
        return call
    }

    /**
     * Unlike the other methods this suspends and returns the NetworkResponse directly, so the
     * caller handles success and error.
     */
    suspend fun topUserBalanceToZero(paymentMethodID: String?, nonce: String?): NetworkResponse<ACBankartRedirectUrlDTO> {
        val jsonObject = JsonObject()
        // Gson stores a null paymentMethodID as a JSON null entry, whereas a null nonce leaves the
        // "nonce" key out entirely.
        jsonObject.addProperty("paymentMethodID", paymentMethodID)
        jsonObject.addProperty("purposeKey", "topUpToZero")
        nonce?.let {
            jsonObject.addProperty("nonce", it)
        }
        return ACCarSharingRestClient.instance.apiService.topUpToZero(jsonObject)
    }
    
    fun forgotPassword(email: String, providerId: String?, responseHandler: EmptyResponseHandler?) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("email", email)
        // providerId is passed alongside the body and may be null.
        ACCarSharingRestClient.instance.apiService.forgotPassword(jsonObject, providerId)
            .enqueue(object : ACNetworkCallback<Void?> {
                override fun onResponse(responseObject: Void?) {
                    responseHandler?.onSuccess()
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    fun changePassword(oldPassword: String, newPassword: String, responseHandler: EmptyResponseHandler?) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("oldPassword", oldPassword)
        jsonObject.addProperty("newPassword", newPassword)
        ACCarSharingRestClient.instance.apiService.changePassword(jsonObject)
            .enqueue(object : ACNetworkCallback<JsonObject> {
                override fun onResponse(responseObject: JsonObject?) {
                    responseHandler?.onSuccess()
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    fun resendConfirmationEmail(responseHandler: EmptyResponseHandler?) {
        // Sends no body or parameters.
        ACCarSharingRestClient.instance.apiService.resendConfirmationEmail()
            .enqueue(object : ACNetworkCallback<Void?> {
                override fun onResponse(responseObject: Void?) {
                    responseHandler?.onSuccess()
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }

    fun confirmEmail(key: String, responseHandler: EmptyResponseHandler?) {
        val jsonObject = JsonObject()
        // The confirmation key is forwarded unchanged under "key".
        jsonObject.addProperty("key", key)
        ACCarSharingRestClient.instance.apiService.confirmEmail(jsonObject)
            .enqueue(object : ACNetworkCallback<Void?> {
                override fun onResponse(responseObject: Void?) {
                    responseHandler?.onSuccess()
                }

                override fun onError(error: ACError) {
                    responseHandler?.onFailure(error)
                }
            })
    }
}
