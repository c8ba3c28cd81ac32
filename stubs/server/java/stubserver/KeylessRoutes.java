package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Query.*;

/** Keyless routes (base .../service/keyless/): availability offers, reservations, check-out and check-in, pricing, telematics, BLE, barriers. */
final class KeylessRoutes {

    private static final String BASE = "/service/keyless/api/reservations";
    private static final List<String> ALWAYS_POPULATED = List.of("checkOutLocationID", "checkInLocationID", "vehicleCategoryID");

    private KeylessRoutes() {
    }

    static void register(StubServer.Router r) {
        r.get(BASE + "/availability", KeylessRoutes::availability);
        r.post(BASE, KeylessRoutes::create);
        r.get(BASE + "/me", req -> {
            JsonObject user = req.requireUser();
            JsonObject res = activeFor(req.store, str(user, "_id"));
            if (res == null) throw new ApiError(404, ApiError.NO_ACTIVE_KEYLESS_RESERVATION, "No active reservation");
            return view(res, req);
        });
        r.get(BASE + "/me/upcoming", req -> {
            JsonObject user = req.requireUser();
            expire(req.store);
            List<JsonObject> list = req.store.where("keylessReservations", k -> str(user, "_id").equals(str(k, "userID"))
                    && "PENDING".equals(str(k, "status")));
            sort(list, "checkOutDate", req.store);
            JsonArray out = new JsonArray();
            for (JsonObject k : list) out.add(view(k, req));
            return out;
        });
        r.post(BASE + "/me/checkout", KeylessRoutes::checkOut);
        r.post(BASE + "/me/checkin", KeylessRoutes::checkIn);
        r.post(BASE + "/{id}/cancel", KeylessRoutes::cancel);
        r.get(BASE + "/{id}/pricing", req -> additionalPricing(req.store, own(req, req.p("id"), "ACTIVE")));
        r.get(BASE + "/{id}/steps", req -> {
            JsonObject res = own(req, req.p("id"), null);
            JsonObject car = req.store.require("cars", str(res, "vehicleID"), "Vehicle");
            return SharingRoutes.checkSteps(req, str(car, "carModelID"), str(res, "providerID"));
        });
        r.get(BASE + "/{id}/telematics", req -> SharingRoutes.telematics(vehicle(req, own(req, req.p("id"), null))));
        r.post(BASE + "/{id}/telematics", req -> {
            JsonObject car = vehicle(req, own(req, req.p("id"), "ACTIVE"));
            SharingRoutes.applyTelematics(car, req.json());
            return SharingRoutes.telematics(car);
        });
        r.get(BASE + "/{id}/bluetoothToken", req -> {
            JsonObject res = own(req, req.p("id"), null);
            return SharingRoutes.bleToken(req.store, res, str(res, "vehicleID"));
        });
        r.get(BASE + "/{id}/barriers", req -> {
            JsonObject res = own(req, req.p("id"), null);
            return arr(SharingRoutes.barriersFor(req, List.of(str(res, "checkOutLocationID"), str(res, "checkInLocationID"))));
        });
        r.post(BASE + "/{id}/barriers", req -> {
            JsonObject res = own(req, req.p("id"), null);
            return SharingRoutes.openBarrier(req, List.of(str(res, "checkOutLocationID"), str(res, "checkInLocationID")));
        });
    }

    private static JsonObject reservationSettings(Store store, String provider) {
        JsonObject p = store.get("providers", store.providerIdOf(provider));
        return objAt(objAt(p, "keylessSettings"), "reservation");
    }

    private static JsonObject keylessSettings(Store store, String provider) {
        return objAt(store.get("providers", store.providerIdOf(provider)), "keylessSettings");
    }

    /** Pending reservations never checked out are cancelled hoursForAutomaticCancellation after their check-out time. */
    static void expire(Store store) {
        Instant now = Instant.now();
        for (JsonObject k : store.where("keylessReservations", k -> "PENDING".equals(str(k, "status")))) {
            double hours = num(reservationSettings(store, str(k, "providerID")), "hoursForAutomaticCancellation", 2);
            if (time(k, "checkOutDate").plusSeconds((long) (hours * 3600)).isBefore(now)) {
                k.addProperty("status", "CANCELLED");
                k.addProperty("updatedAt", now());
            }
        }
    }

