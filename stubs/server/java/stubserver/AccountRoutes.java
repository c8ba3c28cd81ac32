/*
 * Serves the account side of a car-sharing API from in-memory JSON documents: register binds each
 * verb and path to a handler, and each handler reads the request through StubServer.Req and reads
 * or changes documents in the shared Store in place. Login and registration put a random token
 * into store.tokens mapped to the user's _id, which requireUser then resolves, and handlers report
 * failures by throwing ApiError with a status and code. Money moves through charge and refund,
 * which adjust a wallet or company balance and insert a transaction document. A card whose nonce
 * asks for 3-D Secure gets a redirect to the /bank/3ds page, and that page's route is what
 * verifies the card and settles a deferred top-up.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Query.*;

/** Car-sharing account routes: auth, users, devices, documents, favourites, payments, packages, vouchers, history, settings, terms. */
final class AccountRoutes {

    /**
     * Reference fields expanded by populate when a full user is returned from login, profile
     * updates and statistics.
     */
    static final List<String> USER_POPULATE = List.of("companyID", "defaultPaymentMethodID", "providerID");
    /**
     * Keys a client may not set through PUT or PATCH on /api/users/me; both handlers skip them
     * without error, so credentials, balance, roles, payment state and links to other documents
     * change only through their own routes.
     */
    private static final Set<String> PROTECTED_USER_FIELDS = Set.of("_id", "email", "password", "passwordHash", "roles", "tags", "status",
            "accountBalance", "providerID", "companyID", "emailConfirmed", "confirmationKey", "administrationFeePaid", "discount",
            "minRentFeeDiscount", "payment", "contract", "referralID", "created", "token", "favouriteLocationIDs", "tracking", "defaultPaymentMethodID");
    /**
     * Statuses that count as an ongoing reservation: one of these blocks account deletion, and
     * history leaves them out.
     */
    private static final Set<String> ACTIVE_RESERVATION = Set.of("Reserved", "Queue Out", "In Use", "Queue In");

    private AccountRoutes() {
    }

