// Stand-in for the place lookup behind Google Geocoding: resolves city names (gazetteer.csv) and "lat,lng" text.
package com.mivalin.speedometer.stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Gazetteer {

    /** One resolved place: address as shown to the user, ISO country code, coordinates. */
    public static final class Place {
        public final String name;
        public final String address;
        public final String country;
        public final double lat;
        public final double lng;

        Place(String name, String address, String country, double lat, double lng) {
            this.name = name;
            this.address = address;
            this.country = country;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** A coordinate within this many metres of a city is addressed by that city's name. */
    private static final double NEAR_METRES = 50000;

    private final List<Place> cities = new ArrayList<>();

    public Gazetteer() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Gazetteer.class.getResourceAsStream("gazetteer.csv"), StandardCharsets.UTF_8))) {
            in.readLine(); // header: name,country,lat,lng
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split(",");
                if (f.length == 4) {
                    cities.add(new Place(f[0], f[0] + ", " + f[1], f[1],
                            Double.parseDouble(f[2]), Double.parseDouble(f[3])));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("gazetteer.csv unreadable", e);
        }
    }

    /** "lat,lng" text, or the longest city name the text contains (case-insensitive); null if none. */
    public Place resolve(String text) {
        String[] parts = text.split(",");
        if (parts.length == 2) {
            try {
                double lat = Double.parseDouble(parts[0].trim());
                double lng = Double.parseDouble(parts[1].trim());
                if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                    return null;
                }
                Place near = nearest(lat, lng);
                boolean close = distanceMetres(lat, lng, near.lat, near.lng) <= NEAR_METRES;
                return new Place(close ? near.name : text.trim(), close ? near.address : text.trim(),
                        near.country, lat, lng);
            } catch (NumberFormatException notCoordinates) {
                // fall through to the name search
            }
        }
        String lower = text.toLowerCase(Locale.ROOT);
        Place best = null;
        for (Place city : cities) {
            if (lower.contains(city.name.toLowerCase(Locale.ROOT))
                    && (best == null || city.name.length() > best.name.length())) {
                best = city;
            }
        }
        return best;
    }

    public Place nearest(double lat, double lng) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place city : cities) {
            double d = distanceMetres(lat, lng, city.lat, city.lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = city;
            }
        }
        return best;
    }

    /** Great-circle distance by the haversine formula on a 6371 km sphere. */
    public static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