    /**
     * The user's current keyless reservation: the ACTIVE one, else a PENDING one whose check-out is due
     * (from minutesBeforeNotificationVehicleAssigned before check-out on). Null when there is none.
     */
    static JsonObject activeFor(Store store, String userId) {
        expire(store);
        JsonObject active = store.first("keylessReservations", k -> userId.equals(str(k, "userID")) && "ACTIVE".equals(str(k, "status")));
        if (active != null) return active;
        Instant now = Instant.now();
        List<JsonObject> due = store.where("keylessReservations", k -> {
            if (!userId.equals(str(k, "userID")) || !"PENDING".equals(str(k, "status"))) return false;
            double before = num(reservationSettings(store, str(k, "providerID")), "minutesBeforeNotificationVehicleAssigned", 60);
            return !time(k, "checkOutDate").minusSeconds((long) (before * 60)).isAfter(now) && time(k, "checkInDate").isAfter(now);
        });
        sort(due, "checkOutDate", store);
        return due.isEmpty() ? null : due.get(0);
    }

    private static JsonObject view(JsonObject res, StubServer.Req req) {
        List<String> populate = new ArrayList<>(req.populate());
        for (String p : ALWAYS_POPULATED) if (!populate.contains(p)) populate.add(p);
        JsonObject out = populate(res, populate, req.store);
        out.remove("bleToken");
        return out;
    }

    private static JsonObject own(StubServer.Req req, String id, String requiredStatus) {
        JsonObject user = req.requireUser();
        expire(req.store);
        JsonObject res = req.store.get("keylessReservations", id);
        if (res == null || !str(user, "_id").equals(str(res, "userID"))) throw ApiError.notFound("Reservation");
        String status = str(res, "status");
        if (requiredStatus != null && !requiredStatus.equals(status)) throw ApiError.badState("The reservation is " + status);
        if (requiredStatus == null && !"ACTIVE".equals(status) && res != activeFor(req.store, str(user, "_id"))) {
            throw ApiError.badState("The reservation is not current");
        }
        return res;
    }

    private static JsonObject vehicle(StubServer.Req req, JsonObject res) {
        return req.store.require("cars", str(res, "vehicleID"), "Vehicle");
    }

    /** A vehicle of the category at the location with no reservation overlapping the period, or null. */
    private static JsonObject freeVehicle(Store store, String categoryId, String locationId, Instant out, Instant in) {
        for (JsonObject car : store.where("cars", c -> categoryId.equals(str(c, "keylessCategoryID")) && locationId.equals(str(c, "locationID"))
                && !"In Service".equals(str(c, "status")))) {
            String carId = str(car, "_id");
            boolean taken = store.first("keylessReservations", k -> carId.equals(str(k, "vehicleID"))
                    && ("PENDING".equals(str(k, "status")) || "ACTIVE".equals(str(k, "status")))
                    && time(k, "checkOutDate").isBefore(in) && time(k, "checkInDate").isAfter(out)) != null;
            if (!taken) return car;
        }
        return null;
    }

    private static Object availability(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject q = obj("checkOutDate", req.q("checkOutDate"), "checkInDate", req.q("checkInDate"),
                "checkOutLocationID", req.q("checkOutLocationID"), "checkInLocationID", req.q("checkInLocationID"));
        ApiError.requireFields(q, "checkOutDate", "checkInDate", "checkOutLocationID", "checkInLocationID");
        Instant out = time(req.q("checkOutDate")), in = time(req.q("checkInDate"));
        if (out == null || in == null) throw new ApiError(400, ApiError.MISSING_FIELDS, "Dates must be ISO-8601");
        if (!in.isAfter(out)) throw new ApiError(400, ApiError.MISSING_FIELDS, "The check-in date must be after the check-out date");
        JsonObject location = req.store.get("locations", req.q("checkOutLocationID"));
        JsonObject returnLocation = req.store.get("locations", req.q("checkInLocationID"));
        if (location == null || !"Keyless".equals(str(location, "serviceType"))) throw ApiError.notFound("Keyless location");
        if (returnLocation == null || !"Keyless".equals(str(returnLocation, "serviceType"))) throw ApiError.notFound("Keyless return location");
        String provider = str(location, "providerID");
        JsonObject rs = reservationSettings(req.store, provider);
        Instant now = Instant.now();
        if (out.isBefore(now.plusSeconds((long) (num(rs, "minHoursBeforeBooking", 0) * 3600)).minusSeconds(60))) {
            throw new ApiError(400, ApiError.MISSING_FIELDS, "The check-out is too soon");
        }
        if (out.isAfter(now.plus((long) num(rs, "maxDaysInAdvanceBooking", 90), ChronoUnit.DAYS))) {
            throw new ApiError(400, ApiError.MISSING_FIELDS, "The check-out is too far ahead");
        }
        long days = Math.max(1, (long) Math.ceil((in.toEpochMilli() - out.toEpochMilli()) / 86400000.0));
        double taxRate = req.store.taxRate(provider);
        JsonArray categories = new JsonArray();
        for (JsonObject category : req.store.where("keylessCategories", c -> provider.equals(str(c, "providerID")))) {
            if (freeVehicle(req.store, str(category, "_id"), str(location, "_id"), out, in) == null) continue;
            double perDay = num(category, "pricePerDay", 0), total = round2(perDay * days);
            categories.add(obj("_id", req.store.newId(), "vehicleCategoryID", str(category, "_id"),
                    "pricing", obj("days", days, "total", total, "totalPerDay", perDay, "totalWithoutVat", round2(total / (1 + taxRate / 100)),
                            "totalPerDayWithoutVat", round2(perDay / (1 + taxRate / 100)), "primaryCurrency", req.store.currency(provider),
                            "taxRate", taxRate, "totalDiscount", 0.0, "charged", total),
                    "external", obj("renteon", str(category, "acriss"))));
        }
        JsonObject offer = req.store.insert("keylessOffers", obj("userID", str(user, "_id"), "providerID", provider,
                "checkOutDate", iso(out), "checkInDate", iso(in), "checkOutLocationId", str(location, "_id"),
                "checkInLocationId", str(returnLocation, "_id"), "categories", categories, "createdAt", now()));
        return populate(offer, List.of("categories.vehicleCategoryID"), req.store);
    }

