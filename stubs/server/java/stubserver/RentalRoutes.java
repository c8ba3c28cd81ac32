package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static stubserver.Query.*;

/** Car rental routes (apicr/): locations, offers, extras, pricing, reservations with list, page and count. */
final class RentalRoutes {

    private static final Set<String> CANCELLABLE = Set.of("Processing", "OnRequest", "Available", "Confirmed");

    private RentalRoutes() {
    }

    static void register(StubServer.Router r) {
        r.get("/apicr/locations", req -> {
            String provider = req.providerId();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject l : req.store.where("rentLocations", l -> provider == null || provider.equals(str(l, "providerID")))) {
                list.add(req.store.present(l));
            }
            double[] position = latLng(req.q("position"));
            if (position != null) byDistance(list, position);
            else sort(list, "name", req.store);
            return arr(list);
        });
        r.get("/apicr/offers", RentalRoutes::offers);
        r.get("/apicr/extras", req -> {
            JsonObject offer = req.store.require("rentOffers", req.q("offerID"), "Offer");
            List<JsonObject> extras = req.store.where("rentExtras", e -> str(offer, "providerID").equals(str(e, "providerID")));
            sort(extras, req.q("sort") == null ? "sortOrder" : req.q("sort"), req.store);
            JsonArray out = new JsonArray();
            for (JsonObject e : extras) out.add(extraView(req.store, e, offer, 0));
            return out;
        });
        r.get("/apicr/pricings", req -> pricing(req.store, req.store.require("rentOffers", req.q("offerID"), "Offer"), parseExtras(req.q("extras"))));
        r.post("/apicr/reservations", RentalRoutes::reserve);
        r.get("/apicr/users/me/reservations", req -> {
            JsonObject user = req.requireUser();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject res : req.store.where("rentReservations", x -> str(user, "_id").equals(str(x, "userID")))) {
                advance(res);
                if (matches(res, req.filters(), req.store)) list.add(res);
            }
            if ("true".equals(req.q("count"))) return obj("count", list.size());
            sort(list, req.q("sort") == null ? "pickUpDate" : req.q("sort"), req.store);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject res : list) out.add(populate(res, req.populate(), req.store));
            return pageOrList(out, req);
        });
        r.put("/apicr/reservations/{id}", RentalRoutes::update);
    }

    private static long days(JsonObject offer) {
        return (long) num(offer, "rentDurationInDays", 1);
    }

    private static Object offers(StubServer.Req req) {
        JsonObject q = obj("pickUpLocationID", req.q("pickUpLocationID"), "dropOffLocationID", req.q("dropOffLocationID"),
                "pickUpDate", req.q("pickUpDate"), "dropOffDate", req.q("dropOffDate"));
        ApiError.requireFields(q, "pickUpLocationID", "dropOffLocationID", "pickUpDate", "dropOffDate");
        JsonObject pickUp = req.store.require("rentLocations", req.q("pickUpLocationID"), "Pick-up location");
        JsonObject dropOff = req.store.require("rentLocations", req.q("dropOffLocationID"), "Drop-off location");
        if (bool(pickUp, "dropoffOnly")) throw new ApiError(400, ApiError.MISSING_FIELDS, "Cars cannot be picked up at this location");
        Instant out = time(req.q("pickUpDate")), in = time(req.q("dropOffDate"));
        if (out == null || in == null || !in.isAfter(out)) throw new ApiError(400, ApiError.MISSING_FIELDS, "The drop-off date must be after the pick-up date");
        if (out.isBefore(Instant.now().minus(1, ChronoUnit.HOURS))) throw new ApiError(400, ApiError.MISSING_FIELDS, "The pick-up date is in the past");
        String provider = str(pickUp, "providerID");
        long days = Math.max(1, (long) Math.ceil((in.toEpochMilli() - out.toEpochMilli()) / 86400000.0));
        double oneWay = str(pickUp, "_id").equals(str(dropOff, "_id")) ? 0 : num(dropOff, "oneWayFee", 0);
        String currency = str(req.store.currency(provider), "currencyCode");
        List<JsonObject> offers = new ArrayList<>();
        JsonObject user = req.user();
        for (JsonObject car : req.store.where("rentCars", c -> provider.equals(str(c, "providerID")))) {
            double perDay = num(car, "pricePerDay", 0);
            double rate = round2(perDay * days);
            JsonObject offer = req.store.insert("rentOffers", obj("rateID", "RATE-" + str(car, "code") + "-" + days, "class", str(car, "class"),
                    "availability", bool(car, "onRequest") ? "OnRequest" : "Available", "currencyCode", currency,
                    "estimate", round2(rate + oneWay), "rateOnlyEstimate", rate,
                    "distance", obj("included", str(car, "includedKm"), "extraRate", car.get("extraKmRate")),
                    "liability", num(car, "liability", 0), "prePaid", bool(car, "prePaid"), "car", carView(car),
                    "href", "", "pickUpDate", iso(out), "dropOffDate", iso(in),
                    "estimatePricePerDay", String.format(Locale.ROOT, "%.2f", round2((rate + oneWay) / days)), "rentDurationInDays", days,
                    "pickUpLocationID", str(pickUp, "_id"), "dropOffLocationID", str(dropOff, "_id"), "providerID", provider,
                    "userID", user == null ? null : str(user, "_id"), "createdAt", now()));
            offers.add(offer.deepCopy());
        }
        offers.sort((a, b) -> Double.compare(num(a, "estimate", 0), num(b, "estimate", 0)));
        return arr(offers);
    }

    private static JsonObject carView(JsonObject car) {
        JsonObject view = car.deepCopy();
        for (String internal : List.of("pricePerDay", "includedKm", "extraKmRate", "liability", "prePaid", "class", "providerID")) view.remove(internal);
        return view;
    }

    /** Price of an extra for the offer's days: priceDay per day capped at priceMax, a flat priceMax when there is no daily price, nothing when included. */
    private static double extraPrice(JsonObject extra, JsonObject offer) {
        if (num(extra, "type", 1) == 2) return 0;
        double perDay = num(extra, "priceDay", 0), max = num(extra, "priceMax", 0);
        double price = perDay == 0 ? max : perDay * days(offer);
        if (max != 0 && price > max) price = max;
        return round2(price);
    }

    private static JsonObject extraView(Store store, JsonObject extra, JsonObject offer, int quantity) {
        double tax = store.taxRate(str(offer, "providerID"));
        double price = extraPrice(extra, offer);
        JsonObject view = extra.deepCopy();
        view.addProperty("id", str(extra, "_id"));
        view.addProperty("price", price);
        view.addProperty("priceWithoutVat", round2(price / (1 + tax / 100)));
        view.addProperty("priceVat", round2(price - price / (1 + tax / 100)));
        view.addProperty("currentPrice", price);
        view.addProperty("quantity", quantity);
        view.addProperty("currency", str(offer, "currencyCode"));
        return view;
    }

    private static JsonArray parseExtras(String s) {
        if (s == null || s.isBlank()) return new JsonArray();
        JsonElement e = JsonParser.parseString(s);
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject pricing(Store store, JsonObject offer, JsonArray selected) {
        String provider = str(offer, "providerID");
        double tax = store.taxRate(provider);
        double estimate = num(offer, "estimate", 0);
        double extrasTotal = 0;
        JsonArray extras = new JsonArray();
        for (JsonElement e : selected) {
            JsonObject sel = e.getAsJsonObject();
            String id = sel.has("_id") ? str(sel, "_id") : str(sel, "id");
            JsonObject extra = store.get("rentExtras", id);
            if (extra == null || !provider.equals(str(extra, "providerID"))) throw ApiError.notFound("Extra " + id);
            int quantity = Math.max(1, (int) num(sel, "quantity", 1));
            JsonObject view = extraView(store, extra, offer, quantity);
            extrasTotal += num(view, "price", 0) * quantity;
            extras.add(view);
        }
        double total = round2(estimate + extrasTotal);
        Instant deadline = time(offer, "pickUpDate").minus(48, ChronoUnit.HOURS);
        return obj("estimate", estimate, "estimateWithoutVat", round2(estimate / (1 + tax / 100)),
                "estimateVat", round2(estimate - estimate / (1 + tax / 100)), "extras", extras, "priceWithExtras", total,
                "priceWithExtrasWithoutVat", round2(total / (1 + tax / 100)), "priceWithExtrasVat", round2(total - total / (1 + tax / 100)),
                "primaryCurrency", store.currency(provider), "taxRate", tax,
                "cancellationFee", obj("deadline", iso(deadline), "timelyRefundAmount", total, "lateRefundAmount", round2(total / 2), "lateFee", round2(total / 2)));
    }

    private static Object reserve(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        ApiError.requireFields(body, "offerID", "paymentMethodID");
        JsonObject offer = req.store.require("rentOffers", str(body, "offerID"), "Offer");
        if (req.store.first("rentReservations", x -> str(offer, "_id").equals(str(objAt(x, "offerData"), "_id"))
                && !"Cancelled".equals(str(x, "status"))) != null) {
            throw new ApiError(409, ApiError.ALREADY_EXISTS, "This offer is already booked");
        }
        JsonObject pm = AccountRoutes.ownPaymentMethod(req, str(body, "paymentMethodID"));
        JsonArray selected = body.has("extras") && body.get("extras").isJsonArray() ? body.getAsJsonArray("extras") : new JsonArray();
        JsonObject pricing = pricing(req.store, offer, selected);
        String status = "OnRequest".equals(str(offer, "availability")) ? "OnRequest" : "Confirmed";
        JsonObject res = req.store.insert("rentReservations", obj("status", status,
                "reservationData", obj("reservationConfirmed", "Confirmed".equals(status), "reservationNumber", "RC-" + Store.randomHex(4).toUpperCase(),
                        "reservationStatus", status, "success", true),
                "pricing", pricing, "paymentMethodID", str(pm, "_id"), "pickUpDate", str(offer, "pickUpDate"), "dropOffDate", str(offer, "dropOffDate"),
                "created", now(), "carClass", str(offer, "class"), "offerData", offer.deepCopy(), "userId", str(user, "_id"), "userID", str(user, "_id"),
                "pickUpLocationID", str(offer, "pickUpLocationID"), "dropOffLocationID", str(offer, "dropOffLocationID"),
                "selectedExtras", pricing.get("extras"), "providerID", str(offer, "providerID")));
        if (bool(offer, "prePaid")) AccountRoutes.charge(req.store, user, pm, num(pricing, "priceWithExtras", 0), "Rental", str(res, "_id"));
        return populate(res, req.populate(), req.store);
    }

    /** A confirmed rental is In Use from its pick-up date and Completed after its drop-off date. */
    private static void advance(JsonObject res) {
        String status = str(res, "status");
        Instant now = Instant.now();
        if (("Confirmed".equals(status) || "Available".equals(status)) && !time(res, "pickUpDate").isAfter(now)) status = "In Use";
        if ("In Use".equals(status) && time(res, "dropOffDate").isBefore(now)) status = "Completed";
        if (!status.equals(str(res, "status"))) {
            res.addProperty("status", status);
            objAt(res, "reservationData").addProperty("reservationStatus", status);
        }
    }

    private static Object update(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject res = req.store.get("rentReservations", req.p("id"));
        if (res == null || !str(user, "_id").equals(str(res, "userID"))) throw ApiError.notFound("Reservation");
        advance(res);
        String target = str(req.json(), "status");
        if (!"Cancelled".equals(target)) throw new ApiError(400, ApiError.MISSING_FIELDS, "Only status Cancelled can be set");
        if (!CANCELLABLE.contains(str(res, "status"))) throw ApiError.badState("The reservation can no longer be cancelled");
        JsonObject fee = objAt(objAt(res, "pricing"), "cancellationFee");
        boolean timely = time(fee, "deadline").isAfter(Instant.now());
        JsonObject offer = objAt(res, "offerData");
        if (bool(offer, "prePaid")) {
            AccountRoutes.refund(req.store, user, req.store.get("paymentMethods", str(res, "paymentMethodID")),
                    num(fee, timely ? "timelyRefundAmount" : "lateRefundAmount", 0), str(res, "_id"));
        }
        res.addProperty("status", "Cancelled");
        objAt(res, "reservationData").addProperty("reservationStatus", "Cancelled");
        res.addProperty("cancelled", now());
        return populate(res, List.of(), req.store);
    }
}
