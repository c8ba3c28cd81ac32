package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Query.*;

/** Delivery order-service and shop-catalog routes, and the courier (delivery-service) routes. */
final class DeliveryRoutes {

    private static final String ORDERS = "/order-service/v1/api";
    private static final String CATALOG = "/shop-catalog/v1";
    private static final String COURIER = "/delivery-service/v1/api";
    /** Minutes after ordering when each status is reached; delivery completes at minutesToDeliver. */
    private static final Object[][] PROGRESS = {{"invoiced", 1}, {"deliveryReady", 3}, {"deliveryPending", 5}};

    private DeliveryRoutes() {
    }

    static void register(StubServer.Router r) {
        r.get(CATALOG + "/merchants", req -> {
            boolean active = !"false".equals(req.q("active"));
            return arr(req.store.where("merchants", m -> !req.has("active") || bool(m, "active") == active));
        });
        r.get(CATALOG + "/packages", req -> {
            String merchant = req.q("merchantID._id") != null ? req.q("merchantID._id") : req.q("merchantID");
            boolean active = !"false".equals(req.q("active"));
            JsonArray out = new JsonArray();
            for (JsonObject p : req.store.where("deliveryPackages", p -> (merchant == null || merchant.equals(str(p, "merchantID")))
                    && (!req.has("active") || bool(p, "active") == active))) {
                out.add(packageView(req.store, p));
            }
            return out;
        });
        r.get(CATALOG + "/items/{id}", req -> req.store.require("items", req.p("id"), "Item").deepCopy());

        r.get(ORDERS + "/stores", req -> {
            double[] position = latLng(req.q("position"));
            JsonArray out = new JsonArray();
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject s : req.store.all("stores")) {
                JsonObject view = populate(s, List.of("merchantID"), req.store);
                view.addProperty("distance", position == null ? 0 : Math.round(distance(position[0], position[1], num(s, "latitude", 0), num(s, "longitude", 0))));
                views.add(view);
            }
            if (position != null) sort(views, "distance", req.store);
            views.forEach(out::add);
            return out;
        });
        r.post(ORDERS + "/orders/pricing", req -> {
            JsonObject body = req.json();
            Quote quote = quote(req.store, body);
            return obj("price", quote.goods, "delivery", obj("price", quote.delivery, "serviceID", (int) num(pricingConfig(req.store), "serviceID", 1),
                    "taxRate", num(pricingConfig(req.store), "taxRate", 22)));
        });
        r.post(ORDERS + "/orders", DeliveryRoutes::createOrder);
        r.get(ORDERS + "/orders", req -> {
            JsonObject user = req.requireUser();
            List<String> statuses = req.qAll("status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : req.store.where("deliveryOrders", o -> str(user, "_id").equals(str(o, "userID")))) {
                advance(req.store, o);
                if (statuses.isEmpty() || statuses.contains(str(o, "status"))) list.add(o);
            }
            sort(list, req.q("sort") == null ? "-createdAt" : req.q("sort"), req.store);
            int offset = req.has("offset") ? Integer.parseInt(req.q("offset")) : 0;
            int limit = req.has("limit") ? Integer.parseInt(req.q("limit")) : list.size();
            JsonArray out = new JsonArray();
            for (JsonObject o : list.subList(Math.min(offset, list.size()), Math.min(list.size(), offset + limit))) out.add(orderView(req.store, o));
            return StubServer.Res.json(200, out).header("X-Total-Count", String.valueOf(list.size()));
        });
        r.put(ORDERS + "/orders/status/{id}", req -> {
            JsonObject user = req.requireUser();
            JsonObject order = req.store.get("deliveryOrders", req.p("id"));
            if (order == null || !str(user, "_id").equals(str(order, "userID"))) throw ApiError.notFound("Order");
            advance(req.store, order);
            JsonObject body = req.json();
            ApiError.requireFields(body, "status");
            if (!"complete".equals(str(body, "status"))) throw new ApiError(400, ApiError.MISSING_FIELDS, "Only status complete can be set");
            if (!"deliveryComplete".equals(str(order, "status"))) throw ApiError.badState("The order is not delivered yet");
            if (body.has("feedback")) order.add("feedback", body.get("feedback"));
            addStatus(order, "complete", str(user, "_id"), req.store.now());
            addStatus(order, "archived", str(user, "_id"), req.store.now());
            return null;
        });
        r.get(ORDERS + "/afDeliveries/{id}/latest-location", req -> {
            req.requireUser();
            JsonObject order = req.store.first("deliveryOrders", o -> {
                for (JsonElement t : arrAt(o, "afDeliveryIDs")) if (req.p("id").equals(str(t.getAsJsonObject(), "_id"))) return true;
                return false;
            });
            if (order == null) throw ApiError.notFound("Delivery");
            advance(req.store, order);
            return trackingPosition(req.store, order, req.p("id"));
        });