    private static Object create(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        ApiError.requireFields(body, "offerID", "categoryID", "paymentMethodID");
        JsonObject offer = req.store.get("keylessOffers", str(body, "offerID"));
        if (offer == null || !str(user, "_id").equals(str(offer, "userID"))) throw ApiError.notFound("Offer");
        JsonObject category = null;
        for (JsonElement e : arrAt(offer, "categories")) {
            JsonObject c = e.getAsJsonObject();
            if (str(body, "categoryID").equals(str(c, "_id")) || str(body, "categoryID").equals(str(c, "vehicleCategoryID"))) category = c;
        }
        if (category == null) throw ApiError.notFound("Offer category");
        JsonObject pm = AccountRoutes.ownPaymentMethod(req, str(body, "paymentMethodID"));
        Instant out = time(offer, "checkOutDate"), in = time(offer, "checkInDate");
        JsonObject car = freeVehicle(req.store, str(category, "vehicleCategoryID"), str(offer, "checkOutLocationId"), out, in);
        if (car == null) throw new ApiError(409, ApiError.NO_VEHICLE_AVAILABLE, "No vehicle of this category is available any more");
        JsonObject pricing = objAt(category, "pricing").deepCopy();
        String now = now();
        JsonObject res = req.store.insert("keylessReservations", obj("external", obj("renteon", "KL-" + Store.randomHex(3).toUpperCase()),
                "userID", str(user, "_id"), "vehicleID", str(car, "_id"), "checkOutDate", iso(out), "checkInDate", iso(in),
                "checkOutLocationID", str(offer, "checkOutLocationId"), "checkInLocationID", str(offer, "checkInLocationId"),
                "status", "PENDING", "createdAt", now, "updatedAt", now, "pricing", pricing, "additionalPricing", null,
                "offerID", str(offer, "_id"), "vehicleCategoryID", str(category, "vehicleCategoryID"), "providerID", str(offer, "providerID"),
                "paymentMethodID", str(pm, "_id"), "checkOutData", null, "checkInData", null));
        AccountRoutes.charge(req.store, user, pm, num(pricing, "total", 0), "KeylessReservation", str(res, "_id"));
        return obj("_id", str(res, "_id"), "redirectUrl", null);
    }

    private static Object cancel(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject res = req.store.get("keylessReservations", req.p("id"));
        if (res == null || !str(user, "_id").equals(str(res, "userID"))) throw ApiError.notFound("Reservation");
        if (!"PENDING".equals(str(res, "status"))) throw ApiError.badState("Only a pending reservation can be cancelled");
        double freeHours = num(reservationSettings(req.store, str(res, "providerID")), "hoursBeforeCheckOutForFreeCancellation", 24);
        boolean free = time(res, "checkOutDate").isAfter(Instant.now().plusSeconds((long) (freeHours * 3600)));
        res.addProperty("status", "CANCELLED");
        res.addProperty("updatedAt", now());
        res.addProperty("refunded", free);
        if (free) {
            AccountRoutes.refund(req.store, user, req.store.get("paymentMethods", str(res, "paymentMethodID")),
                    num(objAt(res, "pricing"), "total", 0), str(res, "_id"));
        }
        return null;
    }

    private static Object checkOut(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject res = activeFor(req.store, str(user, "_id"));
        if (res == null) throw new ApiError(404, ApiError.NO_ACTIVE_KEYLESS_RESERVATION, "No reservation is due for check-out");
        if (!"PENDING".equals(str(res, "status"))) throw ApiError.badState("The reservation is already checked out");
        JsonObject car = vehicle(req, res);
        res.addProperty("status", "ACTIVE");
        res.add("checkOutData", obj("odometer", num(car, "odometer", 0), "timestamp", now(),
                "batteryOrFuelLevel", num(car, "batteryOrFuelLevel", 0), "geoLocation", car.get("geoLocation")));
        if (req.json().has("cleanliness")) res.add("checkOutCleanliness", req.json().get("cleanliness"));
        res.addProperty("updatedAt", now());
        car.addProperty("status", "In Use");
        car.getAsJsonObject("telematics").addProperty("immobilizer", "unlocked");
        return view(res, req);
    }

