// Stand-in for the Google Directions, Google Geocoding and OpenWeatherMap web services: a local HTTP server.
package com.mivalin.speedometer.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers GET /maps/api/directions/json, /maps/api/geocode/json and /data/2.5/weather on 127.0.0.1.
 * Point the app at it with the system property "services.host" = "http://127.0.0.1:PORT".
 */
public final class StubServer {

    public static final String HOST_PROPERTY = "services.host";
    /**
     * Every route is cut into exactly four steps along a straight line between the two places,
     * unlike Google Directions, whose steps follow roads and vary in number with the route.
     */
    private static final int STEPS = 4;
    private static final int POINTS_PER_STEP = 5;
    /**
     * Each duration is the straight-line distance at a fixed 50 km/h, unlike the real service,
     * which times the driven roads.
     */
    private static final double SPEED_KMH = 50;

    private static final Gson GSON = new Gson();
    private static final Gazetteer GAZETTEER = new Gazetteer();

    private StubServer() {
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port); stop it with server.stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return server;
    }

    /** The value for the "services.host" property that reaches the given server. */
    public static String hostOf(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("-D" + HOST_PROPERTY + "=" + hostOf(server));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        Object body;
        if (path.equals("/maps/api/directions/json")) {
            body = directions(query);
        } else if (path.equals("/maps/api/geocode/json")) {
            body = geocode(query);
        } else if (path.equals("/data/2.5/weather")) {
            body = weather(query);
            Object cod = ((Map<?, ?>) body).get("cod");
            code = cod instanceof Integer ? (Integer) cod : Integer.parseInt(cod.toString());
        } else {
            code = 404;
            body = obj("status", "NOT_FOUND", "error_message", "No such endpoint: " + path);
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> directions(Map<String, String> q) {
        String origin = q.get("origin");
        String destination = q.get("destination");
        if (isEmpty(q.get("key"))) {
            return obj("error_message", "You must use an API key to authenticate each request to Google Maps Platform APIs.",
                    "routes", Collections.emptyList(), "status", "REQUEST_DENIED");
        }
        if (isEmpty(origin) || isEmpty(destination)) {
            return obj("error_message", "Invalid request. Missing the '" + (isEmpty(origin) ? "origin" : "destination")
                    + "' parameter.", "routes", Collections.emptyList(), "status", "INVALID_REQUEST");
        }
        // Places resolve only from the bundled city list or from "lat,lng" text, so most addresses
        // the real service would find give NOT_FOUND here.
        Gazetteer.Place from = GAZETTEER.resolve(origin);
        Gazetteer.Place to = GAZETTEER.resolve(destination);
        if (from == null || to == null) {
            return obj("geocoded_waypoints", Arrays.asList(waypoint(from), waypoint(to)),
                    "routes", Collections.emptyList(), "status", "NOT_FOUND");
        }
        double metres = Gazetteer.distanceMetres(from.lat, from.lng, to.lat, to.lng);
        String heading = compass(from, to);
        List<Map<String, Object>> steps = new ArrayList<>();
        List<double[]> allPoints = new ArrayList<>();
        int pointCount = STEPS * (POINTS_PER_STEP - 1);
        for (int s = 0; s < STEPS; s++) {
            List<double[]> points = new ArrayList<>();
            for (int p = 0; p < POINTS_PER_STEP; p++) {
                double f = (double) (s * (POINTS_PER_STEP - 1) + p) / pointCount;
                points.add(new double[]{round5(from.lat + (to.lat - from.lat) * f), round5(from.lng + (to.lng - from.lng) * f)});
            }
            allPoints.addAll(s == 0 ? points : points.subList(1, points.size()));
            String instructions = s == 0 ? "Head <b>" + heading + "</b> toward <b>" + to.name + "</b>"
                    : s < STEPS - 1 ? "Continue <b>" + heading + "</b>"
                    : "Continue to <b>" + to.address + "</b>";
            steps.add(obj("distance", distance(metres / STEPS), "duration", duration(metres / STEPS),
                    "start_location", latLng(points.get(0)), "end_location", latLng(points.get(POINTS_PER_STEP - 1)),
                    "html_instructions", instructions, "polyline", obj("points", encode(points)),
                    "travel_mode", "DRIVING"));
        }
        Map<String, Object> leg = obj("distance", distance(metres), "duration", duration(metres),
                "start_address", from.address, "end_address", to.address,
                "start_location", latLng(from.lat, from.lng), "end_location", latLng(to.lat, to.lng),
                "steps", steps, "traffic_speed_entry", Collections.emptyList(), "via_waypoint", Collections.emptyList());
        Map<String, Object> route = obj("summary", from.name + " - " + to.name, "legs", Collections.singletonList(leg),
                "overview_polyline", obj("points", encode(allPoints)),
                "warnings", Collections.emptyList(), "waypoint_order", Collections.emptyList());
        return obj("geocoded_waypoints", Arrays.asList(waypoint(from), waypoint(to)),
                "routes", Collections.singletonList(route), "status", "OK");
    }

    private static Map<String, Object> geocode(Map<String, String> q) {
        if (isEmpty(q.get("key"))) {
            return obj("error_message", "You must use an API key to authenticate each request to Google Maps Platform APIs.",
                    "results", Collections.emptyList(), "status", "REQUEST_DENIED");
        }
        // Only the address parameter is read, so a latlng, components or place_id request without
        // an address gets INVALID_REQUEST here, unlike the real Geocoding API, which answers
        // those.
        if (isEmpty(q.get("address"))) {
            return obj("error_message", "Invalid request. Missing the 'address', 'components', 'latlng' or 'place_id' parameter.",
                    "results", Collections.emptyList(), "status", "INVALID_REQUEST");
        }
        Gazetteer.Place place = GAZETTEER.resolve(q.get("address"));
        if (place == null) {
            return obj("results", Collections.emptyList(), "status", "ZERO_RESULTS");
        }
        // At most one result is built, with two address components and APPROXIMATE geometry,
        // unlike the real service, which can return several results with richer components.
        Map<String, Object> result = obj("address_components", Arrays.asList(
                        obj("long_name", place.name, "short_name", place.name, "types", Arrays.asList("locality", "political")),
                        obj("long_name", place.country, "short_name", place.country, "types", Arrays.asList("country", "political"))),
                "formatted_address", place.address,
                "geometry", obj("location", latLng(place.lat, place.lng), "location_type", "APPROXIMATE"),
                "types", Arrays.asList("locality", "political"));
        return obj("results", Collections.singletonList(result), "status", "OK");
    }

    private static Map<String, Object> weather(Map<String, String> q) {
        if (isEmpty(q.get("appid"))) {
            return obj("cod", 401, "message", "Invalid API key. Please see https://openweathermap.org/faq#error401 for more info.");
        }
        if (isEmpty(q.get("lat")) || isEmpty(q.get("lon"))) {
            return obj("cod", "400", "message", "Nothing to geocode");
        }
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(q.get("lat"));
        } catch (NumberFormatException e) {
            lat = Double.NaN;
        }
        try {
            lon = Double.parseDouble(q.get("lon"));
        } catch (NumberFormatException e) {
            lon = Double.NaN;
        }
        if (!(Math.abs(lat) <= 90)) {
            return obj("cod", "400", "message", "wrong latitude");
        }
        if (!(Math.abs(lon) <= 180)) {
            return obj("cod", "400", "message", "wrong longitude");
        }
        // Warmest in mid-July in the north and mid-January in the south; the swing grows with latitude.
        int day = LocalDate.now(ZoneOffset.UTC).getDayOfYear();
        // The temperature is synthetic, computed only from latitude and the current day of year,
        // unlike OpenWeatherMap, which reports observed conditions.
        double celsius = 30 - 0.5 * Math.abs(lat)
                + Math.signum(lat) * 0.2 * Math.abs(lat) * Math.cos(2 * Math.PI * (day - 196) / 365.25);
        // The icon codes always use the day variant, unlike OpenWeatherMap, which gives the "n"
        // icons at night.
        String[] sky = celsius <= -5 ? new String[]{"Snow", "snow", "13d", "601"}
                : celsius <= 0 ? new String[]{"Snow", "light snow", "13d", "600"}
                : celsius < 8 ? new String[]{"Clouds", "overcast clouds", "04d", "804"}
                : celsius < 15 ? new String[]{"Clouds", "scattered clouds", "03d", "802"}
                : celsius < 22 ? new String[]{"Clouds", "few clouds", "02d", "801"}
                : new String[]{"Clear", "clear sky", "01d", "800"};
        String units = q.get("units");
        double temp = "metric".equals(units) ? celsius : "imperial".equals(units) ? celsius * 9 / 5 + 32 : celsius + 273.15;
        temp = Math.round(temp * 100) / 100.0;
        Gazetteer.Place near = GAZETTEER.nearest(lat, lon);
        // Pressure and humidity are fixed at 1013 and 60, and feels_like, temp_min and temp_max
        // all equal temp, and the wind, clouds, visibility and timezone fields that OpenWeatherMap
        // sends are absent.
        return obj("coord", obj("lon", lon, "lat", lat),
                "weather", Collections.singletonList(obj("id", Integer.parseInt(sky[3]), "main", sky[0],
                        "description", sky[1], "icon", sky[2])),
                "base", "stations",
                "main", obj("temp", temp, "feels_like", temp, "temp_min", temp, "temp_max", temp,
                        "pressure", 1013, "humidity", 60),
                "dt", System.currentTimeMillis() / 1000, "sys", obj("country", near.country),
                "name", near.name, "cod", 200);
    }

    /** Google's encoded polyline format: zig-zag signed deltas of 1e-5 degrees in 5-bit chunks + 63. */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long delta, StringBuilder out) {
        long v = delta < 0 ? ~(delta << 1) : delta << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    private static Map<String, Object> distance(double metres) {
        String text = metres < 1000 ? Math.round(metres) + " m"
                : metres < 100000 ? String.format(Locale.US, "%.1f km", metres / 1000)
                : String.format(Locale.US, "%,d km", Math.round(metres / 1000));
        return obj("text", text, "value", Math.round(metres));
    }

    private static Map<String, Object> duration(double metres) {
        long seconds = Math.round(metres / (SPEED_KMH / 3.6));
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        String text = minutes < 60 ? minutes + (minutes == 1 ? " min" : " mins")
                : minutes / 60 + (minutes / 60 == 1 ? " hour " : " hours ") + minutes % 60 + (minutes % 60 == 1 ? " min" : " mins");
        return obj("text", text, "value", seconds);
    }

    private static String compass(Gazetteer.Place from, Gazetteer.Place to) {
        double dy = to.lat - from.lat;
        double dx = (to.lng - from.lng) * Math.cos(Math.toRadians((from.lat + to.lat) / 2));
        double bearing = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
        String[] names = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};
        return names[(int) Math.round(bearing / 45) % 8];
    }

    private static Map<String, Object> waypoint(Gazetteer.Place place) {
        return obj("geocoder_status", place == null ? "ZERO_RESULTS" : "OK");
    }

    private static Map<String, Object> latLng(double[] point) {
        return latLng(point[0], point[1]);
    }

    private static Map<String, Object> latLng(double lat, double lng) {
        return obj("lat", lat, "lng", lng);
    }

    private static double round5(double degrees) {
        return Math.round(degrees * 1e5) / 1e5;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }
}
