/*
 * Wraps the document endpoints for a driving licence: creating the document record, uploading an
 * image file to a given URL, and marking a document's images as uploaded. The JSON calls go
 * through the car-sharing client, the image upload goes through a separate client, and each
 * response is mapped into ACData.
 */
package com.sytarex.a2go.main.data.repositories

import android.net.Uri
import androidx.core.net.toFile
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACDocument
import com.sytarex.a2go.main.data.models.ACSpecificDocumentType
import com.sytarex.a2go.main.network.mapToData
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.sytarex.a2go.main.network.cleanRestClient.ACCleanRestClient
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody

class ACDocumentClient {

    fun createDrivingLicense(
        type: ACDocument.Type,
        imageCount: Int,
        drivingLicense: ACSpecificDocumentType.ACDrivingLicense
    ): Single<ACData<ACDocument>> {
        // The finished body has the shape {"type": value, "count": imageCount, "typeSpecific":
        // {"drivingLicense": {"country", "number", "validUntil"}}}.
        val body = JsonObject().apply {
            addProperty("type", type.value)
            addProperty("count", imageCount)
        }

        val typeSpecificJson = JsonObject()
        val drivingLicenceJson = JsonObject()

        drivingLicenceJson.addProperty("country", drivingLicense.country)
        drivingLicenceJson.addProperty("number", drivingLicense.number)
        // validUntil is sent as its toString text, so its format is whatever that type produces.
        drivingLicenceJson.addProperty("validUntil", drivingLicense.validUntil.toString())

        typeSpecificJson.add("drivingLicense", drivingLicenceJson)

        body.add("typeSpecific", typeSpecificJson)

        return ACCarSharingRestClient.instance.apiService.createDocument(body).mapToData()
    }

    fun markDocumentImagesUploaded(documentId: String): Single<ACData<ACDocument>> {
        return ACCarSharingRestClient.instance.apiService.markDocumentImagesUploaded(documentId).mapToData()
    }

    fun uploadDocumentImage(url: String, imageUri: Uri): Observable<ACData<ResponseBody>> {
        // toFile accepts only file-scheme Uris and throws IllegalArgumentException for others,
        // such as content Uris.
        val imageFile = imageUri.toFile()

        // The file is always labelled image/jpeg, whatever its real format.
        val body: RequestBody = imageFile.asRequestBody("image/jpeg".toMediaType())
        // Unlike the other two calls, this returns an Observable rather than a Single.
        return ACCleanRestClient.instance.apiService.uploadAWSImage(url, body).mapToData()
    }
}
