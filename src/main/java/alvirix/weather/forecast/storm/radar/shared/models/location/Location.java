package alvirix.weather.forecast.storm.radar.shared.models.location;

import java.io.Serializable;

/** A point, as the geocoding answers and the saved places give it. */
public class Location implements Serializable {
    /**
     * No setters, so a point is fixed by the two-argument constructor or filled by deserialization
     * through the empty one.
     */
    private double lat;
    private double lng;

    public Location() {
    }

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
