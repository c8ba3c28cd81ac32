/*
 * Drives the app's data layer against the test server with no screen in between: sign-in,
 * settings, the location and car lists, reservations and the active-reservation check. Every test
 * runs after the provider and service are set, then calls the repositories and clients the way the
 * screens do. The private helpers turn the three answer styles used here (RxJava Single, handler
 * interfaces and suspend functions) into plain return values by capturing the answer and waiting
 * for it. The second test also reads the server's stored records, so it checks what a refused call
 * left behind as well as what it answered.
 */
package com.sytarex.a2go

import com.sytarex.a2go.main.common.ACLocalStorage
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.repositories.ACActiveReservationRepository
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.data.repositories.ACReservationRepository
import com.sytarex.a2go.main.data.repositories.locations.ACLocationClient
import com.sytarex.a2go.main.data.repositories.locations.ACLocationsRepository
import com.sytarex.a2go.main.data.repositories.responseHandlers.CarListResponseHandler
import com.sytarex.a2go.main.di.NetworkModule
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.network.mapToData
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The app's clients and repositories, joined as the screens join them, against the stand-in server. */
class ServerPathTest : JobTestBase() {

    /**
     * These are global preferences, so each test's repositories are built after they are set; the
     * location checks in the first test expect the Slovenian list.
     */
    @Before
    fun chooseSlovenianCarSharing() {
        ACAppPreferences.currentProvider = ACProvider.Slovenia
        ACAppPreferences.currentService = ACServiceType.CarSharing
    }

    @Test
    fun logInLoadSettingsListLocationsAndCarsReserveAndSeeItActive() {
        // signIn stores the account with ACLoginManager.addOrUpdateUser, so the logged-in user
        // must be the one it returns.
        val user = signIn("ana.novak@example.com")
        assertEquals(user.id, ACLoginManager.currentUser?.id)

        // The !! on data makes a failed load end the test with an exception rather than a wrong
        // currency.
        assertEquals("EUR", result(ACAllSettingsRepository().loadAllSettings().mapToData()).data!!.slovenia.primaryCurrency.currencyCode)
        // The answer above can arrive before the settings are stored, so the test waits for
        // getCurrentSettings before the calls that follow it.
        waitUntil("the settings to be stored") { ACAllSettingsRepository().getCurrentSettings() != null }

        val locations = locations()
        // containsAll ignores order and extra entries, so other locations may also be listed.
        assertTrue(locations.map { it.name }.containsAll(listOf("BTC City", "Ljubljana Center - Kongresni trg")))
        // A location with a null name fails here on the !!.
        assertTrue(locations.none { it.name!!.startsWith("Zagreb") })
        val btc = locations.first { it.name == "BTC City" }
        val cars = cars(btc)
        // Compared as sets, order does not matter, but a missing or extra plate fails.
        assertEquals(setOf("LJ ZOE-04", "LJ OCT-05"), cars.map { it.plateNumber }.toSet())

        // The same repository object is asked both before and after the reservation.
        val activeReservations = ACActiveReservationRepository(NetworkModule.provideCarSharingApi(), NetworkModule.provideKeylessApi())
        // With nothing reserved yet, the call must succeed with null data; an error answer is not
        // equal to Success(null).
        assertEquals(NetworkResponse.Success(null), await { activeReservations.getActiveReservation() })

        // data!! fails here if the server refuses the reservation.
        val reserved = reserve(btc, cars.first { it.plateNumber == "LJ OCT-05" }).data!!
        assertEquals("Reserved", reserved.status)

        // The cast throws if the second call answers with anything but Success.
        val active = (await { activeReservations.getActiveReservation() } as NetworkResponse.Success).data!!
        assertEquals(reserved.id, active.id)
        assertEquals("LJ OCT-05", active.car?.plateNumber)
        assertEquals("BTC City", active.pickUpLocation?.name)
    }

    @Test
    fun secondReservationIsRefusedWithTheServersMessage() {
        signIn("ana.novak@example.com")
        val btc = locations().first { it.name == "BTC City" }
        // List destructuring needs at least two cars at the location; with fewer, component2
        // throws.
        val (first, second) = cars(btc)
        assertNull(reserve(btc, first).error)

        val refused = reserve(btc, second)

        assertNull(refused.data)
        assertEquals("You already have an active reservation", refused.error?.message)
        // Exactly one stored reservation may be Reserved, and it must be the first car's, so the
        // refused call stored nothing active.
        assertEquals(listOf(first.id), server.records("reservations").filter { it["status"].asString == "Reserved" }.map { it["carID"].asString })
    }

    /** The first page of pick-up locations, as the location list asks for it (no position, no filters). */
    private fun locations(): List<ACLocation> =
        result(ACLocationsRepository(NetworkModule.provideCarSharingApi(), ACLocalStorage()).loadLocationsPage(null, null, false, false, 0, null))
            .data!!.results

    /**
     * The handler writes the list into the local variable. A failure throws inside the callback,
     * and a null list leaves cars null, so the wait goes on as if no answer had come.
     */
    private fun cars(location: ACLocation): List<ACCar> {
        var cars: List<ACCar>? = null
        ACLocationClient().loadCarsForLocation(location.id, object : CarListResponseHandler {
            override fun onCarListReceived(carList: List<ACCar>?) { cars = carList }
            override fun onFailure(error: ACError) = throw AssertionError("cars failed: ${error.message}")
        })
        waitUntil("the cars of ${location.name}") { cars != null }
        return cars!!
    }

    /** Reserves [car] at [location] with the account's default payment method, as the car screens do. */
    private fun reserve(location: ACLocation, car: ACCar): ACData<ACReservation> {
        val reservation = ACReservation(location).apply {
            this.car = car
            // currentUser!! means reserve only works after signIn.
            paymentMethod = ACLoginManager.currentUser!!.defaultPaymentMethod
        }
        return result(ACReservationRepository().createReservation(reservation, false))
    }

    /**
     * Only the success path of the Single sets answer, so the wait ends with the first ACData it
     * emits.
     */
    private fun <T> result(single: Single<ACData<T>>): ACData<T> {
        var answer: ACData<T>? = null
        single.subscribe { it -> answer = it }
        waitUntil("the answer") { answer != null }
        return answer!!
    }

    /** Runs a suspending call off the main thread while the main looper delivers its callbacks. */
    private fun <T> await(call: suspend () -> T): T {
        // isCompleted turns true on failure as well as success, so runBlocking below either
        // returns at once or rethrows the call's exception.
        val deferred = CoroutineScope(Dispatchers.IO).async { call() }
        waitUntil("the call") { deferred.isCompleted }
        return runBlocking { deferred.await() }
    }
}
