/*
 * Wraps a single Location. The no-argument constructor leaves it null, which AddressEntity reads
 * as coordinates 0.0.
 */
package alvirix.weather.forecast.storm.radar.shared.models.location;

import java.io.Serializable;

/** The geometry of a place: its location. */
public class Geometry implements Serializable {
    private Location location;

    public Geometry() {
    }

    public Geometry(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
