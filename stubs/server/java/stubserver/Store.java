package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** The in-memory state: seeded collections of JSON documents indexed by id, plus tokens, uploads and payment tokens. */
final class Store {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] USER_SECRETS = {"passwordHash", "confirmationKey", "resetKey", "favouriteLocationIDs", "tracking"};

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, JsonObject> byId = new HashMap<>();
    private final Map<String, String> collectionOf = new HashMap<>();
    /** Single seed objects that are configuration, not collections (e.g. deliveryPricing). */
    final Map<String, JsonObject> config = new HashMap<>();

    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Payment tokenisation chain: tokenisation keys, card tokens and nonces, each mapped to what it stands for. */
    final Map<String, String> tokenizationKeys = new HashMap<>();
    final Map<String, JsonObject> cardTokens = new HashMap<>();
    final Map<String, JsonObject> nonces = new HashMap<>();
    /** Braintree client tokens' authorisation fingerprints, each mapped to its user's id. */
    final Map<String, String> braintreeFingerprints = new HashMap<>();
    String baseUrl = "http://127.0.0.1/";
    /** Time let pass by StubServer.passTime; the delivery orders and a rental's end move on by the clock now() reads. */
    java.time.Duration timePassed = java.time.Duration.ZERO;
    private long counter = RANDOM.nextInt(1 << 20);

    Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                collection(e.getKey());
                for (JsonElement x : e.getValue().getAsJsonArray()) insert(e.getKey(), x.getAsJsonObject());
            } else if (e.getValue().isJsonObject()) {
                config.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
    }

    java.time.Instant now() {
        return java.time.Instant.now().plus(timePassed);
    }

    private List<JsonObject> collection(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A copy of the live documents of a collection (the documents themselves are shared). */
    List<JsonObject> all(String name) {
        return new ArrayList<>(collection(name));
    }

    List<JsonObject> where(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : collection(name)) if (p.test(d)) out.add(d);
        return out;
    }

    JsonObject first(String name, Predicate<JsonObject> p) {
        for (JsonObject d : collection(name)) if (p.test(d)) return d;
        return null;
    }

    /** Any document by id. */
    JsonObject get(String id) {
        return id == null ? null : byId.get(id);
    }

    /** A document of one collection by id, or null. */
    JsonObject get(String collection, String id) {
        JsonObject d = get(id);
        return d != null && collection.equals(collectionOf.get(id)) ? d : null;
    }

    JsonObject require(String collection, String id, String what) {
        JsonObject d = get(collection, id);
        if (d == null) throw ApiError.notFound(what);
        return d;
    }

    String collectionOf(JsonObject doc) {
        return collectionOf.get(Query.idOf(doc));
    }

    /** Adds a document, giving it an _id when it has neither _id nor id. */
    JsonObject insert(String collection, JsonObject doc) {
        if (!doc.has("_id") && !doc.has("id")) doc.addProperty("_id", newId());
        String id = Query.idOf(doc);
        collection(collection).add(doc);
        byId.put(id, doc);
        collectionOf.put(id, collection);
        return doc;
    }

    void remove(String collection, JsonObject doc) {
        collection(collection).remove(doc);
        String id = Query.idOf(doc);
        byId.remove(id);
        collectionOf.remove(id);
    }

    /** A new 24-hex id in the style of the backends (seconds, then a counter). */
    String newId() {
        long seconds = System.currentTimeMillis() / 1000;
        return String.format("%08x%016x", seconds, ++counter);
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String hashPassword(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return "sha256:" + HexFormat.of().formatHex(d);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- providers

    /** The production id of a provider given either of its ids, or null. */
    String providerIdOf(String id) {
        if (id == null) return null;
        for (JsonObject p : collection("providers")) {
            if (id.equals(Query.str(p, "_id"))) return id;
            for (JsonElement alias : Query.arrAt(p, "aliases")) if (id.equals(alias.getAsString())) return Query.str(p, "_id");
        }
        return null;
    }

    JsonObject settings(String providerId) {
        JsonObject p = get("providers", providerIdOf(providerId));
        return p == null ? new JsonObject() : p.getAsJsonObject("settings");
    }

    JsonObject currency(String providerId) {
        JsonObject s = settings(providerId);
        JsonObject c = Query.objAt(s, "primaryCurrency");
        return c == null ? Query.obj("currencyCode", "EUR", "currencySign", "€") : c.deepCopy();
    }

    double taxRate(String providerId) {
        return Query.num(settings(providerId), "taxRate", 22);
    }

    // ---- presentation

    /** The document as the API shows it: a copy with secrets removed and computed fields filled in. */
    JsonObject present(JsonObject doc) {
        JsonObject copy = doc.deepCopy();
        String collection = collectionOf(doc);
        if (collection == null) return copy;
        switch (collection) {
            case "users":
                for (String secret : USER_SECRETS) copy.remove(secret);
                break;
            case "locations":
                // The one-way fee price is the server's own; the API shows fees only through oneWayFees (the app's field is an object).
                copy.remove("oneWayFee");
                fillLocationCounts(copy, doc, null);
                break;
            case "paymentMethods":
                copy.add("balance", Query.json(balanceOf(doc)));
                break;
            default:
                break;
        }
        return copy;
    }

    /** Fills allCars/reservableCars/reservedCars/freeParkingPlaces of a location from the cars there; carFilters narrows reservable cars. */
    void fillLocationCounts(JsonObject target, JsonObject location, JsonObject carFilters) {
        String id = Query.idOf(location);
        int all = 0, reservable = 0, reserved = 0;
        for (JsonObject car : collection("cars")) {
            if (!id.equals(Query.str(car, "locationID"))) continue;
            String status = Query.str(car, "status");
            if ("In Use".equals(status)) continue;
            all++;
            if ("Reserved".equals(status)) reserved++;
            if ("Free".equals(status) && (carFilters == null || Query.matches(car, carFilters, this))) reservable++;
        }
        target.addProperty("allCars", all);
        target.addProperty("reservableCars", reservable);
        target.addProperty("reservedCars", reserved);
        int places = (int) (Query.num(location, "allPublicPlaces", 0) + Query.num(location, "allCorporatePlaces", 0));
        target.addProperty("freeParkingPlaces", Math.max(0, places - all));
    }

    /** Balance shown on a payment method: the wallet for Personal, the company account for Business. */
    Double balanceOf(JsonObject paymentMethod) {
        String type = Query.str(paymentMethod, "type");
        if ("Personal".equals(type)) {
            JsonObject user = get("users", Query.str(paymentMethod, "userID"));
            return user == null ? null : Query.num(user, "accountBalance", 0);
        }
        if ("Business".equals(type)) {
            JsonObject company = get("companies", Query.str(paymentMethod, "companyID"));
            return company == null ? null : Query.num(company, "accountBalance", 0);
        }
        return null;
    }

    /** Presents every document, populating the given paths. */
    JsonArray presentAll(List<JsonObject> docs, List<String> populate) {
        JsonArray out = new JsonArray();
        for (JsonObject d : docs) out.add(Query.populate(d, populate, this));
        return out;
    }
}
