package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** An error answer in the app's shape {code, errorCode, message, additionalInfo}, sent with a non-2xx status. */
final class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    // errorCode values of the stand-in (the HTTP status is sent as code).
    static final int WRONG_CREDENTIALS = 1001;
    static final int MISSING_FIELDS = 1002;
    static final int ALREADY_EXISTS = 1003;
    static final int NOT_FOUND = 1004;
    static final int FORBIDDEN = 1005;
    static final int CAR_NOT_FREE = 2001;
    static final int ACTIVE_RESERVATION_EXISTS = 2002;
    static final int WRONG_RESERVATION_STATE = 2003;
    static final int PROLONG_LIMIT = 2004;
    static final int NOT_IN_RANGE = 2005;
    static final int PAYMENT_FAILED = 2006;
    static final int NO_ACTIVE_KEYLESS_RESERVATION = 3000;
    static final int NO_VEHICLE_AVAILABLE = 3001;
    static final int OUT_OF_AREA = 4001;

    final int status;
    final int errorCode;
    final JsonArray additionalInfo = new JsonArray();

    ApiError(int status, int errorCode, String message) {
        super(message);
        this.status = status;
        this.errorCode = errorCode;
    }

    static ApiError notFound(String what) {
        return new ApiError(404, NOT_FOUND, what + " not found");
    }

    static ApiError forbidden(String message) {
        return new ApiError(403, FORBIDDEN, message);
    }

    static ApiError badState(String message) {
        return new ApiError(409, WRONG_RESERVATION_STATE, message);
    }

    /** Throws a 400 naming each field of body that is missing or empty. */
    static void requireFields(JsonObject body, String... fields) {
        ApiError error = null;
        for (String field : fields) {
            String value = Query.str(body, field);
            if (value == null || value.isBlank()) {
                if (error == null) error = new ApiError(400, MISSING_FIELDS, "Missing required fields");
                JsonObject info = new JsonObject();
                info.addProperty("key", field);
                info.addProperty("message", field + " is required");
                info.addProperty("name", "required");
                error.additionalInfo.add(info);
            }
        }
        if (error != null) throw error;
    }

    JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("code", status);
        o.addProperty("errorCode", errorCode);
        o.addProperty("message", getMessage());
        if (additionalInfo.size() > 0) o.add("additionalInfo", additionalInfo);
        return o;
    }
}
