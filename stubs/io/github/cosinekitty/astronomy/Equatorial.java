/* Stand-in for Astronomy Engine (io.github.cosinekitty, not served here): the Sun and Moon by low-precision series (Meeus), rise/set and phase searches by bisection. Good to about a minute of time and a tenth of a degree. */
package io.github.cosinekitty.astronomy;

/** Right ascension (hours), declination (degrees), distance (AU). */
public final class Equatorial {
    public final double ra;
    public final double dec;
    public final double dist;

    public Equatorial(double ra, double dec, double dist) {
        this.ra = ra;
        this.dec = dec;
        this.dist = dist;
    }
}
