/*
 * Registers same-origin HTTP routes that imitate outside services, all sharing the stub server's
 * Store. The card routes form a chain where each step consumes the token from the step before:
 * getTokenizationKey issues a key, tokenizeCard turns it into a card token, and the form-tokenize
 * route removes that token and issues a one-time nonce. The Braintree routes recognise users
 * through fingerprints that braintreeClientToken registers. The other routes serve upload slots
 * tied to document images and search stored places. The GraphQL route reads and toggles the
 * caller's tracking flags and logs positions while a job is on.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Query.*;

/** Third-party stand-ins on the same origin: card tokenisation chain, document upload slots, place search, and the tracking GraphQL endpoint. */
final class ThirdPartyRoutes {

    /** Test cards whose issuer asks for 3-D Secure before the card is stored, as the gateways' sandboxes have them. */
    private static final java.util.Set<String> THREE_D_SECURE_CARDS = java.util.Set.of("4000000000001091");

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private ThirdPartyRoutes() {
    }

    static void register(StubServer.Router r) {
        r.get("/integrated/getTokenizationKey/{key}", req -> {
            String publicKey = req.p("key");
            if (!isPublicKey(req.store, publicKey)) throw ApiError.notFound("Public key");
            String tokenizationKey = "tk-" + Store.randomHex(12);
            req.store.tokenizationKeys.put(tokenizationKey, publicKey);
            return obj("success", true, "tokenizationKey", tokenizationKey);
        });
        r.post("/v1/{key}/tokenize/creditcard", ThirdPartyRoutes::tokenizeCard);
        r.post("/integrated/tokenize/{key}", req -> {
            Map<String, String> form = form(req);
            JsonObject card = req.store.cardTokens.get(form.get("token"));
            if (card == null) throw new ApiError(400, ApiError.PAYMENT_FAILED, "Unknown card token");
            if (!req.p("key").equals(str(card, "publicKey"))) throw ApiError.forbidden("The card token belongs to another merchant");
            req.store.cardTokens.remove(form.get("token"));
            String nonce = "bnonce-" + Store.randomHex(16);
            req.store.nonces.put(nonce, card);
            return StubServer.Res.text(200, nonce);
        });

        // Braintree's gateway as its Android SDK (v4) uses it for 3-D Secure: the client token names the configuration
        // and a fingerprint; the configuration turns 3-D Secure on; the lookup of a nonce the issuer lets through without a
        // challenge (no acsUrl) hands back a new, verified nonce for the same card.
        r.get("/braintree/v1/configuration", req -> {
            braintreeUser(req, req.q("authorizationFingerprint"));
            return obj("clientApiUrl", req.store.baseUrl + "braintree/client_api", "environment", "sandbox", "merchantId", "a2gostub",
                    "assetsUrl", "", "threeDSecureEnabled", true, "cardinalAuthenticationJWT", "cardinal-" + Store.randomHex(12),
                    "challenges", new JsonArray());
        });
        // Every lookup here answers as frictionless: no acsUrl, and liability shifted, even for
        // cards stored with threeDSecure set. A real Braintree sandbox gives some of its test
        // cards an acsUrl challenge instead.
        r.post("/braintree/client_api/v1/payment_methods/{nonce}/three_d_secure/lookup", req -> {
            JsonObject user = braintreeUser(req, str(req.json(), "authorizationFingerprint"));
            JsonObject issued = req.store.nonces.get(req.p("nonce"));
            JsonObject pm = issued == null ? null : req.store.get("paymentMethods", str(issued, "paymentMethodID"));
            if (pm == null || !str(user, "_id").equals(str(pm, "userID"))) throw new ApiError(422, ApiError.PAYMENT_FAILED, "Unknown payment method nonce");
            if (req.json().get("amount") == null) throw new ApiError(422, ApiError.MISSING_FIELDS, "Amount is required");
            req.store.nonces.remove(req.p("nonce"));
            String nonce = "tdsnonce-" + Store.randomHex(12);
            req.store.nonces.put(nonce, obj("paymentMethodID", str(pm, "_id"), "threeDSecure", true, "amount", str(req.json(), "amount")));
            JsonObject card = objAt(pm, "referenceDetails");
            String last4 = card == null ? "0000" : str(card, "last4");
            return obj("paymentMethod", obj("nonce", nonce, "type", "CreditCard", "description", "ending in " + last4,
                            "details", obj("cardType", card == null ? "Unknown" : str(card, "cardType"), "lastTwo", last4.substring(2), "lastFour", last4),
                            "threeDSecureInfo", obj("liabilityShifted", true, "liabilityShiftPossible", true, "status", "authenticate_successful", "enrolled", "Y")),
                    "lookup", obj("acsUrl", null, "md", "", "termUrl", "", "pareq", "", "threeDSecureVersion", "2.2.0", "transactionId", Store.randomHex(8)));
        });

        r.put("/uploads/{key}", req -> {
            String key = req.p("key");
            boolean slot = false;
            for (JsonObject doc : req.store.all("documents")) {
                for (JsonElement e : arrAt(doc, "images")) if (key.equals(str(e.getAsJsonObject(), "key"))) slot = true;
            }
            if (!slot) throw ApiError.notFound("Upload slot");
            if (req.body.length == 0) throw new ApiError(400, ApiError.MISSING_FIELDS, "Empty upload");
            req.store.uploads.put(key, req.body);
            return new StubServer.Res(200, "text/plain", new byte[0]);
        });
        r.get("/uploads/{key}", req -> {
            byte[] data = req.store.uploads.get(req.p("key"));
            if (data == null) throw ApiError.notFound("Upload");
            return new StubServer.Res(200, "image/jpeg", data);
        });

        r.get("/places/autocomplete", req -> {
            String input = req.q("input") == null ? "" : req.q("input").trim().toLowerCase();
            JsonArray out = new JsonArray();
            if (input.isEmpty()) return out;
            for (JsonObject p : req.store.all("places")) {
                String street = str(p, "street").equals(str(p, "name")) ? "" : str(p, "street") + ", ";
                String secondary = street + str(p, "zipCode") + " " + str(p, "city") + ", " + str(p, "country");
                String full = str(p, "name") + ", " + secondary;
                if (full.toLowerCase().contains(input)) {
                    out.add(obj("placeId", str(p, "placeId"), "primaryText", str(p, "name"), "secondaryText", secondary, "fullText", full));
                }
            }
            return out;
        });
        r.get("/places/details/{placeId}", req -> {
            JsonObject p = req.store.first("places", x -> req.p("placeId").equals(str(x, "placeId")));
            if (p == null) throw ApiError.notFound("Place");
            return obj("placeId", str(p, "placeId"), "name", str(p, "name"),
                    "address", str(p, "street") + ", " + str(p, "zipCode") + " " + str(p, "city") + ", " + str(p, "country"),
                    "lat", num(p, "lat", 0), "lng", num(p, "lng", 0));
        });
        // The device geocoder's part: the known places within a kilometre of a point, nearest first.
        r.get("/places/reverse", req -> {
            double lat = Double.parseDouble(req.q("lat")), lng = Double.parseDouble(req.q("lng"));
            List<JsonObject> near = req.store.where("places", p -> distance(lat, lng, num(p, "lat", 0), num(p, "lng", 0)) <= 1000);
            near.sort(java.util.Comparator.comparingDouble(p -> distance(lat, lng, num(p, "lat", 0), num(p, "lng", 0))));
            return arr(near);
        });

        r.post("/graphql/external", ThirdPartyRoutes::graphql);
    }

