package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** JSON helpers: building, dotted paths, filters, populate, search, sort, paging, distances and dates. */
final class Query {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Filter fields whose two numbers are a [min, max] range. */
    private static final Set<String> RANGE_FIELDS = Set.of("batteryOrFuelLevel");
    /** Filter fields whose number is a minimum. */
    private static final Set<String> MIN_FIELDS = Set.of("chargers");

    private Query() {
    }

    // ---- building and reading

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Instant) return new JsonPrimitive(iso((Instant) v));
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) a.add(json(o));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            ((Map<?, ?>) v).forEach((k, val) -> o.add(String.valueOf(k), json(val)));
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        return (JsonArray) json(items);
    }

    /** The string at key; for an object there (a populated reference) its id. Null when absent. */
    static String str(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        return e == null ? null : idOf(e);
    }

    static String idOf(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) return e.getAsString();
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            JsonElement id = o.has("_id") ? o.get("_id") : o.get("id");
            return id == null || id.isJsonNull() ? null : id.getAsString();
        }
        return null;
    }

    static double num(JsonObject o, String key, double def) {
        if (o == null) return def;
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return def;
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String key) {
        if (o == null) return false;
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equalsIgnoreCase(e.getAsString()));
    }

    static JsonObject objAt(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arrAt(JsonObject o, String key) {
        if (o == null) return new JsonArray();
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<String> parseList(String s) {
        List<String> out = new ArrayList<>();
        if (s == null || s.isBlank()) return out;
        try {
            JsonElement e = JsonParser.parseString(s);
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString());
            } else if (e.isJsonPrimitive()) {
                for (String part : e.getAsString().split(",")) if (!part.isBlank()) out.add(part.trim());
            }
        } catch (RuntimeException ex) {
            for (String part : s.split(",")) if (!part.isBlank()) out.add(part.trim());
        }
        return out;
    }

    static JsonObject parseObject(String s) {
        if (s == null || s.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException ex) {
            throw new ApiError(400, 400, "Malformed JSON in query: " + s);
        }
    }

    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    // ---- dotted paths, filters, populate

    /** Every value at a dotted path; references (id strings) are followed through the store, arrays are flattened. */
    static List<JsonElement> values(JsonElement root, String path, Store store) {
        List<JsonElement> current = new ArrayList<>();
        current.add(root);
        for (String segment : path.split("\\.")) {
            List<JsonElement> next = new ArrayList<>();
            for (JsonElement e : current) {
                JsonObject o = asObject(e, store);
                if (o == null) continue;
                JsonElement v = o.get(segment);
                if (v == null || v.isJsonNull()) continue;
                if (v.isJsonArray()) v.getAsJsonArray().forEach(next::add);
                else next.add(v);
            }
            current = next;
        }
        return current;
    }

    private static JsonObject asObject(JsonElement e, Store store) {
        if (e.isJsonObject()) return e.getAsJsonObject();
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) return store.get(e.getAsString());
        return null;
    }

    /** True when doc satisfies every field of a filters object ({field: [values]}, "!" negates). */
    static boolean matches(JsonObject doc, JsonObject filters, Store store) {
        for (Map.Entry<String, JsonElement> f : filters.entrySet()) {
            if (!matchesField(doc, f.getKey(), f.getValue(), store)) return false;
        }
        return true;
    }

    static boolean matchesField(JsonObject doc, String field, JsonElement wanted, Store store) {
        List<JsonElement> expected = new ArrayList<>();
        if (wanted == null || wanted.isJsonNull()) return true;
        if (wanted.isJsonArray()) wanted.getAsJsonArray().forEach(expected::add);
        else expected.add(wanted);
        if (expected.isEmpty()) return true;
        List<JsonElement> actual = values(doc, field, store);
        if (RANGE_FIELDS.contains(field) && expected.size() == 2) {
            double min = expected.get(0).getAsDouble(), max = expected.get(1).getAsDouble();
            for (JsonElement a : actual) {
                double v = numberOf(a);
                if (v >= min && v <= max) return true;
            }
            return false;
        }
        if (MIN_FIELDS.contains(field) && expected.size() == 1) {
            double min = expected.get(0).getAsDouble();
            for (JsonElement a : actual) if (numberOf(a) >= min) return true;
            return false;
        }
        boolean anyPositive = false, positiveHit = false;
        for (JsonElement x : expected) {
            String s = x.isJsonNull() ? null : x.getAsString();
            if (s != null && s.startsWith("!")) {
                for (JsonElement a : actual) if (same(a, new JsonPrimitive(s.substring(1)))) return false;
            } else {
                anyPositive = true;
                if (s == null && actual.isEmpty()) positiveHit = true;
                for (JsonElement a : actual) if (same(a, x)) positiveHit = true;
            }
        }
        return !anyPositive || positiveHit;
    }

    private static double numberOf(JsonElement e) {
        try {
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            return Double.NaN;
        }
    }

    private static boolean same(JsonElement actual, JsonElement expected) {
        if (expected.isJsonNull()) return actual == null || actual.isJsonNull();
        String a = idOf(actual);
        String b = expected.getAsString();
        if (a == null) return false;
        if (a.equals(b)) return true;
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /** A presented copy of doc with every listed (dotted) reference path replaced by the presented referenced document. */
    static JsonObject populate(JsonObject doc, Collection<String> paths, Store store) {
        JsonObject copy = store.present(doc);
        for (String path : paths) populatePath(copy, path.split("\\."), 0, store);
        return copy;
    }

    private static void populatePath(JsonObject o, String[] segments, int i, Store store) {
        String key = segments[i];
        JsonElement v = o.get(key);
        if (v == null || v.isJsonNull()) return;
        if (v.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : v.getAsJsonArray()) out.add(populateOne(x, segments, i, store));
            o.add(key, out);
        } else {
            o.add(key, populateOne(v, segments, i, store));
        }
    }

    private static JsonElement populateOne(JsonElement v, String[] segments, int i, Store store) {
        JsonElement result = v;
        boolean last = i == segments.length - 1;
        if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
            JsonObject ref = store.get(v.getAsString());
            if (ref != null) result = store.present(ref);
            else if (!last) return v;
        }
        if (!last && result.isJsonObject()) populatePath(result.getAsJsonObject(), segments, i + 1, store);
        return result;
    }

    // ---- search, sort, paging

    /** Keeps the documents where any of the comma-separated fields contains q (case-insensitive). */
    static List<JsonObject> search(List<JsonObject> docs, String q, String fields, Store store) {
        if (q == null || q.isBlank()) return docs;
        String needle = q.toLowerCase();
        List<String> fieldList = fields == null || fields.isBlank() ? List.of("name") : List.of(fields.split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : docs) {
            boolean hit = false;
            for (String f : fieldList) {
                for (JsonElement v : values(d, f.trim(), store)) {
                    if (v.isJsonPrimitive() && v.getAsString().toLowerCase().contains(needle)) hit = true;
                }
            }
            if (hit) out.add(d);
        }
        return out;
    }

    /** Sorts by a field ("-field" descending); values compare as numbers when both are numbers. */
    static void sort(List<JsonObject> docs, String spec, Store store) {
        if (spec == null || spec.isBlank()) return;
        boolean desc = spec.startsWith("-");
        String field = desc ? spec.substring(1) : spec;
        Comparator<JsonObject> c = (a, b) -> compareValues(first(a, field, store), first(b, field, store));
        docs.sort(desc ? c.reversed() : c);
    }

    private static JsonElement first(JsonObject d, String field, Store store) {
        List<JsonElement> v = values(d, field, store);
        return v.isEmpty() ? null : v.get(0);
    }

    private static int compareValues(JsonElement a, JsonElement b) {
        if (a == null || !a.isJsonPrimitive()) return b == null || !b.isJsonPrimitive() ? 0 : -1;
        if (b == null || !b.isJsonPrimitive()) return 1;
        JsonPrimitive pa = a.getAsJsonPrimitive(), pb = b.getAsJsonPrimitive();
        if (pa.isNumber() && pb.isNumber()) return Double.compare(pa.getAsDouble(), pb.getAsDouble());
        if (pa.isBoolean() && pb.isBoolean()) return Boolean.compare(pa.getAsBoolean(), pb.getAsBoolean());
        return pa.getAsString().compareTo(pb.getAsString());
    }

    /** The app's page envelope {pagination:{info:{offset,totalRecords}}, results} when limit/offset are given, else a bare list. */
    static JsonElement pageOrList(List<JsonObject> docs, StubServer.Req req) {
        if (!req.has("limit") && !req.has("offset")) return arr(docs);
        int offset = req.has("offset") ? Integer.parseInt(req.q("offset")) : 0;
        int limit = req.has("limit") ? Integer.parseInt(req.q("limit")) : 15;
        List<JsonObject> slice = docs.subList(Math.min(offset, docs.size()), Math.min(docs.size(), offset + limit));
        return obj("pagination", obj("info", obj("offset", offset, "totalRecords", docs.size())), "results", arr(slice));
    }

    // ---- geometry

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** "lng,lat" as {lat, lng}, or null. */
    static double[] latLng(String lngLat) {
        if (lngLat == null || lngLat.isBlank()) return null;
        String[] p = lngLat.split(",");
        if (p.length < 2) return null;
        try {
            return new double[]{Double.parseDouble(p[1].trim()), Double.parseDouble(p[0].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** {lat, lng} of a document's geoLocation (or of its latitude/longitude fields). */
    static double[] geo(JsonObject doc) {
        JsonObject g = objAt(doc, "geoLocation");
        if (g != null && g.has("lat")) return new double[]{num(g, "lat", 0), num(g, "lng", 0)};
        if (g != null && g.has("coordinates")) {
            JsonArray c = g.getAsJsonArray("coordinates");
            return new double[]{c.get(1).getAsDouble(), c.get(0).getAsDouble()};
        }
        if (doc.has("latitude")) return new double[]{num(doc, "latitude", 0), num(doc, "longitude", 0)};
        return null;
    }

    /** Keeps documents inside "swLng,swLat,neLng,neLat". */
    static List<JsonObject> inBox(List<JsonObject> docs, String bbox) {
        if (bbox == null) return docs;
        String[] p = bbox.split(",");
        if (p.length < 4) throw new ApiError(400, 400, "bbox must be swLng,swLat,neLng,neLat");
        double swLng = Double.parseDouble(p[0].trim()), swLat = Double.parseDouble(p[1].trim());
        double neLng = Double.parseDouble(p[2].trim()), neLat = Double.parseDouble(p[3].trim());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : docs) {
            double[] g = geo(d);
            if (g != null && g[0] >= swLat && g[0] <= neLat && g[1] >= swLng && g[1] <= neLng) out.add(d);
        }
        return out;
    }

    /** Sets "distance" (metres) on each document from the position and sorts nearest first. */
    static void byDistance(List<JsonObject> docs, double[] from) {
        if (from == null) return;
        for (JsonObject d : docs) {
            double[] g = geo(d);
            if (g != null) d.addProperty("distance", Math.round(distance(from[0], from[1], g[0], g[1]) * 10.0) / 10.0);
        }
        docs.sort(Comparator.comparingDouble(d -> num(d, "distance", Double.MAX_VALUE)));
    }

    // ---- dates

    static String iso(Instant t) {
        return t.truncatedTo(ChronoUnit.MILLIS).toString().replaceFirst("(:\\d\\d)Z$", "$1.000Z");
    }

    static String now() {
        return iso(Instant.now());
    }

    /** An ISO-8601 date (with or without offset), or epoch milliseconds; null when absent or unreadable. */
    static Instant time(String s) {
        if (s == null || s.isBlank()) return null;
        try {
            if (s.matches("-?\\d{9,}")) return Instant.ofEpochMilli(Long.parseLong(s));
            return OffsetDateTime.parse(s).toInstant();
        } catch (RuntimeException e) {
            try {
                return LocalDateTime.parse(s).toInstant(ZoneOffset.UTC);
            } catch (RuntimeException e2) {
                try {
                    return LocalDate.parse(s).atStartOfDay().toInstant(ZoneOffset.UTC);
                } catch (RuntimeException e3) {
                    return null;
                }
            }
        }
    }

    static Instant time(JsonObject o, String key) {
        return time(str(o, key));
    }
}
