/* Stand-in for Astronomy Engine (io.github.cosinekitty, not served here): the Sun and Moon by low-precision series (Meeus), rise/set and phase searches by bisection. Good to about a minute of time and a tenth of a degree. */
package io.github.cosinekitty.astronomy;

/** Ecliptic longitude and latitude (degrees) and distance (AU). */
public final class Ecliptic {
    public final double lon;
    public final double lat;
    public final double dist;

    public Ecliptic(double lon, double lat, double dist) {
        this.lon = lon;
        this.lat = lat;
        this.dist = dist;
    }
}
