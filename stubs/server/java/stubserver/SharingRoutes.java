package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Query.*;

/** Car-sharing routes: reservations and their lifecycle, cars, telematics, BLE tokens, pricing, locations, one-way fees, barriers, damages. */
final class SharingRoutes {

    static final Set<String> ACTIVE = Set.of("Reserved", "Queue Out", "In Use", "Queue In");
    private static final Set<String> CAR_FILTER_FIELDS = Set.of("carModelID", "batteryOrFuelLevel");

    private SharingRoutes() {
    }

    static void register(StubServer.Router r) {
        r.get("/api/users/me/reservations", req -> {
            JsonObject user = req.requireUser();
            expireReservations(req.store);
            JsonArray out = new JsonArray();
            List<JsonObject> list = req.store.where("reservations", res -> str(user, "_id").equals(str(res, "userID")) && ACTIVE.contains(str(res, "status")));
            sort(list, "-created", req.store);
            for (JsonObject res : list) out.add(reservationView(res, req.populate(), req.store));
            return out;
        });
        r.get("/api/reservations", req -> {
            JsonObject user = req.requireUser();
            expireReservations(req.store);
            boolean admin = isStaff(user);
            JsonArray out = new JsonArray();
            for (JsonObject res : req.store.where("reservations", res -> ACTIVE.contains(str(res, "status"))
                    && (admin || str(user, "_id").equals(str(res, "userID"))))) {
                out.add(reservationView(res, req.populate(), req.store));
            }
            return out;
        });
        r.post("/api/reservations", SharingRoutes::createReservation);
        r.put("/api/reservations/{id}", SharingRoutes::updateReservation);
        r.get("/api/reservations/{id}/barriers", req -> {
            JsonObject res = ownActive(req, req.p("id"));
            return arr(barriersFor(req, List.of(str(res, "pickUpLocationID"), str(res, "dropOffLocationID"))));
        });
        r.post("/api/reservations/{id}/barriers", req -> {
            JsonObject res = ownActive(req, req.p("id"));
            return openBarrier(req, List.of(str(res, "pickUpLocationID"), str(res, "dropOffLocationID")));
        });
        r.get("/api/reservations/{id}/steps", req -> {
            JsonObject res = ownReservation(req, req.p("id"));
            return checkSteps(req, str(res, "carModelID"), str(res, "providerID"));
        });
        r.get("/api/reservations/{id}/bluetoothToken", req -> {
            JsonObject res = ownActive(req, req.p("id"));
            return bleToken(req.store, res, str(res, "carID"));
        });

        r.get("/api/cars/{carId}/telematics", req -> telematics(controlledCar(req, req.p("carId"), false)));
        r.put("/api/cars/{carId}/telematics", req -> {
            JsonObject car = controlledCar(req, req.p("carId"), true);
            applyTelematics(car, req.json());
            return telematics(car);
        });
        r.get("/api/cars/{carId}/pricings", SharingRoutes::carPricing);
        r.get("/api/cars/{carId}/damages", req -> {
            req.requireUser();
            req.store.require("cars", req.p("carId"), "Car");
            List<JsonObject> list = req.store.where("damages", d -> req.p("carId").equals(str(d, "carID")));
            sort(list, req.q("sort") == null ? "-created" : req.q("sort"), req.store);
            return pageOrList(presentAll(req, list, req.populate()), req);
        });
        r.post("/api/cars/{carId}/damages", SharingRoutes::reportDamage);
        r.put("/api/cars/{carId}/damages/{damageId}", req -> {
            req.requireUser();
            JsonObject damage = req.store.require("damages", req.p("damageId"), "Damage");
            if (!req.p("carId").equals(str(damage, "carID"))) throw ApiError.notFound("Damage");
            for (String f : List.of("additionalNotes", "verified", "fixed", "reportType", "severity", "damageDescription")) {
                if (req.json().has(f)) damage.add(f, req.json().get(f));
            }
            damage.addProperty("modified", now());
            return req.store.present(damage);
        });
        r.get("/api/carModels", req -> {
            String provider = req.providerId();
            return arr(req.store.where("carModels", m -> (provider == null || provider.equals(str(m, "providerID")))
                    && matches(m, req.filters(), req.store)));
        });
        r.get("/api/cars", req -> {
            expireReservations(req.store);
            String provider = req.providerId();
            List<JsonObject> list = req.store.where("cars", c -> (provider == null || provider.equals(str(c, "providerID")))
                    && matches(c, req.filters(), req.store));
            list = search(inBox(list, req.q("bbox")), req.q("search"), req.q("searchFields"), req.store);
            sort(list, req.q("sort") == null ? "plateNumber" : req.q("sort"), req.store);
            return pageOrList(presentAll(req, list, req.populate()), req);
        });
        r.get("/api/cars/{carId}", req -> populate(req.store.require("cars", req.p("carId"), "Car"), req.populate(), req.store));

        r.get("/api/locations", SharingRoutes::locations);
        r.get("/api/locations/{id}/cars", req -> {
            expireReservations(req.store);
            JsonObject location = req.store.require("locations", req.p("id"), "Location");
            List<JsonObject> list = req.store.where("cars", c -> str(location, "_id").equals(str(c, "locationID"))
                    && matches(c, req.filters(), req.store));
            sort(list, "-batteryOrFuelLevel", req.store);
            return arr(presentAll(req, list, req.populate()));
        });
        r.get("/api/cars/{carId}/oneWayFees", SharingRoutes::oneWayFees);
        r.get("/api/barriers", req -> {
            String provider = req.providerId();
            List<JsonObject> list = req.store.where("barriers", b -> provider == null || provider.equals(str(b, "providerID")));
            list = search(inBox(list, req.q("bbox")), req.q("search"), req.q("searchFields"), req.store);
            return pageOrList(presentAll(req, list, List.of()), req);
        });
        r.post("/api/barriers/{id}", req -> {
            JsonObject user = req.requireUser();
            if (!isStaff(user)) throw ApiError.forbidden("Only administrators and location managers can open barriers directly");
            JsonObject barrier = req.store.require("barriers", req.p("id"), "Barrier");
            return act(req, barrier, true);
        });
    }