    // ---- card tokenisation

    /** A Braintree client token for the user: base64 JSON with the configuration URL and a fingerprint only this server issued. */
    static String braintreeClientToken(Store store, JsonObject user) {
        String fingerprint = "fp-" + Store.randomHex(16);
        store.braintreeFingerprints.put(fingerprint, str(user, "_id"));
        JsonObject token = obj("version", 2, "configUrl", store.baseUrl + "braintree/v1/configuration", "authorizationFingerprint", fingerprint);
        return java.util.Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject braintreeUser(StubServer.Req req, String fingerprint) {
        String auth = req.header("Authorization");
        if (fingerprint == null && auth != null && auth.startsWith("Bearer ")) fingerprint = auth.substring(7);
        String userId = fingerprint == null ? null : req.store.braintreeFingerprints.get(fingerprint);
        if (userId == null) throw new ApiError(401, ApiError.FORBIDDEN, "Authorization fingerprint is invalid");
        return req.store.get("users", userId);
    }

    private static boolean isPublicKey(Store store, String key) {
        for (JsonObject p : store.all("providers")) {
            if (key.equals(str(objAt(objAt(p, "settings"), "payment"), "bankartPublicKey"))) return true;
        }
        return false;
    }

    private static Object tokenizeCard(StubServer.Req req) {
        String publicKey = req.store.tokenizationKeys.get(req.p("key"));
        if (publicKey == null) throw ApiError.forbidden("Unknown tokenization key");
        Map<String, String> form = form(req);
        String pan = form.getOrDefault("pan", "").replaceAll("[\\s-]", "");
        String cvv = form.getOrDefault("cvv", "").trim();
        String month = form.getOrDefault("month", "").trim(), year = form.getOrDefault("year", "").trim();
        ApiError error = new ApiError(422, ApiError.PAYMENT_FAILED, "The card was declined");
        if (!pan.matches("\\d{12,19}") || !luhn(pan)) error.additionalInfo.add(obj("key", "pan", "message", "Invalid card number", "name", "invalid"));
        if (!cvv.matches("\\d{3,4}")) error.additionalInfo.add(obj("key", "cvv", "message", "Invalid CVV", "name", "invalid"));
        int m = month.matches("\\d{1,2}") ? Integer.parseInt(month) : 0;
        int y = year.matches("\\d{2}|\\d{4}") ? Integer.parseInt(year) : 0;
        if (y > 0 && y < 100) y += 2000;
        if (m < 1 || m > 12 || y == 0 || YearMonth.of(y, Math.max(1, Math.min(12, m))).isBefore(YearMonth.now())) {
            error.additionalInfo.add(obj("key", "month", "message", "The card has expired or the date is invalid", "name", "invalid"));
        }
        if (error.additionalInfo.size() > 0) throw error;
        String cardType = pan.startsWith("4") ? "Visa" : pan.matches("5[1-5].*|2[2-7].*") ? "MasterCard"
                : pan.matches("3[47].*") ? "American Express" : "Card";
        String fingerprint = sha256(pan).substring(0, 24);
        String token = "ct-" + Store.randomHex(16);
        JsonObject card = obj("cardType", cardType, "cardHolder", form.getOrDefault("cardHolder", ""), "firstSix", pan.substring(0, 6),
                "last4", pan.substring(pan.length() - 4), "expirationMonth", String.format("%02d", m), "expirationYear", String.valueOf(y),
                "fingerprint", fingerprint, "publicKey", publicKey, "threeDSecure", THREE_D_SECURE_CARDS.contains(pan));
        req.store.cardTokens.put(token, card);
        return obj("success", true, "token", token, "fingerprint", fingerprint, "type", "creditcard",
                "creditcard", obj("cardType", cardType, "cardHolder", str(card, "cardHolder"), "binDigits", pan.substring(0, 6),
                        "firstSixDigits", pan.substring(0, 6), "lastFourDigits", str(card, "last4"),
                        "expirationMonth", str(card, "expirationMonth"), "expirationYear", str(card, "expirationYear")));
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        boolean twice = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (twice) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    private static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Form fields of a multipart/form-data, url-encoded or JSON body. */
    static Map<String, String> form(StubServer.Req req) {
        Map<String, String> out = new LinkedHashMap<>();
        String type = req.header("Content-Type") == null ? "" : req.header("Content-Type");
        if (type.startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!b.find()) return out;
            String body = new String(req.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                Matcher name = PART_NAME.matcher(part.substring(0, sep));
                if (!name.find()) continue;
                String value = part.substring(sep + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                out.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(req.body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        } else {
            for (Map.Entry<String, JsonElement> e : req.json().entrySet()) {
                if (e.getValue().isJsonPrimitive()) out.put(e.getKey(), e.getValue().getAsString());
            }
        }
        return out;
    }

    // ---- GraphQL tracking

    /** One selected field of a GraphQL document: alias, name, arguments and sub-selection. */
    private static final class Field {
        String alias, name;
        final Map<String, Object> args = new LinkedHashMap<>();
        List<Field> selection = new ArrayList<>();
    }

    /** A small reader of GraphQL selection sets: fields, aliases, arguments ($variables, booleans, numbers, enums, strings). */
    private static final class Parser {
        private final String s;
        private int i;

        Parser(String s) {
            this.s = s;
        }

        private void ws() {
            while (i < s.length() && (Character.isWhitespace(s.charAt(i)) || s.charAt(i) == ',')) i++;
        }

        private String name() {
            ws();
            int start = i;
            while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_' || s.charAt(i) == '$')) i++;
            if (start == i) throw new IllegalArgumentException("Syntax error at " + i);
            return s.substring(start, i);
        }

        private boolean peek(char c) {
            ws();
            return i < s.length() && s.charAt(i) == c;
        }

        private void expect(char c) {
            if (!peek(c)) throw new IllegalArgumentException("Expected '" + c + "' at " + i);
            i++;
        }

        /** The operation's type ("query" or "mutation") and its root selection set. */
        List<Field> operation(String[] type) {
            ws();
            type[0] = "query";
            if (!peek('{')) {
                type[0] = name();
                if (!peek('{')) {
                    while (i < s.length() && s.charAt(i) != '{') i++;
                }
            }
            return selection();
        }

        /**
         * Only fields, aliases, arguments and nested selections are read. A fragment spread or a
         * directive fails with a syntax error here, unlike a real GraphQL server.
         */
        List<Field> selection() {
            expect('{');
            List<Field> fields = new ArrayList<>();
            while (!peek('}')) {
                Field f = new Field();
                f.name = name();
                if (peek(':')) {
                    i++;
                    f.alias = f.name;
                    f.name = name();
                } else {
                    f.alias = f.name;
                }
                if (peek('(')) {
                    i++;
                    while (!peek(')')) {
                        String arg = name();
                        expect(':');
                        f.args.put(arg, value());
                    }
                    i++;
                }
                if (peek('{')) f.selection = selection();
                fields.add(f);
            }
            i++;
            return fields;
        }

        /**
         * Values are read more narrowly than GraphQL allows. A string ends at the next quote with
         * no escape sequences, so a value with \" is cut short. A string with no closing quote
         * makes substring throw, which graphql reports as a parse error. Every number becomes a
         * double, so 3 arrives as 3.0. List and object values cannot be read at all.
         */
        private Object value() {
            ws();
            if (peek('"')) {
                int end = s.indexOf('"', i + 1);
                String v = s.substring(i + 1, end);
                i = end + 1;
                return new JsonPrimitive(v);
            }
            String word = name();
            if (word.startsWith("$")) return word;
            if (word.equals("true") || word.equals("false")) return new JsonPrimitive(Boolean.parseBoolean(word));
            if (word.equals("null")) return JsonNull.INSTANCE;
            if (word.matches("-?\\d+(\\.\\d+)?")) return new JsonPrimitive(Double.parseDouble(word));
            return new JsonPrimitive(word);
        }
    }

    private static Object graphql(StubServer.Req req) {
        JsonObject body = req.json();
        String query = str(body, "query");
        JsonObject variables = objAt(body, "variables") == null ? new JsonObject() : objAt(body, "variables");
        JsonObject user = req.user();
        if (user == null) return graphqlError("Unauthorized: a valid bearer token is required", "UNAUTHENTICATED");
        if (query == null) return graphqlError("No query in the request", "BAD_REQUEST");
        List<Field> fields;
        String[] type = new String[1];
        try {
            fields = new Parser(query).operation(type);
        } catch (RuntimeException e) {
            return graphqlError("Syntax error: " + e.getMessage(), "GRAPHQL_PARSE_FAILED");
        }
        JsonObject tracking = objAt(user, "tracking");
        if (tracking == null) {
            tracking = obj("job", false, "break", false);
            user.add("tracking", tracking);
        }
        JsonObject data = new JsonObject();
        for (Field f : fields) {
            Map<String, JsonElement> args = new LinkedHashMap<>();
            for (Map.Entry<String, Object> a : f.args.entrySet()) {
                Object v = a.getValue();
                args.put(a.getKey(), v instanceof String ? variables.get(((String) v).substring(1)) : (JsonElement) v);
            }
            if (type[0].equals("query") && f.name.equals("trackingStatus")) {
                JsonObject status = new JsonObject();
                for (Field sub : f.selection) {
                    switch (sub.name) {
                        case "job": status.addProperty(sub.alias, bool(tracking, "job")); break;
                        case "break": status.addProperty(sub.alias, bool(tracking, "break")); break;
                        case "__typename": status.addProperty(sub.alias, "trackingStatus"); break;
                        default: return graphqlError("Cannot query field \"" + sub.name + "\" on type \"trackingStatus\"", "GRAPHQL_VALIDATION_FAILED");
                    }
                }
                data.add(f.alias, status);
            } else if (type[0].equals("mutation") && f.name.equals("trackingToggle")) {
                JsonElement toggle = args.get("toggle"), kind = args.get("type");
                if (toggle == null || toggle.isJsonNull() || kind == null || kind.isJsonNull()) {
                    return graphqlError("trackingToggle needs toggle and type", "BAD_USER_INPUT");
                }
                if (!kind.getAsString().equals("JOB") && !kind.getAsString().equals("BREAK")) {
                    return graphqlError("Value \"" + kind.getAsString() + "\" does not exist in \"trackingToggleType\" enum", "BAD_USER_INPUT");
                }
                data.addProperty(f.alias, toggle(tracking, kind.getAsString(), toggle.getAsBoolean()));
            } else if (type[0].equals("mutation") && f.name.equals("trackingPosition")) {
                JsonElement lat = args.get("latitude"), lng = args.get("longitude");
                if (lat == null || lat.isJsonNull() || lng == null || lng.isJsonNull()) {
                    return graphqlError("trackingPosition needs latitude and longitude", "BAD_USER_INPUT");
                }
                boolean logged = bool(tracking, "job");
                if (logged) {
                    req.store.insert("trackingPositions", obj("userID", str(user, "_id"), "latitude", lat.getAsDouble(),
                            "longitude", lng.getAsDouble(), "onBreak", bool(tracking, "break"), "timestamp", now()));
                }
                data.addProperty(f.alias, logged);
            } else {
                return graphqlError("Cannot query field \"" + f.name + "\" on type \"" + (type[0].equals("query") ? "Query" : "Mutation") + "\"",
                        "GRAPHQL_VALIDATION_FAILED");
            }
        }
        return obj("data", data);
    }

    /** JOB on/off (off also ends a break); BREAK on only during a job. Returns whether the state was changed as asked. */
    private static boolean toggle(JsonObject tracking, String type, boolean on) {
        switch (type) {
            case "JOB":
                tracking.addProperty("job", on);
                if (!on) tracking.addProperty("break", false);
                return true;
            default:
                if (on && !bool(tracking, "job")) return false;
                tracking.addProperty("break", on);
                return true;
        }
    }

    private static JsonObject graphqlError(String message, String code) {
        JsonArray errors = new JsonArray();
        errors.add(obj("message", message, "extensions", obj("code", code)));
        JsonObject out = new JsonObject();
        out.add("data", JsonNull.INSTANCE);
        out.add("errors", errors);
        return out;
    }
}