    private static Object checkIn(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject res = req.store.first("keylessReservations", k -> str(user, "_id").equals(str(k, "userID")) && "ACTIVE".equals(str(k, "status")));
        if (res == null) throw new ApiError(404, ApiError.NO_ACTIVE_KEYLESS_RESERVATION, "No active reservation");
        JsonObject car = vehicle(req, res);
        JsonObject extra = additionalPricing(req.store, res);
        double total = num(extra, "total", 0);
        String provider = str(res, "providerID");
        JsonObject additional = obj("taxRate", req.store.taxRate(provider), "totalDiscount", 0.0, "vouchers", null, "charged", total,
                "primaryCurrency", req.store.currency(provider), "secondaryCurrency", req.store.settings(provider).get("secondaryCurrency"),
                "breakdown", extra, "paymentStatus", "paid");
        res.addProperty("status", "COMPLETED");
        res.add("checkInData", obj("odometer", num(car, "odometer", 0), "timestamp", now(),
                "batteryOrFuelLevel", num(car, "batteryOrFuelLevel", 0), "geoLocation", car.get("geoLocation")));
        res.add("additionalPricing", additional);
        JsonObject body = req.json();
        if (body.has("cleanliness")) res.add("checkInCleanliness", body.get("cleanliness"));
        if (body.has("note")) res.add("note", body.get("note"));
        res.addProperty("updatedAt", now());
        JsonObject pm = req.store.get("paymentMethods", str(res, "paymentMethodID"));
        if (pm != null && "Credit Card".equals(str(pm, "type")) && "bankart".equals(str(pm, "paymentProvider")) && total > 0) {
            additional.addProperty("paymentStatus", "pending");
            objAt(user, "payment").addProperty("pendingSecurePayment", true);
        } else if (pm != null) {
            AccountRoutes.charge(req.store, user, pm, total, "KeylessAdditionalCharges", str(res, "_id"));
        }
        JsonObject returnLocation = req.store.get("locations", str(res, "checkInLocationID"));
        if (returnLocation != null) {
            car.addProperty("locationID", str(returnLocation, "_id"));
            car.add("geoLocation", returnLocation.get("geoLocation").deepCopy());
        }
        car.addProperty("status", "Free");
        JsonObject t = car.getAsJsonObject("telematics");
        t.addProperty("centralLock", "locked");
        t.addProperty("immobilizer", "locked");
        return view(res, req);
    }

    /** Charges on top of the prepaid price: extra kilometres, missing fuel and its service fee, late return or extra days. */
    static JsonObject additionalPricing(Store store, JsonObject res) {
        JsonObject car = store.require("cars", str(res, "vehicleID"), "Vehicle");
        JsonObject ks = keylessSettings(store, str(res, "providerID"));
        JsonObject rs = objAt(ks, "reservation");
        JsonObject pricing = objAt(res, "pricing");
        JsonObject out = new JsonObject();
        double total = 0;
        double driven = Math.max(0, num(car, "odometer", 0) - num(objAt(res, "checkOutData"), "odometer", num(car, "odometer", 0)));
        double extraKm = driven - num(pricing, "days", 1) * num(ks, "includedKilometersPerDay", 200);
        if (extraKm > 0) total += breakdown(out, "additionalKilometers", extraKm, num(ks, "additionalKilometerPrice", 0.25));
        double level = num(car, "batteryOrFuelLevel", 100), threshold = num(rs, "fuelThreshold", 90);
        if (level < threshold) {
            total += breakdown(out, "fuel", 100 - level, num(ks, "fuelPricePerPercent", 0.8));
            total += breakdown(out, "fuelService", 1, num(ks, "fuelServiceFee", 15));
        }
        long lateMinutes = (Instant.now().toEpochMilli() - time(res, "checkInDate").toEpochMilli()) / 60000;
        if (lateMinutes > 24 * 60) {
            total += breakdown(out, "additionalDays", Math.ceil(lateMinutes / 1440.0), num(pricing, "totalPerDay", 0));
        } else if (lateMinutes > num(rs, "lateReturnBufferMinutes", 30)) {
            total += breakdown(out, "lateReturn", 1, num(rs, "lateReturnFee", 50));
        }
        out.addProperty("total", round2(total));
        return out;
    }

    private static double breakdown(JsonObject out, String key, double count, double price) {
        double total = round2(count * price);
        out.add(key, obj("count", round2(count), "price", price, "total", total));
        return total;
    }
}