    static boolean isStaff(JsonObject user) {
        for (JsonElement role : arrAt(user, "roles")) {
            if ("admin".equals(role.getAsString()) || "locationManager".equals(role.getAsString())) return true;
        }
        return false;
    }

    static List<JsonObject> presentAll(StubServer.Req req, List<JsonObject> docs, List<String> populate) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : docs) out.add(populate(d, populate, req.store));
        return out;
    }

    // ---- reservations

    /** Reservations whose hold ran out become No Show and free their car. */
    static void expireReservations(Store store) {
        Instant now = Instant.now();
        for (JsonObject res : store.where("reservations", r -> "Reserved".equals(str(r, "status")))) {
            Instant until = time(res, "validUntill");
            if (until != null && until.isBefore(now)) {
                res.addProperty("status", "No Show");
                freeCar(store, store.get("cars", str(res, "carID")));
                JsonObject user = store.get("users", str(res, "userID"));
                if (user != null) user.add("notifications", obj("activeReservation", 0));
            }
        }
    }

    private static void freeCar(Store store, JsonObject car) {
        if (car == null) return;
        car.addProperty("status", "Free");
        car.addProperty("modified", now());
    }

    static JsonObject reservationView(JsonObject res, List<String> populate, Store store) {
        // A reservation always comes with its car (the app reads carID as the car object on every reservation screen).
        List<String> paths = new ArrayList<>(populate);
        for (String path : List.of("carID.carModelID", "carID.locationID")) if (!paths.contains(path)) paths.add(path);
        JsonObject out = populate(res, paths, store);
        JsonObject pickUp = store.get("locations", str(res, "pickUpLocationID"));
        JsonObject dropOff = store.get("locations", str(res, "dropOffLocationID"));
        out.add("pickUpLocation", pickUp == null ? null : store.present(pickUp));
        out.add("dropOffLocation", dropOff == null ? null : store.present(dropOff));
        out.addProperty("serviceType", "CarSharing");
        Instant until = time(res, "validUntill");
        long remaining = "Reserved".equals(str(res, "status")) && until != null ? Math.max(0, until.toEpochMilli() - System.currentTimeMillis()) : 0;
        out.addProperty("remaining", remaining);
        out.remove("bleToken");
        return out;
    }

    private static JsonObject ownReservation(StubServer.Req req, String id) {
        JsonObject user = req.requireUser();
        JsonObject res = req.store.require("reservations", id, "Reservation");
        if (!str(user, "_id").equals(str(res, "userID")) && !isStaff(user)) throw ApiError.notFound("Reservation");
        return res;
    }

    private static JsonObject ownActive(StubServer.Req req, String id) {
        expireReservations(req.store);
        JsonObject res = ownReservation(req, id);
        if (!ACTIVE.contains(str(res, "status"))) throw ApiError.badState("The reservation is not active");
        return res;
    }

    private static Object createReservation(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        ApiError.requireFields(body, "carID");
        expireReservations(req.store);
        JsonObject car = req.store.require("cars", str(body, "carID"), "Car");
        String userId = str(user, "_id");
        if (!"Verified".equals(str(user, "status"))) throw ApiError.forbidden("The account is not verified yet");
        if (req.store.first("reservations", r -> userId.equals(str(r, "userID")) && ACTIVE.contains(str(r, "status"))) != null) {
            throw new ApiError(409, ApiError.ACTIVE_RESERVATION_EXISTS, "You already have an active reservation");
        }
        if (KeylessRoutes.activeFor(req.store, userId) != null) {
            throw new ApiError(409, ApiError.ACTIVE_RESERVATION_EXISTS, "You already have an active keyless reservation");
        }
        if (!"CarSharing".equals(str(car, "serviceType")) || !"Free".equals(str(car, "status"))) {
            throw new ApiError(409, ApiError.CAR_NOT_FREE, "The car is not free");
        }
        JsonObject pm = AccountRoutes.paymentMethodOrDefault(req, user, str(body, "paymentMethodID"));
        double minWallet = num(objAt(objAt(car, "pricing"), "reservationRequirements"), "minWalletBalance", 0);
        if ("Personal".equals(str(pm, "type")) && num(user, "accountBalance", 0) < minWallet) {
            throw new ApiError(409, ApiError.PAYMENT_FAILED, "The wallet balance is too low for this car");
        }
        String provider = str(car, "providerID");
        JsonObject reservationSettings = objAt(req.store.settings(provider), "reservation");
        long minutes = (long) num(reservationSettings, "initialReservationPeriod", 15);
        Instant now = Instant.now();
        String pickUp = str(body, "pickUpLocationID") != null ? str(body, "pickUpLocationID") : str(car, "locationID");
        JsonObject res = req.store.insert("reservations", obj("serviceType", "CarSharing", "userID", userId, "carID", str(car, "_id"),
                "carModelID", str(car, "carModelID"), "pickUpLocationID", pickUp, "dropOffLocationID", pickUp,
                "paymentMethodID", str(pm, "_id"), "status", "Reserved", "accountType", "Business".equals(str(pm, "type")) ? "Business" : "Personal",
                "travelPurpose", null, "created", iso(now), "validUntill", iso(now.plus(minutes, ChronoUnit.MINUTES)),
                "remaining", minutes * 60000, "reservationCheckoutDuration", minutes * 60000, "checkOutTime", null, "checkInTime", null,
                "checkOutOdometer", null, "checkInOdometer", null, "note", null, "prolongCount", 0,
                "useVouchers", body.has("useVouchers") && bool(body, "useVouchers"), "providerID", provider,
                "pricing", obj("taxRate", req.store.taxRate(provider), "totalDiscount", 0.0, "vouchers", obj("totalUsed", 0.0), "charged", 0.0,
                        "primaryCurrency", req.store.currency(provider), "secondaryCurrency", req.store.settings(provider).get("secondaryCurrency"))));
        car.addProperty("status", "Reserved");
        user.add("notifications", obj("activeReservation", 1));
        return reservationView(res, req.populate(), req.store);
    }

    private static Object updateReservation(StubServer.Req req) {
        JsonObject user = req.requireUser();
        expireReservations(req.store);
        JsonObject res = ownReservation(req, req.p("id"));
        JsonObject body = req.json();
        JsonObject car = req.store.get("cars", str(res, "carID"));
        String status = str(res, "status");
        if (!body.has("status")) {
            extend(req.store, res, car);
            return reservationView(res, req.populate(), req.store);
        }
        String target = str(body, "status");
        JsonObject owner = req.store.get("users", str(res, "userID"));
        switch (target) {
            case "Cancelled":
                if (!"Reserved".equals(status) && !"Queue Out".equals(status)) throw ApiError.badState("Only a reservation that has not started can be cancelled");
                res.addProperty("status", "Cancelled");
                res.addProperty("cancelledTime", now());
                freeCar(req.store, car);
                if (owner != null) owner.add("notifications", obj("activeReservation", 0));
                break;
            case "In Use":
                if (!"Reserved".equals(status) && !"Queue Out".equals(status)) throw ApiError.badState("The rental can only start from a reservation");
                res.addProperty("status", "In Use");
                res.addProperty("checkOutTime", now());
                res.addProperty("checkOutOdometer", num(car, "odometer", 0));
                if (body.has("checkOutOutdoorCleanliness")) res.add("checkOutOutdoorCleanliness", body.get("checkOutOutdoorCleanliness"));
                if (body.has("checkOutIndoorCleanliness")) res.add("checkOutIndoorCleanliness", body.get("checkOutIndoorCleanliness"));
                car.addProperty("status", "In Use");
                JsonObject t = car.getAsJsonObject("telematics");
                t.addProperty("immobilizer", "unlocked");
                break;
            case "Completed":
                if (!"In Use".equals(status) && !"Queue In".equals(status)) throw ApiError.badState("Only a rental in use can be ended");
                complete(req, res, car, owner == null ? user : owner, body);
                break;
            default:
                throw new ApiError(400, ApiError.MISSING_FIELDS, "Unknown reservation status " + target);
        }
        return reservationView(res, req.populate(), req.store);
    }

    private static void extend(Store store, JsonObject res, JsonObject car) {
        if (!"Reserved".equals(str(res, "status")) && !"Queue Out".equals(str(res, "status"))) throw ApiError.badState("Only a reservation can be extended");
        JsonObject settings = objAt(store.settings(str(res, "providerID")), "reservation");
        if (num(settings, "prolongAllowed", 1) == 0) throw new ApiError(409, ApiError.PROLONG_LIMIT, "Extending reservations is not allowed");
        int count = (int) num(res, "prolongCount", 0);
        if (count >= num(settings, "prolongMaxTimes", 1)) throw new ApiError(409, ApiError.PROLONG_LIMIT, "The reservation cannot be extended any more");
        Instant until = time(res, "validUntill");
        if (until == null || until.isBefore(Instant.now())) until = Instant.now();
        long minutes = (long) num(settings, "prolongExtendPeriod", 15);
        res.addProperty("validUntill", iso(until.plus(minutes, ChronoUnit.MINUTES)));
        res.addProperty("prolongCount", count + 1);
        res.addProperty("reservationCheckoutDuration", num(res, "reservationCheckoutDuration", 0) + minutes * 60000);
        res.addProperty("prolongCharges", round2(num(res, "prolongCharges", 0) + num(objAt(car, "pricing"), "pricePerProlongReservation", 0)));
    }

    private static void complete(StubServer.Req req, JsonObject res, JsonObject car, JsonObject user, JsonObject body) {
        if (body.has("bluetoothData") && body.get("bluetoothData").isJsonObject()) applyTelematics(car, obj("bluetoothData", body.get("bluetoothData")));
        String dropOffId = str(body, "dropOffLocationID") != null ? str(body, "dropOffLocationID") : str(res, "dropOffLocationID");
        JsonObject dropOff = req.store.get("locations", dropOffId);
        if (dropOff == null || !bool(dropOff, "droppable")) throw new ApiError(400, ApiError.MISSING_FIELDS, "The car cannot be returned to this location");
        Instant out = time(res, "checkOutTime"), in = req.store.now();
        double km = Math.max(0, num(car, "odometer", 0) - num(res, "checkOutOdometer", 0));
        JsonObject pm = req.store.get("paymentMethods", str(res, "paymentMethodID"));
        JsonObject price = price(req.store, car, out, in, km, str(res, "pickUpLocationID"), dropOffId, user, pm, num(res, "prolongCharges", 0));
        double total = num(price, "totalWithDiscount", 0);
        double vouchers = bool(res, "useVouchers") ? AccountRoutes.useVouchers(req.store, user, total) : 0;
        double charged = round2(total - vouchers);
        String provider = str(res, "providerID");
        JsonObject pricing = obj("taxRate", req.store.taxRate(provider), "totalDiscount", round2(num(price, "total", 0) - total + vouchers),
                "vouchers", obj("totalUsed", vouchers), "charged", charged, "total", num(price, "total", 0),
                "calculation", price.get("calculation"), "primaryCurrency", req.store.currency(provider),
                "secondaryCurrency", req.store.settings(provider).get("secondaryCurrency"), "paymentStatus", "paid");
        res.addProperty("status", "Completed");
        res.addProperty("checkInTime", iso(in));
        res.addProperty("checkInOdometer", num(car, "odometer", 0));
        res.addProperty("dropOffLocationID", dropOffId);
        for (String f : List.of("checkInIndoorCleanliness", "checkInOutdoorCleanliness", "note", "travelPurpose")) {
            if (body.has(f)) res.add(f, body.get(f));
        }
        res.add("pricing", pricing);
        if (pm != null && "Credit Card".equals(str(pm, "type")) && "bankart".equals(str(pm, "paymentProvider")) && charged > 0) {
            pricing.addProperty("paymentStatus", "pending");
            objAt(user, "payment").addProperty("pendingSecurePayment", true);
        } else if (pm != null) {
            AccountRoutes.charge(req.store, user, pm, charged, "Reservation", str(res, "_id"));
        }
        car.addProperty("locationID", dropOffId);
        car.add("geoLocation", dropOff.get("geoLocation").deepCopy());
        if (body.has("checkInIndoorCleanliness") && !body.get("checkInIndoorCleanliness").isJsonNull()) car.add("indoorCleanliness", body.get("checkInIndoorCleanliness"));
        if (body.has("checkInOutdoorCleanliness") && !body.get("checkInOutdoorCleanliness").isJsonNull()) car.add("outdoorCleanliness", body.get("checkInOutdoorCleanliness"));
        JsonObject t = car.getAsJsonObject("telematics");
        t.addProperty("centralLock", "locked");
        t.addProperty("immobilizer", "locked");
        t.addProperty("ignition", "off");
        freeCar(req.store, car);
        user.add("notifications", obj("activeReservation", 0));
    }

    // ---- pricing

    private static Object carPricing(StubServer.Req req) {
        JsonObject car = req.store.require("cars", req.p("carId"), "Car");
        JsonObject user = req.user();
        if (req.q("userID") != null) user = req.store.get("users", req.q("userID"));
        Instant out = time(req.q("checkOutTime"));
        Instant in = time(req.q("checkInTime"));
        if (out == null || in == null) throw new ApiError(400, ApiError.MISSING_FIELDS, "checkOutTime and checkInTime are required");
        if (in.isBefore(out)) throw new ApiError(400, ApiError.MISSING_FIELDS, "checkInTime is before checkOutTime");
        double km = req.has("travelDistance") ? Double.parseDouble(req.q("travelDistance")) : 0;
        String pickUp = req.q("pickUpLocationID") != null ? req.q("pickUpLocationID") : str(car, "locationID");
        String dropOff = req.q("dropOffLocationID") != null ? req.q("dropOffLocationID") : pickUp;
        JsonObject pm = req.q("paymentMethodID") == null ? null : req.store.get("paymentMethods", req.q("paymentMethodID"));
        double prolong = 0;
        if (user != null) {
            String userId = str(user, "_id");
            JsonObject active = req.store.first("reservations", r -> userId.equals(str(r, "userID")) && str(car, "_id").equals(str(r, "carID"))
                    && ACTIVE.contains(str(r, "status")));
            if (active != null) prolong = num(active, "prolongCharges", 0);
        }
        return price(req.store, car, out, in, km, pickUp, dropOff, user, pm, prolong);
    }

    /**
     * The price of a rental from the car's pricing: per minute (day or night rate by the provider's billing rules),
     * each 24 hours capped at maxDailyPrice, kilometres over the included ones, at least minRentPrice, plus the
     * one-way fee and extension charges; then the user's and company's discount.
     */
    static JsonObject price(Store store, JsonObject car, Instant out, Instant in, double km, String pickUp, String dropOff,
                            JsonObject user, JsonObject pm, double prolongCharges) {
        JsonObject p = objAt(car, "pricing");
        JsonObject settings = store.settings(str(car, "providerID"));
        JsonObject rules = objAt(settings, "billingRules");
        ZoneId zone = ZoneId.of(str(settings, "timezone") == null ? "UTC" : str(settings, "timezone"));
        int nightFrom = minuteOfDay(str(rules, "nightRentFrom"), 22 * 60), nightTo = minuteOfDay(str(rules, "nightRentTo"), 6 * 60);
        long minutes = (long) Math.ceil(Math.max(0, in.toEpochMilli() - out.toEpochMilli()) / 60000.0);
        double dayRate = num(p, "pricePerDayMin", 0), nightRate = num(p, "pricePerNightMin", dayRate), maxDaily = num(p, "maxDailyPrice", 0);
        double timeCost = 0, block = 0;
        ZonedDateTime t = out.atZone(zone);
        for (long m = 0; m < minutes; m++) {
            int mod = t.getHour() * 60 + t.getMinute();
            boolean night = nightFrom > nightTo ? (mod >= nightFrom || mod < nightTo) : (mod >= nightFrom && mod < nightTo);
            block += night ? nightRate : dayRate;
            if ((m + 1) % 1440 == 0) {
                timeCost += maxDaily > 0 ? Math.min(block, maxDaily) : block;
                block = 0;
            }
            t = t.plusMinutes(1);
        }
        timeCost += maxDaily > 0 ? Math.min(block, maxDaily) : block;
        long days = Math.max(1, (long) Math.ceil(minutes / 1440.0));
        JsonObject included = objAt(p, "includedKM");
        double distanceCost = included != null && bool(included, "applied")
                ? Math.max(0, km - num(included, "amount", 0) * days) * num(p, "additionalKMPrice", 0)
                : km * num(p, "pricePerKM", 0);
        double rent = Math.max(num(p, "minRentPrice", 0), timeCost + distanceCost);
        double oneWay = 0;
        if (dropOff != null && !dropOff.equals(pickUp) && !dropOff.equals(str(car, "locationID"))) {
            oneWay = num(store.get("locations", dropOff), "oneWayFee", 0);
        }
        double total = round2(rent + oneWay + prolongCharges);
        double discount = 0;
        JsonObject company = user == null ? null : store.get("companies", str(user, "companyID"));
        if (pm != null && "Business".equals(str(pm, "type"))) discount = num(objAt(company, "discount"), "business", 0);
        else if (user != null) discount = num(user, "discount", 0) + num(objAt(company, "discount"), "personal", 0);
        double totalWithDiscount = round2(total * (1 - Math.min(100, discount) / 100.0));
        double taxRate = store.taxRate(str(car, "providerID"));
        JsonArray calculation = new JsonArray();
        calculation.add(calc("time", "Rental time", minutes, round2(timeCost), taxRate));
        calculation.add(calc("distance", "Distance", km, round2(distanceCost), taxRate));
        if (oneWay > 0) calculation.add(calc("oneWayFee", "One-way fee", 1, oneWay, taxRate));
        if (prolongCharges > 0) calculation.add(calc("prolong", "Reservation extension", 1, prolongCharges, taxRate));
        return obj("total", total, "totalDiscount", round2(total - totalWithDiscount), "totalWithDiscount", totalWithDiscount,
                "totalWithDiscountWithoutVat", round2(totalWithDiscount / (1 + taxRate / 100)), "taxRate", taxRate,
                "minutes", minutes, "distance", km, "calculation", calculation);
    }

    private static JsonObject calc(String key, String title, double quantity, double total, double taxRate) {
        return obj("key", key, "title", title, "itemQuantity", quantity, "itemPrice", quantity == 0 ? 0 : round2(total / quantity),
                "total", total, "totalWithDiscount", total, "totalWithoutVat", round2(total / (1 + taxRate / 100)), "taxRate", taxRate);
    }

    private static int minuteOfDay(String hhmm, int def) {
        if (hhmm == null || !hhmm.matches("\\d{1,2}:\\d{2}")) return def;
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    // ---- cars: telematics, BLE, damages

    /** The car if the user may control it: staff, or the user's rental of it (in use, or also reserved for reading). */
    private static JsonObject controlledCar(StubServer.Req req, String carId, boolean write) {
        JsonObject user = req.requireUser();
        JsonObject car = req.store.require("cars", carId, "Car");
        if (isStaff(user)) return car;
        expireReservations(req.store);
        String userId = str(user, "_id");
        JsonObject res = req.store.first("reservations", r -> userId.equals(str(r, "userID")) && carId.equals(str(r, "carID"))
                && ACTIVE.contains(str(r, "status")));
        if (res == null) {
            JsonObject keyless = KeylessRoutes.activeFor(req.store, userId);
            if (keyless != null && carId.equals(str(keyless, "vehicleID"))) return car;
            throw ApiError.forbidden("You have no rental of this car");
        }
        if (write && !"In Use".equals(str(res, "status"))) throw ApiError.badState("Start the rental before controlling the car");
        return car;
    }

    static JsonObject telematics(JsonObject car) {
        JsonObject t = car.getAsJsonObject("telematics");
        double[] g = geo(car);
        return obj("centralLock", str(t, "centralLock"), "ignition", str(t, "ignition"), "immobilizer", str(t, "immobilizer"),
                "keyfob", str(t, "keyfob"), "doorsOpen", bool(t, "doorsOpen"),
                "fuel", String.valueOf(num(car, "batteryOrFuelLevel", 0)), "odometer", String.valueOf(num(car, "odometer", 0)),
                "latitude", g == null ? null : String.valueOf(g[0]), "longitude", g == null ? null : String.valueOf(g[1]));
    }

    /** Applies a telematics command ({centralLock, immobilizer}) and any Bluetooth data to the car's state. */
    static void applyTelematics(JsonObject car, JsonObject body) {
        JsonObject t = car.getAsJsonObject("telematics");
        for (String f : List.of("centralLock", "immobilizer")) {
            String v = str(body, f);
            if (v == null) continue;
            v = v.toLowerCase();
            if (!v.equals("locked") && !v.equals("unlocked")) throw new ApiError(400, ApiError.MISSING_FIELDS, f + " must be locked or unlocked");
            if (f.equals("centralLock") && v.equals("locked") && bool(t, "doorsOpen")) throw ApiError.badState("Close the doors before locking");
            t.addProperty(f, v);
        }
        JsonObject ble = objAt(body, "bluetoothData");
        if (ble != null) {
            if (ble.has("odometer") && !ble.get("odometer").isJsonNull()) car.addProperty("odometer", Math.max(num(car, "odometer", 0), num(ble, "odometer", 0)));
            if (ble.has("doorsOpen") && !ble.get("doorsOpen").isJsonNull()) t.addProperty("doorsOpen", bool(ble, "doorsOpen"));
            if (ble.has("batteryChargeLevel") && !ble.get("batteryChargeLevel").isJsonNull()) car.addProperty("batteryOrFuelLevel", num(ble, "batteryChargeLevel", 0));
            JsonObject g = objAt(ble, "geoLocation");
            if (g != null) {
                car.add("geoLocation", obj("lat", num(g, "lat", 0), "lng", num(g, "lng", 0)));
                car.addProperty("geoLocationTimestamp", now());
            }
            for (String f : List.of("centralLock", "ignition", "keyfob")) {
                String v = str(ble, f);
                if (v != null && !v.equalsIgnoreCase("unknown")) t.addProperty(f, v.toLowerCase());
            }
        }
        car.addProperty("telematicsRefreshTimestamp", now());
    }

    /** The BLE token of a reservation, renewed when it has less than five minutes left. */
    static JsonObject bleToken(Store store, JsonObject reservation, String carId) {
        JsonObject car = store.require("cars", carId, "Car");
        JsonObject token = objAt(reservation, "bleToken");
        Instant now = Instant.now();
        if (token == null || time(token, "validTo").isBefore(now.plus(5, ChronoUnit.MINUTES))) {
            token = obj("token", Store.randomHex(32), "sessionKey", Store.randomHex(16), "deviceUID", str(car, "bleDeviceUID"),
                    "validFrom", iso(now), "validTo", iso(now.plus(2, ChronoUnit.HOURS)));
            reservation.add("bleToken", token);
        }
        return token.deepCopy();
    }

    private static Object reportDamage(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject car = req.store.require("cars", req.p("carId"), "Car");
        JsonObject body = req.json();
        ApiError.requireFields(body, "damageDescription");
        String id = req.store.newId();
        JsonArray images = new JsonArray();
        int n = 0;
        for (JsonElement e : arrAt(body, "images")) {
            String content = str(e.getAsJsonObject(), "content");
            if (content == null) continue;
            String key = "damage-" + id + "-" + (++n) + ".jpg";
            try {
                req.store.uploads.put(key, Base64.getMimeDecoder().decode(content));
            } catch (IllegalArgumentException ex) {
                throw new ApiError(400, ApiError.MISSING_FIELDS, "An image is not valid base64");
            }
            images.add(obj("_id", req.store.newId(), "href", req.store.baseUrl + "uploads/" + key, "externalID", null, "hidden", false));
        }
        JsonObject damage = obj("_id", id, "carID", str(car, "_id"), "damageDescription", str(body, "damageDescription"),
                "additionalNotes", str(body, "additionalNotes"), "images", images, "schematics", body.has("schematics") ? body.get("schematics") : new JsonArray(),
                "severity", str(body, "severity"), "verified", bool(body, "verified"), "fixed", false,
                "reportType", str(body, "reportType"), "photoSource", str(body, "photoSource"), "userID", str(user, "_id"),
                "providerID", str(car, "providerID"), "keylessReservationID", str(body, "keylessReservationID"),
                "reporteeUser", arr(List.of(obj("_id", req.store.newId(), "userID", str(user, "_id"), "modified", now()))),
                "modified", now(), "timeOfExpiration", null, "created", now());
        req.store.insert("damages", damage);
        return null;
    }

    // ---- check steps

    static JsonObject checkSteps(StubServer.Req req, String carModelId, String providerId) {
        JsonObject best = null;
        int bestScore = -1;
        for (JsonObject s : req.store.all("checkSteps")) {
            if (!str(s, "providerID").equals(providerId)) continue;
            String model = str(s, "carModelId");
            if (!model.equals(carModelId) && !model.equals("default")) continue;
            String lang = str(s, "language_code");
            if (!lang.equals(req.lang()) && !lang.equals("en")) continue;
            int score = (model.equals(carModelId) ? 2 : 0) + (lang.equals(req.lang()) ? 1 : 0);
            if (score > bestScore) {
                best = s;
                bestScore = score;
            }
        }
        if (best == null) throw ApiError.notFound("Check steps");
        return best.deepCopy();
    }

    // ---- locations, one-way fees, barriers

    private static Object locations(StubServer.Req req) {
        if (!req.query.containsKey("reservable") && !req.has("bbox") && !req.has("filters") && !req.has("position")) return barriersPage(req);
        expireReservations(req.store);
        String provider = req.providerId();
        JsonObject locationFilters = new JsonObject(), carFilters = new JsonObject();
        for (Map.Entry<String, JsonElement> e : req.filters().entrySet()) {
            (CAR_FILTER_FIELDS.contains(e.getKey()) ? carFilters : locationFilters).add(e.getKey(), e.getValue());
        }
        if (!locationFilters.has("serviceType")) locationFilters.add("serviceType", arr(List.of("CarSharing")));
        List<JsonObject> raw = req.store.where("locations", l -> (provider == null || provider.equals(str(l, "providerID")))
                && matches(l, locationFilters, req.store));
        raw = search(inBox(raw, req.q("bbox")), req.q("search"), req.q("searchFields"), req.store);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : raw) {
            JsonObject view = populate(l, req.populate(), req.store);
            req.store.fillLocationCounts(view, l, carFilters.size() == 0 ? null : carFilters);
            if (carFilters.size() > 0 && num(view, "reservableCars", 0) == 0) continue;
            out.add(view);
        }
        double[] position = latLng(req.q("position"));
        if (position != null) byDistance(out, position);
        else sort(out, "name", req.store);
        return pageOrList(out, req);
    }

    private static Object barriersPage(StubServer.Req req) {
        String provider = req.providerId();
        List<JsonObject> list = req.store.where("barriers", b -> provider == null || provider.equals(str(b, "providerID")));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject b : list) {
            if (req.q("search") == null) {
                hits.add(b);
                continue;
            }
            JsonObject parking = req.store.get("locations", str(b, "parkingID"));
            if (!search(List.of(b), req.q("search"), "name", req.store).isEmpty()
                    || (parking != null && !search(List.of(parking), req.q("search"), req.q("searchFields"), req.store).isEmpty())) {
                hits.add(b);
            }
        }
        sort(hits, "name", req.store);
        return pageOrList(presentAll(req, hits, List.of()), req);
    }

    private static Object oneWayFees(StubServer.Req req) {
        req.requireUser();
        JsonObject car = req.store.require("cars", req.p("carId"), "Car");
        boolean droppableOnly = "droppable".equals(req.q("filter"));
        List<JsonObject> raw = req.store.where("locations", l -> str(car, "providerID").equals(str(l, "providerID"))
                && "CarSharing".equals(str(l, "serviceType")) && (!droppableOnly || bool(l, "droppable")));
        raw = search(inBox(raw, req.q("bbox")), req.q("search"), req.q("searchFields"), req.store);
        List<JsonObject> locations = new ArrayList<>();
        for (JsonObject l : raw) locations.add(populate(l, req.populate(), req.store));
        double[] position = latLng(req.q("position"));
        if (position == null) position = latLng(req.q("carPosition"));
        if (position == null) position = geo(car);
        if (position != null) byDistance(locations, position);
        else sort(locations, "name", req.store);
        List<JsonObject> fees = new ArrayList<>();
        for (JsonObject l : locations) {
            boolean home = str(l, "_id").equals(str(car, "locationID"));
            boolean full = num(l, "freeParkingPlaces", 0) <= 0 && !home;
            fees.add(obj("_id", str(l, "_id"), "status", full ? "full" : "droppable", "price", home ? 0.0 : num(l, "oneWayFee", 0),
                    "locationID", l, "distance", l.get("distance")));
        }
        return pageOrList(fees, req);
    }

    /** Barriers at the given locations with distance from the user (or car) and whether either is in range. */
    static List<JsonObject> barriersFor(StubServer.Req req, List<String> locationIds) {
        double[] user = latLng(req.q("position")), car = latLng(req.q("carPosition"));
        Set<String> ids = new HashSet<>(locationIds);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : req.store.where("barriers", b -> ids.contains(str(b, "parkingID")))) out.add(barrierView(b, user, car));
        out.sort((a, b) -> Double.compare(num(a, "distance", Double.MAX_VALUE), num(b, "distance", Double.MAX_VALUE)));
        return out;
    }

    private static JsonObject barrierView(JsonObject barrier, double[] user, double[] car) {
        JsonObject view = barrier.deepCopy();
        double[] g = geo(barrier);
        double range = num(barrier, "geofencingDistance", 100);
        Double dUser = user == null ? null : distance(user[0], user[1], g[0], g[1]);
        Double dCar = car == null ? null : distance(car[0], car[1], g[0], g[1]);
        Double d = dUser != null ? dUser : dCar;
        if (d != null) view.addProperty("distance", Math.round(d * 10.0) / 10.0);
        view.addProperty("inRange", (dUser != null && dUser <= range) || (dCar != null && dCar <= range) || (dUser == null && dCar == null));
        return view;
    }

    /** Opens a barrier of the given locations for a reservation; the user or the car must be in range when positions are sent. */
    static Object openBarrier(StubServer.Req req, List<String> locationIds) {
        JsonObject body = req.json();
        ApiError.requireFields(body, "barrierID", "action");
        JsonObject barrier = req.store.require("barriers", str(body, "barrierID"), "Barrier");
        if (!locationIds.contains(str(barrier, "parkingID"))) throw ApiError.forbidden("This barrier does not belong to the reservation's locations");
        return act(req, barrier, false);
    }

    private static Object act(StubServer.Req req, JsonObject barrier, boolean staff) {
        JsonObject body = req.json();
        String action = str(body, "action");
        if (action == null || !(action.equals("Open") || action.equals("Close"))) throw new ApiError(400, ApiError.MISSING_FIELDS, "action must be Open or Close");
        JsonObject position = objAt(body, "position"), carPosition = objAt(body, "carPosition");
        double[] user = position == null ? null : new double[]{num(position, "lat", 0), num(position, "lng", 0)};
        double[] car = carPosition == null ? null : new double[]{num(carPosition, "lat", 0), num(carPosition, "lng", 0)};
        JsonObject view = barrierView(barrier, user, car);
        if (!staff && !bool(view, "inRange")) throw new ApiError(403, ApiError.NOT_IN_RANGE, "You are too far from the barrier");
        barrier.addProperty("action", action);
        barrier.addProperty("lastActionTime", now());
        view.addProperty("action", action);
        view.addProperty("lastActionTime", str(barrier, "lastActionTime"));
        return view;
    }
}