    /**
     * Handlers get the parsed request and return the response body or a StubServer.Res for a raw
     * reply, or throw ApiError; path parts written as {id} are read back with req.p.
     */
    static void register(StubServer.Router r) {
        r.post("/auth/local", AccountRoutes::login);
        r.post("/api/users", AccountRoutes::registerUser);
        // Matches the code case-insensitively; without a referralID query the predicate is false
        // for every user, so the answer is exists false.
        r.get("/api/users/checkReferralCode", req -> obj("exists",
                req.store.first("users", u -> req.q("referralID") != null && req.q("referralID").equalsIgnoreCase(str(u, "referralID"))) != null));
        r.post("/api/users/links", AccountRoutes::linkReferral);
        r.put("/api/users/forgotPassword", AccountRoutes::forgotPassword);
        r.put("/api/users/me/resetPassword", AccountRoutes::changePassword);
        r.post("/api/users/confirmationKey", AccountRoutes::confirmEmail);
        r.post("/api/users/me/resendConfirmationEmail", req -> {
            JsonObject user = req.requireUser();
            if (bool(user, "emailConfirmed")) throw new ApiError(409, ApiError.ALREADY_EXISTS, "E-mail already confirmed");
            // Only makes sure a confirmation key exists; a key already set is kept, so a key
            // handed out earlier still confirms the address.
            if (str(user, "confirmationKey") == null) user.addProperty("confirmationKey", Store.randomHex(12));
            return null;
        });

        r.get("/api/users/me", req -> {
            // Populates before projecting, so a requested field can come back as an expanded
            // document.
            JsonObject user = populate(req.requireUser(), req.populate(), req.store);
            // With a fields list, only _id and the listed fields the user actually has are
            // returned; for example a list naming email and nickname, on a user without nickname,
            // gives _id and email.
            List<String> fields = parseList(req.q("fields"));
            if (fields.isEmpty()) return user;
            JsonObject projected = obj("_id", user.get("_id"));
            for (String f : fields) if (user.has(f)) projected.add(f, user.get(f));
            return projected;
        });
        r.put("/api/users/me", AccountRoutes::updateUser);
        r.patch("/api/users/me", AccountRoutes::patchUser);
        r.delete("/api/users/me", AccountRoutes::deleteUser);

        // POST and PUT share saveDevice; a null id means find the user's device by token or create
        // one.
        r.post("/api/users/me/devices", req -> saveDevice(req, null));
        r.put("/api/users/me/devices/{id}", req -> saveDevice(req, req.p("id")));
        r.delete("/api/users/me/devices/{id}", AccountRoutes::deleteDevice);

        r.post("/api/documents", AccountRoutes::createDocument);
        r.post("/api/documents/{id}/uploaded", AccountRoutes::documentUploaded);
        // The create flag lets the first route make a contract when the user has none, while the
        // second only re-signs an existing one.
        r.post("/api/users/me/createAndSignContract", req -> signContract(req.requireUser(), req.store, true));
        r.post("/api/users/me/signContract", req -> signContract(req.requireUser(), req.store, false));

        r.get("/api/users/me/favourites/locations", req -> {
            JsonObject user = req.requireUser();
            JsonArray out = new JsonArray();
            // Ids whose location no longer exists are skipped instead of failing the request.
            for (JsonElement id : arrAt(user, "favouriteLocationIDs")) {
                JsonObject loc = req.store.get("locations", id.getAsString());
                if (loc != null) out.add(req.store.present(loc));
            }
            return out;
        });
        r.post("/api/users/me/favourites/locations/{id}", AccountRoutes::addFavourite);
        r.delete("/api/users/me/favourites/locations/{id}", req -> {
            JsonObject user = req.requireUser();
            JsonArray favourites = arrAt(user, "favouriteLocationIDs");
            // JsonArray.remove compares elements with equals, so only an id stored as the same
            // string primitive is removed; no match gives 404.
            if (!favourites.remove(new JsonPrimitive(req.p("id")))) throw ApiError.notFound("Favourite location");
            user.add("favouriteLocationIDs", favourites);
            return null;
        });

        r.get("/api/users/me/payments/clientToken", req -> {
            return obj("token", ThirdPartyRoutes.braintreeClientToken(req.store, req.requireUser()));
        });
        r.post("/api/users/me/paymentMethods", AccountRoutes::addPaymentMethod);
        r.get("/api/users/me/paymentMethods", AccountRoutes::listPaymentMethods);
        // Issues a one-off nonce for a saved method and records which method it stands for in
        // store.nonces; the entry has no last4, so addPaymentMethod refuses such a nonce.
        r.get("/api/users/me/paymentMethods/{id}/nonce", req -> {
            JsonObject pm = ownPaymentMethod(req, req.p("id"));
            String nonce = "nonce-" + Store.randomHex(12);
            req.store.nonces.put(nonce, obj("paymentMethodID", str(pm, "_id")));
            return obj("nonce", nonce, "token", ThirdPartyRoutes.braintreeClientToken(req.store, req.requireUser()));
        });
        r.delete("/api/users/me/paymentMethods/{id}", AccountRoutes::deletePaymentMethod);
        // The issuer's 3-D Secure page: passing it verifies the card and sends the browser back to the app's return link.
        r.get("/bank/3ds/{id}", req -> {
            JsonObject pm = req.store.get("paymentMethods", req.p("id"));
            // Only a method still waiting on the bank has a redirectUrl, so a second visit after
            // success gets 404.
            if (pm == null || pm.get("redirectUrl") == null || pm.get("redirectUrl").isJsonNull()) throw ApiError.notFound("Verification");
            pm.addProperty("verified", true);
            pm.add("redirectUrl", null);
            // remove both reads and clears the amount topUp parked here, so the top-up runs once.
            JsonElement topUp = pm.remove("pendingTopUpToZero");
            if (topUp != null) {
                JsonObject user = req.store.get("users", str(pm, "userID"));
                // charge on a card records a transaction but leaves the wallet alone, so the
                // balance is raised here; for example a balance of -12.50 with 12.50 pending ends
                // at 0.00.
                charge(req.store, user, pm, topUp.getAsDouble(), "TopUpToZero", null);
                user.addProperty("accountBalance", round2(num(user, "accountBalance", 0) + topUp.getAsDouble()));
                objAt(user, "payment").addProperty("pendingTopUpToZero", false);
            }
            // Always answers with a redirect to the fixed success return link; this route has no
            // failure outcome besides the 404.
            return StubServer.Res.text(302, "").header("Location", "https://api.carsharing.example/paymentVerification?status=success");
        });
        r.post("/api/users/me/payments", AccountRoutes::topUp);
        r.post("/api/users/me/confirmPayment", AccountRoutes::confirmPayment);

        r.get("/api/settings", req -> {
            JsonObject provider = req.store.get("providers", req.store.providerIdOf(req.q("providerID")));
            if (provider == null) throw ApiError.notFound("Provider");
            // Copied so the added currentTime never ends up in the stored provider settings.
            JsonObject settings = provider.getAsJsonObject("settings").deepCopy();
            settings.addProperty("currentTime", now());
            return settings;
        });
        r.get("/service/keyless/api/providers/{id}", req -> {
            JsonObject provider = req.store.get("providers", req.store.providerIdOf(req.p("id")));
            if (provider == null) throw ApiError.notFound("Provider");
            // Echoes the id as requested rather than the one providerIdOf resolved.
            return obj("_id", req.p("id"), "name", str(provider, "name"), "settings", provider.get("keylessSettings"));
        });
        r.get("/api/termsConditions", req -> {
            String provider = req.providerId();
            // A missing provider id keeps terms of every provider.
            List<JsonObject> all = req.store.where("termsConditions", t -> provider == null || provider.equals(str(t, "providerID")));
            List<JsonObject> inLang = new ArrayList<>();
            for (JsonObject t : all) if (req.lang().equals(str(t, "language_code"))) inLang.add(t);
            // Falls back to English only when nothing matches the request language; for example a
            // request in de with only en and fr terms on file gets the en ones.
            if (inLang.isEmpty()) for (JsonObject t : all) if ("en".equals(str(t, "language_code"))) inLang.add(t);
            return arr(inLang);
        });

        r.get("/api/packages", req -> {
            String provider = req.providerId();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : req.store.where("packages", p -> provider == null || provider.equals(str(p, "providerID")))) {
                // Keeps packages of the provider (all when none is given) that pass the request's
                // filters, and returns them with benefitIDs expanded.
                if (matches(p, req.filters(), req.store)) out.add(populate(p, List.of("benefitIDs"), req.store));
            }
            return arr(out);
        });
        r.get("/api/users/me/appliedBenefits", req -> {
            JsonObject user = req.requireUser();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : req.store.where("appliedBenefits", a -> str(user, "_id").equals(str(a, "userID")))) {
                JsonObject view = a.deepCopy();
                // active is worked out on a copy from the stored flag and validTill, so the stored
                // document is untouched and a filter on active sees the computed value.
                view.addProperty("active", bool(a, "active") && time(a, "validTill").isAfter(Instant.now()));
                if (matches(view, req.filters(), req.store)) out.add(populate(view, List.of("benefitID"), req.store));
            }
            return arr(out);
        });
        r.post("/api/users/me/appliedBenefits", AccountRoutes::purchasePackage);
        // A package with a coupon is for members of a partner club: the membership number must be one the club knows.
        r.post("/api/users/me/appliedBenefits/verify", req -> {
            req.requireUser();
            JsonObject body = req.json();
            ApiError.requireFields(body, "membershipID", "packageID");
            JsonObject pack = req.store.require("packages", str(body, "packageID"), "Package");
            if (!bool(pack, "coupon")) throw new ApiError(409, ApiError.FORBIDDEN, "The package takes no membership number");
            // The number is trimmed and compared case-insensitively, and must belong to a
            // membership of the package's provider that has not yet expired; nothing is stored on
            // success.
            String id = str(body, "membershipID").trim();
            JsonObject membership = req.store.first("memberships", m -> id.equalsIgnoreCase(str(m, "membershipID"))
                    && str(pack, "providerID").equals(str(m, "providerID")) && time(m, "validTill").isAfter(Instant.now()));
            if (membership == null) throw ApiError.notFound("Membership");
            return null;
        });

        r.get("/api/campaigns", req -> {
            String provider = req.providerId();
            return arr(filtered(req, req.store.where("campaigns", c -> provider == null || provider.equals(str(c, "providerID")))));
        });
        r.get("/api/users/me/vouchers", req -> {
            JsonObject user = req.requireUser();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : req.store.where("vouchers", v -> str(user, "_id").equals(str(v, "userID")))) {
                JsonObject view = v.deepCopy();
                // A voucher counts as active while its validTill lies ahead and some value is
                // left, worked out on a copy as with applied benefits.
                view.addProperty("active", time(v, "validTill").isAfter(Instant.now()) && num(objAt(v, "value"), "current", 0) > 0);
                if (matches(view, req.filters(), req.store)) out.add(view);
            }
            // campaignID is always expanded, on top of whatever the request asks to populate.
            List<String> populate = new ArrayList<>(req.populate());
            if (!populate.contains("campaignID")) populate.add("campaignID");
            JsonArray result = new JsonArray();
            for (JsonObject v : out) result.add(populate(v, populate, req.store));
            return result;
        });
        r.post("/api/users/me/applyCoupon", AccountRoutes::applyCoupon);

        r.get("/api/users/me/statistics", AccountRoutes::statistics);
        r.get("/api/users/me/transactions", req -> {
            JsonObject user = req.requireUser();
            // Narrows by creation time, then maps the app's filter keys to dotted paths through
            // the transaction's reservation and payment method.
            List<JsonObject> list = inPeriod(req, req.store.where("transactions", t -> str(user, "_id").equals(str(t, "userID"))));
            list = filtered(req, list, Map.of("carModelID", "reservationID.carModelID", "paymentMethodType", "paymentMethodID.type"));
            // Newest first unless the request names a sort.
            sort(list, req.q("sort") == null ? "-created" : req.q("sort"), req.store);
            List<String> populate = new ArrayList<>(req.populate());
            // The payment method is always expanded, alongside any requested fields.
            if (!populate.contains("paymentMethodID")) populate.add("paymentMethodID");
            return pageOrList(presented(req, list, populate), req);
        });
        r.get("/api/users/me/reservationHistories", req -> {
            // Only reservations that are no longer active, limited by period and filters, each
            // shaped by SharingRoutes.reservationView.
            List<JsonObject> list = inPeriod(req, history(req));
            list = filtered(req, list, Map.of("paymentMethodType", "paymentMethodID.type"));
            sort(list, req.q("sort") == null ? "-created" : req.q("sort"), req.store);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject res : list) out.add(SharingRoutes.reservationView(res, req.populate(), req.store));
            return pageOrList(out, req);
        });
        r.get("/api/users/me/reservationHistories/{id}", req -> {
            // Searches the same finished list, so an active reservation or another user's gives
            // 404 just like an unknown id.
            for (JsonObject res : history(req)) {
                if (req.p("id").equals(str(res, "_id"))) return SharingRoutes.reservationView(res, req.populate(), req.store);
            }
            throw ApiError.notFound("Reservation");
        });
    }

    // ---- auth and account

    private static Object login(StubServer.Req req) {
        JsonObject body = req.json();
        ApiError.requireFields(body, "email", "password");
        // The e-mail is trimmed and matched case-insensitively; an unknown address and a wrong
        // password give the same 401, so the reply does not tell which was wrong.
        String email = str(body, "email").trim();
        JsonObject user = req.store.first("users", u -> email.equalsIgnoreCase(str(u, "email")));
        if (user == null || !Store.hashPassword(str(body, "password")).equals(str(user, "passwordHash"))) {
            throw new ApiError(401, ApiError.WRONG_CREDENTIALS, "Wrong e-mail or password");
        }
        // Each login adds a new token; tokens from earlier logins stay in store.tokens and keep
        // working.
        String token = Store.randomHex(24);
        req.store.tokens.put(token, str(user, "_id"));
        JsonObject out = populate(user, USER_POPULATE, req.store);
        out.addProperty("token", token);
        return out;
    }

    private static Object registerUser(StubServer.Req req) {
        JsonObject body = req.json();
        ApiError.requireFields(body, "email", "password", "firstName", "lastName");
        String email = str(body, "email").trim().toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            ApiError e = new ApiError(400, ApiError.MISSING_FIELDS, "Invalid e-mail address");
            e.additionalInfo.add(obj("key", "email", "message", "email is not valid", "name", "format"));
            throw e;
        }
        // Length is counted on the raw password, without trimming.
        if (str(body, "password").length() < 6) {
            ApiError e = new ApiError(400, ApiError.MISSING_FIELDS, "Password is too short");
            e.additionalInfo.add(obj("key", "password", "message", "password needs at least 6 characters", "name", "minlength"));
            throw e;
        }
        if (req.store.first("users", u -> email.equalsIgnoreCase(str(u, "email"))) != null) {
            throw new ApiError(409, ApiError.ALREADY_EXISTS, "A user with this e-mail already exists");
        }
        // Provider comes from the query first, then from the body; each is resolved with
        // providerIdOf, and neither resolving means 404.
        String provider = req.store.providerIdOf(req.q("providerID"));
        if (provider == null) provider = req.store.providerIdOf(str(body, "providerID"));
        if (provider == null) throw ApiError.notFound("Provider");
        String now = now();
        JsonObject user = new JsonObject();
        // Only these profile fields are taken from the body; everything else on the new user is
        // set by the server.
        for (String f : List.of("firstName", "lastName", "gender", "birthday", "mobile", "address", "citizenship", "compliancy", "taxNumber")) {
            if (body.has(f)) user.add(f, body.get(f));
        }
        user.addProperty("email", email);
        user.addProperty("passwordHash", Store.hashPassword(str(body, "password")));
        user.addProperty("providerID", provider);
        user.add("companyID", null);
        user.add("roles", arr(List.of("member")));
        user.add("tags", new JsonArray());
        user.addProperty("status", "Pending");
        user.addProperty("emailConfirmed", false);
        user.addProperty("confirmationKey", Store.randomHex(12));
        user.addProperty("accountBalance", 0.0);
        user.addProperty("administrationFeePaid", false);
        user.addProperty("discount", 0.0);
        user.addProperty("minRentFeeDiscount", 0.0);
        user.add("payment", obj("pendingTopUpToZero", false, "pendingPackagePurchase", false, "pendingSecurePayment", false));
        user.add("notifications", obj("activeReservation", 0));
        user.addProperty("referralID", Store.randomHex(4).toUpperCase());
        user.add("favouriteLocationIDs", new JsonArray());
        user.addProperty("created", now);
        user.addProperty("modified", now);
        // insert gives the user its _id, which the wallet and the token below need, so it must
        // come before them.
        req.store.insert("users", user);
        // Each new account gets a verified Personal wallet as its default payment method; charge
        // debits the user's balance for it, and deleting a default card falls back to it.
        JsonObject wallet = req.store.insert("paymentMethods", obj("userID", str(user, "_id"), "type", "Personal", "name", "My Wallet",
                "default", true, "deleted", false, "verified", true, "status", "active", "order", 1, "reference", Store.randomHex(6),
                "referenceDetails", null, "paymentProvider", null, "companyID", null, "created", now, "lastVerifiedTime", now, "redirectUrl", null));
        user.addProperty("defaultPaymentMethodID", str(wallet, "_id"));
        // Registration logs the user in at once, with the same kind of token as login.
        String token = Store.randomHex(24);
        req.store.tokens.put(token, str(user, "_id"));
        return obj("token", token, "user", populate(user, req.populate(), req.store));
    }

    private static Object linkReferral(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        ApiError.requireFields(body, "referralID");
        String code = str(body, "referralID");
        JsonObject referrer = req.store.first("users", u -> code.equalsIgnoreCase(str(u, "referralID")));
        if (referrer == null) throw ApiError.notFound("Referral code");
        if (referrer == user) throw new ApiError(400, ApiError.FORBIDDEN, "You cannot use your own referral code");
        // A user can link one referral only; the check comes after the referrer lookup, so an
        // unknown code still gives 404 first.
        if (user.has("referredBy")) throw new ApiError(409, ApiError.ALREADY_EXISTS, "A referral code was already used");
        user.addProperty("referredBy", str(referrer, "_id"));
        String provider = str(user, "providerID");
        // Rewards come from the first active referral campaign of the user's provider; with none,
        // the link is stored without vouchers.
        JsonObject campaign = req.store.first("campaigns", c -> "referral".equals(str(c, "type")) && bool(c, "active")
                && provider.equals(str(c, "providerID")));
        if (campaign != null) {
            for (JsonElement e : arrAt(campaign, "vouchers")) {
                JsonObject v = e.getAsJsonObject();
                String beneficiary = str(v, "beneficiary");
                // Each voucher spec names who gets it: referred, referrer or both; any other value
                // gives nobody a voucher.
                if ("referred".equals(beneficiary) || "both".equals(beneficiary)) giveVoucher(req.store, user, campaign, v);
                if ("referrer".equals(beneficiary) || "both".equals(beneficiary)) giveVoucher(req.store, referrer, campaign, v);
            }
        }
        return null;
    }

    private static Object forgotPassword(StubServer.Req req) {
        JsonObject body = req.json();
        ApiError.requireFields(body, "email");
        JsonObject user = req.store.first("users", u -> str(body, "email").trim().equalsIgnoreCase(str(u, "email")));
        if (user == null) throw ApiError.notFound("User");
        // A fresh resetKey replaces any earlier one; nothing else happens here, and the key is not
        // returned to the caller.
        user.addProperty("resetKey", Store.randomHex(12));
        return null;
    }

    private static Object changePassword(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        ApiError.requireFields(body, "oldPassword", "newPassword");
        // The current password is checked before the new one's length, so a wrong old password is
        // reported even when the new one is too short.
        if (!Store.hashPassword(str(body, "oldPassword")).equals(str(user, "passwordHash"))) {
            throw new ApiError(400, ApiError.WRONG_CREDENTIALS, "The current password is wrong");
        }
        if (str(body, "newPassword").length() < 6) throw new ApiError(400, ApiError.MISSING_FIELDS, "Password is too short");
        user.addProperty("passwordHash", Store.hashPassword(str(body, "newPassword")));
        user.addProperty("modified", now());
        return obj("success", true);
    }

    private static Object confirmEmail(StubServer.Req req) {
        JsonObject body = req.json();
        ApiError.requireFields(body, "key");
        JsonObject user = req.store.first("users", u -> str(body, "key").equals(str(u, "confirmationKey")));
        if (user == null) throw ApiError.notFound("Confirmation key");
        user.addProperty("emailConfirmed", true);
        // Removing the key makes it single-use; a second confirmation with it gives 404.
        user.remove("confirmationKey");
        return null;
    }

    private static Object updateUser(StubServer.Req req) {
        JsonObject user = req.requireUser();
        // PUT merges into the stored user: protected keys are skipped, nested objects are merged
        // key by key and any other value replaces the old one.
        for (Map.Entry<String, JsonElement> e : req.json().entrySet()) {
            if (PROTECTED_USER_FIELDS.contains(e.getKey())) continue;
            JsonElement current = user.get(e.getKey());
            if (current != null && current.isJsonObject() && e.getValue().isJsonObject()) merge(current.getAsJsonObject(), e.getValue().getAsJsonObject());
            else user.add(e.getKey(), e.getValue());
        }
        user.addProperty("modified", now());
        return populate(user, USER_POPULATE, req.store);
    }

    /**
     * Deep merge: for example a stored address {street: A, city: B} with {city: C} from the body
     * becomes {street: A, city: C}; a non-object value, null included, replaces what was there.
     */
    private static void merge(JsonObject target, JsonObject source) {
        for (Map.Entry<String, JsonElement> e : source.entrySet()) {
            JsonElement current = target.get(e.getKey());
            if (current != null && current.isJsonObject() && e.getValue().isJsonObject()) merge(current.getAsJsonObject(), e.getValue().getAsJsonObject());
            else target.add(e.getKey(), e.getValue());
        }
    }

    /**
     * PATCH replaces top-level fields whole, unlike PUT, and treats defaultPaymentMethodID apart.
     */
    private static Object patchUser(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        if (body.has("defaultPaymentMethodID")) {
            // The new default must be the user's own, undeleted method; then exactly that one of
            // the user's methods, deleted ones included, is flagged default.
            JsonObject pm = ownPaymentMethod(req, str(body, "defaultPaymentMethodID"));
            for (JsonObject other : req.store.where("paymentMethods", p -> str(user, "_id").equals(str(p, "userID")))) {
                other.addProperty("default", other == pm);
            }
            user.addProperty("defaultPaymentMethodID", str(pm, "_id"));
        }
        JsonObject rest = body.deepCopy();
        rest.remove("defaultPaymentMethodID");
        for (Map.Entry<String, JsonElement> e : rest.entrySet()) {
            if (!PROTECTED_USER_FIELDS.contains(e.getKey())) user.add(e.getKey(), e.getValue());
        }
        user.addProperty("modified", now());
        return populate(user, USER_POPULATE, req.store);
    }

    private static Object deleteUser(StubServer.Req req) {
        JsonObject user = req.requireUser();
        String id = str(user, "_id");
        if (req.store.first("reservations", r -> id.equals(str(r, "userID")) && ACTIVE_RESERVATION.contains(str(r, "status"))) != null) {
            throw new ApiError(409, ApiError.ACTIVE_RESERVATION_EXISTS, "The account has an active reservation");
        }
        // Removing every token that maps to the user ends all sessions; devices go too, while
        // payment methods, transactions and other documents of the user are left in the store.
        req.store.tokens.values().removeIf(id::equals);
        for (JsonObject d : req.store.where("devices", d -> id.equals(str(d, "userID")))) req.store.remove("devices", d);
        req.store.remove("users", user);
        return null;
    }

    private static Object saveDevice(StubServer.Req req, String deviceId) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        ApiError.requireFields(body, "GCMRegistrationToken");
        String userId = str(user, "_id");
        JsonObject device;
        if (deviceId != null) {
            device = req.store.get("devices", deviceId);
            // A given id must name a device of this user; another user's device gives the same 404
            // as an unknown one.
            if (device == null || !userId.equals(str(device, "userID"))) throw ApiError.notFound("Device");
        } else {
            // Without an id, a device of this user with the same token is updated, so registering
            // the same token twice does not add a second device.
            device = req.store.first("devices", d -> userId.equals(str(d, "userID"))
                    && str(body, "GCMRegistrationToken").equals(str(d, "GCMRegistrationToken")));
            if (device == null) device = req.store.insert("devices", obj("userID", userId, "created", now()));
        }
        // Only these four fields are copied from the body, and the reply is a copy of the stored
        // device.
        for (String f : List.of("GCMRegistrationToken", "os", "appBuild", "appVersion")) if (body.has(f)) device.add(f, body.get(f));
        device.addProperty("modified", now());
        return device.deepCopy();
    }

    private static Object deleteDevice(StubServer.Req req) {
        JsonObject user = req.requireUser();
        String userId = str(user, "_id");
        String id = req.p("id");
        // A path id equal to the user's own _id means every device of the user; that form succeeds
        // even when there is none, while an unknown device id gives 404.
        List<JsonObject> gone = req.store.where("devices", d -> userId.equals(str(d, "userID"))
                && (id.equals(str(d, "_id")) || id.equals(userId)));
        if (gone.isEmpty() && !id.equals(userId)) throw ApiError.notFound("Device");
        for (JsonObject d : gone) req.store.remove("devices", d);
        return obj("deleted", gone.size());
    }

    private static Object createDocument(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        ApiError.requireFields(body, "type");
        String type = str(body, "type");
        // count defaults to 1 and fixes how many image slots are made.
        int count = (int) num(body, "count", 1);
        JsonObject doc = req.store.insert("documents", new JsonObject());
        String id = str(doc, "_id");
        List<String> kinds = new ArrayList<>();
        // A driving licence starts with front, back and selfie, and further slots are named imageN
        // after them; for example count 2 gives front and back, count 5 adds image4 and image5,
        // and another type with count 2 gives image1 and image2.
        if ("drivingLicense".equals(type)) kinds.addAll(List.of("front", "back", "selfie"));
        while (kinds.size() < count) kinds.add("image" + (kinds.size() + 1));
        JsonArray images = new JsonArray();
        for (String kind : kinds.subList(0, count)) {
            // Each image key is the document id, a dash, the kind and .jpg, and its url points
            // under the server's uploads path; documentUploaded later looks for these keys in
            // store.uploads.
            String key = id + "-" + kind + ".jpg";
            images.add(obj("key", key, "kind", kind, "url", req.store.baseUrl + "uploads/" + key));
        }
        JsonObject typeSpecific = objAt(body, "typeSpecific") == null ? new JsonObject() : objAt(body, "typeSpecific").deepCopy();
        // The copy of typeSpecific keeps the client's fields, but its status always starts as
        // pending.
        typeSpecific.addProperty("status", "pending");
        String now = now();
        doc.addProperty("type", type);
        doc.add("images", images);
        doc.addProperty("status", "pending");
        doc.addProperty("prefix", "documents/" + str(user, "_id"));
        doc.addProperty("bucketName", "a2go-documents");
        doc.addProperty("userID", str(user, "_id"));
        doc.addProperty("providerID", str(user, "providerID"));
        doc.add("typeSpecific", typeSpecific);
        doc.addProperty("created", now);
        doc.addProperty("updatedAt", now);
        doc.addProperty("__v", 0);
        JsonObject license = objAt(typeSpecific, "drivingLicense");
        // For a licence, number, country and validUntil from typeSpecific.drivingLicense are
        // copied onto the user's own drivingLicense together with the document id.
        if ("drivingLicense".equals(type) && license != null) {
            JsonObject userLicense = objAt(user, "drivingLicense") == null ? new JsonObject() : objAt(user, "drivingLicense");
            for (String f : List.of("number", "country", "validUntil")) if (license.has(f)) userLicense.add(f, license.get(f));
            userLicense.addProperty("documentID", id);
            user.add("drivingLicense", userLicense);
        }
        return doc.deepCopy();
    }

    private static Object documentUploaded(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject doc = req.store.require("documents", req.p("id"), "Document");
        // Another user's document gives the same 404 as a missing one.
        if (!str(user, "_id").equals(str(doc, "userID"))) throw ApiError.notFound("Document");
        List<String> missing = new ArrayList<>();
        // Every image key must already be in store.uploads; the error lists each missing key, and
        // the document stays pending.
        for (JsonElement e : arrAt(doc, "images")) {
            String key = str(e.getAsJsonObject(), "key");
            if (!req.store.uploads.containsKey(key)) missing.add(key);
        }
        if (!missing.isEmpty()) throw new ApiError(400, ApiError.MISSING_FIELDS, "Images not uploaded: " + String.join(", ", missing));
        doc.addProperty("status", "submitted");
        doc.getAsJsonObject("typeSpecific").addProperty("status", "submitted");
        doc.addProperty("updatedAt", now());
        return doc.deepCopy();
    }

    private static Object signContract(JsonObject user, Store store, boolean create) {
        JsonObject contract = objAt(user, "contract");
        if (contract == null) {
            if (!create) throw ApiError.notFound("Contract");
            // The number counts users that already hold a non-null contract, plus one; for example
            // with two contracts on file the new one ends in -0003 after the current year.
            long n = store.where("users", u -> u.has("contract") && !u.get("contract").isJsonNull()).size() + 1;
            contract = obj("number", String.format("C-%d-%04d", java.time.Year.now().getValue(), n), "source", "eSignature");
            user.add("contract", contract);
        }
        // Signing an existing contract again just refreshes its status and date.
        contract.addProperty("status", "Successful");
        contract.addProperty("dateSigned", now());
        return null;
    }

    private static Object addFavourite(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject location = req.store.require("locations", req.p("id"), "Location");
        JsonArray favourites = arrAt(user, "favouriteLocationIDs");
        JsonPrimitive id = new JsonPrimitive(str(location, "_id"));
        // Adding an id already present changes nothing.
        if (!favourites.contains(id)) favourites.add(id);
        user.add("favouriteLocationIDs", favourites);
        // The reply looks like a favourite record with a fresh id, but no such document is
        // inserted; only the id on the user is kept.
        return obj("_id", req.store.newId(), "userID", str(user, "_id"), "referenceModelID", str(location, "_id"),
                "referenceModel", "Location", "providerID", str(location, "providerID"), "created", now());
    }

    // ---- payments

    static JsonObject ownPaymentMethod(StubServer.Req req, String id) {
        // A deleted method and another user's method give the same 404 as an unknown id.
        JsonObject user = req.requireUser();
        JsonObject pm = req.store.get("paymentMethods", id);
        if (pm == null || bool(pm, "deleted") || !str(user, "_id").equals(str(pm, "userID"))) throw ApiError.notFound("Payment method");
        return pm;
    }

    /** The user's chosen payment method, else the default one. */
    static JsonObject paymentMethodOrDefault(StubServer.Req req, JsonObject user, String id) {
        // An explicit id goes through ownPaymentMethod; otherwise the default is used, and a
        // missing or deleted default is a 400 rather than a 404.
        if (id != null) return ownPaymentMethod(req, id);
        JsonObject pm = req.store.get("paymentMethods", str(user, "defaultPaymentMethodID"));
        if (pm == null || bool(pm, "deleted")) throw new ApiError(400, ApiError.MISSING_FIELDS, "No payment method given and no default payment method set");
        return pm;
    }

    private static Object addPaymentMethod(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        ApiError.requireFields(body, "nonce");
        // remove makes a nonce single-use; entries without last4, such as those issued for saved
        // methods, are refused as if unknown.
        JsonObject card = req.store.nonces.remove(str(body, "nonce"));
        if (card == null || !card.has("last4")) throw new ApiError(400, ApiError.PAYMENT_FAILED, "Unknown or used payment nonce");
        String userId = str(user, "_id");
        String fingerprint = str(card, "fingerprint");
        // A card whose fingerprint matches an undeleted method of this user is refused; a deleted
        // copy does not block adding it again.
        if (req.store.first("paymentMethods", p -> userId.equals(str(p, "userID")) && !bool(p, "deleted")
                && fingerprint.equals(str(objAt(p, "referenceDetails"), "uniqueNumberIdentifier"))) != null) {
            throw new ApiError(409, ApiError.ALREADY_EXISTS, "This card is already added");
        }
        JsonObject current = req.store.get("paymentMethods", str(user, "defaultPaymentMethodID"));
        // The card becomes default only when the user has no usable default.
        boolean makeDefault = current == null || bool(current, "deleted");
        String now = now();
        String provider = str(objAt(req.store.settings(str(user, "providerID")), "payment"), "provider");
        // order counts all the user's methods, deleted ones too, plus one, so a new card sorts
        // after every earlier one.
        int order = req.store.where("paymentMethods", p -> userId.equals(str(p, "userID"))).size() + 1;
        // A card whose issuer asks for 3-D Secure stays unverified until the user passes the bank's page.
        boolean threeDSecure = bool(card, "threeDSecure");
        String id = req.store.newId();
        JsonObject pm = req.store.insert("paymentMethods", obj("_id", id, "userID", userId, "type", "Credit Card",
                "name", str(card, "cardType") + " " + str(card, "last4"), "default", makeDefault, "deleted", false, "verified", !threeDSecure,
                "status", "active", "order", order, "reference", Store.randomHex(8),
                "referenceDetails", obj("cardholderName", str(card, "cardHolder"), "cardType", str(card, "cardType"),
                        "expirationMonth", str(card, "expirationMonth"), "expirationYear", str(card, "expirationYear"),
                        "last4", str(card, "last4"), "maskedNumber", str(card, "firstSix") + "******" + str(card, "last4"),
                        "uniqueNumberIdentifier", fingerprint),
                "paymentProvider", provider, "companyID", null, "created", now, "lastVerifiedTime", now,
                "redirectUrl", threeDSecure ? req.store.baseUrl + "bank/3ds/" + id : null, "threeDSecure", threeDSecure));
        if (makeDefault) user.addProperty("defaultPaymentMethodID", str(pm, "_id"));
        return req.store.present(pm);
    }

    private static Object listPaymentMethods(StubServer.Req req) {
        JsonObject user = req.requireUser();
        // Deleted methods are hidden unless active=false is passed; results are sorted by order.
        boolean activeOnly = !"false".equals(req.q("active"));
        List<JsonObject> list = req.store.where("paymentMethods", p -> str(user, "_id").equals(str(p, "userID"))
                && !(activeOnly && bool(p, "deleted")) && matches(p, req.filters(), req.store));
        sort(list, "order", req.store);
        return req.store.presentAll(list, req.populate());
    }

    private static Object deletePaymentMethod(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject pm = ownPaymentMethod(req, req.p("id"));
        // Only cards can be removed, and only softly: the document stays with deleted set and
        // keeps its id.
        if (!"Credit Card".equals(str(pm, "type"))) throw new ApiError(409, ApiError.FORBIDDEN, "Only cards can be removed");
        pm.addProperty("deleted", true);
        pm.addProperty("default", false);
        // Deleting the default hands it to the user's undeleted wallet; with no wallet the user is
        // left with a null default, which paymentMethodOrDefault then rejects.
        if (str(pm, "_id").equals(str(user, "defaultPaymentMethodID"))) {
            JsonObject wallet = req.store.first("paymentMethods", p -> str(user, "_id").equals(str(p, "userID"))
                    && "Personal".equals(str(p, "type")) && !bool(p, "deleted"));
            user.add("defaultPaymentMethodID", wallet == null ? null : wallet.get("_id"));
            if (wallet != null) wallet.addProperty("default", true);
        }
        return null;
    }

    private static Object topUp(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        ApiError.requireFields(body, "paymentMethodID", "purposeKey");
        // topUpToZero is the only purpose served.
        if (!"topUpToZero".equals(str(body, "purposeKey"))) throw new ApiError(400, ApiError.MISSING_FIELDS, "Unknown purposeKey " + str(body, "purposeKey"));
        JsonObject pm = ownPaymentMethod(req, str(body, "paymentMethodID"));
        // The payer must be a non-wallet method, and only a negative balance can be topped up.
        if ("Personal".equals(str(pm, "type"))) throw new ApiError(400, ApiError.PAYMENT_FAILED, "The wallet cannot top itself up");
        double balance = num(user, "accountBalance", 0);
        if (balance >= 0) throw new ApiError(409, ApiError.PAYMENT_FAILED, "The wallet balance is not negative");
        if (bool(pm, "threeDSecure")) {
            // The issuer asks for 3-D Secure on payments too: the balance is settled once the user passes the bank's page.
            pm.addProperty("pendingTopUpToZero", -balance);
            // The amount is parked on the method and the bank page settles it; repeating this
            // before the visit overwrites the parked amount with the current debt.
            pm.addProperty("redirectUrl", req.store.baseUrl + "bank/3ds/" + str(pm, "_id"));
            return obj("redirectUrl", str(pm, "redirectUrl"));
        }
        // Charges the debt to the card and sets the balance to zero; for example a balance of
        // -12.50 charges 12.50.
        charge(req.store, user, pm, -balance, "TopUpToZero", null);
        user.addProperty("accountBalance", 0.0);
        objAt(user, "payment").addProperty("pendingTopUpToZero", false);
        return obj("redirectUrl", null);
    }

    private static Object confirmPayment(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        ApiError.requireFields(body, "paymentMethodID");
        // A non-null keylessReservationID picks the keyless collection; otherwise reservationID is
        // looked up among normal reservations.
        JsonObject reservation = body.has("keylessReservationID") && !body.get("keylessReservationID").isJsonNull()
                ? req.store.get("keylessReservations", str(body, "keylessReservationID"))
                : req.store.get("reservations", str(body, "reservationID"));
        if (reservation == null || !str(user, "_id").equals(str(reservation, "userID"))) throw ApiError.notFound("Reservation");
        JsonObject pm = ownPaymentMethod(req, str(body, "paymentMethodID"));
        // An external reservation with additionalPricing is paid from that; all others from
        // pricing.
        JsonObject pricing = objAt(reservation, "additionalPricing") != null && reservation.has("external")
                ? objAt(reservation, "additionalPricing") : objAt(reservation, "pricing");
        // Only pending pricing is charged and then marked paid; anything else charges nothing but
        // still answers with no redirect.
        if (pricing != null && "pending".equals(str(pricing, "paymentStatus"))) {
            charge(req.store, user, pm, num(pricing, "charged", 0), "Reservation", str(reservation, "_id"));
            pricing.addProperty("paymentStatus", "paid");
            objAt(user, "payment").addProperty("pendingSecurePayment", false);
        }
        return obj("redirectUrl", null);
    }

    /**
     * Takes amount from a payment method: the wallet (Personal) or company account (Business) is debited,
     * a card is charged as is; a transaction records it. Returns the transaction (null for nothing to pay).
     */
    static JsonObject charge(Store store, JsonObject user, JsonObject pm, double amount, String type, String reservationId) {
        // Rounded to cents first; a result of zero or less records no transaction and returns
        // null.
        amount = round2(amount);
        if (amount <= 0) return null;
        String pmType = str(pm, "type");
        if ("Personal".equals(pmType)) {
            // The wallet may go negative; that flags pendingTopUpToZero, which topUp later clears.
            // For example a balance of 5.00 charged 12.30 becomes -7.30 with the flag set.
            user.addProperty("accountBalance", round2(num(user, "accountBalance", 0) - amount));
            if (num(user, "accountBalance", 0) < 0) objAt(user, "payment").addProperty("pendingTopUpToZero", true);
        } else if ("Business".equals(pmType)) {
            JsonObject company = store.get("companies", str(pm, "companyID"));
            if (company != null) company.addProperty("accountBalance", round2(num(company, "accountBalance", 0) - amount));
        }
        return transaction(store, user, pm, amount, type, reservationId);
    }

    /** Gives amount back to the payment method it was taken from and records the refund. */
    static void refund(Store store, JsonObject user, JsonObject pm, double amount, String reservationId) {
        amount = round2(amount);
        // A null method or a non-positive amount does nothing; otherwise the balance goes back as
        // charge took it and a Refund transaction with a negative amount is stored.
        if (pm == null || amount <= 0) return;
        if ("Personal".equals(str(pm, "type"))) {
            user.addProperty("accountBalance", round2(num(user, "accountBalance", 0) + amount));
        } else if ("Business".equals(str(pm, "type"))) {
            JsonObject company = store.get("companies", str(pm, "companyID"));
            if (company != null) company.addProperty("accountBalance", round2(num(company, "accountBalance", 0) + amount));
        }
        transaction(store, user, pm, -amount, "Refund", reservationId);
    }

    private static JsonObject transaction(Store store, JsonObject user, JsonObject pm, double amount, String type, String reservationId) {
        // value is the amount as text with two decimals and a dot in any locale; the braintree
        // block mimics a card response, using an empty last4 and the method type when the method
        // has no referenceDetails.
        JsonObject details = objAt(pm, "referenceDetails");
        String id = store.newId();
        return store.insert("transactions", obj("_id", id, "id", id, "userID", str(user, "_id"), "status", "Completed", "type", type,
                "created", now(), "value", String.format(java.util.Locale.ROOT, "%.2f", amount), "amount", amount,
                "currency", store.currency(str(user, "providerID")), "paymentMethodID", str(pm, "_id"), "reservationID", reservationId,
                "providerID", str(user, "providerID"),
                "braintree", obj("response", obj("transaction", obj("creditCard",
                        obj("last4", details == null ? "" : str(details, "last4"), "cardType", details == null ? str(pm, "type") : str(details, "cardType")),
                        "amount", amount)))));
    }

    // ---- packages, coupons, vouchers

    private static Object purchasePackage(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        ApiError.requireFields(body, "packageID", "paymentMethodID");
        JsonObject pack = req.store.require("packages", str(body, "packageID"), "Package");
        // Only an active package can be bought, with one of the user's own methods.
        if (!bool(pack, "active")) throw new ApiError(409, ApiError.FORBIDDEN, "The package is not available");
        JsonObject pm = ownPaymentMethod(req, str(body, "paymentMethodID"));
        Instant from = time(body, "validFrom") == null ? Instant.now() : time(body, "validFrom");
        // The price is charged before any benefit is applied; benefit ids that no longer exist are
        // skipped.
        charge(req.store, user, pm, num(pack, "price", 0), "Package", null);
        for (JsonElement b : arrAt(pack, "benefitIDs")) {
            JsonObject benefit = req.store.get("benefits", b.getAsString());
            if (benefit == null) continue;
            String type = str(benefit, "type");
            // Each benefit gets its own applied record, valid from validFrom in the body or now,
            // for the benefit's validPeriod in days (30 if unset).
            req.store.insert("appliedBenefits", obj("userID", str(user, "_id"), "packageID", str(pack, "_id"),
                    "benefitID", arr(List.of(str(benefit, "_id"))), "validFrom", iso(from),
                    "validTill", iso(from.plus((long) num(benefit, "validPeriod", 30), ChronoUnit.DAYS)), "active", true,
                    "created", now(), "type", type, "membershipID", str(body, "membershipID")));
            if ("AdministrationFee".equals(type)) user.addProperty("administrationFeePaid", true);
            // A WalletFill benefit adds its payload value to the balance; for example, buying with
            // a card a package whose WalletFill is worth 25 on a balance of 0 leaves 25.
            if ("WalletFill".equals(type)) {
                user.addProperty("accountBalance", round2(num(user, "accountBalance", 0) + num(objAt(benefit, "payload"), "value", 0)));
            }
        }
        JsonObject out = populate(pack, List.of("benefitIDs"), req.store);
        out.add("redirectUrl", null);
        return out;
    }

    private static Object applyCoupon(StubServer.Req req) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        ApiError.requireFields(body, "couponCode");
        String code = str(body, "couponCode").trim();
        JsonObject coupon = req.store.first("coupons", c -> code.equalsIgnoreCase(str(c, "couponCode")));
        if (coupon == null) throw ApiError.notFound("Coupon");
        Instant now = Instant.now();
        // The code is matched trimmed and case-insensitively, must still be active and within
        // validFrom to validTill, and its campaign must be active.
        if (!"active".equals(str(coupon, "status"))) throw new ApiError(409, ApiError.ALREADY_EXISTS, "The coupon was already used");
        if (now.isBefore(time(coupon, "validFrom")) || now.isAfter(time(coupon, "validTill"))) {
            throw new ApiError(409, ApiError.FORBIDDEN, "The coupon is not valid");
        }
        JsonObject campaign = req.store.get("campaigns", str(coupon, "campaignID"));
        if (campaign == null || !bool(campaign, "active")) throw new ApiError(409, ApiError.FORBIDDEN, "The coupon campaign has ended");
        // Every voucher spec of the campaign goes to this user, then the coupon is marked used by
        // them so it cannot be applied again.
        for (JsonElement e : arrAt(campaign, "vouchers")) giveVoucher(req.store, user, campaign, e.getAsJsonObject());
        coupon.addProperty("status", "used");
        coupon.addProperty("userID", str(user, "_id"));
        coupon.addProperty("updatedAt", now());
        List<String> populate = new ArrayList<>(req.populate());
        if (!populate.contains("campaignID")) populate.add("campaignID");
        return populate(coupon, populate, req.store);
    }

    private static void giveVoucher(Store store, JsonObject user, JsonObject campaign, JsonObject spec) {
        Instant now = Instant.now();
        double value = num(spec, "value", 0);
        // Starts full, with current equal to initial, valid from now for validPeriod days (30 if
        // unset), in the currency of the user's provider.
        store.insert("vouchers", obj("type", str(campaign, "voucherType"), "value", obj("initial", value, "current", value),
                "validFrom", iso(now), "validTill", iso(now.plus((long) num(spec, "validPeriod", 30), ChronoUnit.DAYS)),
                "campaignID", str(campaign, "_id"), "userID", str(user, "_id"), "providerID", str(user, "providerID"),
                "created", iso(now), "updatedAt", iso(now), "currency", store.currency(str(user, "providerID"))));
    }

    /** Takes up to amount from the user's active vouchers (oldest first); returns what was used. */
    static double useVouchers(Store store, JsonObject user, double amount) {
        double used = 0;
        // Only unexpired vouchers with value left, drawn in order of validFrom.
        List<JsonObject> vouchers = store.where("vouchers", v -> str(user, "_id").equals(str(v, "userID"))
                && time(v, "validTill").isAfter(Instant.now()) && num(objAt(v, "value"), "current", 0) > 0);
        sort(vouchers, "validFrom", store);
        for (JsonObject v : vouchers) {
            if (used >= amount) break;
            JsonObject value = objAt(v, "value");
            // Each voucher gives at most what is still owed; for example 10 owed against vouchers
            // of 4 and 8 takes 4 then 6, leaves 2 on the second and returns 10. With less on hand,
            // the total left is returned.
            double take = Math.min(num(value, "current", 0), amount - used);
            value.addProperty("current", round2(num(value, "current", 0) - take));
            v.addProperty("updatedAt", now());
            used += take;
        }
        return round2(used);
    }

    // ---- history, statistics

    private static List<JsonObject> history(StubServer.Req req) {
        JsonObject user = req.requireUser();
        // SharingRoutes.expireReservations runs before reading, so its status changes are seen
        // here; only reservations outside the ongoing statuses are returned.
        SharingRoutes.expireReservations(req.store);
        return req.store.where("reservations", r -> str(user, "_id").equals(str(r, "userID")) && !ACTIVE_RESERVATION.contains(str(r, "status")));
    }

    private static List<JsonObject> inPeriod(StubServer.Req req, List<JsonObject> docs) {
        // Both bounds are inclusive; with no bound every document is kept, but with one a document
        // lacking created is dropped.
        Instant from = time(req.q("periodFrom")), to = time(req.q("periodTo"));
        if (from == null && to == null) return docs;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : docs) {
            Instant created = time(d, "created");
            if (created == null) continue;
            if (from != null && created.isBefore(from)) continue;
            if (to != null && created.isAfter(to)) continue;
            out.add(d);
        }
        return out;
    }

    private static List<JsonObject> filtered(StubServer.Req req, List<JsonObject> docs) {
        return filtered(req, docs, Map.of());
    }

    /** Applies the request's filters, renaming filter fields to the paths they mean on these documents. */
    private static List<JsonObject> filtered(StubServer.Req req, List<JsonObject> docs, Map<String, String> renames) {
        JsonObject filters = new JsonObject();
        // Each filter key is renamed through the map when listed, otherwise kept as sent; the
        // Braintree swap below runs on the filter's JSON text, so it reaches a plain value as well
        // as values nested in arrays or objects.
        for (Map.Entry<String, JsonElement> e : req.filters().entrySet()) filters.add(renames.getOrDefault(e.getKey(), e.getKey()), e.getValue());
        // The app's key for card payments is "Braintree" (FilterOption.PaymentCreditCard); cards here are of type "Credit Card".
        if (filters.has("paymentMethodID.type")) filters.add("paymentMethodID.type", JsonParser.parseString(filters.get("paymentMethodID.type").toString().replace("\"Braintree\"", "\"Credit Card\"")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : docs) if (matches(d, filters, req.store)) out.add(d);
        return out;
    }

    private static List<JsonObject> presented(StubServer.Req req, List<JsonObject> docs, List<String> populate) {
        // Expands the named fields on each document, keeping the list order.
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : docs) out.add(populate(d, populate, req.store));
        return out;
    }

    private static Object statistics(StubServer.Req req) {
        JsonObject user = req.requireUser();
        List<JsonObject> list = inPeriod(req, history(req));
        list = filtered(req, list, Map.of("paymentMethodType", "paymentMethodID.type"));
        int count = 0;
        double cost = 0, distance = 0;
        long time = 0;
        Map<String, double[]> byModel = new LinkedHashMap<>();
        for (JsonObject r : list) {
            // Only Completed reservations count.
            if (!"Completed".equals(str(r, "status"))) continue;
            double c = num(objAt(r, "pricing"), "charged", 0);
            // Distance is check-in minus check-out odometer, never below zero, so 1200 out and
            // 1245 in gives 45; time is the same difference of the two times in milliseconds, or 0
            // when either is missing.
            double d = Math.max(0, num(r, "checkInOdometer", 0) - num(r, "checkOutOdometer", 0));
            long t = time(r, "checkInTime") == null || time(r, "checkOutTime") == null ? 0
                    : time(r, "checkInTime").toEpochMilli() - time(r, "checkOutTime").toEpochMilli();
            count++;
            cost += c;
            distance += d;
            time += t;
            // Per model the array holds count, cost, distance and time in that order;
            // LinkedHashMap keeps models in the order they first appear.
            double[] m = byModel.computeIfAbsent(str(r, "carModelID"), k -> new double[4]);
            m[0]++;
            m[1] += c;
            m[2] += d;
            m[3] += t;
        }
        JsonArray models = new JsonArray();
        for (Map.Entry<String, double[]> e : byModel.entrySet()) {
            JsonObject model = req.store.get("carModels", e.getKey());
            double[] m = e.getValue();
            // A model missing from the store is reported by its raw id; cost and distance are
            // rounded per model, and additionalInsurance is always 0.0.
            models.add(obj("carModelID", model == null ? e.getKey() : req.store.present(model), "count", (int) m[0], "cost", round2(m[1]),
                    "distance", round2(m[2]), "time", (long) m[3], "additionalInsurance", 0.0));
        }
        return obj("user", populate(user, USER_POPULATE, req.store), "reservations", obj("count", count,
                "totals", obj("count", count, "cost", round2(cost), "distance", round2(distance), "time", time), "totalsByCarModel", models));
    }
}