        r.post(COURIER + "/deliveries/availability-range", req -> {
            JsonObject body = req.json();
            if (!body.has("pickupAddress") && !body.has("deliveryAddress")) throw new ApiError(400, ApiError.MISSING_FIELDS, "An address is required");
            JsonObject area = null;
            for (String key : List.of("pickupAddress", "deliveryAddress")) {
                if (!body.has(key)) continue;
                JsonObject a = areaOf(req.store, point(body, key));
                if (a == null || (area != null && a != area)) throw new ApiError(400, ApiError.OUT_OF_AREA, "The courier does not serve this address");
                area = a;
            }
            return null;
        });
        r.post(COURIER + "/pricings", req -> courierPricing(req.store, req.json()));
        r.post(COURIER + "/couriers", DeliveryRoutes::createCourierOrder);
    }

    // ---- shop catalog and orders

    private static JsonObject pricingConfig(Store store) {
        JsonObject c = store.config.get("deliveryPricing");
        return c == null ? new JsonObject() : c;
    }

    private static JsonObject packageView(Store store, JsonObject p) {
        JsonObject view = populate(p, List.of("merchantID", "itemsIDs"), store);
        JsonObject quantities = objAt(objAt(p, "options"), "itemQuantities");
        double total = 0;
        for (JsonElement e : arrAt(p, "itemsIDs")) {
            JsonObject item = store.get("items", e.getAsString());
            if (item != null) total += num(item, "price", 0) * num(quantities, e.getAsString(), 1);
        }
        view.addProperty("totalPrice", round2(total));
        return view;
    }

    private static final class Quote {
        double goods, delivery, total;
        String merchantId;
        JsonObject store;
        List<JsonObject> packages = new ArrayList<>();
    }

    /** Prices the packages (one id per unit) and the delivery from the merchant's store to the address; checks the store delivers there. */
    private static Quote quote(Store store, JsonObject body) {
        JsonObject address = objAt(body, "deliveryAddress");
        if (address == null || objAt(address, "geoLocation") == null) throw new ApiError(400, ApiError.MISSING_FIELDS, "deliveryAddress with geoLocation is required");
        ApiError.requireFields(address, "address1", "city");
        JsonArray ids = arrAt(body, "packages");
        if (ids.size() == 0) throw new ApiError(400, ApiError.MISSING_FIELDS, "No packages");
        Quote q = new Quote();
        for (JsonElement e : ids) {
            JsonObject p = store.get("deliveryPackages", e.getAsString());
            if (p == null) throw ApiError.notFound("Package " + e.getAsString());
            if (!bool(p, "inStock") || !bool(p, "active")) throw new ApiError(409, ApiError.FORBIDDEN, str(p, "name") + " is not available");
            if (q.merchantId != null && !q.merchantId.equals(str(p, "merchantID"))) throw new ApiError(400, ApiError.FORBIDDEN, "All packages must be from one merchant");
            q.merchantId = str(p, "merchantID");
            q.packages.add(p);
            q.goods += num(packageView(store, p), "totalPrice", 0);
        }
        JsonObject merchant = store.get("merchants", q.merchantId);
        if (merchant != null && ids.size() > num(merchant, "orderPackageLimit", Integer.MAX_VALUE)) {
            throw new ApiError(400, ApiError.FORBIDDEN, "At most " + (int) num(merchant, "orderPackageLimit", 0) + " packages per order");
        }
        JsonObject g = objAt(address, "geoLocation");
        double lat = num(g, "lat", 0), lng = num(g, "lng", 0);
        double best = Double.MAX_VALUE;
        for (JsonObject s : store.where("stores", s -> q.merchantId.equals(str(s, "merchantID")) && bool(s, "delivery"))) {
            if (!inPolygon(s, lat, lng)) continue;
            double d = distance(lat, lng, num(s, "latitude", 0), num(s, "longitude", 0));
            if (d < best) {
                best = d;
                q.store = s;
            }
        }
        if (q.store == null) throw new ApiError(400, ApiError.OUT_OF_AREA, "The merchant does not deliver to this address");
        JsonObject config = pricingConfig(store);
        q.delivery = round2(num(config, "basePrice", 2.5) + num(config, "pricePerKM", 0.5) * best / 1000);
        q.goods = round2(q.goods);
        q.total = round2(q.goods + q.delivery);
        return q;
    }

    /** Inside the bounding box of the store's delivery polygon. */
    private static boolean inPolygon(JsonObject store, double lat, double lng) {
        JsonArray polygon = arrAt(objAt(store, "options"), "multiPolygon");
        if (polygon.size() == 0) return true;
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (JsonElement e : polygon) {
            JsonObject p = e.getAsJsonObject();
            minLat = Math.min(minLat, num(p, "latitude", 0));
            maxLat = Math.max(maxLat, num(p, "latitude", 0));
            minLng = Math.min(minLng, num(p, "longitude", 0));
            maxLng = Math.max(maxLng, num(p, "longitude", 0));
        }
        return lat >= minLat && lat <= maxLat && lng >= minLng && lng <= maxLng;
    }

    private static Object createOrder(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        ApiError.requireFields(body, "paymentMethodID");
        JsonObject client = objAt(body, "client");
        if (client == null) throw new ApiError(400, ApiError.MISSING_FIELDS, "client is required");
        ApiError.requireFields(client, "firstName", "lastName", "email");
        Quote q = quote(req.store, body);
        JsonObject pm = AccountRoutes.ownPaymentMethod(req, str(body, "paymentMethodID"));
        String userId = str(user, "_id");
        Instant now = req.store.now();
        JsonArray packages = new JsonArray();
        for (JsonObject p : q.packages) {
            packages.add(obj("_id", req.store.newId(), "packageID", str(p, "_id"), "name", str(p, "name"), "itemsIDs", p.get("itemsIDs").deepCopy(),
                    "merchantID", str(p, "merchantID"), "options", p.get("options").deepCopy(), "orderConfirmed", true));
        }
        JsonObject address = objAt(body, "deliveryAddress");
        JsonObject config = pricingConfig(req.store);
        JsonObject order = req.store.insert("deliveryOrders", obj("userID", userId, "merchantID", q.merchantId, "storeID", str(q.store, "_id"),
                "client", client, "deliveryAddress", address, "note", str(body, "note"), "packages", packages, "paymentMethodID", str(pm, "_id"),
                "price", q.goods, "delivery", obj("price", q.delivery, "serviceID", String.valueOf((int) num(config, "serviceID", 1)),
                        "taxRate", (int) num(config, "taxRate", 22)),
                "status", "new", "statusHistory", new JsonArray(),
                "afDeliveryIDs", arr(List.of(obj("_id", req.store.newId(), "dropoffPlace", objAt(address, "geoLocation")))),
                "createdAt", iso(now), "updatedAt", iso(now)));
        addStatus(order, "new", userId, now);
        AccountRoutes.charge(req.store, user, pm, q.total, "Delivery", str(order, "_id"));
        return null;
    }

    private static void addStatus(JsonObject order, String status, String userId, Instant at) {
        order.getAsJsonArray("statusHistory").add(obj("_id", Store.randomHex(12), "status", status, "timestamp", iso(at), "userID", userId));
        order.addProperty("status", status);
        order.addProperty("updatedAt", iso(at));
    }

    /** Moves an order through its delivery states as time passes since it was placed. */
    private static void advance(Store store, JsonObject order) {
        Instant created = time(order, "createdAt");
        Instant now = store.now();
        List<Object[]> steps = new ArrayList<>(List.of(PROGRESS));
        steps.add(new Object[]{"deliveryComplete", (int) num(pricingConfig(store), "minutesToDeliver", 30)});
        List<String> reached = new ArrayList<>();
        for (JsonElement e : arrAt(order, "statusHistory")) reached.add(str(e.getAsJsonObject(), "status"));
        if (reached.contains("complete") || reached.contains("archived")) return;
        for (Object[] step : steps) {
            Instant at = created.plus((Integer) step[1], ChronoUnit.MINUTES);
            if (!at.isAfter(now) && !reached.contains((String) step[0])) addStatus(order, (String) step[0], "system", at);
        }
    }

    private static JsonObject orderView(Store store, JsonObject order) {
        JsonObject view = populate(order, List.of("packages.itemsIDs"), store);
        view.remove("storeID");
        return view;
    }

    /** The courier's position: at the store until the delivery leaves, then on the straight way to the drop-off, arriving at the ETA. */
    private static JsonObject trackingPosition(Store store, JsonObject order, String deliveryId) {
        JsonObject shop = store.get("stores", str(order, "storeID"));
        JsonObject drop = null;
        for (JsonElement t : arrAt(order, "afDeliveryIDs")) {
            if (deliveryId.equals(str(t.getAsJsonObject(), "_id"))) drop = objAt(t.getAsJsonObject(), "dropoffPlace");
        }
        Instant created = time(order, "createdAt");
        Instant leaves = created.plus(5, ChronoUnit.MINUTES);
        Instant eta = created.plus((long) num(pricingConfig(store), "minutesToDeliver", 30), ChronoUnit.MINUTES);
        double f = (double) (store.now().toEpochMilli() - leaves.toEpochMilli()) / (eta.toEpochMilli() - leaves.toEpochMilli());
        f = Math.max(0, Math.min(1, f));
        double fromLat = num(shop, "latitude", num(drop, "lat", 0)), fromLng = num(shop, "longitude", num(drop, "lng", 0));
        double lat = fromLat + (num(drop, "lat", fromLat) - fromLat) * f;
        double lng = fromLng + (num(drop, "lng", fromLng) - fromLng) * f;
        return obj("lat", Math.round(lat * 1e6) / 1e6, "lng", Math.round(lng * 1e6) / 1e6, "eta", iso(eta));
    }

    // ---- courier

    private static double[] point(JsonObject body, String key) {
        JsonObject g = objAt(objAt(body, key), "geoLocation");
        JsonArray c = arrAt(g, "coordinates");
        if (c.size() < 2) throw new ApiError(400, ApiError.MISSING_FIELDS, key + ".geoLocation.coordinates must be [lng, lat]");
        return new double[]{c.get(1).getAsDouble(), c.get(0).getAsDouble()};
    }

    private static JsonObject areaOf(Store store, double[] p) {
        for (JsonObject a : store.all("courierAreas")) {
            if (distance(p[0], p[1], num(a, "lat", 0), num(a, "lng", 0)) <= num(a, "radiusKm", 0) * 1000) return a;
        }
        return null;
    }

    private static JsonObject courierPricing(Store store, JsonObject body) {
        if (!body.has("pickupAddress") || !body.has("deliveryAddress")) throw new ApiError(400, ApiError.MISSING_FIELDS, "pickupAddress and deliveryAddress are required");
        double[] from = point(body, "pickupAddress"), to = point(body, "deliveryAddress");
        JsonObject area = areaOf(store, from);
        if (area == null || area != areaOf(store, to)) throw new ApiError(400, ApiError.OUT_OF_AREA, "The courier does not serve this route");
        JsonObject cfg = objAt(area, "pricing");
        double km = distance(from[0], from[1], to[0], to[1]) / 1000;
        double total = round2(Math.max(num(cfg, "minPrice", 0), num(cfg, "pricePerKM", 0) * km));
        JsonObject out = cfg.deepCopy();
        out.add("areaConfigurationID", obj("_id", str(area, "_id"), "city", str(area, "city"), "country", str(area, "country")));
        out.addProperty("providerID", str(area, "providerID"));
        out.addProperty("total", total);
        out.addProperty("distance", round2(km));
        return out;
    }

    /** An address for a point: the nearest known place within a kilometre, else the area's city. */
    private static JsonObject address(Store store, double[] p, JsonObject area) {
        JsonObject best = null;
        double bestD = 1000;
        for (JsonObject place : store.all("places")) {
            double d = distance(p[0], p[1], num(place, "lat", 0), num(place, "lng", 0));
            if (d < bestD) {
                bestD = d;
                best = place;
            }
        }
        JsonObject geo = obj("type", "Point", "coordinates", arr(List.of(p[1], p[0])));
        if (best != null) {
            return obj("address", str(best, "street"), "city", str(best, "city"), "country", str(area, "country"), "zipCode", str(best, "zipCode"), "geoLocation", geo);
        }
        return obj("address", String.format(java.util.Locale.ROOT, "%.5f, %.5f", p[0], p[1]), "city", str(area, "city"),
                "country", str(area, "country"), "zipCode", "", "geoLocation", geo);
    }

    private static Object createCourierOrder(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        JsonObject recipient = objAt(body, "recipient");
        if (recipient == null) throw new ApiError(400, ApiError.MISSING_FIELDS, "recipient is required");
        ApiError.requireFields(recipient, "firstName", "lastName", "mobile");
        if (arrAt(body, "packages").size() == 0) throw new ApiError(400, ApiError.MISSING_FIELDS, "At least one package is required");
        JsonObject pricing = courierPricing(req.store, body);
        JsonObject area = req.store.get("courierAreas", str(pricing, "areaConfigurationID"));
        double total = num(pricing, "total", 0), tax = num(pricing, "taxRate", 22);
        double withoutVat = round2(total / (1 + tax / 100));
        Instant now = Instant.now();
        int number = req.store.all("courierOrders").size() + 1;
        Map<String, Object> calc = new LinkedHashMap<>();
        calc.put("key", "distance");
        calc.put("title", "Delivery");
        calc.put("total", total);
        JsonObject order = req.store.insert("courierOrders", obj("orderNumber", String.format("CR-%06d", number), "status", "new",
                "statusHistory", arr(List.of(obj("status", "new", "timestamp", iso(now)))),
                "pickupAddress", address(req.store, point(body, "pickupAddress"), area),
                "deliveryAddress", address(req.store, point(body, "deliveryAddress"), area),
                "recipient", obj("firstName", str(recipient, "firstName"), "lastName", str(recipient, "lastName"),
                        "mobile", str(recipient, "mobile"), "language", req.lang(), "notes", str(recipient, "notes")),
                "contactPerson", str(body, "contactPerson"), "mobile", str(body, "mobile"), "notes", str(body, "notes"),
                "packages", body.get("packages"), "price", total,
                "pricing", obj("calculation", arr(List.of(calc)), "charged", total, "chargedVat", round2(total - withoutVat),
                        "chargedWithoutVat", withoutVat, "currency", str(pricing, "currency"), "discount", 0.0, "taxRate", tax, "total", total,
                        "totalDiscount", 0.0, "totalWithDiscount", total, "totalWithDiscountVat", round2(total - withoutVat),
                        "totalWithDiscountWithoutVat", withoutVat, "totalWithoutDiscountWithoutVat", withoutVat),
                "paid", false, "paymentType", null, "deliveryTime", null, "pickupTime", null,
                "companyID", str(user, "companyID") == null ? "" : str(user, "companyID"), "providerID", str(area, "providerID"),
                "userID", str(user, "_id"), "createdAt", iso(now), "updatedAt", iso(now)));
        return order.deepCopy();
    }
}
